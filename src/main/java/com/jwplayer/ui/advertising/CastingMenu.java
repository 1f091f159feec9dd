/*
 * Drives the cast device menu, reporting cast availability, discovered cast routes, the connected
 * device's name and the connection state to observers through LiveData. When the optional
 * Chromecast dependency is present, the constructor builds a session listener and a media router
 * callback. The listener turns session callbacks into CastingState values, and the callback
 * republishes the route list on each route change. Opening the menu starts route discovery and
 * pauses local playback, closing it stops discovery and may resume playback, and picking a route
 * selects it and closes the menu. The cast paths do nothing unless both a media router and a
 * session manager are held, and release clears both.
 */
package com.jwplayer.ui.advertising;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.jwplayer.controllers.PlaybackController;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.ui.viewmodels.CastingMenuViewModel;
import com.jwplayer.ui.ControlsHidingHandler;
import com.jwplayer.ui.ControlsObstructionHelper;
import com.jwplayer.ui.OverlayObstructionListener;
import com.jwplayer.ui.state.CastingState;
import com.longtailvideo.jwplayer.core.CastPlayWhenReadyHelper;
import com.longtailvideo.jwplayer.core.PlayerStateHandler;
import com.longtailvideo.jwplayer.core.PlayerStateProvider;
import com.longtailvideo.jwplayer.core.events.dispatchers.ControlsEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.PlaybackEventType;
import com.longtailvideo.jwplayer.utils.BooleanUtils;
import com.longtailvideo.jwplayer.utils.OptionalDependency;

import java.util.ArrayList;
import java.util.List;

public class CastingMenu extends BaseMenuComponent implements VideoPlayerEvents.OnIdleListener, VideoPlayerEvents.OnPlayListener, CastingMenuViewModel {
    private final PlaybackController playbackController;
    private PlayerStateProvider playerStateHandler = null;
    private PlaybackEventDispatcher playbackEventDispatcher;
    private final CastPlayWhenReadyHelper castPlayWhenReadyHelper;
    private SessionManager sessionManager;
    private MediaRouter mediaRouter;
    private MediaRouteSelector mediaRouteSelector;
    private MediaRouter.Callback mediaRouterCallback;
    private SessionManagerListener<CastSession> sessionManagerListener;
    private final MutableLiveData<Boolean> castIconVisible = new MutableLiveData();
    private final MutableLiveData<List<MediaRouter.RouteInfo>> availableDevices = new MutableLiveData();
    private final MutableLiveData<String> castingDeviceName = new MutableLiveData();
    private final MutableLiveData<CastingState> castingState = new MutableLiveData();
    private List<OverlayObstructionListener> overlayObstructionListeners = null;
    /**
     * Player state captured each time the menu opens. beginCasting reads it, and the close path
     * uses it to decide whether to call play() before clearing it.
     */
    private PlayerState stateBeforeCast;
    private ControlsHidingHandler controlsHidingHandler = null;
    @Nullable
    private CastContext castContext;

