/*
 * Turns ad playback events into LiveData state for an ads overlay: pod and countdown messages,
 * skip button state, seek bar values, play/pause status, fullscreen and PiP icon visibility. It
 * also forwards the overlay's clicks to the player, the ads controller and its JavaScript bridge.
 * applyPlayerConfig must run first. It reads the localized defaults and any VAST customization
 * strings, then registers this object with each dispatcher and with the controls hiding handler.
 * Event handlers share the raw customization strings, the default texts and the published
 * skipOffsetValue. unregisterListeners undoes the registration, and release then drops the
 * dispatcher and handler references.
 */
package com.jwplayer.ui.advertising;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.ads.AdClickthroughController;
import com.jwplayer.ads.AdsController;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.AdvertisingWithVastCustomizations;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.AdImpressionEvent;
import com.jwplayer.pub.api.events.AdMetaEvent;
import com.jwplayer.pub.api.events.AdPauseEvent;
import com.jwplayer.pub.api.events.AdPauseReason;
import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.AdPlayReason;
import com.jwplayer.pub.api.events.AdTimeEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.ads.AdClient;
import com.jwplayer.pub.ui.viewmodels.VastAdsViewModel;
import com.jwplayer.ui.ControlsHidingHandler;
import com.longtailvideo.jwplayer.core.PlayerWrapper;
import com.longtailvideo.jwplayer.core.events.dispatchers.AdvertisingEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.ControlsEventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.EventDispatcher;
import com.longtailvideo.jwplayer.core.events.dispatchers.ResizeEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AdvertisingEventType;
import com.longtailvideo.jwplayer.core.events.types.ControlsEventType;
import com.longtailvideo.jwplayer.core.events.types.ResizeEventType;
import com.longtailvideo.jwplayer.utils.HardwareUtil;
import com.longtailvideo.jwplayer.utils.NumberUtil;
import com.longtailvideo.jwplayer.utils.localization.LocalizedStrings;
import com.longtailvideo.jwplayer.vast.text.MessageFormatter;
import com.longtailvideo.jwplayer.view.pip.PipProxy;

import java.util.Locale;

/**
 * One instance listens for seven advertising event types, the controls event, the fullscreen
 * resize event and controls hiding callbacks. It exposes every result as read-only LiveData
 * through VastAdsViewModel.
 */
