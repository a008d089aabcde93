package eu.velvevo.wspodb.wsp.src;

import com.scenari.m.bdp.item.UriEventType;
import com.scenari.m.bdp.item.fs.WspSrcUtil;
import com.scenari.src.ISrcNode;
import com.scenari.src.aspect.ISrcAspectDef;
import com.scenari.src.feature.drf.EDrfState;
import com.scenari.src.feature.drf.IDrfAspect;
import com.scenari.src.feature.drf.SrcFeatureDrf;
import com.scenari.src.feature.drv.EDrvState;
import com.scenari.src.feature.drv.IDrvAspect;
import com.scenari.src.feature.drv.SrcFeatureDrv;
import com.scenari.src.feature.search.ISearchAspect;
import com.scenari.src.feature.versions.IVersionableNodeAspect;

import eu.velvevo.commons.security.ScSecurity;
import eu.velvevo.commons.stream.bytes.IBlob;
import eu.velvevo.commons.util.lang.TunneledException;
import eu.velvevo.orient.IDatabase;
import eu.velvevo.orient.recordstruct.IRecordStruct;
import eu.velvevo.orient.recordstruct.lib.base.ValueBlob;
import eu.velvevo.orient.recordstruct.link.IValueLink;
import eu.velvevo.orient.utils.OptimisticUpdateAbstract;
import eu.velvevo.wsp.item.IWspSrc;
import eu.velvevo.wspodb.config.WspOdbTypes;
import eu.velvevo.wspodb.stateless.src.StatelessSrcNode;
import eu.velvevo.wspodb.stateless.src.StatelessSrcNodeDrf;
import eu.velvevo.wspodb.stateless.src.StatelessSrcNodeDrv;
import eu.velvevo.wspodb.struct.IValueSrcContent;
import eu.velvevo.wspodb.struct.lib.drv.ValueDrvSrcContent;
import eu.velvevo.wspodb.struct.lib.histovers.ValueHistoMeta;
import eu.velvevo.wspodb.struct.lib.histovers.ValueHistoRoot;
import eu.velvevo.wspodb.struct.lib.histovers.ValueSnapshotRoot;
import eu.velvevo.wspodb.struct.lib.histovers.ValueVersion;
import eu.velvevo.wspodb.wsp.OdbWspDefinition;
import eu.velvevo.wspodb.wsp.OdbWspDefinitionDrf;
import eu.velvevo.wspodb.wsp.OdbWspDefinitionDrv;
import eu.velvevo.wspodb.wsp.vers.NetSnapshotEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This is the live node in the content section.
 * </p>
 *
 */
public class OdbLiveSrcNode extends OdbWritableSrcNode implements IVersionableNodeAspect, IDrvAspect, IDrfAspect {

  /**
   * Event types carrying the DRV or DRF state data key, passed to dispatchSrcMetaChanged after a
   * state change.
   */
  static public final UriEventType URIEVENTTYPE_DRV = new UriEventType.UriEventTypeMeta(SrcFeatureDrv.DATAKEY_DRV_STATE);
  static public final UriEventType URIEVENTTYPE_DRF = new UriEventType.UriEventTypeMeta(SrcFeatureDrf.DATAKEY_DRF_STATE);

  public OdbLiveSrcNode(OdbWspDefinition pWspDefinition, String pUri) {
    super(pWspDefinition, pUri);
  }

  @Override
  public <T> T getAspect(ISrcAspectDef<T> pDefinition) {
    // The DRV and DRF aspects are exposed only when the workspace definition is of the matching
    // type, so the casts in those aspect methods rely on this check.
    if(pDefinition == IVersionableNodeAspect.TYPE) return (T) this;
    else if(pDefinition == IDrvAspect.TYPE && fWspDefinition instanceof OdbWspDefinitionDrv) return (T) this;
    else if(pDefinition == IDrfAspect.TYPE && fWspDefinition instanceof OdbWspDefinitionDrf) return (T) this;
    else if(pDefinition == ISearchAspect.TYPE) return (T) fWspDefinition; // WspDefinition is an advisor for the search aspect
    else return super.getAspect(pDefinition);
  }

