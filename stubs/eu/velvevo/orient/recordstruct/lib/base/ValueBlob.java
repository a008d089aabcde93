// Stand-in for the database layer.
package eu.velvevo.orient.recordstruct.lib.base;

import eu.velvevo.commons.stream.bytes.IBlob;
import java.io.Serializable;

public class ValueBlob implements IBlob, Serializable {
  protected byte[] fBytes;
  public ValueBlob(byte[] pBytes) { fBytes = pBytes; }
  public byte[] getBytes() { return fBytes; }
  public boolean isExist() { return fBytes != null; }
}
