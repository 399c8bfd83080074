/*
 * Holds the two mipmap resource IDs: type byte 0x0c, entries 0 and 1.
 */
package com.ND.m4399;

public final class R$mipmap {
  public static final int app_icon = 0x7f0c0000;

  public static final int app_icon_round = 0x7f0c0001;

  private R$mipmap() {}
}
