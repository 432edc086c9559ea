package app.player.listener;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Delivers one captured ExoPlaybackException to each listener; every listener gets the same
 * instance.
 */
public final class PlayerErrorInvocation implements BasePlayer.ListenerInvocation {

  private final ExoPlaybackException error;

  @Override
  public final void invokeListener(final Player.EventListener listener) {
    listener.onPlayerError(error);
  }

  public PlayerErrorInvocation(final ExoPlaybackException error) {
    this.error = error;
  }
}
