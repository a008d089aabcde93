// Stand-in for the host API.
package com.scenari.src.feature.search;

import com.scenari.src.aspect.ISrcAspectDef;

public interface ISearchAspect {
  ISrcAspectDef<ISearchAspect> TYPE = new ISrcAspectDef<>() {};
}
