/*
 * Holds the single menu resource ID: type byte 0x0b, entry 0.
 */
package com.ND.m4399;

public final class R$menu {
  public static final int menu = 0x7f0b0000;

  private R$menu() {}
}