    public CastingMenu(ControlsEventDispatcher controlsEventDispatcher, PlaybackController playbackController, PlayerStateHandler playerStateHandler, List overlayObstructionListeners, ControlsHidingHandler controlsHidingHandler, @Nullable MediaRouter mediaRouter, @Nullable SessionManager sessionManager, @Nullable CastContext castContext, PlaybackEventDispatcher playbackEventDispatcher, CastPlayWhenReadyHelper castPlayWhenReadyHelper) {
        super(controlsEventDispatcher);
        this.playbackController = playbackController;
        this.playerStateHandler = playerStateHandler;
        this.overlayObstructionListeners = overlayObstructionListeners;
        this.controlsHidingHandler = controlsHidingHandler;
        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.castContext = castContext;
        this.playbackEventDispatcher = playbackEventDispatcher;
        this.castPlayWhenReadyHelper = castPlayWhenReadyHelper;
        // The session listener, route callback and selector are built only when the Chromecast
        // dependency is available; otherwise these fields stay null.
        if (isChromecastEnabled()) {
            this.sessionManagerListener = new SessionManagerListener<CastSession>() {
                // Connecting and connected both publish the device name before the state, so an
                // observer reacting to the state can already read the current name.
                private void handleConnecting(CastSession castSession) {
                    updateDeviceName(castSession.getCastDevice());
                    castingState.setValue(CastingState.CONNECTING);
                }

                private void handleConnected(CastSession castSession) {
                    updateDeviceName(castSession.getCastDevice());
                    castingState.setValue(CastingState.CONNECTED);
                }

                private void handleDisconnected() {
                    castingDeviceName.setValue(null);
                    castingState.setValue(CastingState.DISCONNECTED);
                }

                private void updateDeviceName(CastDevice castDevice) {
                    String friendlyName = null;
                    if (castDevice != null) {
                        friendlyName = castDevice.getFriendlyName();
                    }
                    castingDeviceName.setValue(friendlyName);
                }

                @Override
                public final void onSessionStarting(CastSession castSession) {
                    handleConnecting(castSession);
                }

                @Override
                public final void onSessionStarted(CastSession castSession, String sessionId) {
                    handleConnected(castSession);
                }

                @Override
                public final void onSessionStartFailed(CastSession castSession, int error) {
                    // ERROR is set and then at once replaced by DISCONNECTED in
                    // handleDisconnected. Active LiveData observers see both values in that order,
                    // while observers attached later see only DISCONNECTED.
                    castingState.setValue(CastingState.ERROR);
                    handleDisconnected();
                }

                @Override
                public final void onSessionEnding(CastSession castSession) {
                }

                @Override
                public final void onSessionEnded(CastSession castSession, int error) {
                    castingState.setValue(CastingState.DISCONNECTED);
                    handleDisconnected();
                }

                @Override
                public final void onSessionResuming(CastSession castSession, String sessionId) {
                    handleConnecting(castSession);
                }

                @Override
                public final void onSessionResumed(CastSession castSession, boolean wasSuspended) {
                    handleConnected(castSession);
                }

                @Override
                public final void onSessionResumeFailed(CastSession castSession, int error) {
                    castingState.setValue(CastingState.ERROR);
                    handleDisconnected();
                }

                @Override
                public final void onSessionSuspended(CastSession castSession, int reason) {
                }
            };
            // Any added, changed or removed route rebuilds the whole published list rather than
            // editing it.
            this.mediaRouterCallback = new MediaRouter.Callback() {
                @Override
                public final void onRouteAdded(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {
                    super.onRouteAdded(mediaRouter, routeInfo);
                    refreshRoutes();
                }

                @Override
                public final void onRouteChanged(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {
                    super.onRouteChanged(mediaRouter, routeInfo);
                    refreshRoutes();
                }

                @Override
                public final void onRouteRemoved(MediaRouter mediaRouter, MediaRouter.RouteInfo routeInfo) {
                    super.onRouteRemoved(mediaRouter, routeInfo);
                    refreshRoutes();
                }
            };
            if (this.castContext != null) {
                // Uses the selector the cast framework merged for its configuration. Without a
                // cast context, any route supporting the remote playback control category is
                // matched.
                this.mediaRouteSelector = this.castContext.getMergedSelector();
            } else {
                this.mediaRouteSelector = new MediaRouteSelector.Builder().addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").build();
            }
        }
        // Both start as an explicit null, so observers receive null before any route or device is
        // known.
        this.availableDevices.setValue(null);
        this.castingDeviceName.setValue(null);
        if (isCastAvailable() && isChromecastEnabled()) {
            this.sessionManager.addSessionManagerListener(this.sessionManagerListener, CastSession.class);
            CastSession currentCastSession = this.sessionManager.getCurrentCastSession();
            // An existing connected session is replayed as a session start, so the menu shows
            // CONNECTED and the device name right away.
            if (currentCastSession != null && currentCastSession.isConnected()) {
                this.sessionManagerListener.onSessionStarted(currentCastSession, currentCastSession.getSessionId());
            }
        }
    }

    @Override
    public LiveData<Boolean> isCastIconVisible() {
        return this.castIconVisible;
    }

    @Override
    public LiveData<CastingState> getCastingState() {
        return this.castingState;
    }

    @Override
    public LiveData<String> getCurrentlyCastingDeviceName() {
        return this.castingDeviceName;
    }

    @Override
    public LiveData<List<MediaRouter.RouteInfo>> getAvailableDevices() {
        return this.availableDevices;
    }

    @Override
    public void disconnect() {
        if (isCastAvailable()) {
            // Unselects the route, then sets the state and name directly instead of waiting for
            // session callbacks, and closes the menu.
            this.mediaRouter.unselect(1);
            this.castingState.setValue(CastingState.DISCONNECTED);
            this.castingDeviceName.setValue(null);
            setUiLayerVisibility(Boolean.valueOf(false));
        }
    }

    @Override
    public final void onConfigured(@NonNull PlayerConfig playerConfig) {
        super.onConfigured(playerConfig);
        this.playbackEventDispatcher.addListener(PlaybackEventType.IDLE, this);
        this.playbackEventDispatcher.addListener(PlaybackEventType.PLAY, this);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        // Uses playbackEventDispatcher, which release sets to null, so teardown must come before
        // release.
        this.playbackEventDispatcher.removeListener(PlaybackEventType.IDLE, this);
        this.playbackEventDispatcher.removeListener(PlaybackEventType.PLAY, this);
    }

    private void addRouteCallback() {
        if (isCastAvailable()) {
            // Attached only when the menu becomes visible and detached when it is hidden, so route
            // updates are only tracked while the list is shown.
            this.mediaRouter.addCallback(this.mediaRouteSelector, this.mediaRouterCallback, 1);
        }
    }

    // Publishes the routes that belong to cast devices, without duplicates.
    private void refreshRoutes() {
        int i;
        if (isCastAvailable()) {
            List routes = this.mediaRouter.getRoutes();
            List deviceRoutes = new ArrayList();
            for (i = 0; i < routes.size(); i++) {
                MediaRouter.RouteInfo routeInfo = (MediaRouter.RouteInfo) routes.get(i);
                // CastDevice.getFromBundle returns null for routes whose extras carry no cast
                // device, so those routes are skipped. contains compares with equals, so a route
                // listed twice is added once.
                if (CastDevice.getFromBundle(routeInfo.getExtras()) != null && !deviceRoutes.contains(routeInfo)) {
                    deviceRoutes.add(routeInfo);
                }
            }
            // Publishes a new list on every call, even an empty one.
            this.availableDevices.setValue(deviceRoutes);
        }
    }

    @Override
    public final void release() {
        super.release();
        this.playerStateHandler = null;
        this.playbackEventDispatcher = null;
        this.controlsHidingHandler = null;
        // Clears the list object passed to the constructor, which also empties it for any other
        // code holding the same list.
        this.overlayObstructionListeners.clear();
        this.overlayObstructionListeners = null;
        if (isCastAvailable()) {
            // Unregistered before the router and session manager are set to null, because after
            // that isCastAvailable is false and no later call could reach them.
            this.mediaRouter.removeCallback(this.mediaRouterCallback);
            this.sessionManager.removeSessionManagerListener(this.sessionManagerListener, CastSession.class);
        }
        this.mediaRouter = null;
        this.sessionManager = null;
        this.mediaRouteSelector = null;
        this.mediaRouterCallback = null;
        this.sessionManagerListener = null;
    }

    private boolean isCastAvailable() {
        // Both references are required. If either is null, from construction or after release, the
        // cast operations in this class skip their work.
        return (this.mediaRouter == null || this.sessionManager == null) ? false : true;
    }

    @Override
    public void beginCasting(@NonNull MediaRouter.RouteInfo routeInfo) {
        if (isCastAvailable()) {
            // Computed before the menu is hidden, because hiding runs updatePlaybackForVisibility,
            // which calls play() and clears stateBeforeCast. For example, a menu opened while
            // PLAYING gives playWhenReady true.
            this.castPlayWhenReadyHelper.playWhenReady = this.stateBeforeCast == PlayerState.PLAYING;
            this.mediaRouter.selectRoute(routeInfo);
            setUiLayerVisibility(Boolean.valueOf(false));
        }
    }

    @Override
    public void setUiLayerVisibility(@NonNull Boolean bool) {
        if (isCastAvailable()) {
            bool = Boolean.valueOf(BooleanUtils.getOrDefault(bool, false));
            // Opening attaches the route callback so the device list updates while shown, and
            // closing detaches it. The same value then flows to the base class, the obstruction
            // listeners, playback and the controls hiding handler, in that order.
            if (bool.booleanValue()) {
                addRouteCallback();
            } else {
                this.mediaRouter.removeCallback(this.mediaRouterCallback);
            }
            super.setUiLayerVisibility(bool);
            ControlsObstructionHelper.notifyListeners(this.overlayObstructionListeners, bool.booleanValue());
            updatePlaybackForVisibility(bool);
            this.controlsHidingHandler.onMenuVisibilityChanged(bool.booleanValue());
            return;
        }
        // Without a router and session manager the menu cannot be shown: any request is forced to
        // hidden, and listeners are told false.
        super.setUiLayerVisibility(Boolean.valueOf(false));
        ControlsObstructionHelper.notifyListeners(this.overlayObstructionListeners, false);
        this.controlsHidingHandler.onMenuVisibilityChanged(false);
    }

    // Pauses playback while the menu is open and resumes it on close if it was playing before.
    private void updatePlaybackForVisibility(@NonNull Boolean bool) {
        CastingState castingState = (CastingState) this.castingState.getValue();
        if (bool.booleanValue()) {
            this.stateBeforeCast = this.playerStateHandler.getState();
            // Pauses only when local playback is running and no cast session is CONNECTED.
            // Example: PLAYING while DISCONNECTED pauses and records PLAYING; on close, that
            // record triggers play() and is reset to null.
            if (this.playerStateHandler.getState() == PlayerState.PLAYING && castingState != CastingState.CONNECTED) {
                this.playbackController.pause();
            }
        }
        // Runs on any close with PLAYING recorded, including when the pause above was skipped
        // because a session was CONNECTED.
        if (!bool.booleanValue() && this.stateBeforeCast == PlayerState.PLAYING) {
            this.stateBeforeCast = null;
            this.playbackController.play();
        }
    }

    @Override
    public void onPlay(@NonNull PlayEvent playEvent) {
        if (isCastAvailable()) {
            // The cast icon is turned on by a play event when casting is possible; nothing in this
            // class turns it off again.
            this.castIconVisible.setValue(Boolean.valueOf(true));
        }
    }

    @Override
    public void onIdle(@NonNull IdleEvent idleEvent) {
    }

    private static boolean isChromecastEnabled() {
        // Consulted in the constructor, so the cast-specific objects are created only when this
        // dependency reports itself available.
        return OptionalDependency.CHROMECAST.isAvailable();
    }
}
