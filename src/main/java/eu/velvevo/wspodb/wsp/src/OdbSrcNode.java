/*
 * Base source node holding a workspace definition and a URI; getAspect returns null for every
 * definition here, and subclasses supply the stateless node behind each node.
 */
package eu.velvevo.wspodb.wsp.src;

import com.scenari.src.ISrcNode;
import com.scenari.src.aspect.ISrcAspectDef;
import eu.velvevo.wspodb.stateless.src.StatelessSrcNode;
import eu.velvevo.wspodb.wsp.OdbWspDefinition;

public abstract class OdbSrcNode implements ISrcNode {
  protected OdbWspDefinition fWspDefinition;
  protected String fUri;
  public OdbSrcNode(OdbWspDefinition pWspDefinition, String pUri) {
    fWspDefinition = pWspDefinition;
    fUri = pUri;
  }
  @Override
  public String getSrcUri() { return fUri; }
  @Override
  public <T> T getAspect(ISrcAspectDef<T> pDefinition) { return null; }
  public abstract StatelessSrcNode getStatelessNode(boolean pCheckWspOwner);
}
