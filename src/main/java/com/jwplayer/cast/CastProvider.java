/*
 * Bridges a WebView player page to a Google Cast receiver. The page calls the @JavascriptInterface
 * methods, which mostly hop onto uiHandler's thread and drive the current session's
 * RemoteMediaClient, and results flow back through jsExecutor and the event dispatchers.
 * setCastMediaItem builds a MediaInfo with captions and DRM sources and loads it. attachSession
 * then wires a ProgressReporter, a CaptionState and status callbacks once media is on the
 * receiver. Session flag, caption state, pending track ids, retry counters and scheduled tasks are
 * shared fields, mostly read and written inside runnables posted to uiHandler. When the session
 * ends, the receiver's caption choice is saved and re-applied to the local player through bounded,
 * polling retry loops.
 */
package com.jwplayer.cast;

import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.images.WebImage;
import com.jwplayer.api.json.helpers.CaptionJsonHelper;
import com.jwplayer.api.json.helpers.MediaSourceJsonHelper;
import com.jwplayer.api.json.helpers.PlaylistItemJsonHelper;
import com.jwplayer.core.events.internal.PlayerEventType;
import com.jwplayer.core.events.internal.SeekRangeEvent;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.api.ui.models.SeekRange;
import com.longtailvideo.jwplayer.core.PlayWhenReadyHelper;
import com.longtailvideo.jwplayer.core.captions.CaptionsWebTrigger;
import com.longtailvideo.jwplayer.core.events.dispatchers.AdvertisingEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.InternalOnlyEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.SeekEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.core.events.types.SeekEventType;
import com.longtailvideo.jwplayer.media.content.ContentTypeResolver;
import com.longtailvideo.jwplayer.utils.ResultTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript bridge that controls playback on a Cast receiver.
 *
 * Caption interaction:
 * - Web UI selects captions -> Cast applies via setActiveTrack()
 * - Session end -> Captions saved and re-applied to the local player
 * - New media load -> Previously active caption is activated on the receiver
 */