  /**
   * Create and store a new NetVersion.
   *
   * @param pOptions Options used during the snapshot creation.
   * @see NetSnapshotEngine
   */
  @Override
  public void createNetVersion(Object... pOptions) throws Exception {
    IDatabase vDb = fWspDefinition.getDbDriver().getThreadLocalDatabase();
    new NetSnapshotEngine(fWspDefinition, fWspDefinition.getVersionController(), vDb).buildSnapshot(getStatelessNode(ScSecurity.isEnhancedSecurity()), pOptions);
    // Clearing the retained objects makes the next getStatelessNode reload the node instead of
    // returning the pre-snapshot one.
    vDb.getRetainedObjects().clear();
  }

  @Override
  public List<ISrcNode> getNetVersionNodes() throws Exception {
    List<ISrcNode> vResult = new ArrayList<>();
    StatelessSrcNode vStatelessNode = getStatelessNode(ScSecurity.isEnhancedSecurity());
    ValueSnapshotRoot vSnpRoot = vStatelessNode.getWritableValue(true).getExtension(WspOdbTypes.SNAPSHOT_ROOT);
    if(vSnpRoot != null) {
      // The snp root exist, iterate from the last snp and exclude the trashed versions.
      IValueLink vLink = vSnpRoot.getLastSnpLnk();
      while(vLink != null) {
        IRecordStruct<IValueSrcContent<?>> vNext = vLink.getLinked();
        IValueSrcContent<?> vSnpSrcContent = vNext != null ? vNext.getValue() : null;
        // A missing linked record ends the walk, and the versions collected so far are returned.
        if(vSnpSrcContent == null) return vResult;
        ValueVersion vVers = vSnpSrcContent.getExtension(WspOdbTypes.VERSION);
        // Trashed versions are skipped, but the walk still follows their older link.
        if(vVers != null && !vVers.isTrashed()) vResult.add(new OdbVersionSrcNode(fWspDefinition, OdbVersionSrcNode.buildSpecialSrcUriSnapshot(vSnpSrcContent),
          fWspDefinition.createStatelessSrcContentFromValue(vSnpSrcContent), vStatelessNode));
        // Snapshots are walked from the newest to older ones, so the list is ordered newest first.
        vLink = vSnpSrcContent.getExtension(WspOdbTypes.SNAPSHOT).getOlderSnpLnk();
      }
    }
    return vResult;
  }

  /*****************************************************************************
   * IDrvAspect
   ****************************************************************************/

  @Override
  public EDrvState getDrvState(boolean pForceToCompute) {
    return ((StatelessSrcNodeDrv) getStatelessNode(ScSecurity.isEnhancedSecurity())).getDrvState(pForceToCompute);
  }

  @Override
  public String getDefaultContentAxis() {
    return ((StatelessSrcNodeDrv) getStatelessNode(ScSecurity.isEnhancedSecurity())).getDefaultContentAxis();
  }

  @Override
  public IBlob getDefaultContent() {
    return ((StatelessSrcNodeDrv) getStatelessNode(ScSecurity.isEnhancedSecurity())).getDefaultContentValue(true).getContent();
  }

  @Override
  public IBlob getContentLastDone() {
    ValueDrvSrcContent vDrv = ((StatelessSrcNodeDrv) getStatelessNode(ScSecurity.isEnhancedSecurity())).getWritableValue(false);
    return vDrv != null ? vDrv.getDrvDoneContent() : null;
  }

  @Override
  public IBlob getDefaultContentLastDone() {
    ValueDrvSrcContent vDrv = ((StatelessSrcNodeDrv) getStatelessNode(ScSecurity.isEnhancedSecurity())).getWritableValue(false);
    return vDrv != null ? vDrv.getDrvDoneDefaultContent() : null;
  }

