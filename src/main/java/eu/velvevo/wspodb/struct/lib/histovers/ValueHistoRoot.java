/*
 * Head of a node's history chain: getOlderEntry returns the newest entry, which the next push
 * links in as the older one.
 */
package eu.velvevo.wspodb.struct.lib.histovers;

import eu.velvevo.orient.recordstruct.link.IValueLink;
import java.io.Serializable;

public class ValueHistoRoot implements Serializable {
  protected IValueLink fNewestEntry;
  public ValueHistoRoot(IValueLink pNewestEntry) { fNewestEntry = pNewestEntry; }
  public IValueLink getOlderEntry() { return fNewestEntry; }
}
