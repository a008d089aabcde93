/*
 * Records a snapshot of a node's current content inside a database transaction and prepends it to
 * the chain headed by SNAPSHOT_ROOT.
 */
package eu.velvevo.wspodb.wsp.vers;

import eu.velvevo.orient.IDatabase;
import eu.velvevo.orient.recordstruct.link.IValueLink;
import eu.velvevo.wspodb.config.WspOdbTypes;
import eu.velvevo.wspodb.stateless.src.StatelessSrcNode;
import eu.velvevo.wspodb.struct.lib.ValueSrcContent;
import eu.velvevo.wspodb.struct.lib.histovers.*;
import eu.velvevo.wspodb.wsp.OdbWspDefinition;

public class NetSnapshotEngine {
  protected VersionController fVersionController;
  protected IDatabase fDb;
  public NetSnapshotEngine(OdbWspDefinition pWspDefinition, VersionController pVersionController, IDatabase pDb) {
    fVersionController = pVersionController;
    fDb = pDb;
  }
  public void buildSnapshot(StatelessSrcNode pNode, Object... pOptions) throws Exception {
    fDb.begin();
    try {
      // Creates the node's value when it is absent, so a snapshot of an empty node has null
      // content.
      ValueSrcContent vValue = pNode.getWritableValue(true);
      ValueSnapshotRoot vSnpRoot = vValue.getExtension(WspOdbTypes.SNAPSHOT_ROOT);
      IValueLink vLastSnpLnk = vSnpRoot != null ? vSnpRoot.getLastSnpLnk() : null;
      ValueSrcContent vSnp = pNode.newValue();
      vSnp.fContent = vValue.fContent;
      // The number comes from the previous head: no head gives 1, and a head at version 2 gives 3.
      vSnp.setExtension(WspOdbTypes.VERSION, new ValueVersion(fVersionController.getNextVersion(vLastSnpLnk)));
      vSnp.setExtension(WspOdbTypes.SNAPSHOT, new ValueSnapshot(vLastSnpLnk, pNode.getSrcUri()));
      vValue.setExtension(WspOdbTypes.SNAPSHOT_ROOT, new ValueSnapshotRoot(vSnp));
      pNode.saveExtensions(false);
    } catch(Exception e) {
      fDb.rollback();
      throw e;
    }
    fDb.commit();
  }
}
