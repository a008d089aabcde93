/*
 * Gives the drf state of a node whose workspace overlays a reference workspace, by comparing the
 * node's own value with the node at the same URI in the reference. Removing a node that the
 * reference also has leaves an erased marker instead of deleting the entry.
 */
package eu.velvevo.wspodb.stateless.src;

import com.scenari.src.feature.drf.EDrfState;
import eu.velvevo.wspodb.struct.IValueSrcContent;
import eu.velvevo.wspodb.struct.lib.ValueSrcContent;
import eu.velvevo.wspodb.wsp.*;

public class StatelessSrcNodeDrf extends StatelessSrcNode {
  public StatelessSrcNodeDrf(IValueSrcContent<?> pValue, OdbWspDefinition pWspDefinition) {
    super(pValue, pWspDefinition);
  }
  protected boolean isInRef() {
    return findRefNode(((OdbWspDefinitionDrf) fWspDefinition).getWspDefRef()).getContentStatus() != 0;
  }
  public EDrfState getDrfState(boolean pForceToCompute) {
    ValueSrcContent vValue = getWritableValue(false);
    if(vValue == null) return EDrfState.unmodified;
    if(vValue.fErased) return EDrfState.erased;
    boolean vInRef = isInRef();
    // By Java precedence this reads content != null || (children != null && !inRef). Content gives
    // overriden or created depending on the reference. A folder alone counts as created only when
    // the reference lacks it, and a folder present in both stays unmodified.
    if(vValue.fContent != null || vValue.fChildren != null && !vInRef) return vInRef ? EDrfState.overriden : EDrfState.created;
    return EDrfState.unmodified;
  }
  @Override
  public void removeSrc() throws Exception {
    if(!isInRef()) super.removeSrc();
    else {
      // The emptied, flagged own entry hides the node at the same URI in the reference.
      ValueSrcContent vValue = getWritableValue(true);
      vValue.fContent = null;
      vValue.fChildren = null;
      vValue.fErased = true;
      saveExtensions(false);
    }
  }
  public boolean revertDraft(Object... pOptions) throws Exception {
    EDrfState vState = getDrfState(true);
    if(vState == EDrfState.erased) {
      getWritableValue(false).fErased = false;
      saveExtensions(false);
    } else if(vState == EDrfState.created) removeSrc();
    return vState != EDrfState.unmodified;
  }
}
