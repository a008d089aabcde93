/*
 * Workspace definition that overlays a reference definition; its nodes are StatelessSrcNodeDrf,
 * which read the reference through getWspDefRef.
 */
package eu.velvevo.wspodb.wsp;

import eu.velvevo.orient.DbDriver;
import eu.velvevo.wspodb.stateless.src.*;
import eu.velvevo.wspodb.struct.IValueSrcContent;

public class OdbWspDefinitionDrf extends OdbWspDefinition {
  protected OdbWspDefinition fWspDefRef;
  public OdbWspDefinitionDrf(DbDriver pDbDriver, Object pRootRidMaster, OdbWspDefinition pWspDefRef) {
    super(pDbDriver, pRootRidMaster);
    fWspDefRef = pWspDefRef;
  }
  public OdbWspDefinition getWspDefRef() { return fWspDefRef; }
  @Override
  public StatelessSrcNode createStatelessSrcContentFromValue(IValueSrcContent<?> pValue) {
    // Child nodes are made through this method too, so every node in the tree is a
    // StatelessSrcNodeDrf.
    return new StatelessSrcNodeDrf(pValue, this);
  }
}
