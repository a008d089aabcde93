// Stand-in for the host API.
package com.scenari.src.feature.drf;

import com.scenari.src.aspect.ISrcAspectDef;

public interface IDrfAspect {
  ISrcAspectDef<IDrfAspect> TYPE = new ISrcAspectDef<>() {};
  EDrfState getDrfState(boolean pForceToCompute);
  boolean commitDraft(Object... pOptions) throws Exception;
  boolean revertDraft(Object... pOptions);
}