  @Override
  public boolean deleteOverridenContent(Object... pOptions) {
    IDatabase vDb = fWspDefinition.getDbDriver().getThreadLocalDatabase();
    // This method opens its own transaction, so it must not be called while another is already
    // open.
    assert !vDb.isInTransaction();

    /**
     * For a node which has overriden content or a folder which has children with overriden content to the DataBase to :
     * <ul>
     * <li>Push the last end content to the folder histo.
     * <li>Update lastModif and lastUser of theses nodes.
     * </ul>
     */
    class OptimisticDelOverriden extends OptimisticUpdateAbstract<StatelessSrcNode> {

      public List<StatelessSrcNode> fOverridesDeleted;

      public OptimisticDelOverriden(IDatabase pDb) {
        super(pDb);
      }

      @Override
      protected void execute() throws Exception {
        fOverridesDeleted = new ArrayList<>();
        StatelessSrcNodeDrv vRoot = (StatelessSrcNodeDrv) getStatelessNode(ScSecurity.isEnhancedSecurity());
        deleteOverriden(vRoot);
        // When the root is a resource and anything was deleted, the item holding it also gets its
        // last user and last modification updated.
        if(fOverridesDeleted.size() > 0 && WspSrcUtil.getWspNodeType(vRoot.getSrcUri()) == IWspSrc.WspNodeType.resource) {
          // Force the update of the lastModif and the lastUser to the item.
          StatelessSrcNodeDrv vItem = (StatelessSrcNodeDrv) vRoot.findNodeByUri(WspSrcUtil.extractItemUri(vRoot.getSrcUri()));
          if(vItem != null) {
            vItem.forceUpdateUserAndLastModif();
            vItem.saveExtensions(false);
            fOverridesDeleted.add(vItem);
          }
        }
      }

      protected void deleteOverriden(StatelessSrcNodeDrv pStateless) throws Exception {
        // A false result means this node had no overridden content to delete. Only then are its
        // children considered.
        if(!pStateless.deleteOverridenContent(pOptions)) {
          // Only recurse into the children for this content status.
          if(pStateless.getContentStatus() == 2) {
            // The size before recursion tells whether any descendant was deleted. If the list
            // grew, an item node gets its own user and date update and is notified too.
            int vMark = fOverridesDeleted.size();
            List<StatelessSrcNodeDrv> vChildren = (List<StatelessSrcNodeDrv>) (List) pStateless.listChildrenNodes(null);
            for(StatelessSrcNodeDrv vCh : vChildren)
              deleteOverriden(vCh);
            if(vMark < fOverridesDeleted.size()) {
              // Force the update of the lastModif and the lastUser to the just deleted node containing undeleted children.
              if(WspSrcUtil.getWspNodeType(pStateless.getSrcUri()) == IWspSrc.WspNodeType.item) {
                pStateless.forceUpdateUserAndLastModif();
                pStateless.saveExtensions(false);
                fOverridesDeleted.add(pStateless);
              }
            }
          }
        } else {
          // The node is recorded before its content is pushed to the history with the current
          // content deleted.
          fOverridesDeleted.add(pStateless);
          new OpUpdtPushContentInHisto(fDb).setDeleteCurrentContent(true).execute(pStateless);
        }
      }

      public void setResult(StatelessSrcNode pResult) {
        this.fResult = pResult;
      }
    }

    OptimisticDelOverriden vOpUpdt;
    try {
      vDb.begin();
      vOpUpdt = new OptimisticDelOverriden(vDb);
      vOpUpdt.run();
    } catch(Throwable e) {
      // Any failure rolls back the whole recursive deletion, and it is rethrown unchecked because
      // this method declares no checked exceptions.
      vDb.rollback();
      throw TunneledException.wrap(e);
    }
    // Notifications are sent only after the commit, so listeners observe the committed state.
    vDb.commit();
    vDb.getRetainedObjects().clear();
    // Notify the wsp definition for each updated node.
    for(int i = 0; i < vOpUpdt.fOverridesDeleted.size(); i++) {
      StatelessSrcNode vUpdated = vOpUpdt.fOverridesDeleted.get(i);
      // The same operation object is reused as the carrier for each updated node before it is
      // dispatched.
      vOpUpdt.setResult(vUpdated);
      // This instance is reused for its own URI, and other nodes are wrapped in newly created
      // source nodes.
      fWspDefinition.dispatchSrcContentChanged(fUri.equals(vUpdated.getSrcUri()) ? this : createWspSrcNode(vUpdated.getSrcUri()), vOpUpdt, true);
    }
    return vOpUpdt.fOverridesDeleted.size() > 0;
  }

  @Override
  public EDrvState markOverrideDone(Object... pOptions) {
    IDatabase vDb = fWspDefinition.getDbDriver().getThreadLocalDatabase();

    OptimisticUpdateAbstract<EDrvState> vResult;
    try {
      vDb.begin();
      vResult = new OptimisticUpdateAbstract<EDrvState>(vDb) {
        @Override
        protected void execute() throws Exception {
          fResult = ((StatelessSrcNodeDrv) getStatelessNode(ScSecurity.isEnhancedSecurity())).markOverrideDone(pOptions);
        }
      }.runThis();
    } catch(Throwable e) {
      vDb.rollback();
      throw TunneledException.wrap(e);
    }
    vDb.commit();
    vDb.getRetainedObjects().clear();
    // Only the DRV meta event is sent, because marking an override done changes state, not
    // content.
    fWspDefinition.dispatchSrcMetaChanged(this, URIEVENTTYPE_DRV);
    return vResult.getResult();
  }

