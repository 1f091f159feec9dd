/*
 * Builds the player UI view models once, one per UiGroup in a shared map, and then drives them as
 * a set: applying player configuration, showing layers and overlays, and destroying them.
 * Construction stores the collaborators and creates the view models on the main thread, directly
 * if already there or by posting to the handler. Components built earlier are passed into later
 * ones, such as the submenus into the settings menu and the control bar into fade-out lists. The
 * listener objects handed to view models look up their target in the map only when called, so they
 * work even though that target is added later in the build.
 */
package com.jwplayer.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.controllers.AdClickthroughController;
import com.jwplayer.controllers.AdsController;
import com.jwplayer.controllers.AudioTrackController;
import com.jwplayer.controllers.CaptionController;
import com.jwplayer.controllers.PlaybackController;
import com.jwplayer.controllers.VideoQualityController;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.ui.models.VttCue;
import com.jwplayer.pub.ui.viewmodels.ChaptersViewModel;
import com.jwplayer.subtitles.ThumbnailManager;
import com.jwplayer.ui.advertising.AdsUiViewModel;
import com.jwplayer.ui.advertising.AudioTracksMenu;
import com.jwplayer.ui.advertising.BaseMenuComponent;
import com.jwplayer.ui.advertising.CaptionsMenu;
import com.jwplayer.ui.advertising.CastingMenu;
import com.jwplayer.ui.advertising.CenterControlsViewModel;
import com.jwplayer.ui.advertising.ChaptersViewModelImpl;
import com.jwplayer.ui.advertising.ControlbarViewModel;
import com.jwplayer.ui.advertising.ControlsContainerViewModel;
import com.jwplayer.ui.advertising.ErrorViewModel;
import com.jwplayer.ui.advertising.HideableViewModel;
import com.jwplayer.ui.advertising.LogoViewModel;
import com.jwplayer.ui.advertising.NextUpViewModel;
import com.jwplayer.ui.advertising.OverlayViewModel;
import com.jwplayer.ui.advertising.PlaybackMenu;
import com.jwplayer.ui.advertising.PlaylistOverlayViewModel;
import com.jwplayer.ui.advertising.QualityMenu;
import com.jwplayer.ui.advertising.SettingsMenu;
import com.jwplayer.ui.advertising.SideSeekViewModel;
import com.jwplayer.ui.state.CastingState;
import com.jwplayer.ui.state.UiStateTracker;
import com.jwplayer.ui.utils.UiGroupUtils;
import com.jwplayer.ui.utils.ViewModelOptions;
import com.jwplayer.ui.utils.chapters.ChaptersManager;
import com.longtailvideo.jwplayer.core.CastPlayWhenReadyHelper;
import com.longtailvideo.jwplayer.core.PlayerWrapper;
import com.longtailvideo.jwplayer.core.events.dispatchers.InternalEventDispatcher;
import com.longtailvideo.jwplayer.core.events.registry.player.EventDispatchers;
import com.longtailvideo.jwplayer.core.triggers.ControlsWebTrigger;
import com.longtailvideo.jwplayer.player.PlaylistController;
import com.longtailvideo.jwplayer.player.playlist.PlaylistControllerImpl;
import com.longtailvideo.jwplayer.plugins.RelatedPlugin;
import com.longtailvideo.jwplayer.utils.BooleanUtils;
import com.longtailvideo.jwplayer.utils.TimeProvider;
import com.longtailvideo.jwplayer.utils.strings.LocalizedStrings;
import com.longtailvideo.jwplayer.utils.strings.StringProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Create and manage the UI of the player.
 *
 */