public class ContentModel extends BaseMenuComponent
        implements AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdBreakStartListener,
        AdvertisingEvents.OnAdImpressionListener, AdvertisingEvents.OnAdMetaListener, AdvertisingEvents.OnAdPauseListener,
        AdvertisingEvents.OnAdPlayListener, AdvertisingEvents.OnAdTimeListener, VideoPlayerEvents.OnControlsListener,
        VideoPlayerEvents.OnFullscreenListener, VastAdsViewModel, ControlsHidingHandler.ControlsHidingListener {

    /**
     * A negative offset means no skip: onAdTime shows the skip button only for offsets that are
     * zero or greater.
     */
    private static final int NO_SKIP_OFFSET = -1;
    private static final int MILLIS_PER_SECOND = 1000;
    private static final int DELAY_MS = 3000;

    private AdsController adsController;
    private AdClickthroughController adClickthroughController;
    private EventDispatcher<ResizeEventType> resizeEventDispatcher;
    private ControlsEventDispatcher controlsEventDispatcher;
    private AdvertisingEventDispatcher adEventDispatcher;

    public ControlsHidingHandler controlsHidingHandler;
    private PlayerWrapper playerWrapper;
    private LocalizedStrings localizedStrings;
    private HardwareUtil hardwareUtil;

    /**
     * Recorded from each impression event, together with the creative type below.
     */
    private String currentAdTag;
    private String currentCreativeType;

    private boolean adPlaying;
    private String adPodFormat;
    private String defaultAdMessage;
    private String defaultAdBreakLabel;
    private String defaultSkipButtonLabel;
    private String defaultSkipMessage;
    private String defaultLoadingMessage;
    /**
     * Set in applyPlayerConfig. It must be true for isAdsControlsDisplayed, and so for the overlay
     * layer to be shown.
     */
    private boolean customizationsEnabled;
    /**
     * Raw customization texts are kept so onAdMeta can reformat them for each new ad. They stay
     * null without VAST customizations, so the update helpers fall back to the localized defaults.
     */
    private String rawAdPodMessage;
    private String rawAdMessage;
    private String rawSkipText;
    private String rawSkipMessage;
    private int skipOffset = NO_SKIP_OFFSET;

    private MutableLiveData<Boolean> fullscreen;
    private MutableLiveData<String> clickthroughUrl;
    private MutableLiveData<String> adPodMessage;
    private MutableLiveData<String> adMessage;
    private MutableLiveData<String> combinedAdMessage;
    private MutableLiveData<String> noCombinedAdMessage;
    /**
     * Position and duration here are in seconds as reported by ad time events; the seek bar pair
     * below holds the same values in milliseconds.
     */
    private MutableLiveData<Double> currentAdPosition;
    private MutableLiveData<Double> adDuration;
    private MutableLiveData<Double> seekBarPosition;
    private MutableLiveData<Double> seekBarDuration;
    private MutableLiveData<Boolean> skipButtonVisible;
    private MutableLiveData<Boolean> pipIconVisible;
    private MutableLiveData<Boolean> playButtonStatus;
    /**
     * Read and unboxed on every ad time event; it is only ever set from an int, starting at 0.
     */
    private MutableLiveData<Integer> skipOffsetValue;
    private MutableLiveData<String> skipMessage;
    private MutableLiveData<String> skipButtonLabel;
    private MutableLiveData<String> loadingMessage;
    public MutableLiveData<Boolean> uiVisible;
    private MutableLiveData<Boolean> skipButtonAdEnabled;
    /**
     * True only when PiP was offered through setPipAvailable and the hardware supports it; copied
     * into pipIconVisible at each ad break start and end.
     */
    private boolean pipIconEnabled;

    public PipProxy pipProxy;

    public ContentModel(LocalizedStrings localizedStrings,
                        ControlsEventDispatcher internalControlsEventDispatcher,
                        AdvertisingEventDispatcher internalAdvertisingEventDispatcher,
                        ResizeEventDispatcher resizeEventDispatcher
            , ControlsEventDispatcher controlsEventDispatcher,
                            AdsController adsController, AdClickthroughController adClickthroughController,
                            PlayerWrapper playerWrapper, ControlsHidingHandler controlsHidingHandler, HardwareUtil hardwareUtil) {
        // The internal controls dispatcher goes to the base menu component; the public one passed
        // separately is used for the CONTROLS listener.
        super(internalControlsEventDispatcher);

        this.playerWrapper = playerWrapper;
        this.controlsHidingHandler = controlsHidingHandler;

        fullscreen = new MutableLiveData<>();
        // Non-null initial texts matter because buildAdTimeMessage concatenates adPodMessage and
        // adMessage values into a format string.
        clickthroughUrl = new MutableLiveData<>("");
        adPodMessage = new MutableLiveData<>(localizedStrings.getAdBreakLabel());
        adMessage = new MutableLiveData<>("");
        combinedAdMessage = new MutableLiveData<>("");
        currentAdPosition = new MutableLiveData<>(0.00);
        adDuration = new MutableLiveData<>(0.00);
        skipButtonVisible = new MutableLiveData<>(false);
        pipIconVisible = new MutableLiveData<>(false);
        playButtonStatus = new MutableLiveData<>(false);
        skipOffsetValue = new MutableLiveData<>(0);
        skipMessage = new MutableLiveData<>("");
        skipButtonLabel = new MutableLiveData<>("");
        loadingMessage = new MutableLiveData<>("");
        uiVisible = new MutableLiveData<>(true);
        skipButtonAdEnabled = new MutableLiveData<>(false);
        noCombinedAdMessage = new MutableLiveData<>("");
        seekBarPosition = new MutableLiveData<>(0.00);
        seekBarDuration = new MutableLiveData<>(0.00);

        this.localizedStrings = localizedStrings;
        this.adEventDispatcher = internalAdvertisingEventDispatcher;
        this.resizeEventDispatcher = resizeEventDispatcher;
        this.controlsEventDispatcher = controlsEventDispatcher;
        this.adsController = adsController;
        this.adClickthroughController = adClickthroughController;
        this.hardwareUtil = hardwareUtil;
    }


    @Override
    public final void applyPlayerConfig(PlayerConfig playerConfig) {
        super.applyPlayerConfig(playerConfig);

        // Defaults must be loaded before updateAdMessage(""), because an empty input falls back to
        // defaultAdMessage.
        adPodFormat = localizedStrings.getAdPodFormat();
        defaultAdMessage = localizedStrings.getAdMessage();
        defaultLoadingMessage = localizedStrings.getLoadingMessage();
        defaultAdBreakLabel = localizedStrings.getAdBreakLabel();
        defaultSkipMessage = localizedStrings.getSkipMessage();
        defaultSkipButtonLabel = localizedStrings.getSkipButtonLabel();
        updateAdMessage("");

        // The assignment inside the condition records whether the advertising config is the
        // customization subtype, so later reads of customizationsEnabled need no new check.
        if ((customizationsEnabled = playerConfig.getAdvertisingConfig() instanceof AdvertisingWithVastCustomizations)) {
            AdvertisingWithVastCustomizations advertisingWithVastCustomizations = (AdvertisingWithVastCustomizations) playerConfig.getAdvertisingConfig();

            rawAdMessage = advertisingWithVastCustomizations.getAdMessage();
            updateAdMessage(rawAdMessage);

            rawSkipMessage = advertisingWithVastCustomizations.getSkipMessage();
            updateSkipMessage(rawSkipMessage);

            rawSkipText = advertisingWithVastCustomizations.getSkipText();
            updateSkipText(advertisingWithVastCustomizations.getSkipText());

            rawAdPodMessage = advertisingWithVastCustomizations.getAdPodMessage();
            // An unparsable or absent offset falls back to NO_SKIP_OFFSET; for example "5" gives 5
            // seconds, while a non-numeric value gives -1 and hides the skip button.
            skipOffset = NumberUtil.parseInt(advertisingWithVastCustomizations.getSkipOffset(), NO_SKIP_OFFSET);
            skipOffsetValue.setValue(skipOffset);
            currentAdPosition.setValue(0.00);
        }


        // Each registration here has a matching removal in unregisterListeners; keep the two lists
        // in step when adding event types.
        adEventDispatcher.addListener(AdvertisingEventType.AD_IMPRESSION, this);
        adEventDispatcher.addListener(AdvertisingEventType.AD_BREAK_START, this);
        adEventDispatcher.addListener(AdvertisingEventType.AD_BREAK_END, this);
        adEventDispatcher.addListener(AdvertisingEventType.AD_PLAY, this);
        adEventDispatcher.addListener(AdvertisingEventType.AD_PAUSE, this);
        adEventDispatcher.addListener(AdvertisingEventType.AD_TIME, this);
        adEventDispatcher.addListener(AdvertisingEventType.AD_META, this);

        controlsEventDispatcher.addListener(ControlsEventType.CONTROLS, this);

        resizeEventDispatcher.addListener(ResizeEventType.FULLSCREEN, this);

        controlsHidingHandler.addListener(this);
    }

    @Override
    public final void unregisterListeners() {
        super.unregisterListeners();

        adEventDispatcher.removeListener(AdvertisingEventType.AD_IMPRESSION, this);
        adEventDispatcher.removeListener(AdvertisingEventType.AD_BREAK_START, this);
        adEventDispatcher.removeListener(AdvertisingEventType.AD_BREAK_END, this);
        adEventDispatcher.removeListener(AdvertisingEventType.AD_PLAY, this);
        adEventDispatcher.removeListener(AdvertisingEventType.AD_PAUSE, this);
        adEventDispatcher.removeListener(AdvertisingEventType.AD_TIME, this);
        adEventDispatcher.removeListener(AdvertisingEventType.AD_META, this);

        controlsEventDispatcher.removeListener(ControlsEventType.CONTROLS, this);

        resizeEventDispatcher.removeListener(ResizeEventType.FULLSCREEN, this);

        controlsHidingHandler.removeListener(this);
    }

    @Override
    public final void release() {
        super.release();

        // Nulling these means unregisterListeners must run before release, and any later event
        // handler that touches controlsHidingHandler would throw a NullPointerException.
        adEventDispatcher = null;
        controlsEventDispatcher = null;
        resizeEventDispatcher = null;
        controlsHidingHandler = null;
    }

    @Override
    public LiveData<Boolean> isFullscreen() {
        return fullscreen;
    }

    @Override
    public LiveData<String> getClickthroughUrl() {
        return clickthroughUrl;
    }

    @Override
    public LiveData<String> getAdPodMessage() {
        return adPodMessage;
    }

    @Override
    public LiveData<String> getAdMessage() {
        return adMessage;
    }

    @Override
    public LiveData<String> getCombinedAdMessage() {
        return combinedAdMessage;
    }

    @Override
    public LiveData<Double> getCurrentAdPosition() {
        return currentAdPosition;
    }

    @Override
    public LiveData<Double> getAdDuration() {
        return adDuration;
    }

    @Override
    public LiveData<Boolean> isSkipButtonVisible() {
        return skipButtonVisible;
    }

    @Override
    public LiveData<Boolean> isPipIconVisible() {
        return pipIconVisible;
    }

    @Override
    public LiveData<Boolean> getPlayButtonStatus() {
        return playButtonStatus;
    }

    @Override
    public LiveData<Integer> getSkipOffSet() {
        return skipOffsetValue;
    }

    @Override
    public LiveData<String> getSkipMessage() {
        return skipMessage;
    }

    @Override
    public LiveData<String> getSkipButtonLabel() {
        return skipButtonLabel;
    }

    @Override
    public LiveData<String> getLoadingMessage() {
        return loadingMessage;
    }

    @Override
    public LiveData<Boolean> isVisibleUI() {
        return uiVisible;
    }

    @Override
    public LiveData<Boolean> getSkipButtonAdEnabled() {
        return skipButtonAdEnabled;
    }

    @Override
    public LiveData<String> getNoCombinedAdMessage() {
        return noCombinedAdMessage;
    }

    @Override
    public LiveData<Double> getSeekBarPosition() {
        return seekBarPosition;
    }

    @Override
    public LiveData<Double> getSeekBarDuration() {
        return seekBarDuration;
    }

    @Override
    public void onFullscreenClicked(boolean isFullscreen) {
        // The argument is the current state, so the player is asked for the opposite one.
        this.playerWrapper.setFullscreen(!isFullscreen);
        this.adsController.onFullscreenToggled();
    }

    @Override
    public void onPlayClicked() {
        AdPlayReason reason = AdPlayReason.INTERACTION;
        // The JavaScript pauseAd call with false resumes the ad. The reason is lowercased with
        // Locale.US so the script text does not depend on the device locale.
        adsController.jsBridge.evaluate("playerInstance.pauseAd(false, {'reason':'" + reason.toString().toLowerCase(Locale.US) + "'});");
    }

    @Override
    public void onPausedClicked() {
        AdPauseReason reason = AdPauseReason.INTERACTION;
        adsController.jsBridge.evaluate("playerInstance.pauseAd(true, {'reason':'" + reason.toString().toLowerCase(Locale.US) + "'});");
    }

    @Override
    public void onSkipClicked() {
        adsController.skipAd();
    }

    @Override
    public void onAdViewClicked() {
        // The hide timer is stopped before the clickthrough opens, so the controls stay up while
        // the user is away from the ad.
        controlsHidingHandler.stopHideTimer();
        adClickthroughController.openClickthrough();
    }

    @Override
    public void onPipClicked() {
        // pipProxy is a public field and must be assigned before this click can arrive.
        pipProxy.onClickedPipIcon();
    }

    @Override
    public boolean isAdPlaying() {
        return adPlaying;
    }

    public final void setPipAvailable(boolean available) {
        pipIconEnabled = available && !HardwareUtil.isPipUnsupported();
    }

    @Override
    public void onAdImpression(AdImpressionEvent adImpressionEvent) {
        clickthroughUrl.setValue(adImpressionEvent.getClickThroughUrl());
        currentAdTag = adImpressionEvent.getTag();
        currentCreativeType = adImpressionEvent.getCreativeType();
        // Rebuilt for every impression so the pod prefix reflects this ad's position in its break.
        adPodMessage.setValue(buildPodMessage(rawAdPodMessage, adImpressionEvent.getPodcount(), adImpressionEvent.getSequence()));
    }

    /**
     * For a pod of count 3 at index 2, a custom template "__AD_POD_CURRENT__ of __AD_POD_LENGTH__"
     * gives "2 of 3". With no template, the localized adPodFormat is formatted with index then
     * count. A single ad gives an empty prefix.
     */
    private String buildPodMessage(String adPodMessage, int count, int podIndex) {
        if (count > 1) {
            if (adPodMessage == null || adPodMessage.equals("")) {
                return String.format(adPodFormat, podIndex, count);
            } else {
                return adPodMessage.replace("__AD_POD_CURRENT__", Integer.toString(podIndex))
                        .replace("__AD_POD_LENGTH__", Integer.toString(count));
            }
        } else {
            return "";
        }
    }

    /**
     * Empty or null input publishes the localized default; otherwise the text passes through
     * MessageFormatter. The result is later used as a format string taking the remaining seconds.
     */
    private void updateAdMessage(String adMessage) {
        boolean isEmpty = TextUtils.isEmpty(adMessage);
        this.adMessage.setValue(isEmpty ? defaultAdMessage
                : MessageFormatter.format(adMessage));
    }


    @Override
    public void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        // The layer is only really shown when isAdsControlsDisplayed allows it; the loading
        // message is shown until time events start.
        setUiLayerVisibility(true);
        pipIconVisible.setValue(pipIconEnabled);
        skipButtonVisible.setValue(false);
        loadingMessage.setValue(defaultLoadingMessage);
    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        // After the layer is hidden and the seek bar reset, the hide timer is stopped for VAST
        // breaks and restarted for other ad clients.
        setUiLayerVisibility(false);
        pipIconVisible.setValue(pipIconEnabled);
        seekBarPosition.setValue(0.00);
        controlsHidingHandler.restartHideTimer();
        if (adBreakEndEvent.getClient() == AdClient.VAST) {
            controlsHidingHandler.stopHideTimer();
        } else {
            controlsHidingHandler.restartHideTimer();
        }
    }

    @Override
    public void onAdPause(AdPauseEvent adPauseEvent) {
        // adPlaying backs isAdPlaying. Pausing keeps the controls on screen by stopping the hide
        // timer, and playing restarts it.
        adPlaying = false;
        playButtonStatus.setValue(false);
        controlsHidingHandler.stopHideTimer();
    }

    @Override
    public void onAdPlay(AdPlayEvent adPlayEvent) {
        adPlaying = true;
        playButtonStatus.setValue(true);
        controlsHidingHandler.restartHideTimer();
    }

    @Override
    public void onAdMeta(AdMetaEvent adMetaEvent) {
        // The skip offset from the ad's metadata replaces the configured one in skipOffsetValue,
        // while the skipOffset field keeps the configured value. The raw texts are reformatted
        // each time.
        int skipOffset = adMetaEvent.getSkipOffset();
        updateAdMessage(rawAdMessage);
        updateSkipMessage(rawSkipMessage);
        updateSkipText(rawSkipText);
        skipOffsetValue.setValue(skipOffset);
    }

    /**
     * Runs the same steps as onAdMeta, with the offset supplied by the caller.
     */
    private void applySkipOffset(int skipOffset) {
        updateAdMessage(rawAdMessage);
        updateSkipMessage(rawSkipMessage);
        updateSkipText(rawSkipText);
        skipOffsetValue.setValue(skipOffset);
    }

    private void updateSkipMessage(String skipMessage) {
        boolean isEmpty = TextUtils.isEmpty(skipMessage);
        this.skipMessage.setValue(isEmpty ? defaultSkipMessage
                : MessageFormatter.format(skipMessage));
    }

    private void updateSkipText(String skipText) {
        boolean isEmpty = TextUtils.isEmpty(skipText);
        skipButtonLabel.setValue(isEmpty ? defaultSkipButtonLabel
                : MessageFormatter.format(skipText));
    }


    @Override
    public void onAdTime(AdTimeEvent adTimeEvent) {
        // The countdown text is built twice, with and without the pod prefix, from the same
        // position and duration.
        combinedAdMessage.setValue(buildAdTimeMessage(true, adTimeEvent.getPosition(), adTimeEvent.getDuration()));
        noCombinedAdMessage.setValue(buildAdTimeMessage(false, adTimeEvent.getPosition(), adTimeEvent.getDuration()));
        updateSeekBar(adTimeEvent.getPosition(), adTimeEvent.getDuration());
        int skipOffsetAmount = skipOffsetValue.getValue();
        int adPositionInt = (int) Math.floor(adTimeEvent.getPosition());
        // Example: offset 5, duration 30, position 2.7 gives a visible button, 3 seconds left, a
        // disabled button and skipMessage formatted with 3. At position 5.1, 0 seconds are left,
        // so the button is enabled with the default label. An offset of -1 hides the button.
        skipButtonVisible.setValue(skipOffsetAmount < adTimeEvent.getDuration() && skipOffsetAmount >= 0);
        int timeleft = skipOffsetAmount - adPositionInt;
        boolean skipAvailable = timeleft <= 0;
        skipButtonAdEnabled.setValue(skipAvailable);
        // skipMessage's current value serves as the format string, so a custom skip message is
        // expected to take one integer argument.
        skipButtonLabel.setValue(skipAvailable ? defaultSkipButtonLabel : String.format(skipMessage.getValue(), timeleft));
    }

    /**
     * Seconds become whole milliseconds by truncation, and the sign is dropped; for example 2.7
     * becomes 2700.0.
     */
    private void updateSeekBar(Double position, Double duration) {
        position *= MILLIS_PER_SECOND;
        duration *= MILLIS_PER_SECOND;
        int position_l = Math.abs(position.intValue());
        seekBarDuration.setValue((double) Math.abs(duration.intValue()));
        seekBarPosition.setValue((double) position_l);
    }

    private String buildAdTimeMessage(boolean showPod, double position, double duration) {
        // Remaining seconds are rounded: duration 30 at position 12.4 leaves 17.6, shown as 18.
        // The call also publishes position and duration, so each time event sets them twice.
        int messageDuration= (int) Math.round(duration - position);
        currentAdPosition.setValue(position);
        adDuration.setValue(duration);
        // The pod prefix and ad message are concatenated before formatting, so both parts share
        // the single messageDuration argument.
        return showPod ? String.format(adPodMessage.getValue() + adMessage.getValue(), messageDuration) :
                String.format(adMessage.getValue(), messageDuration);
    }

    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
        fullscreen.setValue(fullscreenEvent.getFullscreen());
    }


    /**
     * Showing the UI restarts the hide timer so the controls hide again after the usual delay;
     * hiding leaves the timer alone.
     */
    private void setUiVisible(boolean visible) {
        uiVisible.setValue(visible);
        if (visible) {
            controlsHidingHandler.restartHideTimer();
        }
    }

    @Override
    public boolean isAdsControlsDisplayed() {
        // Both the UI config flag and the VAST customization config are required.
        return playerWrapper.configHolder.playerConfig.getUiConfig().isAdsControlsDisplayed() && customizationsEnabled;
    }

    @Override
    public void setUiLayerVisibility(Boolean newValue) {
        // A request to show is ANDed with isAdsControlsDisplayed, while a request to hide always
        // passes through.
        super.setUiLayerVisibility(newValue && isAdsControlsDisplayed());
    }

    private void setPipProxy(PipProxy pipProxy) {
        this.pipProxy = pipProxy;
    }

    @Override
    public final void hideAdsUi() {
        // Unlike setUiVisible, hideAdsUi and showAdsUi only set the flag and do not touch the hide
        // timer.
        uiVisible.setValue(false);
    }

    @Override
    public final void showAdsUi() {
        uiVisible.setValue(true);
    }
}
