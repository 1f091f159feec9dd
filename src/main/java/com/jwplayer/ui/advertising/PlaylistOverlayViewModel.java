/*
 * Drives the playlist and related-videos overlay, turning player, viewability, fullscreen and
 * related-plugin events into LiveData the overlay view observes. applyConfig must run first: it
 * seeds the LiveData and registers this object with every dispatcher, while detach unregisters it
 * and release drops the dependencies and stops the timer. Opening the overlay pauses playback and
 * closing it may resume it. When the playlist completes, the related config decides whether to
 * show the overlay, run a once-per-second countdown on the main-thread handler, or play the first
 * related item at once. Related item playback and feed tracking both go through playRelatedIndex.
 */
package com.jwplayer.ui.advertising;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.playback.PlaybackController;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.ViewableEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.ui.viewmodels.PlaylistViewModel;
import com.jwplayer.ui.ControlsObstructionHelper;
import com.jwplayer.ui.OverlayObstructionListener;
import com.longtailvideo.jwplayer.core.PlayerStateHandler;
import com.longtailvideo.jwplayer.core.PlayerStateProvider;
import com.longtailvideo.jwplayer.core.WebPlayerWrapper;
import com.longtailvideo.jwplayer.core.events.dispatchers.ControlsEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.ResizeEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.ViewabilityEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEventType;
import com.longtailvideo.jwplayer.core.events.types.ResizeEventType;
import com.longtailvideo.jwplayer.core.events.types.ViewabilityEventType;
import com.longtailvideo.jwplayer.player.PlaylistController;
import com.longtailvideo.jwplayer.related.RelatedPlugin;
import com.longtailvideo.jwplayer.related.events.RelatedNextUpEvent;
import com.longtailvideo.jwplayer.related.events.RelatedPlaylistEvent;
import com.longtailvideo.jwplayer.utils.ValueUtils;
import com.longtailvideo.jwplayer.utils.localization.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

public class PlaylistOverlayViewModel extends BaseMenuComponent implements VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPlaylistCompleteListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnPlaylistListener, VideoPlayerEvents.OnViewableListener, PlaylistViewModel, RelatedPlugin.RelatedListener {
    /**
     * Seconds left before the first related item autoplays; the ticker lowers it by one on each
     * run and it is also reported with feed and play tracking.
     */
    private int autoplayCountdown;
    /**
     * Full countdown length taken from the related config; startAutoplayTextUpdate marks the
     * countdown active only when this is positive.
     */
    private int autoplayTimeout;
    /**
     * Page index and items last reported by the overlay's pager, reused for feed-shown and
     * feed-click tracking.
     */
    private int currentPage;
    private final int firstIndex;
    private final int noSelection;
    /**
     * Index of the chosen related item, or -1 before any choice; it is shown as the current index
     * while in discovery mode.
     */
    private int selectedIndex;
    /**
     * Stays null until the playlist first completes; it then holds whether the overlay should open
     * on completion, and a non-null value changes how obstruction is reported.
     */
    private Boolean autoAdvance;
    private boolean viewable;
    private List<PlaylistItem> visibleItems;

    // Live data
    private MutableLiveData<List<PlaylistItem>> playlistData;
    private MutableLiveData<List<PlaylistItem>> relatedPlaylistData;
    private MutableLiveData<Integer> currentIndexData;
    private MutableLiveData<String> nextUpTextData;
    private MutableLiveData<Boolean> inDiscoveryMode;
    private MutableLiveData<Boolean> fullscreenData;
    private MutableLiveData<Boolean> countdownActive;
    private MutableLiveData<String> nextUpTitleData;
    private MutableLiveData<Boolean> hasAutoplayData;

    // Dependencies
    private LocalizedStrings strings;
    private PlaylistEventDispatcher playlistDispatcher;
    private ViewabilityEventDispatcher viewabilityDispatcher;
    private PlaybackEventDispatcher playbackDispatcher;
    private ResizeEventDispatcher resizeDispatcher;
    private WebPlayerWrapper webPlayer;
    private RelatedPlugin relatedPlugin;
    private PlaylistController playlistController;
    private PlayerStateProvider playerStateHandler;
    /**
     * Player state captured when the overlay is shown, so hiding it resumes playback only if the
     * player was playing before.
     */
    private PlayerState state;

    // Internal vars
    private String nextUpText;
    private String countdownFormat;
    private Handler handler;
    private Runnable autoplayTicker;

