/*
 * Numbers the next snapshot from the last one: a null link gives 1, otherwise the linked
 * snapshot's VERSION number plus one; the trashed flag is not consulted.
 */
package eu.velvevo.wspodb.wsp.vers;

import eu.velvevo.orient.recordstruct.link.IValueLink;
import eu.velvevo.wspodb.config.WspOdbTypes;
import eu.velvevo.wspodb.struct.IValueSrcContent;

public class VersionController {
  public int getNextVersion(IValueLink pLastSnpLnk) {
    if(pLastSnpLnk == null) return 1;
    IValueSrcContent<?> vLastSnp = pLastSnpLnk.getLinked().getValue();
    return vLastSnp.getExtension(WspOdbTypes.VERSION).fNumber + 1;
  }
}
