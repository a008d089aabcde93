// Stand-in for the host API.
package com.scenari.src;

import com.scenari.src.aspect.ISrcAspectDef;

public interface ISrcNode {
  String getSrcUri();
  <T> T getAspect(ISrcAspectDef<T> pDefinition);
}
