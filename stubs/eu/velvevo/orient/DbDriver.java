// Stand-in for the database layer: in-memory, serialized records.
package eu.velvevo.orient;

import eu.velvevo.commons.util.lang.TunneledException;
import java.io.*;
import java.util.*;

public class DbDriver {
  protected Map<Object, byte[]> fStore = new Hashtable<>();
  protected ThreadLocal<IDatabase> fDatabases = ThreadLocal.withInitial(Database::new);
  public IDatabase getThreadLocalDatabase() { return fDatabases.get(); }
  protected class Database implements IDatabase {
    protected Map<Object, Object> fLoaded = new HashMap<>(), fRetained = new HashMap<>();
    protected Map<Object, byte[]> fTransaction;
    public void begin() { fTransaction = new HashMap<>(); }
    public void commit() {
      fStore.putAll(fTransaction);
      fTransaction = null;
    }
    public void rollback() {
      fTransaction = null;
      fLoaded.clear();
      fRetained.clear();
    }
    public boolean isInTransaction() { return fTransaction != null; }
    public Map<Object, Object> getRetainedObjects() { return fRetained; }
    public Object loadValue(Object pRid) {
      try {
        if(!fLoaded.containsKey(pRid) && fStore.containsKey(pRid)) fLoaded.put(pRid, new ObjectInputStream(new ByteArrayInputStream(fStore.get(pRid))).readObject());
        return fLoaded.get(pRid);
      } catch(Exception e) {
        throw TunneledException.wrap(e);
      }
    }
    public void saveValue(Object pRid, Object pValue) {
      try {
        ByteArrayOutputStream vBytes = new ByteArrayOutputStream();
        new ObjectOutputStream(vBytes).writeObject(pValue);
        (fTransaction != null ? fTransaction : fStore).put(pRid, vBytes.toByteArray());
        fLoaded.put(pRid, pValue);
      } catch(Exception e) {
        throw TunneledException.wrap(e);
      }
    }
  }
}
