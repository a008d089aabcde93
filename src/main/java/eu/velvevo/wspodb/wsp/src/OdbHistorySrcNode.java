/*
 * Source node for one history entry, serving a fixed stateless node. Its URI is the live node's
 * URI, then "@h", then the entry's last change time, then a suffix: "/a" at time 1000 with an
 * empty suffix gives "/a@h1000".
 */
package eu.velvevo.wspodb.wsp.src;

import eu.velvevo.wspodb.config.WspOdbTypes;
import eu.velvevo.wspodb.stateless.src.StatelessSrcNode;
import eu.velvevo.wspodb.struct.IValueSrcContent;
import eu.velvevo.wspodb.wsp.OdbWspDefinition;

public class OdbHistorySrcNode extends OdbSrcNode {
  protected StatelessSrcNode fStatelessNode;
  public OdbHistorySrcNode(OdbWspDefinition pWspDefinition, String pUri, StatelessSrcNode pStatelessNode, StatelessSrcNode pLiveNode) {
    super(pWspDefinition, pUri);
    fStatelessNode = pStatelessNode;
  }
  public static String buildSpecialSrcUriHisto(StatelessSrcNode pLiveStartPoint, IValueSrcContent<?> pHistoEntry, String pSuffixHistoUri) {
    // The entry must carry HISTO_META, otherwise this throws a NullPointerException.
    return pLiveStartPoint.getSrcUri() + "@h" + pHistoEntry.getExtension(WspOdbTypes.HISTO_META).fLastModif + pSuffixHistoUri;
  }
  @Override
  public StatelessSrcNode getStatelessNode(boolean pCheckWspOwner) { return fStatelessNode; }
}
