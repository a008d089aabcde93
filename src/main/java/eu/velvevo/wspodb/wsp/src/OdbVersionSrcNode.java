/*
 * Source node for one snapshot, serving a fixed stateless node; its URI is the snapshot's source
 * URI, then "@v", then its version number, as in "/a@v2".
 */
package eu.velvevo.wspodb.wsp.src;

import eu.velvevo.wspodb.config.WspOdbTypes;
import eu.velvevo.wspodb.stateless.src.StatelessSrcNode;
import eu.velvevo.wspodb.struct.IValueSrcContent;
import eu.velvevo.wspodb.wsp.OdbWspDefinition;

public class OdbVersionSrcNode extends OdbSrcNode {
  protected StatelessSrcNode fStatelessNode;
  public OdbVersionSrcNode(OdbWspDefinition pWspDefinition, String pUri, StatelessSrcNode pStatelessNode, StatelessSrcNode pLiveNode) {
    super(pWspDefinition, pUri);
    fStatelessNode = pStatelessNode;
  }
  public static String buildSpecialSrcUriSnapshot(IValueSrcContent<?> pSnapshot) {
    // Both the SNAPSHOT and VERSION extensions must be set, as NetSnapshotEngine sets them,
    // otherwise this throws.
    return pSnapshot.getExtension(WspOdbTypes.SNAPSHOT).fSrcUri + "@v" + pSnapshot.getExtension(WspOdbTypes.VERSION).fNumber;
  }
  @Override
  public StatelessSrcNode getStatelessNode(boolean pCheckWspOwner) { return fStatelessNode; }
}
