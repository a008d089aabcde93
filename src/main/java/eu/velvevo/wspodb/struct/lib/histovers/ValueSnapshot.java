/*
 * Snapshot extension: the source URI used in version URIs, plus a link to the previous snapshot,
 * which chains snapshots from newest to oldest.
 */
package eu.velvevo.wspodb.struct.lib.histovers;

import eu.velvevo.orient.recordstruct.link.IValueLink;
import java.io.Serializable;

public class ValueSnapshot implements Serializable {
  protected IValueLink fOlderSnpLnk;
  public final String fSrcUri;
  public ValueSnapshot(IValueLink pOlderSnpLnk, String pSrcUri) {
    fOlderSnpLnk = pOlderSnpLnk;
    fSrcUri = pSrcUri;
  }
  public IValueLink getOlderSnpLnk() { return fOlderSnpLnk; }
}
