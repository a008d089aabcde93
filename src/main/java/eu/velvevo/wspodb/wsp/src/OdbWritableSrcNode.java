/*
 * Base for writable nodes. URI lookups yield live nodes of the same workspace, history lists come
 * from the subclass's appendHistoEntries, and OpUpdtPushContentInHisto moves the current content
 * onto the front of the node's history chain. The inner operation class is not static, so it reads
 * the stateless node of the node that created it.
 */
package eu.velvevo.wspodb.wsp.src;

import com.scenari.src.ISrcNode;
import eu.velvevo.commons.security.ScSecurity;
import eu.velvevo.orient.IDatabase;
import eu.velvevo.orient.utils.OptimisticUpdateAbstract;
import eu.velvevo.wspodb.config.WspOdbTypes;
import eu.velvevo.wspodb.stateless.src.StatelessSrcNode;
import eu.velvevo.wspodb.struct.lib.ValueSrcContent;
import eu.velvevo.wspodb.struct.lib.histovers.ValueHistoRoot;
import eu.velvevo.wspodb.wsp.OdbWspDefinition;
import java.util.*;

public abstract class OdbWritableSrcNode extends OdbSrcNode {
  public OdbWritableSrcNode(OdbWspDefinition pWspDefinition, String pUri) { super(pWspDefinition, pUri); }
  public ISrcNode findNodeByUri(String pUri) { return createWspSrcNode(pUri); }
  public ISrcNode createWspSrcNode(String pUri) { return new OdbLiveSrcNode(fWspDefinition, pUri); }
  public List<ISrcNode> getHistoryNodes() {
    List<ISrcNode> vResult = new ArrayList<>();
    // The enhanced-security setting is passed as the flag of getStatelessNode; the node serves as
    // both start point and live node, with an empty URI suffix.
    StatelessSrcNode vNode = getStatelessNode(ScSecurity.isEnhancedSecurity());
    appendHistoEntries(vNode, vNode, "", vResult);
    return vResult;
  }
  protected abstract void appendHistoEntries(StatelessSrcNode pLiveStartPoint, StatelessSrcNode pLiveNode, String pSuffixHistoUri, List<ISrcNode> pListToAppend);
  public OpUpdtPushContentInHisto newOpUpdtPushContentInHisto(IDatabase pDb) {
    return new OpUpdtPushContentInHisto(pDb);
  }
  public class OpUpdtPushContentInHisto extends OptimisticUpdateAbstract<StatelessSrcNode> {
    protected boolean fDeleteCurrentContent;
    public OpUpdtPushContentInHisto(IDatabase pDb) { super(pDb); }
    public OpUpdtPushContentInHisto setDeleteCurrentContent(boolean pDeleteCurrentContent) {
      fDeleteCurrentContent = pDeleteCurrentContent;
      return this;
    }
    @Override
    public void execute() throws Exception { execute(getStatelessNode(ScSecurity.isEnhancedSecurity())); }
    public void execute(StatelessSrcNode pNode) throws Exception {
      ValueSrcContent vValue = pNode.getWritableValue(false);
      // A node with no value or no content pushes nothing and saves nothing.
      if(vValue == null || vValue.fContent == null) return;
      // The entry shares the current value's content blob and HISTO_META, so its "@h" URI uses the
      // time of the content it keeps.
      ValueSrcContent vEntry = new ValueSrcContent();
      vEntry.fContent = vValue.fContent;
      vEntry.setExtension(WspOdbTypes.HISTO_META, vValue.getExtension(WspOdbTypes.HISTO_META));
      ValueHistoRoot vHistoRoot = vValue.getExtension(WspOdbTypes.HISTO_ROOT);
      // The previous head is linked as the older entry before the head is replaced: pushing "v1"
      // and then "v2" gives head E2, whose older link is E1, whose own link is null.
      vEntry.setExtension(WspOdbTypes.LINK_OLDER_HISTO, vHistoRoot != null ? vHistoRoot.getOlderEntry() : null);
      vValue.setExtension(WspOdbTypes.HISTO_ROOT, new ValueHistoRoot(vEntry));
      // Clearing the content and meta leaves the history head in place.
      if(fDeleteCurrentContent) {
        vValue.fContent = null;
        vValue.setExtension(WspOdbTypes.HISTO_META, null);
      }
      pNode.saveExtensions(false);
    }
  }
}
