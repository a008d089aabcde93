/*
 * Version number of a snapshot, plus a mutable trashed flag.
 */
package eu.velvevo.wspodb.struct.lib.histovers;

import java.io.Serializable;

public class ValueVersion implements Serializable {
  public final int fNumber;
  public boolean fTrashed;
  public ValueVersion(int pNumber) { fNumber = pNumber; }
  public boolean isTrashed() { return fTrashed; }
}
