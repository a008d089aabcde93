/*
 * Link to the latest snapshot, kept on the live value; VersionController numbers the next snapshot
 * from it.
 */
package eu.velvevo.wspodb.struct.lib.histovers;

import eu.velvevo.orient.recordstruct.link.IValueLink;
import java.io.Serializable;

public class ValueSnapshotRoot implements Serializable {
  protected IValueLink fLastSnpLnk;
  public ValueSnapshotRoot(IValueLink pLastSnpLnk) { fLastSnpLnk = pLastSnpLnk; }
  public IValueLink getLastSnpLnk() { return fLastSnpLnk; }
}
