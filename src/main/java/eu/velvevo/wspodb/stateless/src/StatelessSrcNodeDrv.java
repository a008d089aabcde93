/*
 * Gives the drv state of a node whose own content may override the content at the same URI in a
 * reference workspace. markOverrideDone records both blobs, so getDrvState can detect a later
 * change on either side by comparing bytes.
 */
package eu.velvevo.wspodb.stateless.src;

import com.scenari.src.feature.drv.EDrvState;
import eu.velvevo.commons.stream.bytes.IBlob;
import eu.velvevo.wspodb.struct.IValueSrcContent;
import eu.velvevo.wspodb.struct.lib.ValueSrcContent;
import eu.velvevo.wspodb.struct.lib.drv.ValueDrvSrcContent;
import eu.velvevo.wspodb.wsp.*;
import java.util.Arrays;

public class StatelessSrcNodeDrv extends StatelessSrcNode {
  public StatelessSrcNodeDrv(IValueSrcContent<?> pValue, OdbWspDefinition pWspDefinition) {
    super(pValue, pWspDefinition);
  }
  @Override
  public ValueSrcContent newValue() { return new ValueDrvSrcContent(); }
  @Override
  public ValueDrvSrcContent getWritableValue(boolean pCreate) {
    return (ValueDrvSrcContent) super.getWritableValue(pCreate);
  }
  public ValueSrcContent getDefaultContentValue(boolean pCreate) {
    ValueSrcContent vValue = findRefNode(((OdbWspDefinitionDrv) fWspDefinition).getWspDefRef()).getWritableValue(false);
    // With pCreate, an absent reference node yields an empty value that is never stored, so
    // callers can read fContent without a null check.
    return vValue == null && pCreate ? new ValueSrcContent() : vValue;
  }
  public String getDefaultContentAxis() {
    return getDefaultContentValue(true).fContent != null ? ((OdbWspDefinitionDrv) fWspDefinition).getAxis() : null;
  }
  public EDrvState getDrvState(boolean pForceToCompute) {
    ValueDrvSrcContent vValue = getWritableValue(false);
    // The checks run in order, so a change in the own content wins over one in the reference:
    // after marking "own" against "ref1", changing the reference to "ref2" gives overridenDirty,
    // and writing "own2" afterwards gives overriden.
    if(vValue == null || vValue.fContent == null) return EDrvState.notOverriden;
    if(vValue.fDrvDoneContent == null || !sameBytes(vValue.fContent, vValue.fDrvDoneContent)) return EDrvState.overriden;
    if(!sameBytes(getDefaultContentValue(true).fContent, vValue.fDrvDoneDefaultContent)) return EDrvState.overridenDirty;
    return EDrvState.overridenDone;
  }
  public EDrvState markOverrideDone(Object... pOptions) {
    ValueDrvSrcContent vValue = getWritableValue(true);
    // This stores references, not copies; writeFrom assigns a new ValueBlob on each write, so the
    // recorded blob keeps the bytes it had when it was marked.
    vValue.fDrvDoneContent = vValue.fContent;
    vValue.fDrvDoneDefaultContent = getDefaultContentValue(true).fContent;
    saveExtensions(false);
    return getDrvState(true);
  }
  public boolean deleteOverridenContent(Object... pOptions) {
    ValueDrvSrcContent vValue = getWritableValue(false);
    if(vValue == null || vValue.fContent == null) return false;
    // Only the recorded blobs are cleared, so getDrvState gives overriden while own content is
    // present.
    vValue.fDrvDoneContent = null;
    vValue.fDrvDoneDefaultContent = null;
    return true;
  }
  protected static boolean sameBytes(IBlob pBlob1, IBlob pBlob2) {
    return Arrays.equals(pBlob1 != null ? pBlob1.getBytes() : null, pBlob2 != null ? pBlob2.getBytes() : null);
  }
}
