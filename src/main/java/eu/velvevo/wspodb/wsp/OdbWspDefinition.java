/*
 * Binds a workspace to a database driver and to the record id of its root value, and makes the
 * stateless and live nodes for that workspace. Subclasses override
 * createStatelessSrcContentFromValue to pick the node class, and child nodes are made through the
 * same method, so a whole tree shares one class. Listeners receive both content and meta events,
 * with either the update operation or the event type as the second argument.
 */
package eu.velvevo.wspodb.wsp;

import com.scenari.m.bdp.item.UriEventType;
import com.scenari.src.ISrcNode;
import com.scenari.src.feature.search.ISearchAspect;
import eu.velvevo.orient.DbDriver;
import eu.velvevo.orient.utils.OptimisticUpdateAbstract;
import eu.velvevo.wspodb.stateless.src.StatelessSrcNode;
import eu.velvevo.wspodb.struct.IValueSrcContent;
import eu.velvevo.wspodb.wsp.src.OdbLiveSrcNode;
import eu.velvevo.wspodb.wsp.vers.VersionController;
import java.util.*;
import java.util.function.BiConsumer;

public class OdbWspDefinition implements ISearchAspect {
  /**
   * Keyed by source URI; getPendingSession returns the entry for a node's URI, or null.
   */
  public final Map<String, StatelessSrcNode> fPendingSession = new HashMap<>();
  public final List<BiConsumer<ISrcNode, Object>> fListeners = new ArrayList<>();
  protected DbDriver fDbDriver;
  protected Object fRootRidMaster;
  public OdbWspDefinition(DbDriver pDbDriver, Object pRootRidMaster) {
    fDbDriver = pDbDriver;
    fRootRidMaster = pRootRidMaster;
  }
  public DbDriver getDbDriver() { return fDbDriver; }
  public Object getRootRidMaster() { return fRootRidMaster; }
  /**
   * Returns a new, stateless controller on each call.
   */
  public VersionController getVersionController() { return new VersionController(); }
  public OdbLiveSrcNode getSrcRootContent() { return new OdbLiveSrcNode(this, ""); }
  public StatelessSrcNode createStatelessSrcContentFromMaster(IValueSrcContent<?> pMaster) {
    return createStatelessSrcContentFromValue(pMaster);
  }
  public StatelessSrcNode createStatelessSrcContentFromValue(IValueSrcContent<?> pValue) {
    return new StatelessSrcNode(pValue, this);
  }
  public StatelessSrcNode getPendingSession(ISrcNode pNode) { return fPendingSession.get(pNode.getSrcUri()); }
  public void dispatchSrcContentChanged(ISrcNode pNode, OptimisticUpdateAbstract<?> pOpUpdt, boolean pAfterCommit) {
    // Listeners run in insertion order, and one that throws stops the rest.
    fListeners.forEach(pListener -> pListener.accept(pNode, pOpUpdt));
  }
  public void dispatchSrcMetaChanged(ISrcNode pNode, UriEventType pEventType) {
    fListeners.forEach(pListener -> pListener.accept(pNode, pEventType));
  }
}
