/*
 * Keeps the audio track settings submenu in step with the player. Audio events fill the inherited
 * track list and selected track, playlist item changes clear them, and a user's pick is passed to
 * the audio track controller by its position in that list. Listeners are added in onConfigured and
 * removed in onTeardown. Release drops the dispatcher and controller references, so teardown has
 * to come before release. The menu icon flag stays false until a track list with more than one
 * entry arrives.
 */
package com.jwplayer.ui.advertising;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.controllers.AudioTrackController;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AudioTrackChangedEvent;
import com.jwplayer.pub.api.events.AudioTracksEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.ui.viewmodels.AudiotracksMenuViewModel;
import com.jwplayer.ui.ControlsHidingHandler;
import com.longtailvideo.jwplayer.core.events.dispatchers.AudioEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.ControlsEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AudioEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;

import java.util.List;

public class AudioTracksMenu extends BaseSubmenuComponent implements VideoPlayerEvents.OnAudioTrackChangedListener, VideoPlayerEvents.OnAudioTracksListener, VideoPlayerEvents.OnPlaylistItemListener, AudiotracksMenuViewModel {
  private AudioEventDispatcher audioEventDispatcher;
  private AudioTrackController audioTrackController;
  /**
   * Starts with no value. onConfigured sets it to false, and later events recompute it from the
   * track count.
   */
  private MutableLiveData<Boolean> menuIconVisible = new MutableLiveData();
  private PlaylistEventDispatcher playlistEventDispatcher;

  @Override
  public void onItemSelected(@NonNull AudioTrack audioTrack) {
    // Calls the base class version directly, not the override below, so the two selection methods
    // do not call each other in a loop. If the track is not in the current list, the controller is
    // left unchanged.
    super.selectItem(audioTrack);
    Integer trackIndex = getTrackIndex(audioTrack);
    if (trackIndex != null) {
      this.audioTrackController.setCurrentAudioTrack(trackIndex);
    }
  }

  @Override
  public final void selectItem(@NonNull Object obj) {
    // Entry point that takes an untyped item. The cast throws ClassCastException for anything that
    // is not an AudioTrack.
    onItemSelected((AudioTrack) obj);
  }

  @Override
  public LiveData<Boolean> isMenuIconVisible() {
    return this.menuIconVisible;
  }

  public AudioTracksMenu(AudioEventDispatcher audioEventDispatcher, PlaylistEventDispatcher playlistEventDispatcher, ControlsEventDispatcher controlsEventDispatcher, ControlsHidingHandler controlsHidingHandler, AudioTrackController audioTrackController) {
    super(controlsEventDispatcher, UiGroup.SETTINGS_AUDIOTRACKS_SUBMENU, controlsHidingHandler);
    this.audioEventDispatcher = audioEventDispatcher;
    this.playlistEventDispatcher = playlistEventDispatcher;
    this.audioTrackController = audioTrackController;
  }

  @Override
  public final void onConfigured(@NonNull PlayerConfig playerConfig) {
    super.onConfigured(playerConfig);
    this.audioEventDispatcher.addListener(AudioEventType.AUDIO_TRACKS, this);
    this.audioEventDispatcher.addListener(AudioEventType.AUDIO_TRACK_CHANGED, this);
    this.playlistEventDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    this.menuIconVisible.setValue(Boolean.valueOf(false));
  }

  @Override
  public final void onTeardown() {
    super.onTeardown();
    this.audioEventDispatcher.removeListener(AudioEventType.AUDIO_TRACK_CHANGED, this);
    this.audioEventDispatcher.removeListener(AudioEventType.AUDIO_TRACKS, this);
    this.playlistEventDispatcher.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
  }

  @Override
  public final void release() {
    super.release();
    this.playlistEventDispatcher = null;
    this.audioEventDispatcher = null;
    this.audioTrackController = null;
  }

  private AudioTrack getTrack(int i) {
    List<AudioTrack> list = (List) this.audioTracks.getValue();
    // A missing list and an out-of-range or negative index all give null instead of throwing, e.g.
    // index 3 on a two-track list.
    return (list == null || i >= list.size() || i < 0) ? null : (AudioTrack) list.get(i);
  }

  private Integer getTrackIndex(AudioTrack audioTrack) {
    List list = (List) this.audioTracks.getValue();
    // Gives the position of the first element equal to the track: for a list [A, B, C] and track B
    // it returns 1. Returns null when no list is set or the track is absent.
    return (list == null || !list.contains(audioTrack)) ? null : Integer.valueOf(list.indexOf(audioTrack));
  }

  @Override
  public void onAudioTracks(@NonNull AudioTracksEvent audioTracksEvent) {
    this.audioTracks.setValue(audioTracksEvent.getAudioTracks());
    if (audioTracksEvent.getAudioTracks().isEmpty()) {
      this.selectedTrack.setValue(null);
    } else {
      // The event's current index picks the selected entry, while an empty list clears the
      // selection instead.
      this.selectedTrack.setValue(audioTracksEvent.getAudioTracks().get(audioTracksEvent.getCurrentTrackIndex()));
    }
    this.menuIconVisible.setValue(Boolean.valueOf(hasMultipleTracks()));
  }

  @Override
  public void onAudioTrackChanged(@NonNull AudioTrackChangedEvent audioTrackChangedEvent) {
    AudioTrack track = getTrack(audioTrackChangedEvent.getCurrentTrack());
    // The icon shows only when the reported index maps to a known track and there are at least two
    // tracks to choose from.
    this.menuIconVisible.setValue(Boolean.valueOf(track != null && hasMultipleTracks()));
    this.selectedTrack.setValue(track);
  }

  private boolean hasMultipleTracks() {
    return this.audioTracks.getValue() != null && ((List) this.audioTracks.getValue()).size() > 1;
  }

  @Override
  public void onPlaylistItem(@NonNull PlaylistItemEvent playlistItemEvent) {
    // A new playlist item invalidates the previous tracks. The icon stays hidden until the next
    // AUDIO_TRACKS event supplies a fresh list.
    this.audioTracks.setValue(null);
    this.selectedTrack.setValue(null);
    this.menuIconVisible.setValue(Boolean.valueOf(false));
  }
}
