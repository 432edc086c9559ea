package app.player.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

/**
 * Static no-op for Renderer.setOperatingRate, taking the renderer as its first argument.
 */
public final class RendererDefaults {

  /**
   * Declares ExoPlaybackException though the body never throws, so callers still handle it.
   */
  public static void $default$setOperatingRate(final Renderer _this, final float operatingRate) throws ExoPlaybackException {
  }

}