    private List<OverlayObstructionListener> overlayListeners;
    private final PlaybackController playbackController;

    public PlaylistOverlayViewModel(LocalizedStrings strings, ControlsEventDispatcher controlsEventDispatcher, PlaylistEventDispatcher playlistEventDispatcher,
                             ViewabilityEventDispatcher viewabilityEventDispatcher, PlaybackEventDispatcher playbackEventDispatcher,
                             ResizeEventDispatcher resizeEventDispatcher, WebPlayerWrapper webPlayerWrapper,
                             PlaylistController playlistController, PlayerStateHandler playerStateHandler,
                             List overlayObstructionListeners, RelatedPlugin relatedPlugin, PlaybackController playbackController) {
        super(controlsEventDispatcher);

        visibleItems = new ArrayList<>();
        autoplayTimeout = 0;
        currentPage = 0;

        playlistData = new MutableLiveData<>();
        relatedPlaylistData = new MutableLiveData<>();
        currentIndexData = new MutableLiveData<>();
        inDiscoveryMode = new MutableLiveData<>();
        fullscreenData = new MutableLiveData<>();
        countdownActive = new MutableLiveData<>();
        nextUpTextData = new MutableLiveData<>();
        nextUpTitleData = new MutableLiveData<>();
        hasAutoplayData = new MutableLiveData<>(false);

        this.strings = strings;
        noSelection = -1;
        firstIndex = 1;
        selectedIndex = -1;
        autoplayCountdown = 0;
        autoAdvance = null;
        viewable = false;

        this.playlistDispatcher = playlistEventDispatcher;
        this.viewabilityDispatcher = viewabilityEventDispatcher;
        this.playbackDispatcher = playbackEventDispatcher;
        this.resizeDispatcher = resizeEventDispatcher;

        this.webPlayer = webPlayerWrapper;
        this.playlistController = playlistController;
        this.playerStateHandler = playerStateHandler;
        this.overlayListeners = overlayObstructionListeners;
        this.relatedPlugin = relatedPlugin;
        this.handler = new Handler(Looper.getMainLooper());
        // Counts down once per second, then plays the first related item
        this.autoplayTicker = new Runnable() {
            @Override
            public final void run() {
                if (autoplayCountdown > 0) {
                    updateNextUpText();
                    autoplayCountdown--;
                    handler.postDelayed(this, 1000);
                } else {
                    // The configured timer rather than the countdown is passed on, so the autoplay
                    // trigger reads "overlay" for a non-zero timer and "nextup" for zero.
                    int currentAutoplayTimer = ValueUtils.getIntOrDefault(PlaylistOverlayViewModel.this.relatedPlugin.relatedConfig.getAutoPlayTimer(), 0);
                    List<PlaylistItem> relatedItems = relatedPlaylistData.getValue();
                    if (relatedItems != null && relatedItems.size() > 0) {
                        sendAutoplayEvent(currentAutoplayTimer);
                        playRelatedIndex(0);
                    }
                    // Runs whether or not an item was played, stopping any pending tick and
                    // restoring the plain next-up text.
                    cancelAutoplayTextUpdate();
                }
            }
        };
        this.playbackController = playbackController;
    }

    @Override
    public final void applyConfig(PlayerConfig playerConfig) {
        super.applyConfig(playerConfig);

        // Strings and initial LiveData values are set before the listeners are registered, so no
        // event handler sees unset text or a null discovery flag.
        nextUpText = strings.getNextUpText();
        countdownFormat = strings.getNextUpCountdownText();
        state = PlayerState.IDLE;
        inDiscoveryMode.setValue(false);
        countdownActive.setValue(false);

        this.relatedPlugin.addListener(this);
        this.playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.playlistDispatcher.addListener(PlaylistEventType.PLAYLIST, this);
        this.viewabilityDispatcher.addListener(ViewabilityEventType.VIEWABLE, this);
        this.resizeDispatcher.addListener(ResizeEventType.FULLSCREEN, this);
        this.playbackDispatcher.addListener(PlaybackEventType.PLAY, this);

        // With no configured playlist the index stays -1 and the playlist LiveData is null, which
        // later keeps the overlay hidden.
        int playlistIndex = -1;
        List<PlaylistItem> playlistItems = playerConfig.getPlaylist();
        if (playlistItems != null && playlistItems.size() > 0) {
            playlistData.setValue(playlistItems);
            playlistIndex = playerConfig.getPlaylistIndex();
        } else {
            playlistData.setValue(null);
        }

        currentIndexData.setValue(playlistIndex);

        this.visibleItems = new ArrayList<>();

        nextUpTitleData.setValue("");

        hasAutoplayData.setValue(false);
    }

