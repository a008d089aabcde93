// Stand-in for the host: loads the library and calls its aspects.
package example;

import com.scenari.src.feature.drv.IDrvAspect;
import com.scenari.src.feature.versions.IVersionableNodeAspect;
import eu.velvevo.orient.DbDriver;
import eu.velvevo.orient.recordstruct.lib.base.ValueBlob;
import eu.velvevo.wspodb.wsp.*;
import eu.velvevo.wspodb.wsp.src.*;
import java.util.List;

public class HostExample {
  public static void main(String[] pArgs) throws Exception {
    DbDriver vDriver = new DbDriver();
    OdbWspDefinition vLive = new OdbWspDefinition(vDriver, "live");
    OdbWspDefinition vDrv = new OdbWspDefinitionDrv(vDriver, "drv", vLive, "fr"), vDraft = new OdbWspDefinitionDrf(vDriver, "draft", vLive);
    vLive.fListeners.add((pNode, pEvent) -> System.out.println("event " + pNode.getSrcUri() + " " + pEvent.getClass().getSimpleName()));
    vDriver.getThreadLocalDatabase().begin();
    var vRoot = vLive.getSrcRootContent().getStatelessNode(false);
    vRoot.findNodeByUri("/docs/a.xml").writeFrom(new ValueBlob("first".getBytes()));
    vRoot.findNodeByUri("/docs/a.xml/img.png").writeFrom(new ValueBlob("image".getBytes()));
    vDriver.getThreadLocalDatabase().commit();
    OdbLiveSrcNode vItem = item(vLive, null), vDrvItem = item(vDrv, null);
    vItem.newOpUpdtPushContentInHisto(null).execute();
    item(vLive, "second");
    System.out.println("versions: " + vItem.getAspect(IVersionableNodeAspect.TYPE).equals(vItem) + ", drv: " + vItem.getAspect(IDrvAspect.TYPE));
    print(List.of(vItem), vItem.getHistoryNodes());
    vItem.createNetVersion();
    item(vLive, "third").createNetVersion();
    print(vItem.getNetVersionNodes());
    item(vDrv, "drv").markOverrideDone();
    item(vLive, "fourth");
    System.out.println(vDrvItem.getDrvState(true) + ", done: " + new String(vDrvItem.getContentLastDone().getBytes()) + " over " + new String(vDrvItem.getDefaultContentLastDone().getBytes()));
    new OdbLiveSrcNode(vDrv, "/docs").deleteOverridenContent();
    System.out.println(vDrvItem.getDrvState(true) + "; draft: " + item(vDraft, "draft").getDrfState(true) + ", committed: " + item(vDraft, null).commitDraft());
    print(List.of(vItem), vItem.getHistoryNodes());
  }
  static OdbLiveSrcNode item(OdbWspDefinition pWsp, String pText) throws Exception {
    OdbLiveSrcNode vItem = new OdbLiveSrcNode(pWsp, "/docs/a.xml");
    if(pText != null) vItem.getStatelessNode(false).writeFrom(new ValueBlob(pText.getBytes()));
    return vItem;
  }
  static void print(List<?>... pLists) {
    for(List<?> vNodes : pLists)
      for(Object vNode : vNodes) System.out.println(((OdbSrcNode) vNode).getSrcUri() + ": " + new String(((OdbSrcNode) vNode).getStatelessNode(false).getWritableValue(false).getContent().getBytes()));
  }
}
