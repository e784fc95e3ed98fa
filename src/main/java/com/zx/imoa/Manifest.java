/*
 * Holds the app's custom permission name as a constant for code.
 */
package com.zx.imoa;

public final class Manifest {
  public static final class permission {
    public static final String imoa = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.zx.imoa";
  }
}