public final class CastProvider implements JWPlayer.PlayerInitializationListener,
   AdvertisingEvents.OnAdBreakEndListener,
   AdvertisingEvents.OnAdBreakStartListener,
   VideoPlayerEvents.OnPlayListener {
    /**
     * Also the name under which the constructor exposes this object to the page's JavaScript.
     */
    public static final String NATIVE_CAST_PROVIDER_NAME = "NativeCastProvider";

    /**
     * addJavascriptInterface binds this object to a JavaScript global with this name, so the page
     * calls these methods as NativeCastProvider.play() and so on.
     */
    private static final String JS_INTERFACE_NAME = NATIVE_CAST_PROVIDER_NAME;
    private static final boolean DEBUG_LOGGING = false;
    /**
     * registerStatusCallback unregisters its track callback after this many milliseconds;
     * attachSession uses its own 5_000L literal for the same purpose.
     */
    private static final long STATUS_CALLBACK_TIMEOUT_MS = 5000L;
    /**
     * Starting value of lastDuration before any session has published a duration.
     */
    private static final long NO_DURATION = -1L;
    /**
     * A live seekable range wider than this counts as a DVR window. It is compared, in milliseconds,
     * against the difference of the client's range values, and narrower ranges make computeDuration return -1
     * and leave getPosition unchanged.
     */
    private static final long LIVE_WINDOW_THRESHOLD_S = 120L;
    /**
     * Keys of the map built by getLiveSeekableRange, with values in milliseconds.
     */
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    /**
     * buildMediaInfo stores the playlist index in MediaMetadata under this key, and
     * getCurrentItemIndex reads it back through the same literal.
     */
    private static final String KEY_INDEX = "index";
    /**
     * isPresent treats this literal, as sent by the page for an unset value, the same as null or
     * empty.
     */
    private static final String UNDEFINED_STRING = "undefined";

    // Caption retry limits
    private static final int MAX_CAPTION_RETRIES = 6;
    /**
     * Caps the verification passes of selectCaptionWithDelay. MAX_CAPTION_RETRIES above separately
     * caps the applyPendingCaptions retries, and reaching either cap calls resetCaptionState.
     */
    private static final int MAX_CAPTION_APPLY_ATTEMPTS = 10;
    /**
     * Delay before the setActiveTrack re-check, and the base delay that selectCaptionLater scales
     * by the attempt count.
     */
    private static final long POLL_INTERVAL_MS = 500L;
    /**
     * Base delay for scheduleCaptionRetry, multiplied by attempts + 1, so the retries wait 1000,
     * 1500 and so on up to 3500 ms.
     */
    private static final long CAPTION_RETRY_DELAY_MS = 500L;

    /**
     * Set by setCastMediaItem when toTrackIds finds a matching caption track. attachSession
     * prefers it over the receiver's active ids and then clears it.
     */
    private long[] pendingTrackIds;
    /**
     * sessionCallback publishes a new seek range only when a positive duration differs from this
     * value.
     */
    private long lastDuration = NO_DURATION;
    /**
     * Becomes true at the end of attachSession. Seek and both session-end paths return early while
     * it is false, so a second end call does nothing.
     */
    private boolean sessionActive;
    private final JsExecutor jsExecutor;
    private final Handler uiHandler;
    private final PlaylistItemJsonHelper playlistItemParser;
    private final CastCaptionConverter captionConverter;
    private final EventDispatcher<SeekEventType> internalTimeDispatcher;
    private final EventDispatcher<SeekEventType> externalTimeDispatcher;
    private final EventDispatcher<AdvertisingEventType> advertisingDispatcher;
    private final EventDispatcher<PlayerEventType> internalOnlyDispatcher;
    private final EventDispatcher<PlaybackEventType> playbackDispatcher;

    /**
     * Pending re-check from setActiveTrack. At most one is scheduled, because a newer call removes
     * the earlier one first.
     */
    private Runnable activeTrackTask;
    /**
     * Set by onPlayerInitialized and null until then. Every caption path checks it before touching
     * the local player.
     */
    JWPlayer player;
    private final CastContext castContext;
    /**
     * Package-visible so TrackSelectionCallback can apply tracks to it. A new one is created on
     * each attachSession, and it is nulled when the session ends.
     */
    CaptionState captionState;

    /**
     * Replaced on each attachSession. seek sets its seeking flag, and SeekRunnable's result
     * listener clears it.
     */
    private ProgressReporter progressReporter;
    private final CaptionsWebTrigger captionsWebTrigger;
    /**
     * Counts scheduleCaptionRetry rounds since the last reset or session end.
     */
    private int captionAttempts = 0;

    private RemoteMediaClient.Callback sessionCallback;
    /**
     * At most one is registered at a time. TrackSelectionCallback clears this field itself once it
     * has applied tracks.
     */
    RemoteMediaClient.Callback trackSelectionCallback;
    private Runnable captionRetryTask;
    private final PlayWhenReadyHelper playWhenReadyHelper;

    /**
     * Caption label and file to restore on the local player after the session ends. Only
     * resetCaptionState clears them.
     */
    private String pendingCaptionLabel;
    private String pendingCaptionFile;
    private Runnable captionApplyTask;
    /**
     * Shared by every selectCaptionWithDelay chain, so all chains together get ten passes before
     * the state is reset.
     */
    private int captionApplyAttempts = 0;
    /**
     * Allows the off-on caption toggle at most once between resets.
     */
    private boolean captionFallbackUsed = false;
    /**
     * The local caption that was active when setCastMediaItem ran. toTrackIds uses it as its last
     * fallback and clears it on a match, and session end clears it too.
     */
    private String savedCaptionLabel;
    private String savedCaptionFile;
    /**
     * The latest debounced seek, kept so a newer seek can cancel it.
     */
    private Runnable seekTask;

    @SuppressWarnings("java:S6350")
    @JavascriptInterface
    public final void onCastSessionEndedJS() {
        // Called from the page when the Cast session ends. The work runs on uiHandler's thread,
        // and the sessionActive check turns a repeat call, or a call before attachSession, into a
        // no-op.
        uiHandler.post(() -> {
            if (!sessionActive) {
                return;
            }

            // The receiver caption is copied into the pending fields before captionState is nulled
            // below. A null label falls back to the caption object's own label; for example, state
            // label null with a caption labelled English restores English.
            if (captionState != null && captionState.caption != null) {
                String label = captionState.label;
                String file = captionState.file;
                pendingCaptionLabel = label != null ? label : captionState.caption.getLabel();
                pendingCaptionFile = file;
                captionAttempts = 0;
                captionApplyAttempts = 0;
            }
            
            // Apply pending captions with retry
            applyPendingCaptions();

            if (progressReporter != null) {
                progressReporter.reset();
                progressReporter = null;
            }

            if (activeTrackTask != null) {
                uiHandler.removeCallbacks(activeTrackTask);
                activeTrackTask = null;
            }

            // Clearing captionState and pendingTrackIds keeps a later attachSession from reusing
            // tracks of the ended media.
            captionState = null;
            pendingTrackIds = null;
            sessionActive = false;

            // Callbacks are unregistered only while a client is still reachable, but the fields
            // are cleared either way, so a later attach registers fresh ones.
            if (sessionCallback != null) {
                RemoteMediaClient client = getRemoteClient();
                if (client != null) {
                    client.unregisterCallback(sessionCallback);
                }
                sessionCallback = null;
            }

            if (trackSelectionCallback != null) {
                RemoteMediaClient client = getRemoteClient();
                if (client != null) {
                    client.unregisterCallback(trackSelectionCallback);
                }
                trackSelectionCallback = null;
            }

            // Dropped so the next load's toTrackIds cannot match a caption saved for the ended
            // session.
            savedCaptionLabel = null;
            savedCaptionFile = null;
        });
    }

    public CastProvider(CastContext castContext,
                        JsExecutor jsExecutor,
                        Handler uiHandler,
                        PlaylistItemJsonHelper playlistItemParser,
                        CastCaptionConverter captionConverter,
                        SeekEventDispatcher internalTimeDispatcher,
                        SeekEventDispatcher externalTimeDispatcher,
                        AdvertisingEventDispatcher advertisingDispatcher,
                        InternalOnlyEventDispatcher internalOnlyDispatcher,
                        PlaybackEventDispatcher playbackDispatcher,
                        CaptionsWebTrigger captionsWebTrigger,
                        WebView webView,
                        PlayWhenReadyHelper playWhenReadyHelper) {
        this.castContext = castContext;
        this.jsExecutor = jsExecutor;
        this.uiHandler = uiHandler;
        this.playlistItemParser = playlistItemParser;
        this.captionConverter = captionConverter;
        this.internalTimeDispatcher = internalTimeDispatcher;
        this.externalTimeDispatcher = externalTimeDispatcher;
        this.advertisingDispatcher = advertisingDispatcher;
        this.internalOnlyDispatcher = internalOnlyDispatcher;
        this.playbackDispatcher = playbackDispatcher;
        // Listens for IMA ad breaks and play events from construction on, before any player is
        // known.
        advertisingDispatcher.addListener(AdvertisingEventType.AD_BREAK_START, this);
        advertisingDispatcher.addListener(AdvertisingEventType.AD_BREAK_END, this);
        playbackDispatcher.addListener(PlaybackEventType.PLAY, this);
        this.captionsWebTrigger = captionsWebTrigger;
        this.playWhenReadyHelper = playWhenReadyHelper;

        // The binding is posted to uiHandler, so the page can reach this bridge only after that
        // runnable has run.
        uiHandler.post(() -> webView.addJavascriptInterface(this, JS_INTERFACE_NAME));
    }

    @SuppressWarnings("java:S6350")
    @JavascriptInterface
    public final void setCastMediaItem(String playlistItemJson, int index, long positionS, boolean isResume) {
        // Loads one playlist item, sent as JSON by the page, on the receiver, starting at
        // positionS seconds. A parse failure or a missing client ends the call with nothing
        // loaded.
        uiHandler.post(() -> {
            PlaylistItem item;
            try {
                item = playlistItemParser.parseJson(playlistItemJson);
            } catch (JSONException e) {
                e.printStackTrace();
                item = null;
            }

            if (item != null) {
                RemoteMediaClient client = getRemoteClient();
                if (client != null) {
                    
                    // Save active caption before new media load
                    savedCaptionLabel = null;
                    savedCaptionFile = null;
                    
                    // Caption index 0 is never saved. Only a selection above 0 within the list
                    // bounds is recorded, so toTrackIds can fall back to it if the player later
                    // has no selection.
                    if (player != null && player.getCurrentCaptions() > 0 && player.getCaptionsList() != null) {
                        int currentIndex = player.getCurrentCaptions();
                        java.util.List<Caption> captionsList = player.getCaptionsList();
                        if (currentIndex >= 0 && currentIndex < captionsList.size()) {
                            Caption activeCaption = captionsList.get(currentIndex);
                            if (activeCaption != null) {
                                savedCaptionLabel = activeCaption.getLabel();
                                savedCaptionFile = activeCaption.getFile();
                            }
                        }
                    }
                    
                    // Resume: playback already active, attach callbacks only
                    if (isResume && client.getMediaStatus() != null) {
                        attachSession(client);
                        return;
                    }

                    // Load media with resolved URL and tracks
                    String resolvedMediaUrl = getDefaultSourceUrl(item);
                    List<Caption> resolvedTracks = resolveCaptions(item);
                    
                    // The URL comes from the default source and the captions from the player when
                    // it has any, so the receiver gets the tracks the page currently shows.
                    MediaInfo mediaInfo = buildMediaInfo(item, index, resolvedMediaUrl, resolvedTracks);

                    // Create queue and load options
                    List<MediaTrack> mediaTracks = mediaInfo.getMediaTracks();
                    // toTrackIds picks at most one id, the track matching the local or saved
                    // caption. It returns null when nothing matches, and then no active ids are
                    // sent.
                    long[] activeTrackIds = toTrackIds(mediaTracks);

                    // An empty queue is built and passed through a throwaway load request only to
                    // read it back; the item itself travels in mediaInfo.
                    MediaQueueData queueData = new MediaQueueData.Builder().build();
                    
                    MediaLoadRequestData loadOptions = new MediaLoadRequestData.Builder()
                            .setQueueData(queueData)
                            .build();

                    MediaLoadRequestData.Builder loadBuilder = new MediaLoadRequestData.Builder()
                            .setMediaInfo(mediaInfo)
                            .setAutoplay(playWhenReadyHelper.playWhenReady)
                            .setQueueData(loadOptions.getQueueData())
                            .setCurrentTime(positionS * 1000L);
                    if (activeTrackIds != null) {
                        loadBuilder.setActiveTrackIds(activeTrackIds);
                        // Kept so attachSession applies these ids even if the receiver reports
                        // others.
                        pendingTrackIds = activeTrackIds;
                    }

                    // The MediaLoadCallback gets the client and the resume flag, and it is
                    // registered before the load request is issued.
                    client.registerCallback(new MediaLoadCallback(this, client, isResume));
                    client.load(loadBuilder.build());

                }
            }
        });
    }

    /**
     * Wires a session to media already on the receiver. It creates a fresh ProgressReporter and
     * CaptionState, applies caption tracks now or once they appear, pushes load completion and
     * play state to the page, and adds a status callback for late durations. The earlier reporter
     * and session callback are dropped first, so repeated calls do not stack callbacks.
     */
    final void attachSession(RemoteMediaClient client) {
        if (progressReporter != null) {
            progressReporter.reset();
        }
        if (sessionCallback != null) {
            client.unregisterCallback(sessionCallback);
            sessionCallback = null;
        }

        progressReporter = new ProgressReporter(castContext, client, jsExecutor,
                internalTimeDispatcher, externalTimeDispatcher, new CastSessionListener(), player);
        // Apply cast tracks if available
        captionState = new CaptionState(this, captionConverter, captionsWebTrigger);
        List<MediaTrack> tracks = getMediaTracks2(client);
        boolean hasMediaTracks = tracks != null && !tracks.isEmpty();
        // Read server-side active track IDs before any local overrides
        long[] activeTrackIds = new long[0];
        if (client.getMediaStatus() != null && client.getMediaStatus().getActiveTrackIds() != null) {
            activeTrackIds = client.getMediaStatus().getActiveTrackIds();
        }
        // Pending IDs from locally created tracks take precedence
        long[] pending = pendingTrackIds;
        // Only a non-empty pending array wins. A null or empty one keeps the receiver's ids; for
        // example, receiver [3] with pending null stays [3].
        if (pending != null && pending.length > 0) {
            activeTrackIds = pending;
        }
        if (hasMediaTracks) {
            captionState.apply(player, tracks, activeTrackIds);
            // Consumed here so a later attach cannot apply ids from this load again.
            pendingTrackIds = null;
        } else {
            // Fallback: wait for tracks to arrive, then apply in the callback
            if (trackSelectionCallback != null) {
                client.unregisterCallback(trackSelectionCallback);
            }
            // The delayed removal checks identity, so a newer TrackSelectionCallback registered in
            // the meantime is left in place. The callback also removes itself once tracks arrive.
            RemoteMediaClient.Callback callback = new TrackSelectionCallback(this, client);
            trackSelectionCallback = callback;
            client.registerCallback(callback);
            uiHandler.postDelayed(() -> {
                if (trackSelectionCallback == callback) {
                    client.unregisterCallback(callback);
                    trackSelectionCallback = null;
                }
            }, 5_000L);
            // Cleared in this branch too, so TrackSelectionCallback takes the receiver's active
            // ids and recomputes the match through toTrackIds.
            pendingTrackIds = null;
        }

        // Notify load completion
        jsExecutor.evaluate("loadComplete();");
        // Reflect play/pause state
        if (playWhenReadyHelper.playWhenReady) {
            jsExecutor.setPlayerState(PlayerState.PLAYING);
        } else {
            jsExecutor.setPlayerState(PlayerState.PAUSED);
        }
        // Publish initial progress and duration if available
        long initialDuration = 0L;
        if (client.getMediaInfo() != null && client.getMediaStatus() != null) {
            initialDuration = client.getMediaInfo().getStreamDuration();
            long position = client.getApproximateStreamPosition();
            // A state with both values at zero is not reported, for example position 0 with
            // unknown duration 0.
            if (position > 0 || initialDuration > 0) {
                progressReporter.onProgressUpdated(position, initialDuration);
            }
        }
        // Set before publishSeekRange. A duration of 0, or any magnitude under 1000 ms, publishes
        // nothing there.
        sessionActive = true;
        publishSeekRange(initialDuration);
        lastDuration = initialDuration;
        
        // Register a session callback to update duration when it becomes available
        if (sessionCallback == null) {
            sessionCallback = new RemoteMediaClient.Callback() {
                @Override
                public void onStatusUpdated() {
                    RemoteMediaClient mediaClient = getRemoteClient();
                    if (mediaClient != null && mediaClient.getMediaInfo() != null) {
                        long duration = mediaClient.getMediaInfo().getStreamDuration();
                        if (lastDuration != duration && duration > 0) {
                            lastDuration = duration;
                            publishSeekRange(duration);
                            if (progressReporter != null) {
                                long position = mediaClient.getApproximateStreamPosition();
                                progressReporter.onProgressUpdated(position, duration);
                            }
                        }
                    }
                }
            };
            client.registerCallback(sessionCallback);
        }
    }

    @SuppressWarnings("java:S6350")
    @JavascriptInterface
    public final void play() {
        uiHandler.post(() -> {
            RemoteMediaClient client = getRemoteClient();
            // Like pause, stop, mute, volume and next, this does nothing unless the client has a
            // media session.
            if (client != null && client.hasMediaSession()) {
                client.play();
            }
        });
    }

    @SuppressWarnings("java:S6350")
    @JavascriptInterface
    public final void pause() {
        uiHandler.post(() -> {
            RemoteMediaClient client = getRemoteClient();
            if (client != null && client.hasMediaSession()) {
                client.pause();
            }
        });
    }

    /**
     * Debounced by 100 ms: a newer call within that time replaces the pending one, so only the
     * last position is sent. The check runs on uiHandler's thread and returns when no session is
     * active. seeking stays true until the seek that is sent completes.
     */
    @SuppressWarnings({"unused", "java:S6350", "java:S3398"})
    @JavascriptInterface
    public final void seek(double position) {
        uiHandler.post(() -> {
            if (!sessionActive || progressReporter == null) {
                return;
            }
        
            if (seekTask != null) {
                uiHandler.removeCallbacks(seekTask);
            }
            // Each call creates its own SeekRunnable carrying its position, so a cancelled
            // runnable's value is dropped with it.
            seekTask = new SeekRunnable(position);
            uiHandler.postDelayed(seekTask, 100L);
            // Set right away, before the delayed seek has been sent.
            progressReporter.seeking = true;
        });

    }

    @SuppressWarnings("java:S6350")
    @JavascriptInterface
    public final void stop() {
        uiHandler.post(() -> {
            RemoteMediaClient client = getRemoteClient();
            if (client != null && client.hasMediaSession()) {
                client.stop();
            }
        });
    }

    @SuppressWarnings({"unused", "java:S6350", "java:S3398"})
    @JavascriptInterface
    public final void mute(boolean mute) {
        uiHandler.post(() -> {
            RemoteMediaClient client = getRemoteClient();
            if (client != null && client.hasMediaSession()) {
                client.setStreamMute(mute);
            }
        });
    }

    @SuppressWarnings({"unused", "java:S6350", "java:S3398"})
    @JavascriptInterface
    public final boolean isMuted() {
        // Returns false when there is no client or no media status.
        return new ResultTask<>(uiHandler, () -> {
            RemoteMediaClient client = getRemoteClient();
            if (client != null) {
                MediaStatus status = client.getMediaStatus();
                if (status != null) 
                {
                    return status.isMute();
                }
            }
           return false;
        }
        ).getResult();
    }

    @SuppressWarnings("java:S6350")
    @JavascriptInterface
    public final void volume(double volume) {
        uiHandler.post(() -> {
            RemoteMediaClient client = getRemoteClient();
            if (client != null && client.hasMediaSession()) {
                // For example, 75 from the page becomes 0.75 on the receiver.
                client.setStreamVolume(volume / 100.0);
            }
        });
    }

    @SuppressWarnings({"unused", "java:S6350", "java:S3398"})
    @JavascriptInterface
    public final double getVolume() {
        return new ResultTask<>(uiHandler, () -> {
            RemoteMediaClient client = getRemoteClient();
            if (client != null) {
                MediaStatus status = client.getMediaStatus();
                if (status != null) {
                    // Receiver volume is 0..1, the bridge uses 0..100
                    return status.getStreamVolume() * 100.0;
                }
            }
            // Reported as full volume when no status is available.
            return 100.0;
        }).getResult();
    }

    @SuppressWarnings("java:S6350")
    @JavascriptInterface
    public final void next() {
        uiHandler.post(() -> {
            RemoteMediaClient client = getRemoteClient();
            if (client != null && client.hasMediaSession()) {
                // Advances the receiver's queue with no custom data.
                client.queueNext(null);
            }
        });
    }

    
    /**
     * Gets the live seekable range from the media client.
     * @param client Remote media client.
     * @return Map with start/end keys in milliseconds.
     */
    private static Map<String, Long> getLiveSeekableRange(RemoteMediaClient client) {
        long rangeStart = client.getApproximateLiveSeekableRangeStart();
        long rangeEnd = client.getApproximateLiveSeekableRangeEnd();
        // An end of 0 is taken as not yet known and replaced by the stream duration.
        rangeEnd = rangeEnd == 0 ? client.getStreamDuration() : rangeEnd;
        Map<String, Long> result = new HashMap<>();
        result.put(KEY_START, rangeStart);
        result.put(KEY_END, rangeEnd);
        return result;
    }

    @SuppressWarnings({"unused", "java:S6350", "java:S3398"})
    @JavascriptInterface
    public final long getPosition() {
        // Get the approximate stream position from the Cast SDK
        return new ResultTask<>(uiHandler, () -> {
            RemoteMediaClient client = getRemoteClient();
            if (client != null) {
                long position = client.getApproximateStreamPosition();
                long streamDuration = client.getStreamDuration();
                
                // Handle live stream position calculation
                if (client.getApproximateLiveSeekableRangeStart() != 0 || streamDuration < 0) {
                    Map<String, Long> range = getLiveSeekableRange(client);
                    long end = range.get(KEY_END);
                    long range_val = end - range.get(KEY_START);
                    if (Math.abs(range_val) > LIVE_WINDOW_THRESHOLD_S * 1000L) {
                        position = position - end;
                    }
                }
                return position;
            }
            // With no session the position is 0.
            return 0L;
        }).getResult();
    }

    @SuppressWarnings({"unused", "java:S6350", "java:S3398"})
    @JavascriptInterface
    public final long getCurrentTime() {
        // Drops the sign from getPosition, so the DVR offset -10000 reads as 10000, the distance
        // behind the live edge.
        long position = getPosition();
        return Math.abs(position);
    }

    @SuppressWarnings({"unused", "java:S6350", "java:S3398"})
    @JavascriptInterface
    public final long getItems() { 
        return new ResultTask<>(uiHandler, () -> {
            RemoteMediaClient client = getRemoteClient();
            // Counts the items in the client's media queue, or 0 with no session.
            return client != null ? client.getMediaQueue().getItemCount() : 0;
        }).getResult();
    }

    @SuppressWarnings({"unused", "java:S6350", "java:S3398"})
    @JavascriptInterface
    public final long getDuration() {
        // Uses the same computation as refreshDuration, run through ResultTask with uiHandler.
        return new ResultTask<>(uiHandler, this::computeDuration).getResult();
    }

    /**
     * Computes the duration from the current media client state.
     */
    private long computeDuration() {
        RemoteMediaClient client = getRemoteClient();
        if (client != null) {
            long streamDuration = client.getStreamDuration();

            // Non-live with valid duration: return directly
            if (client.getApproximateLiveSeekableRangeStart() == 0 && streamDuration >= 0) {
                return streamDuration;
            }

            Map<String, Long> range = getLiveSeekableRange(client);
            long end = range.get(KEY_END);
            long durationRange = end - range.get(KEY_START);

            // If DVR window is long enough, return negative duration
            if (Math.abs(durationRange) > LIVE_WINDOW_THRESHOLD_S * 1000L) {
                return -durationRange;
            }

            // Not enough seekable range yet, return sentinel
            return -1L;
        } else {
            return 0L;
        }
    }

    /**
     * Publishes the current duration as the seek range.
     */
    private void refreshDuration() {
        long duration = computeDuration();
        publishSeekRange(duration);
    }

    /**
     * Posts a SEEK_RANGE event spanning 0 to the duration in whole seconds. The absolute value is
     * taken, so a DVR duration of -300000 ms gives 0..300. Any magnitude under 1000 ms, including
     * the -1 sentinel, rounds to 0 and is dropped.
     */
    public final void publishSeekRange(long durationMs) {
        uiHandler.post(() -> {
            long durationSeconds = Math.abs(durationMs) / 1000L;
            if (durationSeconds == 0) {
                return;
            }
            SeekRange seekRange = new SeekRange(0L, durationSeconds, durationSeconds);
            internalOnlyDispatcher.dispatch(PlayerEventType.SEEK_RANGE, new SeekRangeEvent(player, seekRange));
        });
    }

    public final void setActiveTrack(int index) {
        // Records the chosen index on captionState right away on the caller's thread, then asks
        // the receiver for the matching track on uiHandler's thread. An index of 0, or one with no
        // entry in trackIdsByIndex, yields no id; nothing is sent, and the receiver's tracks stay
        // as they are.
        if (captionState == null) {
            return;
        }
        captionState.index = index;
        captionState.setActiveIndex(index);
        
        
        uiHandler.post(() -> {
            RemoteMediaClient client = getRemoteClient();
            if (client == null || !client.hasMediaSession()) {
                return;
            }
            
            // Collect the active track ID for the selected caption
            List<Long> activeIds = new ArrayList<>();
            if (captionState != null) {
                Long subtitleId = captionState.index > 0 && captionState.trackIdsByIndex.indexOfKey(captionState.index) >= 0
                        ? captionState.trackIdsByIndex.get(captionState.index) : null;
                if (subtitleId != null) {
                    activeIds.add(subtitleId);
                }
            }
            
            // Convert List to array
            long[] activeIdsArray = new long[activeIds.size()];
            for (int i = 0; i < activeIds.size(); i++) {
                activeIdsArray[i] = activeIds.get(i);
            }
            
            if (activeIdsArray.length == 0) {
                return;
            }
            
            // Check if track change is actually needed
            long[] currentIds = client.getMediaStatus() != null ? client.getMediaStatus().getActiveTrackIds() : new long[0];
            // Arrays.equals is exact and ordered. A receiver list that holds any other id besides
            // the caption counts as changed and is replaced by the single caption id.
            boolean tracksChanged = !Arrays.equals(currentIds, activeIdsArray);
            
            if (tracksChanged) {
                client.setActiveMediaTracks(activeIdsArray);
                
                // Cleanup pending task
                if (activeTrackTask != null) {
                    uiHandler.removeCallbacks(activeTrackTask);
                }
                
                // Verify and retry with copied array for consistency
                final long[] trackIdsCopy = activeIdsArray.clone();
                activeTrackTask = () -> {
                    RemoteMediaClient currentClient = getRemoteClient();
                    if (currentClient != null && currentClient.hasMediaSession()
                            && currentClient.getMediaStatus() != null
                            && !Arrays.equals(currentClient.getMediaStatus().getActiveTrackIds(), trackIdsCopy)) {
                        currentClient.setActiveMediaTracks(trackIdsCopy);
                    }
                    activeTrackTask = null;
                };
                uiHandler.postDelayed(activeTrackTask, POLL_INTERVAL_MS);
            }
            
        });
    }

    /**
     * Does the same teardown as onCastSessionEndedJS, but directly on the caller's thread. It
     * saves the receiver caption, starts restoring it locally, then drops the reporter, pending
     * tasks, caption state and callbacks.
     */
    private void endSession() {
        if (!sessionActive) {
            return;
        }

        // Save captions for the next session
        if (captionState != null && captionState.caption != null) {
            String label = captionState.label;
            String file = captionState.file;
            pendingCaptionLabel = label != null ? label : captionState.caption.getLabel();
            pendingCaptionFile = file;
            captionAttempts = 0;
            captionApplyAttempts = 0;
        }
        // applyPendingCaptions posts its work, so it runs after this teardown has cleared
        // captionState. It reads only the pending fields.
        applyPendingCaptions();

        if (progressReporter != null) {
            progressReporter.reset();
            progressReporter = null;
        }

        if (activeTrackTask != null) {
            uiHandler.removeCallbacks(activeTrackTask);
            activeTrackTask = null;
        }

        captionState = null;
        pendingTrackIds = null;
        sessionActive = false;

        if (sessionCallback != null) {
            RemoteMediaClient client = getRemoteClient();
            if (client != null) {
                client.unregisterCallback(sessionCallback);
            }
            sessionCallback = null;
        }

        if (trackSelectionCallback != null) {
            RemoteMediaClient client = getRemoteClient();
            if (client != null) {
                client.unregisterCallback(trackSelectionCallback);
            }
            trackSelectionCallback = null;
        }

        savedCaptionLabel = null;
        savedCaptionFile = null;
    }

    /**
     * Restarts the restore with whatever pending caption and attempt counters are current.
     */
    private void reapplyCaptions() {
        applyPendingCaptions();
    }

    private void applyPendingCaptions() {
        // Restores the pending caption on the local player. An empty caption list is retried even
        // when no caption is pending, because the list check comes before the pending check. A
        // missing match is also retried, and a match is set and then verified by the
        // selectCaptionLater loop.
        uiHandler.post(() -> {
            if (player == null) {
                return;
            }
            
            java.util.List<Caption> playerTracks = player.getCaptionsList();
            if (playerTracks == null || playerTracks.isEmpty()) {
                scheduleCaptionRetry();
                return;
            }
            
            if (pendingCaptionLabel == null && pendingCaptionFile == null) {
                return;
            }
            
            int matchIndex = findCaptionIndex(playerTracks, pendingCaptionLabel, pendingCaptionFile);
            
            if (matchIndex >= 0) {
                player.setCurrentCaptions(matchIndex);
                selectCaptionLater(pendingCaptionLabel, pendingCaptionFile);
            } else {
                scheduleCaptionRetry();
            }
        });
    }
    
    /**
     * Schedules retry to reapply captions
     */
    private void scheduleCaptionRetry() {
        // After six retries the whole caption state is reset, which also cancels any verification
        // pass in flight.
        if (captionAttempts >= MAX_CAPTION_RETRIES) {
            resetCaptionState();
            return;
        }
        
        captionAttempts++;
        if (captionRetryTask != null) {
            uiHandler.removeCallbacks(captionRetryTask);
        }
        
        captionRetryTask = this::applyPendingCaptions;
        // The delay grows with the count: attempt 1 waits 1000 ms, attempt 2 waits 1500 ms, and
        // attempt 6 waits 3500 ms.
        long delay = CAPTION_RETRY_DELAY_MS * (captionAttempts + 1L);
        uiHandler.postDelayed(captionRetryTask, delay);
    }

    
    /**
     * Cancels pending caption tasks and clears the caption retry state
     */
    private void resetCaptionState() {
        if (captionRetryTask != null) {
            uiHandler.removeCallbacks(captionRetryTask);
            captionRetryTask = null;
        }

        // Cancel pending apply task if it exists
        if (captionApplyTask != null) {
            uiHandler.removeCallbacks(captionApplyTask);
            captionApplyTask = null;
        }
        pendingCaptionLabel = null;
        pendingCaptionFile = null;
        captionAttempts = 0;
        captionApplyAttempts = 0;
        // Resetting the flag lets the next restore use its one off-on toggle again.
        captionFallbackUsed = false;
    }

    /**
     * Delegates to CastCaptionConverter for consistent matching logic.
     *
     * @param candidates List of captions to search.
     * @param lbl Label to match.
     * @param file File path to match.
     * @return Index if found, -1 otherwise.
     */
    private static int findCaptionIndex(java.util.List<Caption> candidates, String lbl, String file) {
        return CastCaptionConverter.indexOfCaption(candidates, lbl, file);
    }

    private void selectCaptionLater(final String lbl, final String file) {
        // Schedules a verification pass on the 500 ms base delay.
        selectCaptionWithDelay(lbl, file, POLL_INTERVAL_MS);
    }

    private void selectCaptionWithDelay(final String lbl, final String file, long delay) {
        // Each pass waits base × (attempts + 1); a 500 ms base gives 1000 ms for pass 1 and 1500
        // ms for pass 2. A pass that finds the player off the caption sets it and checks again. A
        // pass that finds it already set ends the loop through resetCaptionState, except from pass
        // 2 on, where the first such find toggles captions to 0 and back and checks once more.
        if (captionApplyAttempts >= MAX_CAPTION_APPLY_ATTEMPTS) {
            resetCaptionState();
            return;
        }
        
        // Incremented before the delay is computed, so the first pass of a fresh chain already
        // uses factor 2.
        captionApplyAttempts++;
        
        if (captionApplyTask != null) {
            uiHandler.removeCallbacks(captionApplyTask);
        }
        
        long adaptiveDelay = delay * (captionApplyAttempts + 1L);
        
        captionApplyTask = () -> {
            if (player == null) {
                return;
            }
            java.util.List<Caption> available = player.getCaptionsList();
            if (available == null || available.isEmpty()) {
                // Player tracks might not be ready yet
                selectCaptionWithDelay(lbl, file, 1000L);
                return;
            }
            
            // When no caption matches, the task schedules nothing further and leaves the pending
            // fields in place.
            int index = CastCaptionConverter.indexOfCaption(available, lbl, file);
            if (index >= 0) {
                if (player.getCurrentCaptions() == index) {
                    if (!captionFallbackUsed && captionApplyAttempts >= 2) {
                        captionFallbackUsed = true;
                        // Index 0 is set and the real index restored 200 ms later. This one-time
                        // toggle is guarded by captionFallbackUsed.
                        player.setCurrentCaptions(0);
                        int finalIndex = index;
                        uiHandler.postDelayed(() -> {
                            if (player != null) {
                                player.setCurrentCaptions(finalIndex);
                            }
                        }, 200L);
                        selectCaptionLater(lbl, file);
                    } else {
                        resetCaptionState();
                    }
                } else {
                    player.setCurrentCaptions(index);
                    selectCaptionLater(lbl, file);
                }
            }
        };
        
        uiHandler.postDelayed(captionApplyTask, adaptiveDelay);
    }

    /**
     * Runs the same check as one selectCaptionWithDelay pass, but immediately on the calling
     * thread. An empty list defers to a pass on a 1000 ms base, which waits 2000 ms when no
     * attempt has been counted yet.
     */
    private void applyCaptionSelection(final String lbl, final String file) {
        if (player == null) {
            return;
        }
        java.util.List<Caption> available = player.getCaptionsList();
        if (available == null || available.isEmpty()) {
            selectCaptionWithDelay(lbl, file, POLL_INTERVAL_MS * 2);
            return;
        }
        
        int index = CastCaptionConverter.indexOfCaption(available, lbl, file);
        if (index >= 0) {
            // If already correctly selected, no action needed
            if (player.getCurrentCaptions() == index) {
                // Fallback: force captions off-on once if still not applied
                if (!captionFallbackUsed && captionApplyAttempts >= 2) {
                    captionFallbackUsed = true;
                    player.setCurrentCaptions(0);
                    int finalIndex = index;
                    uiHandler.postDelayed(() -> {
                        if (player != null) {
                            player.setCurrentCaptions(finalIndex);
                        }
                    }, 200L);
                    selectCaptionLater(lbl, file);
                    return;
                }
                resetCaptionState();
                return;
            }

            player.setCurrentCaptions(index);
            // Verify/reapply shortly after
            selectCaptionLater(lbl, file);
        }
    }

    /**
     * Returns the id mapped to captionState.index, or an empty array when captionState is null,
     * the index is 0, or the index has no mapped id.
     */
    private long[] buildActiveTrackIds() {
        List<Long> activeIds = new ArrayList<>();
        if (captionState != null) {
            Long subtitleId = captionState.index > 0 && captionState.trackIdsByIndex.indexOfKey(captionState.index) >= 0
                    ? captionState.trackIdsByIndex.get(captionState.index) : null;
            if (subtitleId != null) {
                activeIds.add(subtitleId);
            }
        }

        long[] activeIdsArray = new long[activeIds.size()];
        for (int i = 0; i < activeIds.size(); i++) {
            activeIdsArray[i] = activeIds.get(i);
        }
        return activeIdsArray;
    }

    /**
     * Runs on the caller's thread without a hasMediaSession check. The page hears of the new rate
     * only when the receiver reports success; for example, rate 1.5 evaluates
     * triggerPlaybackRateChanged(1.5);.
     */
    public final void setPlaybackRate(float rate) {
        RemoteMediaClient client = getRemoteClient();
        if (client != null) {
            PendingResult<RemoteMediaClient.MediaChannelResult> pendingResult = client.setPlaybackRate(rate);
            pendingResult.addStatusListener(status -> {
                if (status.isSuccess()) {
                    jsExecutor.evaluate("triggerPlaybackRateChanged(" + rate + ");");
                }
            });
        }
    }

    /**
     * Resolved from the current Cast session on every call, so it is null whenever no session is
     * connected, and each caller checks for that.
     */
    private RemoteMediaClient getRemoteClient() {
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        return session != null ? session.getRemoteMediaClient() : null;
    }

    @Override
    public final void onPlayerInitialized(JWPlayer player) {
        // Until this runs, caption saving and caption restore skip the local player.
        this.player = player;
    }

    @SuppressWarnings("unused")
    private static void doNothing() {
        
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        // Only IMA ad breaks pause the receiver, and only their end resumes it. Breaks from other
        // ad clients leave receiver playback alone.
        if (adBreakStartEvent.getClient() == AdClient.IMA) {
            pause();
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        if (adBreakEndEvent.getClient() == AdClient.IMA) {
            play();
        }
    }

    @Override
    public final void onPlay(PlayEvent playEvent) {
    }

    /**
     * Derives the content type from the URL. Title, description and image go into the metadata
     * only when isPresent accepts them, and the playlist index is stored for getCurrentItemIndex.
     * The stream type is always buffered, and media tracks are set only when the converter returns
     * some.
     */
    private MediaInfo buildMediaInfo(PlaylistItem item, int idx, String url, List<Caption> tracks) {
        String contentType = ContentTypeResolver.getContentType(Uri.parse(url));
        MediaMetadata metadata = new MediaMetadata();
        if (item != null) {
            String title = item.getTitle();
            String image = item.getImage();
            String subtitle = item.getDescription();
            if (isPresent(title)) {
                metadata.putString(MediaMetadata.KEY_TITLE, title);
            }
            if (isPresent(subtitle)) {
                metadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
            }
            if (isPresent(image)) {
                metadata.addImage(new WebImage(Uri.parse(image)));
            }
            metadata.putInt(KEY_INDEX, idx);
        }
        JSONObject customData = buildCustomData(item, tracks);
        
        MediaInfo.Builder builder = new MediaInfo.Builder(url)
                .setContentType(contentType)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(metadata)
                .setCustomData(customData);
        
        List<MediaTrack> mediaTracks = captionConverter.toMediaTracks(item, tracks);
        if (mediaTracks != null && !mediaTracks.isEmpty()) {
            builder.setMediaTracks(mediaTracks);
        }
        
        return builder.build();
    }

    /**
     * Chooses at most one track id for the caption to show on the receiver. The caption is taken
     * from the player's selection above index 0, then from captionState.caption, then from the
     * saved label and file; with none of these, it returns null. Tracks are scanned in order, and
     * the first whose content id equals the file, whose name equals the label, or whose
     * captionJson custom data carries either one wins.
     */
    long[] toTrackIds(List<MediaTrack> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            return null;
        }
        
        // Get the currently selected caption/subtitle
        Caption selectedCaption = null;
        if (player != null && player.getCurrentCaptions() > 0 && player.getCaptionsList() != null) {
            int currentIdx = player.getCurrentCaptions();
            java.util.List<Caption> captions = player.getCaptionsList();
            if (currentIdx >= 0 && currentIdx < captions.size()) {
                selectedCaption = captions.get(currentIdx);
            }
        }
        
        // Fallback: use captionState if player is unavailable
        if (selectedCaption == null && captionState != null) {
            selectedCaption = captionState.caption;
        }
        
        // Fallback: use saved caption info from previous media load
        if (selectedCaption == null && (savedCaptionLabel != null || savedCaptionFile != null)) {
            // A throwaway Caption holds the saved label and file, so the match below treats it
            // like a real one.
            selectedCaption = new Caption.Builder()
                    .label(savedCaptionLabel)
                    .file(savedCaptionFile)
                    .kind(CaptionType.CAPTIONS)
                    .build();
        }
        
        // If no caption is selected, don't activate any subtitle track
        if (selectedCaption == null) {
            return null;
        }
        
        // Convert the selected caption only
        for (MediaTrack track : tracks) {
            if (track == null) continue;
            
            // Check by contentId (file URL)
            boolean contentMatch = selectedCaption.getFile() != null && 
                    selectedCaption.getFile().equals(track.getContentId());
            
            // Check by name (label)
            boolean nameMatch = selectedCaption.getLabel() != null && 
                    selectedCaption.getLabel().equals(track.getName());
            
            // Check by custom data
            boolean customMatch = false;
            // Custom data is read only when the direct file and name checks both failed.
            if (!contentMatch && !nameMatch && track.getCustomData() != null) {
                org.json.JSONObject captionJson = track.getCustomData().optJSONObject("captionJson");
                if (captionJson != null) {
                    String jsonLabel = captionJson.optString("label", null);
                    String jsonFile = captionJson.optString("file", null);
                    customMatch = (jsonLabel != null && selectedCaption.getLabel() != null && 
                                   selectedCaption.getLabel().equals(jsonLabel)) ||
                                  (jsonFile != null && selectedCaption.getFile() != null && 
                                   selectedCaption.getFile().equals(jsonFile));
                }
            }
            
            if (contentMatch || nameMatch || customMatch) {
                // The saved fields are used up on a match, so a later load does not reuse them.
                savedCaptionLabel = null;
                savedCaptionFile = null;
                return new long[]{track.getId()};
            }
        }
        
        return null;
    }

    /**
     * Replaces any track callback with a new one. The timed removal checks only for non-null, so
     * whichever callback is current after 5000 ms is removed, unlike the identity check in
     * attachSession.
     */
    private void registerStatusCallback(RemoteMediaClient client) {
        if (trackSelectionCallback != null) {
            client.unregisterCallback(trackSelectionCallback);
        }

        trackSelectionCallback = new TrackSelectionCallback(this, client);
        client.registerCallback(trackSelectionCallback);

        uiHandler.postDelayed(() -> {
            if (trackSelectionCallback != null) {
                client.unregisterCallback(trackSelectionCallback);
                trackSelectionCallback = null;
            }
        }, STATUS_CALLBACK_TIMEOUT_MS);
    }

    /**
     * Starts from the item's user info parsed as JSON. When its string form is not a JSON object,
     * as with null, an empty object is used instead. Sources carrying DRM go under sources, and
     * every non-null caption goes under tracks; each key is added only when its array is
     * non-empty.
     */
    private static JSONObject buildCustomData(PlaylistItem item, List<Caption> tracks) {
        JSONObject customData;
        try {
            customData = new JSONObject(String.valueOf(item.mUserInfo));
        } catch (JSONException e) {
            customData = new JSONObject();
        }
        
        JSONArray sources = new JSONArray();
        MediaSourceJsonHelper mediaSourceJsonHelper = new MediaSourceJsonHelper();
        if (item.mSources != null) {
            for (MediaSource source : item.getSources()) {
                // Only sources with DRM data are copied into the custom data.
                if (source.getDrm() != null) {
                    sources.put(mediaSourceJsonHelper.toJson(source));
                }
            }
            if (sources.length() > 0) {
                try {
                    customData.put("sources", sources);
                } catch (JSONException ignore) {
                }
            }
        }
        
        // Include tracks so the receiver knows about player captions
        if (tracks != null && !tracks.isEmpty()) {
            CaptionJsonHelper captionJsonHelper = new CaptionJsonHelper();
            JSONArray tracksArray = new JSONArray();
            for (Caption caption : tracks) {
                if (caption != null) {
                    tracksArray.put(captionJsonHelper.toJson(caption));
                }
            }
            if (tracksArray.length() > 0) {
                try {
                    customData.put("tracks", tracksArray);
                } catch (JSONException ignore) {
                }
            }
        }
        return customData;
    }

    /**
     * Gives the same metadata as the block in buildMediaInfo, and an empty MediaMetadata, without
     * an index, for a null item.
     */
    private static MediaMetadata buildMetadata(PlaylistItem item, int idx) {
        MediaMetadata metadata = new MediaMetadata();
        if (item == null) {
            return metadata;
        }
        String title = item.getTitle();
        String image = item.getImage();
        String subtitle = item.getDescription();
        if (isPresent(title)) {
            metadata.putString(MediaMetadata.KEY_TITLE, title);
        }
        if (isPresent(subtitle)) {
            metadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
        }
        if (isPresent(image)) {
            metadata.addImage(new WebImage(Uri.parse(image)));
        }
        metadata.putInt(KEY_INDEX, idx);
        return metadata;
    }

    /**
     * Prefers the first source flagged default, then the item's own file, then the first source's
     * file. For example, file null with sources [a, b(default)] gives b, and file f with no
     * default source keeps f.
     */
    private static String getDefaultSourceUrl(PlaylistItem item) {
        if (item == null) {
            return null;
        }
        String defaultSrc = item.getFile();
        if (!item.getSources().isEmpty()) {
            List<MediaSource> sources = item.getSources();
            for (int i = 0; i < sources.size(); i++) {
                MediaSource src = sources.get(i);
                if (src.getDefault()) {
                    defaultSrc = src.getFile();
                    break;
                }
            }
            if (defaultSrc == null) {
                defaultSrc = sources.get(0).getFile();
            }
        }
        return defaultSrc;
    }

    /**
     * The player's current caption list wins when it is non-empty; otherwise the item's own tracks
     * are used.
     */
    private List<Caption> resolveCaptions(PlaylistItem item) {
        List<Caption> tracks = null;
        if (player != null) {
            tracks = player.getCaptionsList();
            if (tracks != null && !tracks.isEmpty()) {
                return tracks;
            }
        }
        return item != null ? item.getTracks() : null;
    }

    private static boolean isPresent(String value) {
        return value != null && !value.isEmpty() && !UNDEFINED_STRING.equals(value);
    }

    @SuppressWarnings("unused")
    public final Integer getCurrentItemIndex() {
        RemoteMediaClient client = getRemoteClient();
        if (client != null) {
            MediaQueueItem item = client.getCurrentItem();
            if (item != null) {
                MediaInfo mediaInfo = item.getMedia();
                if (mediaInfo != null) {
                    MediaMetadata metadata = mediaInfo.getMetadata();
                    if (metadata != null) {
                        try {
                            return metadata.getInt("index");
                        } catch (Exception ignore) {
                            return 0;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Never returns null: an empty list stands in when there is no media info or it has no tracks,
     * so callers only check for emptiness.
     */
    static List<MediaTrack> getMediaTracks2(RemoteMediaClient client) {
        ArrayList<MediaTrack> result = new ArrayList<>();
        return (client.getMediaInfo() == null || client.getMediaInfo().getMediaTracks() == null) ? result : client.getMediaInfo().getMediaTracks();
    }

    /**
     * Performs one debounced seek in milliseconds and asks the receiver to play afterwards.
     */
    final class SeekRunnable implements Runnable {

        private final double position;

        public SeekRunnable(double position) {
            this.position = position;
        }

        @Override
        public final void run() {

            RemoteMediaClient client = getRemoteClient();
            if (client != null && client.hasMediaSession()) {
                // The cast truncates before scaling, so 12.7 s becomes 12000 ms, not 12700.
                final long seekMs = (long) position * 1000L;

                MediaSeekOptions seekOptions = new MediaSeekOptions.Builder()
                        .setPosition(seekMs)
                        .setResumeState(MediaSeekOptions.RESUME_STATE_PLAY)
                        .build();
                PendingResult<RemoteMediaClient.MediaChannelResult> pendingResult = client.seek(seekOptions);

                // seeking is cleared whether or not the seek succeeded; triggerSeeked reaches the
                // page only on success.
                pendingResult.addStatusListener(mediaChannelResult -> {
                    if (progressReporter != null) {
                        progressReporter.seeking = false;
                    }
                    if (mediaChannelResult.isSuccess()) {
                        jsExecutor.evaluate("triggerSeeked();");
                    }
                });

            }
        }
    }


}
