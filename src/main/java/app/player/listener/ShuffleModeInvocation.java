package app.player.listener;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.Player;

/**
 * Carries one shuffle flag captured at construction and delivers it unchanged to each listener.
 */
public final class ShuffleModeInvocation implements BasePlayer.ListenerInvocation {

  private final boolean shuffleModeEnabled;

  @Override
  public final void invokeListener(final Player.EventListener listener) {
    listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
  }

  public ShuffleModeInvocation(final boolean shuffleModeEnabled) {
    this.shuffleModeEnabled = shuffleModeEnabled;
  }
}
