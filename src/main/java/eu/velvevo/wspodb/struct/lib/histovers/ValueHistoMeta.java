/*
 * Holds the last user and the last change time in milliseconds; isFilled treats a time of zero or
 * less as unset.
 */
package eu.velvevo.wspodb.struct.lib.histovers;

import java.io.Serializable;

public class ValueHistoMeta implements Serializable {
  public final String fLastUser;
  public final long fLastModif;
  public ValueHistoMeta(String pLastUser, long pLastModif) {
    fLastUser = pLastUser;
    fLastModif = pLastModif;
  }
  public boolean isFilled() { return fLastModif > 0; }
}
