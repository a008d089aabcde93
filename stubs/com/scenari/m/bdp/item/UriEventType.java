// Stand-in for the host API.
package com.scenari.m.bdp.item;

public class UriEventType {
  public static class UriEventTypeMeta extends UriEventType {
    public UriEventTypeMeta(String pDataKey) {}
  }
}
