// Stand-in for the database layer.
package eu.velvevo.orient.recordstruct.link;

import eu.velvevo.orient.recordstruct.IRecordStruct;

public interface IValueLink {
  <V> IRecordStruct<V> getLinked();
}
