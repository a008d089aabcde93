// Stand-in for the host API.
package com.scenari.src.feature.drf;

public class SrcFeatureDrf {
  public static final String DATAKEY_DRF_STATE = "drfState";
}
