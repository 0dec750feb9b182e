/*
 * Holds the app's custom permission name as a string constant.
 */
package io.evrilio.app;

public final class Manifest {
  public static final class permission {
    public static final String app="getui.permission.GetuiService.io.evrilio.app";
  }
}