public final class UiController {
    private CastContext castContext;
    private ThumbnailManager thumbnailManager;
    private final StringProvider strings;
    private SessionManager sessionManager;
    /**
     * Its lifecycleOwner goes to the logo, center controls, settings, control bar, playlist and
     * casting components; several others receive the wrapper itself.
     */
    private PlayerWrapper wrapper;
    private AdsController adController;
    private EventDispatchers internalDispatchers, externalDispatchers;
    private final ControlsWebTrigger controlsWebTrigger;
    private final PlaybackController playbackController;
    private PlaylistController playlistController;
    private final VideoQualityController videoQualityController;
    private final AudioTrackController audioTrackController;
    /**
     * Holds one component per UiGroup; filled by initializeControls and emptied by
     * destroyControls, so a null lookup means the build has not run yet or the controls were
     * destroyed.
     */
    public HashMap<UiGroup, BaseMenuComponent> groups = new HashMap<>();
    /**
     * Runs the deferred build, deferred config application, and the visibility changes requested
     * through the settings and casting listeners.
     */
    Handler handler;
    private MediaRouter mediaRouter;
    /**
     * The caller's own list; the control bar is appended to it during the build, so the caller can
     * see it without any return value.
     */
    private List<JWPlayer.PlayerInitializationListener> jwInitListeners;
    private InternalEventDispatcher internalOnlyEventDispatcher;
    private final CaptionController captionController;
    private AdClickthroughController adClickthroughController;
    private final RelatedPlugin relatedPlugin;
    private ChaptersManager chaptersManager;
    /**
     * Shared by most view models; its isHidden and isLocked flags are reset on each config change,
     * and refreshLayerVisibility schedules hides through it.
     */
    private ControlsHidingHandler controlsHidingHandler;
    private final CastPlayWhenReadyHelper castPlayWhenReadyHelper;
    /**
     * Its suspended flag and current UiState decide whether refreshLayerVisibility acts and which
     * layers it shows.
     */
    private UiStateTracker uiStateTracker;

