// Stand-in for the host API.
package com.scenari.m.bdp.item.fs;

import eu.velvevo.wsp.item.IWspSrc.WspNodeType;

public class WspSrcUtil {
  public static String extractItemUri(String pUri) {
    int vDot = pUri.indexOf('.');
    if(vDot < 0) return null;
    int vEnd = pUri.indexOf('/', vDot);
    return vEnd < 0 ? pUri : pUri.substring(0, vEnd);
  }
  public static WspNodeType getWspNodeType(String pUri) {
    String vItem = extractItemUri(pUri);
    return vItem == null ? WspNodeType.folder : vItem.length() == pUri.length() ? WspNodeType.item : WspNodeType.resource;
  }
}