    // Data
    @Override
    public LiveData<List<PlaylistItem>> getPlaylist() {
        return playlistData;
    }

    @Override
    public LiveData<List<PlaylistItem>> getRelatedPlaylist() {
        return relatedPlaylistData;
    }

    // Visibility
    @Override
    public void setUiLayerVisibility(Boolean visible) {
        // Without a playlist the layer is always forced hidden and listeners are told nothing is
        // obstructed, whatever was requested.
        if (playlistData.getValue() == null) {
            super.setUiLayerVisibility(false);
            ControlsObstructionHelper.notifyListeners(overlayListeners, false);
            return;
        }

        boolean visibility = ValueUtils.getBooleanOrDefault(visible, false);

        super.setUiLayerVisibility(visibility);

        // Until a completion sets autoAdvance this follows visibility; afterwards obstruction is
        // reported only when the overlay is visible and autoAdvance is false.
        boolean notifyObstruction = visibility;
        if (autoAdvance != null) {
            notifyObstruction = !autoAdvance && visibility;
        }
        ControlsObstructionHelper.notifyListeners(overlayListeners, notifyObstruction);

        // Showing records the current state and pauses; hiding resumes only when the recorded
        // state was PLAYING and the player is not already playing.
        if (visibility) {
            state = playerStateHandler.getState();
            playbackController.pause();
        } else {
            if ((state == PlayerState.PLAYING) && (playerStateHandler.getState() != PlayerState.PLAYING)) {
                playbackController.resume();
            }
        }
    }

    // Launcher interactions
    @Override
    public void open() {
        openOverlay("interaction", "interaction");
    }

    public final void openOverlay(String webReason, String plugInShownReason) {
        // A null value from the base class's LiveData would fail on unboxing here; the toggle and
        // feed-shown tracking are sent even when the overlay was already open.
        if (!isUiLayerVisible().getValue()) {
            setUiLayerVisibility(true);
        }
        relatedPlugin.sendOverlayToggle(true, webReason);
        relatedPlugin.sendFeedShown(plugInShownReason, "overlay", currentPage, visibleItems, viewable, autoplayCountdown);
    }

    @Override
    public void close() {
        closeOverlay("interaction");
    }

    public final void closeOverlay(String webReason) {
        // Unlike opening, the toggle is reported only when the overlay was actually visible.
        if (isUiLayerVisible().getValue()) {
            setUiLayerVisibility(false);
            relatedPlugin.sendOverlayToggle(false, webReason);
        }
    }

    // Live data
    @Override
    public LiveData<Integer> getCurrentPlaylistIndex() {
        return currentIndexData;
    }

    @Override
    public LiveData<Boolean> getIsInDiscoveryMode() {
        return inDiscoveryMode;
    }

    @Override
    public LiveData<Boolean> isFullscreen() {
        return fullscreenData;
    }

    @Override
    public LiveData<Boolean> isCountdownActive() {
        return countdownActive;
    }

    // Autoplay
    @Override
    public Integer getAutoplayTimer() {
        return autoplayTimeout;
    }

    @Override
    public Integer getCurrentAutoplayTimerValue() {
        return autoplayCountdown;
    }

    @Override
    public LiveData<String> getNextUpText() {
        return nextUpTextData;
    }

    @Override
    public LiveData<String> getNextUpTitle() {
        return nextUpTitleData;
    }

    // User events
    @Override
    public void playPlaylistItem(int index) {
        // Outside discovery mode the index refers to the main playlist; inside it the index refers
        // to the related list. This relies on applyConfig having set the flag.
        if (!inDiscoveryMode.getValue()) {
            playlistController.playItem(index);
            closeOverlay("play");
            return;
        }

        playRelatedIndex(index);
    }

    @Override
    public void onRelatedPlaylistItemClicked(int index) {
        // Only an index beyond the end is rejected; a missing related list also returns without
        // any change.
        if (relatedPlaylistData.getValue() == null || index >= relatedPlaylistData.getValue().size()) {
            return;
        }

        if (!inDiscoveryMode.getValue()) {
            relatedPlugin.notifyItemSelected();
        }
        selectedIndex = index;
        currentIndexData.setValue(index);

        playRelatedIndex(index);
    }