    /**
     * Only stores references; the view models are created by initializeControls, whose timing
     * depends on the calling thread.
     */
    public UiController(LocalizedStrings localizedStrings,
                        UiStateTracker uiStateTracker,
                        EventDispatchers internalEventDispatchers,
                        EventDispatchers externalEventDispatchers,
                        PlayerWrapper wrapper,
                        PlaybackController playbackController,
                        Handler handler,
                        ControlsHidingHandler controlsHidingHandler,
                        ArrayList<JWPlayer.PlayerInitializationListener> jwInitListeners,
                        ThumbnailManager thumbnailManager,
                        MediaRouter mediaRouter,
                        SessionManager sessionManager,
                        CastContext castContext,
                        InternalEventDispatcher internalOnlyEventDispatcher,
                        ChaptersManager chaptersManager,
                        PlaylistControllerImpl playlistController,
                        VideoQualityController videoQualityController,
                        AudioTrackController audioTrackController,
                        ControlsWebTrigger controlsWebTrigger,
                        CaptionController captionController,
                        RelatedPlugin relatedPlugin,
                        AdsController adController,
                        AdClickthroughController adClickthroughController,
                        CastPlayWhenReadyHelper castPlayWhenReadyHelper) {
        this.strings = localizedStrings;
        this.uiStateTracker = uiStateTracker;
        this.internalDispatchers = internalEventDispatchers;
        this.externalDispatchers = externalEventDispatchers;
        this.wrapper = wrapper;
        this.playbackController = playbackController;
        this.playlistController = playlistController;
        this.handler = handler;
        this.controlsHidingHandler = controlsHidingHandler;
        this.jwInitListeners = jwInitListeners;
        this.sessionManager = sessionManager;
        this.castContext = castContext;
        this.internalOnlyEventDispatcher = internalOnlyEventDispatcher;
        this.chaptersManager = chaptersManager;
        this.videoQualityController = videoQualityController;
        this.audioTrackController = audioTrackController;
        this.controlsWebTrigger = controlsWebTrigger;
        this.captionController = captionController;
        this.relatedPlugin = relatedPlugin;
        this.thumbnailManager = thumbnailManager;
        this.mediaRouter = mediaRouter;
        this.adController = adController;
        this.adClickthroughController = adClickthroughController;
        this.castPlayWhenReadyHelper = castPlayWhenReadyHelper;
        // On the main thread the map is full when the constructor returns; from any other thread
        // the build is posted, so getControl returns null for every group until the handler runs
        // it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initializeControls();
        } else {
            this.handler.post(this::initializeControls);
        }
    }

    /**
     * Creates components in dependency order: controlsContainer before center controls and control
     * bar, the four settings submenus before the settings menu, and the control bar, center
     * controls and next-up before the fade-out lists that hold them. Every put uses a distinct
     * UiGroup key, so one build yields 17 entries.
     */
    private void initializeControls() {
        // A fresh options object used only by the control bar.
        ViewModelOptions viewModelOptions = new ViewModelOptions();
        ControlsContainerViewModel controlsContainer = new ControlsContainerViewModel(
                internalDispatchers.controlsDispatcher, controlsWebTrigger, internalDispatchers.playlistItemDispatcher, internalDispatchers.adDispatcher, internalDispatchers.playerStateDispatcher);
        groups.put(UiGroup.PLAYER_CONTROLS_CONTAINER, controlsContainer);

        // Create the next up component
        NextUpViewModel nextUpComponent = new NextUpViewModel(
                internalDispatchers.controlsDispatcher,
                internalDispatchers.playlistItemDispatcher,
                internalDispatchers.timeDispatcher,
                internalDispatchers.playlistDispatcher,
                internalDispatchers.adDispatcher,
                wrapper,
                playlistController,
                relatedPlugin,
                playbackController,
                internalDispatchers.playerStateDispatcher);
        groups.put(UiGroup.NEXT_UP, nextUpComponent);

        SideSeekViewModel sideSeek = new SideSeekViewModel(playbackController, controlsHidingHandler, internalDispatchers.controlsDispatcher);
        groups.put(UiGroup.SIDE_SEEK, sideSeek);

        // Create the logo component
        LogoViewModel topBar = new LogoViewModel(uiStateTracker,
                controlsHidingHandler,
                controlsHidingHandler,
                internalDispatchers.controlsDispatcher,
                internalDispatchers.adDispatcher,
                wrapper.lifecycleOwner);
        groups.put(UiGroup.LOGO_VIEW, topBar);

        // Create the error component
        ErrorViewModel errorComponent = new ErrorViewModel(
                internalDispatchers.errorDispatcher,
                internalDispatchers.controlsDispatcher,
                internalDispatchers.playerStateDispatcher,
                internalDispatchers.playlistItemDispatcher);
        groups.put(UiGroup.ERROR, errorComponent);

        // Create the overlay component
        OverlayViewModel overlayComponent = new OverlayViewModel(
                wrapper,
                internalDispatchers.playerStateDispatcher,
                internalDispatchers.playlistItemDispatcher,
                internalDispatchers.errorDispatcher,
                internalDispatchers.controlsDispatcher,
                internalDispatchers.adDispatcher,
                internalDispatchers.fullscreenDispatcher,
                internalDispatchers.castDispatcher);
        groups.put(UiGroup.OVERLAY, overlayComponent);

        // The casting menu is created further down this method, so each callback looks
        // CASTING_MENU up when invoked instead of capturing it here. Until it exists, or after the
        // map is cleared, the getters return new LiveData holding false, DISCONNECTED or an empty
        // string, and disconnect does nothing.
        CastingMenuListener castingMenuListener = new CastingMenuListener() {
            @Override
            public void showCastingMenu() {
                // The lookup runs on the caller's thread while the visibility change is posted to
                // the handler; the null check happens inside the posted task.
                BaseMenuComponent castingMenu = groups.get(UiGroup.CASTING_MENU);
                handler.post(() -> {
                    if (castingMenu != null) {
                        castingMenu.setUiLayerVisibility(true);
                    }
                });
            }

            @Override
            public LiveData<Boolean> isCastIconVisible() {
                CastingMenu menu = (CastingMenu) groups.get(UiGroup.CASTING_MENU);
                if (menu != null) {
                    return menu.isCastIconVisible();
                } else {
                    return new MutableLiveData<>(false);
                }
            }

            @Override
            public LiveData<CastingState> getCastingState() {
                CastingMenu menu = (CastingMenu) groups.get(UiGroup.CASTING_MENU);
                if (menu != null) {
                    return menu.getCastingState();
                } else {
                    return new MutableLiveData<>(CastingState.DISCONNECTED);
                }
            }

            @Override
            public LiveData<String> getCastingDeviceName() {
                CastingMenu menu = (CastingMenu) groups.get(UiGroup.CASTING_MENU);
                if (menu != null) {
                    return menu.getCurrentlyCastingDeviceName();
                } else {
                    return new MutableLiveData<>("");
                }
            }

            @Override
            public void disconnect() {
                CastingMenu menu = (CastingMenu) groups.get(UiGroup.CASTING_MENU);
                if (menu != null) {
                    menu.disconnect();
                }
            }
        };

        // Gets castingMenuListener rather than the casting menu itself, because the menu is built
        // later; controlsContainer, built first, is passed in directly.
        CenterControlsViewModel centerControls = new CenterControlsViewModel(
                uiStateTracker,
                wrapper,
                playbackController,
                playlistController,
                internalDispatchers.errorDispatcher,
                internalDispatchers.controlsDispatcher,
                internalDispatchers.playerStateDispatcher,
                internalDispatchers.playlistItemDispatcher,
                internalDispatchers.timeDispatcher,
                internalDispatchers.adDispatcher,
                internalDispatchers.fullscreenDispatcher,
                internalDispatchers.castDispatcher,
                controlsHidingHandler,
                controlsHidingHandler,
                controlsContainer,
                wrapper.lifecycleOwner,
                castingMenuListener);
        groups.put(UiGroup.CENTER_CONTROLS, centerControls);

        // Create fadeoutListeners list
        List<BaseMenuComponent> fadeoutListeners = new ArrayList<>();
        fadeoutListeners.add(nextUpComponent);


        // Create the captions submenu component
        CaptionsMenu captionsMenu = new CaptionsMenu(
                internalDispatchers.captionsDispatcher,
                internalDispatchers.playlistItemDispatcher,
                internalDispatchers.controlsDispatcher,
                controlsHidingHandler,
                captionController);
        groups.put(UiGroup.SETTINGS_CAPTIONS_SUBMENU, captionsMenu);

        // Create the quality submenu component
        QualityMenu qualityMenu = new QualityMenu(
                strings,
                internalDispatchers.qualityDispatcher,
                internalDispatchers.playlistItemDispatcher,
                internalDispatchers.controlsDispatcher,
                controlsHidingHandler,
                videoQualityController);
        groups.put(UiGroup.SETTINGS_QUALITY_SUBMENU, qualityMenu);

        // Create the audio track submenu component
        AudioTracksMenu audioTracksMenu = new AudioTracksMenu(
                internalDispatchers.audioTrackDispatcher,
                internalDispatchers.playlistItemDispatcher,
                internalDispatchers.controlsDispatcher,
                controlsHidingHandler,
                audioTrackController);
        groups.put(UiGroup.SETTINGS_AUDIOTRACKS_SUBMENU, audioTracksMenu);

        // Create the playback rate submenu component
        PlaybackMenu playbackMenu = new PlaybackMenu(
                wrapper,
                playbackController,
                internalDispatchers.playerStateDispatcher,
                internalDispatchers.playlistItemDispatcher,
                internalDispatchers.timeDispatcher,
                internalDispatchers.controlsDispatcher,
                controlsHidingHandler);
        groups.put(UiGroup.SETTINGS_PLAYBACK_SUBMENU, playbackMenu);

        // The center controls are the only fade-out subscriber handed to the settings menu.
        List<BaseMenuComponent> settingsMenuFadeoutSubscribers = new ArrayList<>();
        settingsMenuFadeoutSubscribers.add(centerControls);

        // Takes the four submenu instances directly, which is why they are built first; the same
        // instances also stay stored under their own submenu keys.
        SettingsMenu settingsMenu = new SettingsMenu(
                internalDispatchers.controlsDispatcher,
                internalDispatchers.playlistItemDispatcher,
                internalDispatchers.fullscreenDispatcher,
                qualityMenu,
                captionsMenu,
                audioTracksMenu,
                playbackMenu,
                handler,
                playbackController,
                wrapper.lifecycleOwner,
                settingsMenuFadeoutSubscribers,
                controlsHidingHandler);
        groups.put(UiGroup.SETTINGS_MENU, settingsMenu);

        // Handed to the control bar, which is built after the settings menu, yet each callback
        // still resolves SETTINGS_MENU from the map at call time, so it follows whatever component
        // is stored there.
        SettingsMenuListener settingsListener = new SettingsMenuListener() {
            @Override
            public void setSettingsVisible(boolean newVisibility) {
                BaseMenuComponent settingsMenu = groups.get(UiGroup.SETTINGS_MENU);
                handler.post(() -> {
                    if (settingsMenu != null) {
                        settingsMenu.setUiLayerVisibility(newVisibility);
                    }
                });
            }

            // Shows the whole settings menu before selecting the captions submenu, both in one
            // task posted to the handler; openPlaybackSettings does the same for the playback
            // submenu.
            @Override
            public void openCaptionsSettings() {
                BaseMenuComponent settingsMenu = groups.get(UiGroup.SETTINGS_MENU);
                handler.post(() -> {
                    if (settingsMenu != null) {
                        settingsMenu.setUiLayerVisibility(true);
                        ((SettingsMenu) settingsMenu).setSelectedSubmenu(UiGroup.SETTINGS_CAPTIONS_SUBMENU);
                    }
                });
            }

            @Override
            public void openPlaybackSettings() {
                BaseMenuComponent settingsMenu = groups.get(UiGroup.SETTINGS_MENU);
                handler.post(() -> {
                    if (settingsMenu != null) {
                        settingsMenu.setUiLayerVisibility(true);
                        ((SettingsMenu) settingsMenu).setSelectedSubmenu(UiGroup.SETTINGS_PLAYBACK_SUBMENU);
                    }
                });
            }

            // Reads the menu's current LiveData value on the caller's thread without posting, and
            // answers false when no settings menu is stored.
            @Override
            public boolean isSettingsVisible() {
                BaseMenuComponent settingsMenu = groups.get(UiGroup.SETTINGS_MENU);
                if (settingsMenu != null) {
                    return BooleanUtils.valueOrDefault(settingsMenu.isUiLayerVisible().getValue(), false);
                } else {
                    return false;
                }
            }
        };

        // Flips the playlist overlay from its current LiveData value and reports the new state: a
        // hidden playlist (false) is set visible, openOverlay is called with "interaction" for
        // both arguments, and true is returned; a visible one is closed and false returned. When
        // the playlist is not built yet or its value is still null, nothing changes and false is
        // returned. Unlike the settings callbacks, this runs on the caller's thread without
        // posting.
        PlaylistToggle toggleListener = () -> {
            PlaylistOverlayViewModel playlist = (PlaylistOverlayViewModel) groups.get(UiGroup.PLAYLIST);
            if (playlist != null) {
                Boolean value = playlist.isUiLayerVisible().getValue();
                if (value != null) {
                    boolean newVisibility = !value;
                    playlist.setUiLayerVisibility(newVisibility);
                    if (!value) {
                        playlist.openOverlay("interaction", "interaction");
                    } else {
                        playlist.closeOverlay("interaction");
                    }

                    return newVisibility;
                }
            }
            return false;
        };

        // Created here but stored under CHAPTERS only after chaptersListener is defined; the
        // listener resolves it through getControl at call time, so that order does not matter.
        ChaptersViewModelImpl chaptersViewModel = new ChaptersViewModelImpl(internalDispatchers.controlsDispatcher,
                internalDispatchers.fullscreenDispatcher,
                chaptersManager, thumbnailManager, playbackController);

        // Each getter falls back to new LiveData when no CHAPTERS component is stored: an empty
        // title, false for visibility, and for the chapter list a MutableLiveData with no value
        // set, whose getValue() is null rather than an empty list.
        ChaptersListener chaptersListener = new ChaptersListener() {
            @Override
            public LiveData<String> getChapterTitle() {
                ChaptersViewModel chaptersViewModel = (ChaptersViewModel) getControl(UiGroup.CHAPTERS);
                if (chaptersViewModel != null) {
                    return chaptersViewModel.getCurrentChapterTitle();
                }
                return new MutableLiveData<>("");
            }

            @Override
            public LiveData<Boolean> isChapterTitleVisible() {
                ChaptersViewModel chaptersViewModel = (ChaptersViewModel) getControl(UiGroup.CHAPTERS);
                if (chaptersViewModel != null) {
                    return chaptersViewModel.isChapterTitleVisible();
                }
                return new MutableLiveData<>(false);
            }

            @Override
            public void openChapterMenu() {
                ChaptersViewModel chaptersViewModel = (ChaptersViewModel) getControl(UiGroup.CHAPTERS);
                if (chaptersViewModel != null) {
                    chaptersViewModel.showChapterMenu();
                }
            }

            @Override
            public LiveData<List<VttCue>> getChapterList() {
                ChaptersViewModel chaptersViewModel = (ChaptersViewModel) getControl(UiGroup.CHAPTERS);
                if (chaptersViewModel != null)
                    return chaptersViewModel.getChapterList();
                return new MutableLiveData<>();
            }
        };
        groups.put(UiGroup.CHAPTERS, chaptersViewModel);

        // Create the control bar component
        ControlbarViewModel controlBar = new ControlbarViewModel(handler,
                uiStateTracker,
                wrapper,
                playbackController,
                playlistController,
                relatedPlugin,
                internalDispatchers.errorDispatcher,
                internalDispatchers.playerStateDispatcher,
                internalDispatchers.playlistItemDispatcher,
                internalDispatchers.bufferDispatcher,
                internalDispatchers.fullscreenDispatcher,
                internalDispatchers.timeDispatcher,
                internalDispatchers.captionsDispatcher,
                internalDispatchers.seekDispatcher,
                internalDispatchers.controlsDispatcher,
                controlsWebTrigger,
                internalDispatchers.adDispatcher,
                toggleListener,
                settingsListener,
                settingsMenu,
                controlsHidingHandler,
                controlsHidingHandler,
                thumbnailManager,
                controlsContainer,
                internalOnlyEventDispatcher,
                wrapper.lifecycleOwner,
                chaptersListener,
                captionController,
                viewModelOptions);
        // The control bar is appended to the caller's initialization listener list before being
        // stored; when the build was posted, this append happens later, on the handler's thread.
        jwInitListeners.add(controlBar);
        groups.put(UiGroup.CONTROLBAR, controlBar);

        // Create the playlist overlay component
        List<BaseMenuComponent> playlistFadeOutListeners = new ArrayList<>();
        playlistFadeOutListeners.add(controlBar);
        playlistFadeOutListeners.add(centerControls);
        playlistFadeOutListeners.add(nextUpComponent);

        // Receives the fade-out list holding the control bar, center controls and next-up
        // component, so all three must be built before this point.
        PlaylistOverlayViewModel playlistOverlayViewModel = new PlaylistOverlayViewModel(
                strings,
                internalDispatchers.controlsDispatcher,
                internalDispatchers.playlistItemDispatcher,
                internalDispatchers.playlistDispatcher,
                internalDispatchers.playerStateDispatcher,
                internalDispatchers.fullscreenDispatcher,
                this.wrapper,
                playlistController,
                this.wrapper.lifecycleOwner,
                playlistFadeOutListeners,
                this.relatedPlugin,
                this.playbackController);
        groups.put(UiGroup.PLAYLIST, playlistOverlayViewModel);

        // Create the casting menu
        List<BaseMenuComponent> castingMenuFadeoutListeners = new ArrayList<>();
        castingMenuFadeoutListeners.add(controlBar);
        castingMenuFadeoutListeners.add(centerControls);

        CastingMenu castingMenu = new CastingMenu(internalDispatchers.controlsDispatcher,
                playbackController,
                wrapper.lifecycleOwner,
                castingMenuFadeoutListeners,
                controlsHidingHandler,
                mediaRouter,
                sessionManager,
                castContext,
                internalDispatchers.playerStateDispatcher,
                castPlayWhenReadyHelper);
        // Once stored, castingMenuListener's callbacks reach this menu instead of their defaults;
        // it fades out the control bar and center controls and uses the media router, session
        // manager and cast context from the constructor.
        groups.put(UiGroup.CASTING_MENU, castingMenu);

        // Gets a TimeProvider of its own instead of one shared with other components.
        AdsUiViewModel adsControlsViewModel = new AdsUiViewModel(
                strings,
                internalDispatchers.controlsDispatcher,
                internalDispatchers.adDispatcher,
                internalDispatchers.fullscreenDispatcher,
                internalDispatchers.controlsDispatcher,
                adController,
                adClickthroughController,
                wrapper,
                controlsHidingHandler,
                new TimeProvider()
        );

        // Stored last; from here on every group referenced in this method is in the map.
        groups.put(UiGroup.ADS_CONTROL, adsControlsViewModel);

    }

    /**
     * Apply player configuration to UI elements.
     *
     * @param playerConfig The player configuration to be applied.
     */
    private void applyConfig(PlayerConfig playerConfig) {
        // Walks the UiGroup enum rather than the map, so groups are visited in declaration order;
        // groups in UiGroupUtils.excludedFromConfig are skipped, and groups with no stored
        // component are passed over, which is every group while the map is empty.
        for (UiGroup key : UiGroup.values()) {
            if (!UiGroupUtils.excludedFromConfig.contains(key)) {
                BaseMenuComponent view = groups.get(key);
                if (view != null) {
                    view.setConfig(playerConfig);
                }
            }
        }
    }

    /**
     * Gets the control of the specified type.
     *
     * @param id The type of control to get.
     * @return The control view of the specified type if it has been recognized else null.
     */
    public final BaseMenuComponent getControl(UiGroup id) {
        // A group missing from the map, because the build has not run yet or the controls were
        // destroyed, yields null; the chapters listener relies on that null to pick its fallback
        // LiveData.
        if (this.groups.containsKey(id)) {
            return this.groups.get(id);
        } else {
            return null;
        }
    }

    /**
     * Shows the control layers; the control bar only while playing, paused or loading.
     */
    private void refreshLayerVisibility() {
        // While the tracker is suspended nothing changes, not even the hide timer.
        if (!uiStateTracker.isSuspended) {
            UiState value = uiStateTracker.uiState.getValue();
            // For example, in PLAYING every HideableViewModel, control bar included, is shown and
            // a hide is scheduled; in PAUSED or LOADING the control bar is shown with no hide
            // scheduled; in any other state the control bar is skipped and keeps whatever
            // visibility it had, while other hideable layers are still shown.
            boolean isActive = value == UiState.PLAYING || value == UiState.PAUSED || value == UiState.LOADING;
            for (UiGroup key : groups.keySet()) {
                BaseMenuComponent menu = groups.get(key);
                if (menu instanceof ControlbarViewModel && !isActive) {
                    continue;
                }
                // Components that are not HideableViewModel instances are left untouched.
                if (menu instanceof HideableViewModel) {
                    ((HideableViewModel) menu).setUiLayerVisibility(true);
                }
            }
            // Only PLAYING schedules the auto-hide; PAUSED and LOADING leave the shown layers up.
            if (value == UiState.PLAYING) {
                controlsHidingHandler.scheduleHide();
            }
        }
    }

    /**
     * Always forwards the flag to the web trigger, but only true refreshes local layers; this
     * method itself hides nothing when given false.
     */
    public final void setControlsVisible(boolean controls) {
        controlsWebTrigger.setControls(controls);
        if (controls) {
            refreshLayerVisibility();
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made through it are seen by every lookup
     * in this class.
     */
    private Map<UiGroup, BaseMenuComponent> getControlMap() {
        return groups;
    }

    public final void onConfigChanged(PlayerConfig playerConfig) {
        //reset controls
        controlsHidingHandler.isHidden = false;
        // Both flags are cleared on the caller's thread before the config is applied, even when
        // applying is posted for later.
        controlsHidingHandler.isLocked = false;

        // The config is applied on the main thread, directly if already there and otherwise
        // through the handler, the same route the constructor uses for the build.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyConfig(playerConfig);
        } else {
            handler.post(() -> applyConfig(playerConfig));
        }
    }

    /**
     * Makes the overlay layer visible and asks the control bar and center controls to show their
     * controls; each is checked separately, so a missing component only skips its own step.
     */
    private void showOverlays() {
        OverlayViewModel overlay = (OverlayViewModel) groups.get(UiGroup.OVERLAY);
        if (overlay != null) {
            overlay.setUiLayerVisibility(true);
        }

        ControlbarViewModel controlBar = (ControlbarViewModel) groups.get(UiGroup.CONTROLBAR);
        if (controlBar != null) {
            controlBar.showControls();
        }

        CenterControlsViewModel controls = (CenterControlsViewModel) groups.get(UiGroup.CENTER_CONTROLS);
        if (controls != null) {
            controls.showControls();
        }
    }

    /**
     * Calls destroy on every stored component and then empties the map; afterwards getControl
     * returns null for every group and the listener callbacks fall back to their defaults or do
     * nothing.
     */
    private void destroyControls() {
        for (BaseMenuComponent connector : groups.values()) {
            connector.destroy();
        }
        groups.clear();
    }

    /**
     * Handlers for Cast button and Casting Menu buttons.
     */
    public interface CastingMenuListener {

        /**
         * Implemented in initializeControls by delegating to the CASTING_MENU component; while it
         * is missing the LiveData getters build new default objects, so two calls can return
         * different instances.
         */
        void showCastingMenu();

        LiveData<Boolean> isCastIconVisible();

        LiveData<CastingState> getCastingState();

        LiveData<String> getCastingDeviceName();

        void disconnect();
    }

    /**
     * Implemented in initializeControls by delegating to the CHAPTERS component found through
     * getControl.
     */
    public interface ChaptersListener {
        LiveData<String> getChapterTitle();

        LiveData<Boolean> isChapterTitleVisible();

        void openChapterMenu();

        LiveData<List<VttCue>> getChapterList();

    }

    /**
     * Implemented in initializeControls as a lambda over the PLAYLIST component.
     */
    public interface PlaylistToggle {

        /**
         * Toggles playlist visibility.
         *
         * @return True for visible, false for hidden after being set.
         */
        boolean togglePlaylistVisibility();
    }

    /**
     * Implemented in initializeControls: setSettingsVisible and the two open methods post their
     * work to the handler, while isSettingsVisible answers at once on the caller's thread.
     */
    public interface SettingsMenuListener {

        void setSettingsVisible(boolean isVisible);

        void openCaptionsSettings();

        void openPlaybackSettings();

        boolean isSettingsVisible();
    }
}
