/*
 * Assembles an ImaPlugin from IMA SDK objects, player state, event dispatchers, the ad UI
 * container and companion slots, adding a StreamSessionListener built from the lifecycle
 * dispatcher, UI-thread handler and license token. The same lifecycle dispatcher and UI-thread
 * handler are passed both to that listener and to the plugin itself, so the two share one
 * dispatcher and one handler.
 */
package com.jwplayer.sessions;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.ima.ImaContentProgressProvider;
import com.jwplayer.ima.ImaNativePlugin;
import com.jwplayer.ima.ImaPlugin;
import com.jwplayer.ima.ImaVideoPlayer;
import com.jwplayer.ima.ImaVisibilityController;
import com.jwplayer.ima.StreamSessionListener;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.ads.ima.ImaCompanionSlot;
import com.longtailvideo.jwplayer.ads.AdsEventHandler;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.ViewabilityEventType;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.PlayerStateHandler;
import com.longtailvideo.jwplayer.core.WebPlayer;

import java.util.List;

/**
 * Creates the IMA plugin together with its stream session listener.
 */
public final class ImaPluginFactory {
    /**
     * Every argument goes straight to the ImaPlugin constructor except licenseToken, which reaches
     * the plugin only through the stream session listener built below.
     */
    private static ImaPlugin createPlugin(
            ImaNativePlugin imaNativePlugin,
            ImaSdkFactory imaSdkFactory,
            ImaContentProgressProvider imaContentProgressProvider,
            ImaVisibilityController imaVisibilityController,
            ImaVideoPlayer imaVideoPlayer,
            WebPlayer webPlayer,
            PlayerStateHandler playerStateHandler,
            EventDispatcher<ViewabilityEventType> internalViewabilityEventDispatcher,
            EventDispatcher<AdvertisingEventType> internalAdvertisingEventDispatcher,
            LifecycleEventDispatcher lifecycleEventDispatcher,
            Handler uiThreadHandler,
            String licenseToken,
            AdsLoaderFactory adsLoaderFactory,
            ViewGroup adsUiContainer,
            Context context,
            ImaSdkSettings sdkSettings,
            List<ImaCompanionSlot> imaCompanionSlots,
            AdErrorEvent.AdErrorListener adErrorListener,
            AdsEventHandler adsEventHandler) {
        // Each call builds its own StreamSessionListener with a new StreamSessionFactory, and the
        // listener sits between the advertising dispatcher and adsLoaderFactory in the
        // constructor's argument order.
        return new ImaPlugin(imaNativePlugin,
                imaSdkFactory,
                imaContentProgressProvider,
                imaVisibilityController,
                imaVideoPlayer,
                webPlayer,
                playerStateHandler,
                internalViewabilityEventDispatcher,
                internalAdvertisingEventDispatcher,
                StreamSessionListener.create(lifecycleEventDispatcher, uiThreadHandler, new StreamSessionFactory(), licenseToken),
                adsLoaderFactory,
                adsUiContainer,
                context,
                sdkSettings,
                imaCompanionSlots,
                adErrorListener,
                lifecycleEventDispatcher,
                uiThreadHandler,
                adsEventHandler);
    }
}
