/*
 * Addresses one node of a workspace tree through its parent chain and its name. Only the root
 * keeps a value, loaded from the thread-local database under the workspace's root record id. Every
 * other node looks up its value again on each call by walking down its ancestors' children maps.
 * Edits change that nested tree in place, and saveExtensions then writes the whole tree back from
 * the root.
 */
package eu.velvevo.wspodb.stateless.src;

import eu.velvevo.commons.stream.bytes.IBlob;
import eu.velvevo.orient.recordstruct.lib.base.ValueBlob;
import eu.velvevo.wspodb.config.WspOdbTypes;
import eu.velvevo.wspodb.struct.IValueSrcContent;
import eu.velvevo.wspodb.struct.lib.ValueSrcContent;
import eu.velvevo.wspodb.struct.lib.histovers.ValueHistoMeta;
import eu.velvevo.wspodb.wsp.OdbWspDefinition;
import java.util.*;
import java.util.function.Predicate;

public class StatelessSrcNode {
  protected OdbWspDefinition fWspDefinition;
  protected ValueSrcContent fValue;
  protected StatelessSrcNode fParent;
  protected String fName;
  public StatelessSrcNode(IValueSrcContent<?> pValue, OdbWspDefinition pWspDefinition) {
    fValue = (ValueSrcContent) pValue;
    fWspDefinition = pWspDefinition;
  }
  public StatelessSrcNode setNodeLnkParent(StatelessSrcNode pParent) {
    fParent = pParent;
    return this;
  }
  /**
   * Builds the URI from the root down: the root gives "", and a child named "b" under "/a" gives
   * "/a" + "/" + "b" = "/a/b".
   */
  public String getSrcUri() { return fParent == null ? "" : fParent.getSrcUri() + "/" + fName; }
  /**
   * Resolution always starts at the root, whatever node this is called on; empty segments are
   * skipped, so both "" and "/" give the root.
   */
  public StatelessSrcNode findNodeByUri(String pUri) {
    StatelessSrcNode vNode = this;
    while(vNode.fParent != null) vNode = vNode.fParent;
    for(String vName : pUri.split("/"))
      if(!vName.isEmpty()) vNode = vNode.getChildNode(vName);
    return vNode;
  }
  /**
   * Returns a new node on each call and does not check that the child exists.
   */
  protected StatelessSrcNode getChildNode(String pName) {
    StatelessSrcNode vChild = fWspDefinition.createStatelessSrcContentFromValue(null).setNodeLnkParent(this);
    vChild.fName = pName;
    return vChild;
  }
  public List<StatelessSrcNode> listChildrenNodes(Predicate<StatelessSrcNode> pFilter) {
    List<StatelessSrcNode> vResult = new ArrayList<>();
    ValueSrcContent vValue = getWritableValue(false);
    // Children come from a TreeMap, so they are listed in name order; a missing value or a missing
    // children map gives an empty list.
    if(vValue != null && vValue.fChildren != null) for(String vName : vValue.fChildren.keySet()) {
      StatelessSrcNode vChild = getChildNode(vName);
      if(pFilter == null || pFilter.test(vChild)) vResult.add(vChild);
    }
    return vResult;
  }
  public ValueSrcContent newValue() { return new ValueSrcContent(); }
  /**
   * With pCreate false, any missing level gives null. With pCreate true, the parent is asked with
   * the same flag, so each missing ancestor and the node itself are added as empty values and the
   * result is not null. A null root load is tried again on the next call.
   */
  public ValueSrcContent getWritableValue(boolean pCreate) {
    if(fParent == null) {
      if(fValue == null) fValue = (ValueSrcContent) fWspDefinition.getDbDriver().getThreadLocalDatabase().loadValue(fWspDefinition.getRootRidMaster());
      if(fValue == null && pCreate) fValue = newValue();
      return fValue;
    }
    ValueSrcContent vParent = fParent.getWritableValue(pCreate);
    ValueSrcContent vValue = vParent != null && vParent.fChildren != null ? vParent.fChildren.get(fName) : null;
    if(vValue == null && pCreate) {
      if(vParent.fChildren == null) vParent.fChildren = new TreeMap<>();
      vParent.fChildren.put(fName, vValue = newValue());
    }
    return vValue;
  }
  public int getContentStatus() {
    ValueSrcContent vValue = getWritableValue(false);
    // Gives 1 when content is set, even if children exist too; 2 for a children map without
    // content, even an empty map; 0 otherwise, including when the value is missing.
    return vValue == null ? 0 : vValue.fContent != null ? 1 : vValue.fChildren != null ? 2 : 0;
  }
  public void writeFrom(IBlob pBlob) throws Exception {
    // clone gives the stored blob its own array, apart from whatever getBytes returned.
    getWritableValue(true).fContent = new ValueBlob(pBlob.getBytes().clone());
    forceUpdateUserAndLastModif();
    saveExtensions(false);
  }
  public void createAsFolder() throws Exception {
    ValueSrcContent vValue = getWritableValue(true);
    if(vValue.fChildren == null) vValue.fChildren = new TreeMap<>();
    saveExtensions(false);
  }
  public void removeSrc() throws Exception {
    ValueSrcContent vParent = fParent.getWritableValue(false);
    // Dropping the entry from the parent's map also removes its whole nested subtree.
    if(vParent != null && vParent.fChildren != null) vParent.fChildren.remove(fName);
    saveExtensions(false);
  }
  public void forceUpdateUserAndLastModif() {
    getWritableValue(true).setExtension(WspOdbTypes.HISTO_META, new ValueHistoMeta(System.getProperty("user.name"), System.currentTimeMillis()));
  }
  public void saveExtensions(boolean pForce) {
    // Child values are nested inside the root value, so saving the root value saves every change
    // made in the tree.
    fWspDefinition.getDbDriver().getThreadLocalDatabase().saveValue(fWspDefinition.getRootRidMaster(), findNodeByUri("").getWritableValue(false));
  }
  protected StatelessSrcNode findRefNode(OdbWspDefinition pWspDefRef) {
    return pWspDefRef.createStatelessSrcContentFromMaster(null).findNodeByUri(getSrcUri());
  }
}
