/*
 * Adds the own blob and the reference blob recorded by markOverrideDone, which getDrvState
 * compares with the current content.
 */
package eu.velvevo.wspodb.struct.lib.drv;

import eu.velvevo.orient.recordstruct.lib.base.ValueBlob;
import eu.velvevo.wspodb.struct.lib.ValueSrcContent;

public class ValueDrvSrcContent extends ValueSrcContent {
  public ValueBlob fDrvDoneContent;
  public ValueBlob fDrvDoneDefaultContent;
  public ValueBlob getDrvDoneContent() { return fDrvDoneContent; }
  public ValueBlob getDrvDoneDefaultContent() { return fDrvDoneDefaultContent; }
}
