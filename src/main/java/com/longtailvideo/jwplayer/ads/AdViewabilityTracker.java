/*
 * Fires a viewable-impression callback once an ad has played for 2000 ms while the player is
 * viewable. Ad play, ad pause, ad complete and viewability events start or cancel one delayed task
 * on a Handler, and impressionFired stops a second firing. For example, an ad that starts while
 * viewable and goes out of view at 1.5 s has its timer cancelled. If it comes back into view at 3
 * s, the timer is posted again and fires at 5 s. Completion clears the flag, so the next ad can
 * fire again.
 */
package com.longtailvideo.jwplayer.ads;

import android.os.Handler;

import com.jwplayer.ads.ImpressionCallback;
import com.jwplayer.pub.api.events.AdCompleteEvent;
import com.jwplayer.pub.api.events.AdPauseEvent;
import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.ViewableEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.ViewabilityEventType;

public final class AdViewabilityTracker implements AdvertisingEvents.OnAdCompleteListener, AdvertisingEvents.OnAdPauseListener, AdvertisingEvents.OnAdPlayListener, VideoPlayerEvents.OnViewableListener {
    private static final int VIEWABLE_DELAY_MS = 2000;
    /**
     * The no-argument Handler posts to the looper of the thread that builds this tracker, so the
     * delayed task and every state change run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Starts as viewable, so an ad played before any viewability event schedules the impression at
     * once.
     */
    private boolean viewable = true;
    private boolean impressionFired = false;
    private Runnable impressionCallback = null;
    private boolean adPlaying = false;
    private EventDispatcher<AdvertisingEventType> adEventDispatcher;
    private EventDispatcher<ViewabilityEventType> viewabilityEventDispatcher;
    
    public AdViewabilityTracker(EventDispatcher<AdvertisingEventType> internalAdvertisingEventDispatcher, EventDispatcher<ViewabilityEventType> internalViewabilityEventDispatcher, ImpressionCallback onAdViewableImpressionFired) {
        this.adEventDispatcher = internalAdvertisingEventDispatcher;
        this.viewabilityEventDispatcher = internalViewabilityEventDispatcher;
        this.viewabilityEventDispatcher.addListener(ViewabilityEventType.VIEWABLE, this);
        this.adEventDispatcher.addListener(AdvertisingEventType.AD_COMPLETE, this);
        this.adEventDispatcher.addListener(AdvertisingEventType.AD_PAUSE, this);
        this.adEventDispatcher.addListener(AdvertisingEventType.AD_PLAY, this);
        this.impressionCallback = onAdViewableImpressionFired;
    }
    
    /**
     * Only a change of state acts: losing view cancels the pending task, and gaining view
     * schedules it only while an ad is playing. Either way, the new value is recorded.
     */
    private void updateViewability(boolean v) {
        if (v != this.viewable) {
            if (!v) {
                this.cancelImpression();
            } else if (this.adPlaying) {
                this.scheduleImpression();
            }
        }

        this.viewable = v;
    }

    private void scheduleImpression() {
        if (!this.impressionFired) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Checked again when the task runs, because the flag may have been set after
                    // the task was posted.
                    if (!impressionFired) {
                        impressionFired = true;
                        if (impressionCallback != null) {
                            impressionCallback.run();
                        }
                    }
                }
            }, (long) VIEWABLE_DELAY_MS);
        }
    }

    private void cancelImpression() {
        // A null token removes every callback and message posted to this handler, which here is at
        // most the impression task.
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    public final void unregister() {
        this.adEventDispatcher.removeListener(AdvertisingEventType.AD_COMPLETE, this);
        this.adEventDispatcher.removeListener(AdvertisingEventType.AD_PAUSE, this);
        this.adEventDispatcher.removeListener(AdvertisingEventType.AD_PLAY, this);
        this.viewabilityEventDispatcher.removeListener(ViewabilityEventType.VIEWABLE, this);
    }

    private void reset() {
        this.cancelImpression();
        this.impressionFired = false;
    }

    @Override
    public final void onViewable(ViewableEvent event) {
        this.updateViewability(event.getViewability());
    }

    @Override
    public final void onAdPause(AdPauseEvent adPauseEvent) {
        this.adPlaying = false;
        this.cancelImpression();
    }

    @Override
    public final void onAdPlay(AdPlayEvent adPlayEvent) {
        this.adPlaying = true;
        if (this.viewable) {
            this.scheduleImpression();
        }

    }

    @Override
    public final void onAdComplete(AdCompleteEvent adCompleteEvent) {
        this.adPlaying = false;
        this.cancelImpression();
        // Clearing the flag after cancelling lets the next ad earn its own impression.
        this.impressionFired = false;        
    }
}
