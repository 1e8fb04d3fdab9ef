// Stand-in for Minecraft 1.20.1: the overlay texture coordinates packed into an int (u | v << 16).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No hurt flash and no white flash: u = 0, v = 10. */
    public static final int f_118083_ = 0 | 10 << 16;
}
