/*
 * Connects a web-side cast plugin in a WebView with native Cast sessions. Script calls the
 * JavascriptInterface methods to attach the session listener and query state. Those calls run on
 * the UI handler, and the query calls block until the answer returns. Session and volume callbacks
 * push state back as script calls through webPlugin (startCasting, stopCasting, resumeCasting,
 * triggerVolumeChanged, onBackgrounded) and raise warnings on failure. sessionActive lets onSetup
 * replay startCasting, lifecycle events report backgrounding, and onDestroy detaches the
 * listeners.
 */
package com.jwplayer.cast;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.jwplayer.core.events.setup.SetupEvent;
import com.jwplayer.core.events.setup.listeners.TimeTickListener;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.OnDestroyListener;
import com.jwplayer.lifecycle.OnPauseListener;
import com.jwplayer.lifecycle.OnResumeListener;
import com.jwplayer.lifecycle.OnStopListener;
import com.longtailvideo.jwplayer.core.events.dispatchers.SetupEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.SetupEventType;
import com.longtailvideo.jwplayer.core.triggers.WarningWebTrigger;
import com.longtailvideo.jwplayer.utils.HandlerTask;

public final class CastPluginBridge implements TimeTickListener, OnResumeListener,
        OnPauseListener, OnStopListener, OnDestroyListener {

    private MediaRouter mediaRouter;
    private CastContext castContext;
    /**
     * Every call from native code into the web plugin goes through this executor.
     */
    private JsExecutor webPlugin;
    private Handler uiHandler;
    private final SessionManagerListener<CastSession> sessionListener;
    private final WarningWebTrigger warningTrigger;

    /**
     * Forwards only volume changes. It is attached when a session starts or resumes and removed
     * when a session ends and on destroy.
     */
    private Cast.Listener castListener;

    public static final String TAG = "NativeCastPlugin";

    /**
     * When the user unselects the route, the current session ends and casting stops on the
     * receiver (endCurrentSession(true)).
     */
    private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
            castContext.getSessionManager().endCurrentSession(true);
        }
    };

    /**
     * Set by the start, resume and failure callbacks and read by onSetup.
     */
    private boolean sessionActive = false;
    // Cast Statuses
    private final String startErrorMessage = "Failed to start cast session";
    private final String resumeErrorMessage = "Failed to resume cast session";
    private final String castFileErrorMessage = "Could not cast the chosen media file";
    private final String playbackErrorMessage = "Encountered error with cast playback";

    public CastPluginBridge(@NonNull CastContext castContext,
                                   @NonNull MediaRouter mediaRouter,
                                   @NonNull JsExecutor castPlugin,
                                   @NonNull Handler uiThreadHandler,
                                   @NonNull LifecycleEventDispatcher lifecycle,
                                   @NonNull SetupEventDispatcher setupEventDispatcher,
                                   @NonNull WarningWebTrigger warningWebTrigger,
                                   @NonNull WebView webView) {
        this.castContext = castContext;
        this.mediaRouter = mediaRouter;
        webPlugin = castPlugin;
        uiHandler = uiThreadHandler;
        warningTrigger = warningWebTrigger;

        // Posted to the UI thread because WebView methods must be called there; script reaches
        // this object as NativeCastPlugin.
        uiThreadHandler.post(() -> webView.addJavascriptInterface(CastPluginBridge.this, "NativeCastPlugin"));

        castListener = new Cast.Listener() {
            @Override
            public void onVolumeChanged() {
                sendVolumeChanged();
            }
        };

        // Registers onSetup for the setup event.
        setupEventDispatcher.addListener(SetupEventType.SETUP, this);

        sessionListener = new SessionManagerListener<CastSession>() {
            @Override
            public void onSessionStarting(CastSession castSession) {
                // The route callback is added as soon as a session begins starting, so unselecting
                // the route during startup still ends it.
                registerRouteCallback();
            }

            @Override
            public void onSessionStarted(CastSession castSession, String sessionId) {
                // Script is told first, then the session is marked active and the volume listener
                // is attached.
                webPlugin.executeJs("startCasting();");
                sessionActive = true;
                castSession.addCastListener(castListener);
            }

            @Override
            public void onSessionStartFailed(CastSession castSession, int i) {
                sessionActive = false;
                warningTrigger.trigger(startErrorMessage, i);
            }

            @Override
            public void onSessionEnding(CastSession castSession) {
            }

            @Override
            public void onSessionEnded(CastSession castSession, int i) {
                // Script is told casting stopped, the route callback is detached, and volume
                // updates are unhooked before any warning is raised.
                webPlugin.executeJs("stopCasting();");
                unregisterRouteCallback();
                sessionActive = false;
                castSession.removeCastListener(castListener);

                // Status 8 ends quietly. Statuses 2104 and 2003 report the cast-file message. Any
                // other status reports the playback error message.
                switch (i) {
                    case 8:
                        return;
                    case 2104:
                    case 2003:
                        warningTrigger.trigger(castFileErrorMessage, i);
                        return;
                    default:
                        warningTrigger.trigger(playbackErrorMessage, i);
                        break;
                }
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
                // resume WebCast session
                webPlugin.executeJs("resumeCasting();");
                sessionActive = true;
                castSession.addCastListener(castListener);
            }

            @Override
            public void onSessionResumeFailed(CastSession castSession, int i) {
                sessionActive = false;
                warningTrigger.trigger(resumeErrorMessage, i);
            }

            @Override
            public void onSessionSuspended(CastSession castSession, int i) {
            }
        };
        // If a session is already connected when the bridge is built, script is told to resume at
        // once.
        if (hasConnectedSession()) {
            // resume WebCast session
            webPlugin.executeJs("resumeCasting();");
        }

        lifecycle.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycle.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycle.addObserver(LifecycleEvent.ON_STOP, this);
        lifecycle.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    /**
     * Unlike isActive, this runs on the caller's thread without posting.
     */
    public boolean hasConnectedSession() {
        CastSession session = getCurrentSession();
        return session != null && !session.isDisconnected();
    }

    private void sendVolumeChanged() {
        // Volume is read when the post runs, not when the callback fired. Nothing is sent if the
        // session is gone by then. Example: 0.5 sends "triggerVolumeChanged(0.5);".
        uiHandler.post(() -> {
            CastSession session = getCurrentSession();
            if (session == null) {
                return;
            }
            double deviceVolume = session.getVolume();
            webPlugin.executeJs(
                    "triggerVolumeChanged(" +  deviceVolume + ");");
        });
    }

    private void registerRouteCallback() {
        uiHandler.post(() -> {
            // Removing first keeps a single registration when sessions start repeatedly.
            mediaRouter.removeCallback(routeCallback);
            // Limits callbacks to routes that support remote playback.
            MediaRouteSelector mediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .build();
            mediaRouter.addCallback(mediaRouteSelector, routeCallback);
        });
    }

    private void unregisterRouteCallback() {
        uiHandler.post(() -> mediaRouter.removeCallback(routeCallback));
    }

    private void notifyBackgrounded(final boolean backgrounded) {
        // The boolean is concatenated into the script, giving "onBackgrounded(true);" or
        // "onBackgrounded(false);".
        uiHandler.post(() -> webPlugin.executeJs(
                "onBackgrounded(" +  backgrounded + ");"));
    }

    @JavascriptInterface
    public void addSessionManagerListener() {
        // Script calls arrive off the UI thread, so the work is posted. Removing before adding
        // means repeated calls from script leave one listener.
        uiHandler.post(() -> {
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        });
    }

    @JavascriptInterface
    public void removeSessionManagerListener() {
        uiHandler.post(() ->
                castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class));
    }

    @JavascriptInterface
    public boolean isAvailable() {
        // Blocks the script's thread until the UI handler answers. Any state other than
        // NO_DEVICES_AVAILABLE, including NOT_CONNECTED, counts as available.
        return new HandlerTask<>(uiHandler, () -> castContext.getCastState()
                != CastState.NO_DEVICES_AVAILABLE).runAndWait();
    }

    @JavascriptInterface
    public boolean isActive() {
        return new HandlerTask<>(uiHandler, () -> {
            CastSession session = getCurrentSession();
            return session != null && !session.isDisconnected();
        }).runAndWait();
    }

    private CastSession getCurrentSession() {
        // Yields null when there is no session manager or no current Cast session.
        return castContext.getSessionManager() == null ? null : castContext.getSessionManager().getCurrentCastSession();
    }

    @JavascriptInterface
    public String getDeviceName() {
        // Returns an empty string, not null, when there is no session or device.
        return new HandlerTask<>(uiHandler, () -> {
            CastSession session = getCurrentSession();
            if (session != null) {
                CastDevice device = session.getCastDevice();
                if (device != null) {
                    return device.getFriendlyName();
                }
            }
            return "";
        }).runAndWait();
    }

    @JavascriptInterface
    public String getMediaClientCurrentItemJsonString() {
        // Returns the receiver's current queue item as a JSON string, or null when the session,
        // media client or item is missing.
        return new HandlerTask<>(uiHandler, () -> {
            CastSession session = getCurrentSession();
            if (session != null
                    && session.getRemoteMediaClient() != null
                    && session.getRemoteMediaClient().getCurrentItem() != null) {
                MediaQueueItem currentItem = session.getRemoteMediaClient().getCurrentItem();
                return currentItem.toJson().toString();
            }
            return null;
        }).runAndWait();
    }

    @Override
    public void onSetup(SetupEvent setupEvent) {
        // Replays startCasting so a player set up during a running session picks it up.
        if (sessionActive) {
            webPlugin.executeJs("startCasting();");
        }
    }

    @Override
    public void onResume() {
        notifyBackgrounded(false);
    }

    @Override
    public void onPause() {
        // Pause and stop both report the player as backgrounded; only resume reports false.
        notifyBackgrounded(true);
    }

    @Override
    public void onStop() {
        notifyBackgrounded(true);
    }

    @Override
    public void onDestroy() {
        // Runs directly rather than posted, detaching the session listener, the route callback
        // and, if a session remains, the volume listener.
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        mediaRouter.removeCallback(routeCallback);
        CastSession session = getCurrentSession();
        if (session != null) {
            session.removeCastListener(castListener);
        }
    }
}
