/*
 * Workspace definition with a reference definition and an axis string; its nodes are
 * StatelessSrcNodeDrv, which report the axis only where the reference node has content.
 */
package eu.velvevo.wspodb.wsp;

import eu.velvevo.orient.DbDriver;
import eu.velvevo.wspodb.stateless.src.*;
import eu.velvevo.wspodb.struct.IValueSrcContent;

public class OdbWspDefinitionDrv extends OdbWspDefinition {
  protected OdbWspDefinition fWspDefRef;
  protected String fAxis;
  public OdbWspDefinitionDrv(DbDriver pDbDriver, Object pRootRidMaster, OdbWspDefinition pWspDefRef, String pAxis) {
    super(pDbDriver, pRootRidMaster);
    fWspDefRef = pWspDefRef;
    fAxis = pAxis;
  }
  public OdbWspDefinition getWspDefRef() { return fWspDefRef; }
  public String getAxis() { return fAxis; }
  @Override
  public StatelessSrcNode createStatelessSrcContentFromValue(IValueSrcContent<?> pValue) {
    return new StatelessSrcNodeDrv(pValue, this);
  }
}
