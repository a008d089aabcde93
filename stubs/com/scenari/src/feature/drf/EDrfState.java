// Stand-in for the host API.
package com.scenari.src.feature.drf;

public enum EDrfState {
  unmodified, overriden, erased, created
}
