// Stand-in for the host API.
package com.scenari.src.feature.drv;

import com.scenari.src.aspect.ISrcAspectDef;
import eu.velvevo.commons.stream.bytes.IBlob;

public interface IDrvAspect {
  ISrcAspectDef<IDrvAspect> TYPE = new ISrcAspectDef<>() {};
  EDrvState getDrvState(boolean pForceToCompute);
  String getDefaultContentAxis();
  IBlob getDefaultContent();
  IBlob getContentLastDone();
  IBlob getDefaultContentLastDone();
  boolean deleteOverridenContent(Object... pOptions);
  EDrvState markOverrideDone(Object... pOptions);
}
