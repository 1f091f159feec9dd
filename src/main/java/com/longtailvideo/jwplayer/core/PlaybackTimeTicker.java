/*
 * Sends the player's position and duration, in seconds, as a TIME event to every seek dispatcher,
 * repeating every 50 ms. start() sends one event and posts itself again through the handler, and
 * stop() removes the pending post. A VAST ad break stops the ticks and blocks start() until the
 * break ends or a setup event arrives. The break's end restarts ticking by itself only for audio
 * files. provider must be set before start() or dispatchTime() is called, because both dereference
 * it.
 */
package com.longtailvideo.jwplayer.core;

import android.os.Handler;

import com.jwplayer.events.internal.general.SetupEvent;
import com.jwplayer.events.internal.general.GeneralEventListeners.TimeTickListener;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.longtailvideo.jwplayer.core.events.dispatchers.AdvertisingEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.GeneralEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.SeekEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.GeneralEventType;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.core.events.types.SeekEventType;
import com.longtailvideo.jwplayer.web.tech.PlayerProvider;

public final class PlaybackTimeTicker implements TimeTickListener, AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdBreakStartListener, VideoPlayerEvents.OnErrorListener, PlaybackTimer {
    private final SeekEventDispatcher[] seekEventDispatchers;
    private final AdvertisingEventDispatcher advertisingEventDispatcher;
    private final PlaybackEventDispatcher playbackEventDispatcher;
    private final GeneralEventDispatcher generalEventDispatcher;
    public PlayerProvider provider;
    private final Handler handler;
    private final long tickIntervalMs;
    /**
     * The handler reposts this same method reference, so removeCallbacks in stop() can find and
     * remove it.
     */
    private final Runnable tickRunnable = this::start;
    private boolean suppressed;

    public PlaybackTimeTicker(Handler handler, SeekEventDispatcher[] seekEventDispatchers, AdvertisingEventDispatcher advertisingEventDispatcher, PlaybackEventDispatcher playbackEventDispatcher, GeneralEventDispatcher generalEventDispatcher) {
        this.tickIntervalMs = 50L;
        this.suppressed = false;
        this.seekEventDispatchers = seekEventDispatchers;
        this.handler = handler;
        this.advertisingEventDispatcher = advertisingEventDispatcher;
        this.playbackEventDispatcher = playbackEventDispatcher;
        this.generalEventDispatcher = generalEventDispatcher;
        this.advertisingEventDispatcher.addListener(AdvertisingEventType.AD_BREAK_START, this);
        this.advertisingEventDispatcher.addListener(AdvertisingEventType.AD_BREAK_END, this);
        this.playbackEventDispatcher.addListener(PlaybackEventType.ERROR, this);
        this.generalEventDispatcher.addListener(GeneralEventType.SETUP, this);
    }

    private void setProvider(PlayerProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void dispatchTime() {
        TimeEvent timeEvent = null;
        PlayerProvider provider = this.provider;
        if (provider.player != null) {
            timeEvent = new TimeEvent(provider.playerApi, (double)provider.getPositionMs() / 1000.0D, (double)provider.getDurationMs() / 1000.0D);
        }

        if (timeEvent != null) {
            SeekEventDispatcher[] dispatchers = this.seekEventDispatchers;
            int length = dispatchers.length;

            for(int index = 0; index < length; ++index) {
                SeekEventDispatcher seekEventDispatcher = dispatchers[index];
                seekEventDispatcher.dispatch(SeekEventType.TIME, timeEvent);
            }
        }

    }

    @Override
    public final void start() {
        if (!this.suppressed) {
            // Removes any pending tick first, so repeated calls to start() still leave only one
            // tick every 50 ms.
            this.stop();
            TimeEvent timeEvent = null;
            PlayerProvider provider = this.provider;
            if (provider.player != null) {
                timeEvent = new TimeEvent(provider.playerApi, (double)provider.getPositionMs() / 1000.0D, (double)provider.getDurationMs() / 1000.0D);
            }

            if (timeEvent != null) {
                SeekEventDispatcher[] dispatchers = this.seekEventDispatchers;
                int length = dispatchers.length;

                for(int index = 0; index < length; ++index) {
                    SeekEventDispatcher seekEventDispatcher = dispatchers[index];
                    seekEventDispatcher.dispatch(SeekEventType.TIME, timeEvent);
                }
            }

            // The next tick is posted even when no event was sent, so ticking goes on until a
            // player appears.
            this.handler.postDelayed(this.tickRunnable, this.tickIntervalMs);
        }

    }

    @Override
    public final void stop() {
        this.handler.removeCallbacks(this.tickRunnable);
    }

    @Override
    public final void onSetup(SetupEvent setupEvent) {
        this.suppressed = false;
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        // Only VAST breaks stop the ticks; breaks from other ad clients leave them running.
        if (event.getClient() == AdClient.VAST) {
            this.stop();
            // Suppression makes every later start(), including one already posted, return without
            // sending an event or posting another tick.
            this.suppressed = true;
        }

    }

    @Override
    public final void onError(ErrorEvent event) {
        // Stops the ticks without suppressing them, so a later start() resumes.
        this.stop();
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        if (event.getClient() == AdClient.VAST) {
            this.suppressed = false;
            // For non-audio media, the break's end only lifts suppression, and ticking waits for
            // the next start() call.
            if (this.provider != null && this.provider.isAudioFile()) {
                this.start();
            }
        }

    }
}
