// Stand-in for the commons library.
package eu.velvevo.commons.security;

public class ScSecurity {
  public static boolean isEnhancedSecurity() { return Boolean.getBoolean("scSecurity.enhanced"); }
}
