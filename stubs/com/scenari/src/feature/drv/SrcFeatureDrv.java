// Stand-in for the host API.
package com.scenari.src.feature.drv;

public class SrcFeatureDrv {
  public static final String DATAKEY_DRV_STATE = "drvState";
}
