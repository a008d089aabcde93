// Stand-in for the host API.
package com.scenari.src.feature.drv;

public enum EDrvState {
  notOverriden, overriden, overridenDone, overridenDirty
}
