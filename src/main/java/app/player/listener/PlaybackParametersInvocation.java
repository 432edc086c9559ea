package app.player.listener;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

/**
 * Holds one PlaybackParameters value and hands that same object to each listener in turn.
 */
public final class PlaybackParametersInvocation implements BasePlayer.ListenerInvocation {

  private final PlaybackParameters playbackParameters;

  @Override
  public final void invokeListener(final Player.EventListener listener) {
    listener.onPlaybackParametersChanged(playbackParameters);
  }

  public PlaybackParametersInvocation(final PlaybackParameters playbackParameters) {
    this.playbackParameters = playbackParameters;
  }
}
