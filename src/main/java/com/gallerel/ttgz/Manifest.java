/*
 * Holds the name of the app's push message permission.
 */
package com.gallerel.ttgz;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.gallerel.ttgz.permission.JPUSH_MESSAGE";
  }
}