  /*****************************************************************************
   * IDrfAspect
   ****************************************************************************/

  @Override
  public EDrfState getDrfState(boolean pForceToCompute) {
    return ((StatelessSrcNodeDrf) getStatelessNode(ScSecurity.isEnhancedSecurity())).getDrfState(pForceToCompute);
  }

  @Override
  public boolean commitDraft(Object... pOptions) throws Exception {
    IDatabase vDb = fWspDefinition.getDbDriver().getThreadLocalDatabase();

    class OptimisticCommit extends OptimisticUpdateAbstract<StatelessSrcNode> {
      public boolean fCommited;
      public OdbWritableSrcNode fRefNode;

      public OptimisticCommit(IDatabase pDb) {
        super(pDb);
      }

      @Override
      protected void execute() throws Exception {
        StatelessSrcNodeDrf vNode = (StatelessSrcNodeDrf) getStatelessNode(ScSecurity.isEnhancedSecurity());
        // The state is read inside the transaction, and only overridden, erased or created drafts
        // are committed. Other states leave fCommited false and send no notification.
        EDrfState vSt = vNode.getDrfState(false);
        if(vSt == EDrfState.overriden || vSt == EDrfState.erased || vSt == EDrfState.created) {
          OdbWspDefinition vWspDefRef = ((OdbWspDefinitionDrf) fWspDefinition).getWspDefRef();
          // Get the ims persistent object in the content section
          fRefNode = (OdbWritableSrcNode) vWspDefRef.getSrcRootContent().findNodeByUri(getSrcUri());
          fResult = fRefNode.getStatelessNode(ScSecurity.isEnhancedSecurity());
          switch(vSt) {
            case overriden:
            case created:
              // The order matters. The reference content is pushed to its history before being
              // overwritten, so the previous reference content is kept. Only then is the draft's
              // overridden content removed from its own history.
              ValueBlob vBlob = vNode.getWritableValue(true).getContent();
              if(vBlob != null && vBlob.isExist()) {
                // push the last content to the item histo
                fRefNode.newOpUpdtPushContentInHisto(fDb).execute();
                // Override with the content from dp
                fResult.writeFrom(vBlob);
                // Delete the last overriden content from the hp (if it exists)
                ValueHistoMeta vMeta = vNode.getWritableValue(true).getExtension(WspOdbTypes.HISTO_META);
                if(vMeta != null && vMeta.isFilled()) {
                  newOpUpdtPushContentInHisto(fDb).setDeleteCurrentContent(true).execute();
                }
              } else {
                // update the current overriden node into a folder, don't touch to its histo
                fResult.createAsFolder();
              }
              // The draft is reverted after the reference is updated, so the draft state returns
              // to the unmodified state.
              vNode.revertDraft();
              break;
            case erased:
              // Remove the current file
              fResult.removeSrc();
              vNode.revertDraft();
              break;
            default:
              break;
          }
          fCommited = true;
        } else {
          fCommited = false;
          // Clearing these fields makes a no-op commit carry no reference node or result.
          fRefNode = null;
          fResult = null;
        }
      }
    }

    OptimisticCommit vOpUpdt;
    try {
      vDb.begin();
      vOpUpdt = new OptimisticCommit(vDb);
      vOpUpdt.run();
    } catch(Throwable e) {
      vDb.rollback();
      throw TunneledException.wrap(e);
    }
    vDb.commit();
    vDb.getRetainedObjects().clear();
    // Both workspaces are notified. This one gets a DRF state change, and the reference gets a
    // content change on the updated node.
    if(vOpUpdt.fCommited) {
      // Notify the modification to this ims definition
      fWspDefinition.dispatchSrcMetaChanged(this, URIEVENTTYPE_DRF);
      // Notify the modification to the ref ims definition
      ((OdbWspDefinitionDrf) fWspDefinition).getWspDefRef().dispatchSrcContentChanged(vOpUpdt.fRefNode, vOpUpdt, true);
    }
    return vOpUpdt.fCommited;
  }

