/*
 * Tracks each external metadata entry of the current playlist item, and tells the registered
 * listeners when playback reaches an entry's start time. A playlist item replaces the entries and
 * cancels the player messages already scheduled. It then schedules one message per entry on the
 * active provider's player core. A message that arrives before play only queues its entry; play,
 * or the next message, fires it. A seek re-queues the entries whose time window contains the seek
 * offset, so they can fire again, and fired entries are not repeated until their state is reset.
 */
package com.longtailvideo.jwplayer;

import androidx.media3.exoplayer.PlayerMessage;

import com.jwplayer.player.providers.ActiveProviderTracker;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.ExternalMetadataEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.SeekEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.SeekEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.SeekEventType;
import com.longtailvideo.jwplayer.web.tech.PlayerProvider;
import com.longtailvideo.jwplayer.player.PlayerCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ExternalMetadataController
    implements JWPlayer.PlayerInitializationListener,
        VideoPlayerEvents.OnPlayListener,
        VideoPlayerEvents.OnPlaylistItemListener,
        VideoPlayerEvents.OnSeekListener {
  /**
   * Maps each entry to its firing state; only setExternalMetadata adds or removes keys, and every
   * other path only changes the states of existing keys.
   */
  public HashMap<ExternalMetadata, MetadataState> metadataStates = new HashMap<>();
  private JWPlayer player;
  /**
   * Decides whether an arriving message fires its entry now or only queues it; cleared on each
   * playlist item and set on play.
   */
  private boolean playStarted = false;
  /**
   * Keeps the scheduled player messages so the next setExternalMetadata can cancel them before new
   * ones are created.
   */
  private ArrayList<PlayerMessage> pendingMessages = new ArrayList<>();
  private final EventDispatcher<PlaybackEventType> playEventDispatcher;
  private final EventDispatcher<PlaylistEventType> playlistEventDispatcher;
  private final EventDispatcher<SeekEventType> seekEventDispatcher;
  private ActiveProviderTracker activeProviderTracker;
  /**
   * A copy-on-write set, so fireMetadata iterates a snapshot while listeners are added or removed.
   */
  public Set<VideoPlayerEvents.OnExternalMetadataListener> listeners = new CopyOnWriteArraySet<>();

  @Override
  public final void onPlayerInitialized(JWPlayer api) {
    this.player = api;
  }

  public ExternalMetadataController(
      SeekEventDispatcher seekEventDispatcher,
      PlaybackEventDispatcher playbackEventDispatcher,
      PlaylistEventDispatcher playlistEventDispatcher,
      ActiveProviderTracker activeProviderTracker) {
    this.playEventDispatcher = playbackEventDispatcher;
    this.playlistEventDispatcher = playlistEventDispatcher;
    this.seekEventDispatcher = seekEventDispatcher;
    this.playEventDispatcher.addListener(PlaybackEventType.PLAY, this);
    this.playlistEventDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    this.seekEventDispatcher.addListener(SeekEventType.SEEK, this);
    this.activeProviderTracker = activeProviderTracker;
  }

  private List<ExternalMetadata> copyMetadataKeys() {
    return new ArrayList<>(metadataStates.keySet());
  }

  private void resetMetadata(List<ExternalMetadata> externalMetadata) {
    setExternalMetadata(externalMetadata);
  }

  /**
   * Clears the states and cancels the old messages before any new entry is stored, so no message
   * from the previous list can reach handleMetadata. A null or empty list leaves no entries and
   * schedules nothing.
   */
  public final void setExternalMetadata(List<ExternalMetadata> externalMetadata) {
    metadataStates.clear();
    for (PlayerMessage pm : pendingMessages) {
      pm.cancel();
    }
    pendingMessages.clear();
    if (externalMetadata != null && externalMetadata.size() > 0) {
      for (ExternalMetadata em : externalMetadata) {
        metadataStates.put(em, MetadataState.NOT_FIRED);
      }
      scheduleMetadata();
    }
  }

  /**
   * Called when a scheduled message is delivered. Before play, the entry is only marked QUEUED,
   * and onPlay fires it later. After play, the entry fires unless it is already FIRED, which stops
   * it from firing twice.
   */
  private void handleMetadata(ExternalMetadata metadata) {
    if (playStarted) {
      if (metadataStates.get(metadata) != MetadataState.FIRED) {
        fireMetadata(metadata);
      }
    } else {
      metadataStates.put(metadata, MetadataState.QUEUED);
    }
  }

  /**
   * Marks the entry FIRED before notifying, so a listener that causes a re-entrant delivery sees
   * it as done; every listener gets the same event object.
   */
  private void fireMetadata(ExternalMetadata metadata) {
    metadata.getId();
    metadata.getStartTime();
    metadata.getEndTime();
    metadataStates.put(metadata, MetadataState.FIRED);
    ExternalMetadataEvent event = new ExternalMetadataEvent(this.player, metadata);
    Iterator iterator = this.listeners.iterator();

    while (iterator.hasNext()) {
      VideoPlayerEvents.OnExternalMetadataListener listener =
          (VideoPlayerEvents.OnExternalMetadataListener) iterator.next();
      listener.onMeta(event);
    }
  }

  private void unregister() {
    playEventDispatcher.removeListener(PlaybackEventType.PLAY, this);
    playlistEventDispatcher.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    seekEventDispatcher.removeListener(SeekEventType.SEEK, this);
  }

  // Schedules a player message at the start time of each metadata entry.
  private void scheduleMetadata() {
    if (this.metadataStates != null) {
      Iterator iterator = metadataStates.keySet().iterator();

      while (iterator.hasNext()) {
        ExternalMetadata metadata = (ExternalMetadata) iterator.next();
        // The provider is looked up again for each entry; if its player core is null, that entry
        // gets no message and can only be fired through a seek and a later play.
        PlayerCore pc =
            (PlayerCore) ((PlayerProvider) activeProviderTracker.getActiveProvider()).player;
        if (pc != null) {
          // Seconds become truncated milliseconds; a start of 2.5 becomes 2500, and 1.0005 becomes
          // 1000.
          int startMs = (int) (metadata.getStartTime() * 1000);
          PlayerMessage message =
              pc.createMessage(startMs, metadata, this::handleMetadata);
          pendingMessages.add(message);
        }
      }
    }
  }

  private void resetStates() {
    for (ExternalMetadata metadata : metadataStates.keySet()) {
      metadataStates.put(metadata, MetadataState.NOT_FIRED);
    }
  }

  private boolean addListener(VideoPlayerEvents.OnExternalMetadataListener listener) {
    return this.listeners.add(listener);
  }

  private boolean removeListener(VideoPlayerEvents.OnExternalMetadataListener listener) {
    return this.listeners.remove(listener);
  }

  @Override
  public final void onPlaylistItem(PlaylistItemEvent event) {
    this.playStarted = false;
    this.setExternalMetadata(event.getPlaylistItem().getExternalMetadata());
  }

  @Override
  public final void onPlay(PlayEvent event) {
    this.playStarted = true;
    // Schedules a fresh message for every entry, then fires each entry that was QUEUED by an early
    // message or by a seek.
    scheduleMetadata();
    if (this.metadataStates != null) {
      Iterator iterator = metadataStates.keySet().iterator();

      while (true) {
        ExternalMetadata metadata;
        MetadataState state;
        // Skips every entry that is not QUEUED, and returns once the key set is exhausted;
        // fireMetadata only changes values of existing keys, so the iteration can go on.
        do {
          if (!iterator.hasNext()) {
            return;
          }

          metadata = (ExternalMetadata) iterator.next();
          state = this.metadataStates.get(metadata);
        } while (state != ExternalMetadataController.MetadataState.QUEUED);

        this.fireMetadata(metadata);
      }
    }
  }


  @Override
  public final void onSeek(SeekEvent event) {
    // First every entry goes back to NOT_FIRED, so entries that already fired can fire again after
    // the seek.
    Iterator metadata = metadataStates.keySet().iterator();

    while(metadata.hasNext()) {
      ExternalMetadata state = (ExternalMetadata)metadata.next();
      this.metadataStates.put(state, ExternalMetadataController.MetadataState.NOT_FIRED);
    }

    metadata = metadataStates.keySet().iterator();

    while(metadata.hasNext()) {
      ExternalMetadata state = (ExternalMetadata)metadata.next();
      double offset = event.getOffset();
      // Both bounds are inclusive; for an entry spanning 10 to 20 seconds, an offset of 15 or 20
      // queues it, while 25 leaves it NOT_FIRED, and it fires on the next play.
      if (offset >= state.getStartTime() && offset <= state.getEndTime()) {
        this.metadataStates.put(state, ExternalMetadataController.MetadataState.QUEUED);
      }
    }

  }
  enum MetadataState {
    NOT_FIRED,
    QUEUED,
    FIRED
  }
}
