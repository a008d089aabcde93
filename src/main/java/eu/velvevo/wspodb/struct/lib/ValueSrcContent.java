/*
 * One node of a stored workspace tree: a content blob, children by name, extensions keyed by the
 * WspOdbTypes name, and an erased flag. Because getLinked and getValue return the object itself, a
 * link held in an extension resolves to that same in-memory value.
 */
package eu.velvevo.wspodb.struct.lib;

import eu.velvevo.orient.recordstruct.IRecordStruct;
import eu.velvevo.orient.recordstruct.lib.base.ValueBlob;
import eu.velvevo.orient.recordstruct.link.IValueLink;
import eu.velvevo.wspodb.config.WspOdbTypes;
import eu.velvevo.wspodb.struct.IValueSrcContent;
import java.io.Serializable;
import java.util.*;

// Linked as itself: entries travel inside the master record.
public class ValueSrcContent implements IValueSrcContent<ValueBlob>, IValueLink, IRecordStruct<ValueSrcContent>, Serializable {
  public ValueBlob fContent;
  /**
   * A null map means the node is not a folder; the TreeMap keeps child names sorted.
   */
  public TreeMap<String, ValueSrcContent> fChildren;
  public HashMap<String, Object> fExtensions = new HashMap<>();
  public boolean fErased;
  @Override
  public <T> T getExtension(WspOdbTypes<T> pKey) { return (T) fExtensions.get(pKey.fName); }
  public <T> void setExtension(WspOdbTypes<T> pKey, T pValue) { fExtensions.put(pKey.fName, pValue); }
  @Override
  public ValueBlob getContent() { return fContent; }
  @Override
  public <V> IRecordStruct<V> getLinked() { return (IRecordStruct<V>) this; }
  @Override
  public <T extends ValueSrcContent> T getValue() { return (T) this; }
}
