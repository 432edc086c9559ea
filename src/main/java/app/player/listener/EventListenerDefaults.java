package app.player.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Static no-op bodies for these Player.EventListener callbacks, each taking the listener as its
 * first argument. A listener can forward an event it does not handle here and get do-nothing
 * behavior. None of them read their arguments or keep state, so adding logic here changes every
 * listener that forwards to it.
 */
public final class EventListenerDefaults {

  public static void $default$onIsPlayingChanged(final Player.EventListener _this, final boolean isPlaying) {
  }

  public static void $default$onLoadingChanged(final Player.EventListener _this, final boolean isLoading) {
  }

  public static void $default$onPlaybackParametersChanged(final Player.EventListener _this, final PlaybackParameters playbackParameters) {
  }

  public static void $default$onPlayerError(final Player.EventListener _this, final ExoPlaybackException error) {
  }

  public static void $default$onPlayerStateChanged(final Player.EventListener _this, final boolean playWhenReady, final int playbackState) {
  }

  public static void $default$onPositionDiscontinuity(final Player.EventListener _this, final int reason) {
  }

  public static void $default$onRepeatModeChanged(final Player.EventListener _this, final int repeatMode) {
  }

  public static void $default$onSeekProcessed(final Player.EventListener _this) {
  }

  public static void $default$onShuffleModeEnabledChanged(final Player.EventListener _this, final boolean shuffleModeEnabled) {
  }

  public static void $default$onTimelineChanged(final Player.EventListener _this, final Timeline timeline,
      final Object manifest, final int reason) {
  }

  public static void $default$onTracksChanged(final Player.EventListener _this, final TrackGroupArray trackGroups,
      final TrackSelectionArray trackSelections) {
  }

}
