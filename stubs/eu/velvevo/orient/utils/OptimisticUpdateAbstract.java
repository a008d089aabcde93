// Stand-in for the database layer.
package eu.velvevo.orient.utils;

import eu.velvevo.orient.IDatabase;
import java.util.concurrent.Callable;

public abstract class OptimisticUpdateAbstract<T> implements Callable<T> {
  protected IDatabase fDb;
  protected T fResult;
  public OptimisticUpdateAbstract(IDatabase pDb) { fDb = pDb; }
  protected abstract void execute() throws Exception;
  public void run() throws Exception { execute(); }
  public OptimisticUpdateAbstract<T> runThis() throws Exception {
    run();
    return this;
  }
  @Override
  public T call() throws Exception {
    run();
    return fResult;
  }
  public T getResult() { return fResult; }
}
