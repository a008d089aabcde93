// Stand-in for the database layer.
package eu.velvevo.orient;

import java.util.Map;

public interface IDatabase {
  void begin();
  void commit();
  void rollback();
  boolean isInTransaction();
  Map<Object, Object> getRetainedObjects();
  Object loadValue(Object pRid);
  void saveValue(Object pRid, Object pValue);
}
