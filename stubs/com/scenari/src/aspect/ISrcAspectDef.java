// Stand-in for the host API.
package com.scenari.src.aspect;

public interface ISrcAspectDef<T> {
}
