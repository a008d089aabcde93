/*
 * Typed keys for the extension map of a stored node value: each constant pairs a string name with
 * the value type stored under it, so getExtension and setExtension need no casts where they are
 * called.
 */
package eu.velvevo.wspodb.config;

import eu.velvevo.orient.recordstruct.link.IValueLink;
import eu.velvevo.wspodb.struct.lib.histovers.*;

public class WspOdbTypes<T> {
  public static final WspOdbTypes<ValueSnapshotRoot> SNAPSHOT_ROOT = new WspOdbTypes<>("snapshotRoot");
  public static final WspOdbTypes<ValueSnapshot> SNAPSHOT = new WspOdbTypes<>("snapshot");
  public static final WspOdbTypes<ValueVersion> VERSION = new WspOdbTypes<>("version");
  public static final WspOdbTypes<ValueHistoRoot> HISTO_ROOT = new WspOdbTypes<>("histoRoot");
  public static final WspOdbTypes<ValueHistoMeta> HISTO_META = new WspOdbTypes<>("histoMeta");
  public static final WspOdbTypes<IValueLink> LINK_OLDER_HISTO = new WspOdbTypes<>("linkOlderHisto");
  /**
   * This is the string used as the key in ValueSrcContent.fExtensions, so two keys with the same
   * name share one entry.
   */
  public final String fName;
  protected WspOdbTypes(String pName) { fName = pName; }
}
