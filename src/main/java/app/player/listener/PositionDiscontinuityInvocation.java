package app.player.listener;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.Player;

/**
 * Stateless, so the one shared instance is replayed to every listener.
 */
public final class PositionDiscontinuityInvocation implements BasePlayer.ListenerInvocation {

  public static final PositionDiscontinuityInvocation instance = new PositionDiscontinuityInvocation();

  @Override
  public final void invokeListener(final Player.EventListener listener) {
    listener.onPositionDiscontinuity(1);
  }

  private PositionDiscontinuityInvocation() {

  }
}