    /**
     * Requires a non-null related list with the index in range. The click is tracked before
     * closing so it uses the page and visible items of the still-open overlay.
     */
    private void playRelatedIndex(int index) {
        PlaylistItem item = relatedPlaylistData.getValue().get(index);
        onFeedClick(item);
        closeOverlay("play");
        selectedIndex = index;
        currentIndexData.setValue(index);

        // The remaining countdown is handed to playback, so an autoplay from the ticker passes
        // zero.
        playbackController.playRelatedItem(item, index, autoplayCountdown);
    }

    @Override
    public LiveData<Boolean> hasAutoplay() {
        return hasAutoplayData;
    }

    // Dependency interaction
    @Override
    public final void detach() {
        super.detach();
        relatedPlugin.removeListener(this);
        playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST, this);
        playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        viewabilityDispatcher.removeListener(ViewabilityEventType.VIEWABLE, this);
        resizeDispatcher.removeListener(ResizeEventType.FULLSCREEN, this);
        playbackDispatcher.removeListener(PlaybackEventType.PLAY, this);
        // Empties the current related list in place without posting a new value, so observers are
        // not notified of the change.
        if (relatedPlaylistData.getValue() != null) {
            relatedPlaylistData.getValue().clear();
        }
    }

    @Override
    public final void release() {
        super.release();
        playlistDispatcher = null;
        viewabilityDispatcher = null;
        playbackDispatcher = null;
        resizeDispatcher = null;
        webPlayer = null;
        relatedPlugin = null;
        playlistController = null;
        playerStateHandler = null;
        strings = null;
        // Removing pending ticker runs stops a countdown from firing after release.
        handler.removeCallbacks(autoplayTicker);
    }

    // Player events
    @Override
    public void onPlaylist(PlaylistEvent playlistEvent) {
        // A new playlist leaves discovery mode and clears the next-up title.
        inDiscoveryMode.setValue(false);
        nextUpTitleData.setValue("");
        playlistData.setValue(playlistEvent.getPlaylist());
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // In discovery mode the index shown is the chosen related item, not the index carried by
        // the event.
        if (Boolean.TRUE.equals(inDiscoveryMode.getValue())) {
            currentIndexData.setValue(selectedIndex);
        } else {
            currentIndexData.setValue(playlistItemEvent.getIndex());
        }

        // Hiding here may resume playback through setUiLayerVisibility, and any running countdown
        // is stopped with its text reset.
        setUiLayerVisibility(false);
        nextUpTextData.setValue(nextUpText);
        cancelAutoplayTextUpdate();
    }

    @Override
    public void onPlay(PlayEvent playEvent) {
        close();
    }

    @Override
    public final void onRelatedNextUp(RelatedNextUpEvent relatedNextUpEvent) {
        nextUpTitleData.setValue(relatedNextUpEvent.nextUpItem.getTitle());
    }

    // Related plugin events
    @Override
    public final void onRelatedPlaylistEvent(RelatedPlaylistEvent relatedPlaylistEvent) {
        // Receiving a related playlist always enters discovery mode and marks autoplay as
        // available.
        inDiscoveryMode.setValue(true);

        hasAutoplayData.setValue(true);

        if (relatedPlaylistEvent.playlist != null) {
            relatedPlaylistData.setValue(relatedPlaylistEvent.playlist);
            // Clamps the selection into the new list: -1 becomes 0, and with 5 items a selection
            // of 7 becomes 4; an empty list leaves it at -1.
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            int maxSize = relatedPlaylistEvent.playlist.size();
            if (selectedIndex >= maxSize) {
                selectedIndex = maxSize - 1;
            }
            currentIndexData.setValue(selectedIndex);
        }

        if (relatedPlugin.relatedConfig != null) {
            autoplayTimeout = relatedPlugin.relatedConfig.getAutoPlayTimer();
        }
    }

    @Override
    public void onPageChanged(int page, List<PlaylistItem> visibleItems, int currentPage) {
        this.currentPage = page;
        this.visibleItems = visibleItems;

        relatedPlugin.sendFeedShown("paged", "overlay", page, visibleItems, viewable, autoplayCountdown);
        // The countdown stops only when the new page differs from the currentPage argument passed
        // in, not from the stored field.
        if (page != currentPage) {
            cancelAutoplayTextUpdate();
        }
    }

    private void sendAutoplayEvent(int countdown) {
        // A zero countdown counts as a "nextup" trigger; any other value counts as "overlay".
        String trigger = countdown == 0 ? "nextup" : "overlay";
        relatedPlugin.tracker.sendAutoplay(relatedPlugin.currentItem, trigger, relatedPlugin.feedId, relatedPlugin.feedInstanceId, relatedPlugin.feedShownId, relatedPlugin.feedUrl, relatedPlugin.targetMediaId);
    }

    @Override
    public void onFeedClick(PlaylistItem item) {
        relatedPlugin.sendFeedClick("overlay", currentPage, visibleItems, item, viewable);
    }

    @Override
    public void onViewable(ViewableEvent viewableEvent) {
        viewable = viewableEvent.getViewability();
    }

    // Autoplay countdown
    @Override
    public void startAutoplayTextUpdate() {
        // The countdown flag is set before the first run, and removing callbacks first keeps a
        // restart from leaving two tickers running at once.
        countdownActive.setValue(autoplayTimeout > 0);

        updateNextUpText();

        handler.removeCallbacks(autoplayTicker);
        // Runs the first tick right away instead of after a delay, so the count shows immediately;
        // with a countdown of zero the first related item plays at once.
        autoplayTicker.run();
    }

    @Override
    public void cancelAutoplayTextUpdate() {
        countdownActive.setValue(false);
        handler.removeCallbacks(autoplayTicker);

        if (relatedPlugin.relatedConfig != null) {
            nextUpTextData.setValue(nextUpText);
        }
    }

    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
        fullscreenData.setValue(fullscreenEvent.getFullscreen());
    }

    private void updateNextUpText() {
        String countdownString = countdownFormat;
        int countdownInt = autoplayCountdown;
        // With a countdown of 5 the format string is filled in with 5; at zero the unformatted
        // string is shown.
        String countdownFormatted = countdownInt > 0 ? String.format(countdownString, countdownInt) : countdownString;

        nextUpTextData.setValue(countdownFormatted);
    }

    @Override
    public void exitFullscreen() {
        if (webPlayer != null) {
            webPlayer.setFullscreen(false);
        }
    }

    @Override
    public final void onRelatedPlaylistFetched(RelatedPlaylistEvent relatedFetchedEvent) {
        relatedPlaylistData.setValue(relatedFetchedEvent.playlist);
    }

    @Override
    public void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
        // Nothing happens without a related config or at least one related item, so the player
        // stays on its finished playlist.
        RelatedConfig relatedConfig = relatedPlugin.relatedConfig;
        boolean relatedItemsExist = relatedPlaylistData.getValue() != null && relatedPlaylistData.getValue().size() > 0;
        if (relatedConfig == null || !relatedItemsExist) {
            return;
        }

        inDiscoveryMode.setValue(true);

        // Discovery mode starts on the first related item: firstIndex is 1, so the selection
        // becomes 0.
        selectedIndex = firstIndex - 1;
        currentIndexData.setValue(selectedIndex);

        String onComplete = relatedConfig.getOnComplete();
        // "autoplay" and "none" enable autoplay, while "autoplay" and "show" open the overlay;
        // "show" therefore opens it without a countdown.
        boolean enabled = onComplete.equals("autoplay") || onComplete.equals("none");
        hasAutoplayData.setValue(enabled);

        autoAdvance = onComplete.equals("autoplay") || onComplete.equals("show");

        if (enabled && !relatedPlugin.autoplayBlocked) {
            if (relatedConfig.getAutoPlayTimer() > 0) {
                // When autoAdvance is false, as with "none", the timeout and countdown become 0,
                // so startAutoplayTextUpdate plays item 0 at once without showing a countdown.
                autoplayTimeout = autoAdvance ? relatedConfig.getAutoPlayTimer() : 0;

                autoplayCountdown = autoplayTimeout;
                startAutoplayTextUpdate();
            } else {
                // A timer of zero or less plays the first item right away
                autoAdvance = false;
                // The negative or zero timer is reported as the trigger value, giving "overlay"
                // for negatives and "nextup" for zero.
                sendAutoplayEvent(relatedConfig.getAutoPlayTimer());
                List<PlaylistItem> items = relatedPlaylistData.getValue();
                if (items != null && items.size() > 0) {
                    playRelatedIndex(0);
                }
            }
        }

        // Runs after any immediate autoplay, so the overlay opens here only when autoAdvance is
        // still true.
        if (autoAdvance) {
            openOverlay("complete", "complete");
        }
    }
}
