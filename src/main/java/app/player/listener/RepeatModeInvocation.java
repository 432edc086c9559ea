package app.player.listener;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.Player;

/**
 * Passes the repeat mode through unchanged, with no check that it is one of Player's REPEAT_MODE
 * constants.
 */
public final class RepeatModeInvocation implements BasePlayer.ListenerInvocation {

  private final int repeatMode;

  @Override
  public final void invokeListener(final Player.EventListener listener) {
    listener.onRepeatModeChanged(repeatMode);
  }

  public RepeatModeInvocation(final int repeatMode) {
    this.repeatMode = repeatMode;
  }
}
