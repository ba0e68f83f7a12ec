/*
 * Holds the app's custom push-message permission name as a compile-time constant.
 */
package com.telvilia.smartre;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.telvilia.smartre.permission.JPUSH_MESSAGE";
  }
}
