/*
 * Exposes one int constant, 0x7f0a0000, naming the robotomedium font.
 */
package com.daltano.materialpreference;

public final class R$font {
    public static final int robotomedium = 0x7f0a0000;
}
