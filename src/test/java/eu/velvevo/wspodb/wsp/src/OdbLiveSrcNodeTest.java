/*
 * Tests live, drv and drf workspaces that share one database driver; drv and drf both use the live
 * workspace as their reference, and drv uses the axis "fr". Each listener appends to fEvents the
 * event type for meta events, and otherwise the node URI. node() makes a live source node and can
 * write text through its stateless node; str() joins node contents, each followed by a space.
 */
package eu.velvevo.wspodb.wsp.src;

import static org.junit.Assert.*;
import com.scenari.m.bdp.item.UriEventType;
import com.scenari.src.feature.drf.*;
import com.scenari.src.feature.drv.*;
import com.scenari.src.feature.search.ISearchAspect;
import com.scenari.src.feature.versions.IVersionableNodeAspect;
import eu.velvevo.orient.DbDriver;
import eu.velvevo.orient.recordstruct.lib.base.ValueBlob;
import eu.velvevo.wspodb.config.WspOdbTypes;
import eu.velvevo.wspodb.stateless.src.StatelessSrcNode;
import eu.velvevo.wspodb.wsp.*;
import java.util.*;
import org.junit.Test;

public class OdbLiveSrcNodeTest {
  DbDriver fDriver = new DbDriver();
  OdbWspDefinition fLive = new OdbWspDefinition(fDriver, "live");
  OdbWspDefinition fDrv = new OdbWspDefinitionDrv(fDriver, "drv", fLive, "fr");
  OdbWspDefinition fDrf = new OdbWspDefinitionDrf(fDriver, "drf", fLive);
  List<Object> fEvents = new ArrayList<>();
  {
    for(OdbWspDefinition vWsp : List.of(fLive, fDrv, fDrf)) vWsp.fListeners.add((pNode, pEvent) -> fEvents.add(pEvent instanceof UriEventType ? pEvent : pNode.getSrcUri()));
  }
  OdbLiveSrcNode node(OdbWspDefinition pWsp, String pUri, String pText) throws Exception {
    OdbLiveSrcNode vNode = new OdbLiveSrcNode(pWsp, pUri);
    if(pText != null) vNode.getStatelessNode(false).writeFrom(new ValueBlob(pText.getBytes()));
    return vNode;
  }
  static String str(List<?> pNodes) {
    String vResult = "";
    for(Object vNode : pNodes) vResult += new String(((OdbSrcNode) vNode).getStatelessNode(false).getWritableValue(false).getContent().getBytes()) + " ";
    return vResult;
  }
  @Test
  public void getAspect() throws Exception {
    // Only the drv workspace node has the drv aspect; a live node is its own versionable aspect,
    // and its search aspect is the workspace definition.
    OdbLiveSrcNode vLive = node(fLive, "/a", null), vDrv = node(fDrv, "/a", null), vDrf = node(fDrf, "/a", null);
    assertSame(vLive, vLive.getAspect(IVersionableNodeAspect.TYPE));
    assertSame(fLive, vLive.getAspect(ISearchAspect.TYPE));
    assertNull(vLive.getAspect(IDrvAspect.TYPE));
    assertSame(vDrv, vDrv.getAspect(IDrvAspect.TYPE));
    assertSame(vDrf, vDrf.getAspect(IDrfAspect.TYPE));
  }
  @Test
  public void getStatelessNode() throws Exception {
    OdbLiveSrcNode vNode = node(fLive, "/a", null);
    StatelessSrcNode vRetained = vNode.getStatelessNode(false), vPending = new StatelessSrcNode(null, fLive);
    // A pending session entry for the URI takes precedence over the retained stateless node; after
    // the database's retained objects are cleared, a different stateless node is returned.
    fLive.fPendingSession.put("/a", vPending);
    assertSame(vPending, vNode.getStatelessNode(false));
    fLive.fPendingSession.clear();
    assertSame(vRetained, vNode.getStatelessNode(false));
    fDriver.getThreadLocalDatabase().getRetainedObjects().clear();
    assertNotSame(vRetained, vNode.getStatelessNode(false));
  }
  @Test
  public void getHistoryNodes() throws Exception {
    OdbLiveSrcNode vNode = node(fLive, "/a", "v1");
    // Pushes "v1" into history and then writes "v2" live, so the history lists v1 and the node
    // shows v2.
    vNode.newOpUpdtPushContentInHisto(null).execute();
    node(fLive, "/a", "v2");
    assertEquals("v1 v2 ", str(vNode.getHistoryNodes()) + str(List.of(vNode)));
  }
  @Test
  public void netVersions() throws Exception {
    OdbLiveSrcNode vNode = node(fLive, "/a", "v1");
    vNode.createNetVersion();
    node(fLive, "/a", "v2").createNetVersion();
    node(fLive, "/a", "v3");
    // Versions are listed newest first, giving "v2 v1", while the live node has moved on to "v3";
    // setting the newest version's trashed flag hides it from the list.
    assertEquals("v2 v1 v3 ", str(vNode.getNetVersionNodes()) + str(List.of(vNode)));
    OdbSrcNode vNewest = (OdbSrcNode) vNode.getNetVersionNodes().get(0);
    assertEquals("/a@v2", vNewest.getSrcUri());
    vNewest.getStatelessNode(false).getWritableValue(false).getExtension(WspOdbTypes.VERSION).fTrashed = true;
    assertEquals("v1 ", str(vNode.getNetVersionNodes()));
  }
  @Test
  public void drvReadsAndMarkOverrideDone() throws Exception {
    node(fLive, "/a", "ref1");
    OdbLiveSrcNode vNode = node(fDrv, "/a", null);
    // With no own content, the state is notOverriden; the axis is "fr" because the reference has
    // content at /a, while /b, absent from the reference, gives null.
    assertEquals("notOverriden fr ref1 null", vNode.getDrvState(true) + " " + vNode.getDefaultContentAxis() + " " + new String(vNode.getDefaultContent().getBytes()) + " " + node(fDrv, "/b", null).getDefaultContentAxis());
    assertEquals(EDrvState.overridenDone, node(fDrv, "/a", "own").markOverrideDone());
    // Only the drv meta event is recorded, so the writes made through node() dispatch nothing
    // here.
    assertEquals(List.of(OdbLiveSrcNode.URIEVENTTYPE_DRV), fEvents);
    node(fLive, "/a", "ref2");
    // The reference moved from ref1 to ref2 after marking, which makes the state dirty.
    assertEquals(EDrvState.overridenDirty, vNode.getDrvState(true));
    node(fDrv, "/a", "own2");
    // New own content is checked before the reference and gives overriden, while the last-done
    // blobs still hold "own" and "ref1".
    assertEquals("overriden own ref1", vNode.getDrvState(true) + " " + new String(vNode.getContentLastDone().getBytes()) + " " + new String(vNode.getDefaultContentLastDone().getBytes()));
  }
  @Test
  public void deleteOverridenContent() throws Exception {
    OdbLiveSrcNode vRes = node(fDrv, "/d/a.xml/i.png", "own"), vFolder = node(fDrv, "/d", null);
    // Called on the folder, this returns true once and then false; the events list the resource
    // before its item, and the resource's content ends up in its history.
    assertTrue(vFolder.deleteOverridenContent());
    assertFalse(vFolder.deleteOverridenContent());
    assertEquals(List.of("/d/a.xml/i.png", "/d/a.xml"), fEvents);
    assertEquals("own ", str(vRes.getHistoryNodes()));
  }
  @Test
  public void getDrfState() throws Exception {
    node(fLive, "/a", "ref");
    OdbLiveSrcNode vNode = node(fDrf, "/a", null);
    // No own value gives unmodified, own content over a reference node gives overriden, and
    // content at a URI absent from the reference gives created.
    assertEquals(EDrfState.unmodified, vNode.getDrfState(true));
    assertEquals(EDrfState.overriden, node(fDrf, "/a", "draft").getDrfState(true));
    assertEquals(EDrfState.created, node(fDrf, "/b", "new").getDrfState(true));
  }
  @Test
  public void commitDraft() throws Exception {
    OdbLiveSrcNode vLive = node(fLive, "/a", "ref"), vNode = node(fDrf, "/a", "draft");
    assertTrue(vNode.commitDraft());
    // A second commit has nothing left to commit and returns false.
    assertFalse(vNode.commitDraft());
    // After the commit, the live node holds "draft", its previous content "ref" is in the live
    // history, and the drf history keeps "draft".
    assertEquals("draft ref draft ", str(List.of(vLive)) + str(vLive.getHistoryNodes()) + str(vNode.getHistoryNodes()));
    assertEquals(List.of(OdbLiveSrcNode.URIEVENTTYPE_DRF, "/a"), fEvents);
    // Removing a drf node that the reference also has leaves an erased marker; committing that
    // empties the live node, and the drf node returns to unmodified.
    vNode.getStatelessNode(false).removeSrc();
    assertTrue(vNode.commitDraft());
    assertEquals(0, vLive.getStatelessNode(false).getContentStatus());
    assertEquals(EDrfState.unmodified, vNode.getDrfState(true));
  }
  @Test
  public void revertDraft() throws Exception {
    node(fLive, "/a", "ref");
    OdbLiveSrcNode vNode = node(fDrf, "/a", "draft");
    // Reverting an overriden node reports true, and its content stays in the drf history.
    assertTrue(vNode.revertDraft());
    assertEquals("draft ", str(vNode.getHistoryNodes()));
    vNode.getStatelessNode(false).removeSrc();
    // Removing a node that the reference also has marks it erased; reverting clears the marker,
    // which brings the node back to unmodified.
    assertTrue(vNode.revertDraft());
    assertEquals(EDrfState.unmodified, vNode.getDrfState(true));
  }
}
