// Stand-in for the host API.
package com.scenari.src.feature.versions;

import com.scenari.src.ISrcNode;
import com.scenari.src.aspect.ISrcAspectDef;
import java.util.List;

public interface IVersionableNodeAspect {
  ISrcAspectDef<IVersionableNodeAspect> TYPE = new ISrcAspectDef<>() {};
  void createNetVersion(Object... pOptions) throws Exception;
  List<ISrcNode> getNetVersionNodes() throws Exception;
}