  @Override
  public boolean revertDraft(Object... pOptions) {
    IDatabase vDb = fWspDefinition.getDbDriver().getThreadLocalDatabase();

    class OptimisticRevert extends OptimisticUpdateAbstract<StatelessSrcNode> {

      public boolean fReverted;

      public OptimisticRevert(IDatabase pDb) {
        super(pDb);
      }

      @Override
      protected void execute() throws Exception {
        StatelessSrcNodeDrf vNode = (StatelessSrcNodeDrf) getStatelessNode(ScSecurity.isEnhancedSecurity());
        fResult = vNode; // This result is not really persistent
        // The state is re-read inside the transaction because it may have changed since the caller
        // checked it.
        EDrfState vSt = vNode.getDrfState(false); // Could be different than the old (pre tx)
        if(vSt == EDrfState.overriden || vSt == EDrfState.erased || vSt == EDrfState.created) {
          fReverted = vNode.revertDraft(pOptions);
          // If operation modifies the node (not only it's dp section) and if the node had an overriden content
          if(fReverted && vSt == EDrfState.overriden) {
            // Delete the last overriden content from the hp (if it exists)
            new OpUpdtPushContentInHisto(fDb).setDeleteCurrentContent(true).execute();
          }
        } else {
          fReverted = false;
        }
      }
    }

    OptimisticRevert vOpUpdt;
    try {
      vDb.begin();
      vOpUpdt = new OptimisticRevert(vDb);
      vOpUpdt.call();
    } catch(Throwable e) {
      vDb.rollback();
      throw TunneledException.wrap(e);
    }
    vDb.commit();
    vDb.getRetainedObjects().clear();
    if(vOpUpdt.fReverted) {
      // Notify ims definition is enough for rebuilding the content section
      fWspDefinition.dispatchSrcContentChanged(this, vOpUpdt, true);
    }
    return vOpUpdt.fReverted;
  }

  /**
   * For the live node, always get the last definition to navigate into the content section
   *
   * @return the stateless node recorded in the wsp value.
   */
  @Override
  public StatelessSrcNode getStatelessNode(boolean pCheckWspOwner) {
    // The pending session can have a pointer on this object.
    StatelessSrcNode vResult = fWspDefinition.getPendingSession(this);
    // A node from the pending session takes priority over both the cache and the database.
    if(vResult != null) return vResult;
    // Read last version of the live wsp definition
    IDatabase vDb = fWspDefinition.getDbDriver().getThreadLocalDatabase();
    // The per-thread retained objects cache the node keyed by this live node. The write methods
    // clear that cache after commit, so the next call reloads the root master and sees the
    // committed state.
    vResult = (StatelessSrcNode) vDb.getRetainedObjects().get(this);
    if(vResult != null) return vResult;
    IValueSrcContent<?> vWspValue = (IValueSrcContent<?>) vDb.loadValue(fWspDefinition.getRootRidMaster());
    // Get the node in the content section before put it in the cache.
    vResult = fWspDefinition.createStatelessSrcContentFromMaster(vWspValue).setNodeLnkParent(null).findNodeByUri(fUri);
    vDb.getRetainedObjects().put(this, vResult);
    return vResult;
  }

  @Override
  protected void appendHistoEntries(StatelessSrcNode pLiveStartPoint, StatelessSrcNode pLiveNode, String pSuffixHistoUri, List<ISrcNode> pListToAppend) {
    IValueSrcContent<?> vLiveSrc = pLiveNode.getWritableValue(false);
    // A node with no writable value or no history root contributes no entries.
    if(vLiveSrc == null) return;
    // The histo root can be missing.
    ValueHistoRoot vHistoRoot = vLiveSrc.getExtension(WspOdbTypes.HISTO_ROOT);
    if(vHistoRoot == null) return;
    IValueLink vLink = vHistoRoot.getOlderEntry();
    if(vLink == null || vLink.getLinked() == null) return;
    // Iterate over the histo to add each entry to the list
    while(vLink != null && vLink.getLinked() != null) {
      IValueSrcContent<?> vHistoEntry = vLink.getLinked().getValue();
      if(vHistoEntry == null) return;
      pListToAppend.add(new OdbHistorySrcNode(fWspDefinition, OdbHistorySrcNode.buildSpecialSrcUriHisto(pLiveStartPoint, vHistoEntry, pSuffixHistoUri),
        new StatelessSrcNode(vHistoEntry, fWspDefinition), pLiveNode));
      vLink = vHistoEntry.getExtension(WspOdbTypes.LINK_OLDER_HISTO);
    }
  }

}
