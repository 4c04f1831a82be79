/*
 * Declares one custom permission name as a string constant.
 */
package com.belrerix.imagerecovery;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.belrerix.imagerecovery.permission.C2D_MESSAGE";
  }
}
