// Stand-in for the database layer.
package eu.velvevo.orient.recordstruct;

public interface IRecordStruct<V> {
  <T extends V> T getValue();
}
