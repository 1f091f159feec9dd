/*
 * Builds a video player overlay on a FrameLayout: the constructor inflates a layout, reads styled
 * attributes, swaps a placeholder for a DefaultTimeBar and wires the play and pause buttons.
 * setPlayer registers the view as a StreamPlayer listener and attaches the playback view; from
 * then on, player callbacks drive the buttons, progress bar, thumbnail, time bar and
 * keep-screen-on flag. Controls auto-hide through a delayed runnable whose deadline, hideAtMs,
 * outlives detaching, and they get no timeout while there is no player, the player is paused or in
 * state 0 or 3, or a cast session is available. A single tap toggles the controls, while quick
 * repeated taps on either half add up a seek that is applied once tapping stops.
 */
package net.zenvevik.frameplayer.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.media3.common.C
import androidx.media3.common.util.Util
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.framework.CastButtonFactory

import java.util.Formatter
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import net.zenvevik.frameplayer.R
import net.zenvevik.frameplayer.player.FramePlayerPlaybackView
import net.zenvevik.frameplayer.player.Stream
import net.zenvevik.frameplayer.player.StreamPlayer
import net.zenvevik.frameplayer.player.StreamPlayerListener
import net.zenvevik.frameplayer.player.VideoDisplay

/**
 * Video player UI that attaches to a [StreamPlayer], renders into a [VideoDisplay] and provides
 * controls (play/pause, timeline, fullscreen and Media Route buttons).
 */
class FramePlayerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) :
  FrameLayout(context, attrs, defStyleAttr, defStyleRes),
  StreamPlayerListener, TimeBar.OnScrubListener {

  private val contentFrame: FrameLayout
  /**
   * Its visibility is the only record of whether controls are shown; the update methods read it
   * and skip work while it is not VISIBLE.
   */
  private val containerControls: FrameLayout
  private val playbackView: FramePlayerPlaybackView
  /**
   * A set, so adding the same listener twice notifies it once; listeners hear only real
   * shown/hidden transitions.
   */
  private val controlsListeners = mutableSetOf<ControlsListener>()

  /**
   * Public; its visibility is driven by the play button, the player state and the cast state.
   */
  val thumbnail: ImageView

  private val progressBar: ProgressBar
  private val btnPlay: ImageButton
  private val btnPause: ImageButton
  private val btnFullScreen: ImageButton
  private val tvPosition: TextView
  private val tvDuration: TextView
  private val livePlaceholder: View

  private val containerFastSeek: LinearLayout
  private val containerFastRewind: LinearLayout
  private val containerFastForward: LinearLayout
  private val tvRewind: TextView
  private val tvForward: TextView

  private val btnMediaRoute: MediaRouteButton
  private val timeBar: DefaultTimeBar

  private var player: StreamPlayer? = null
  private val hideAction = Runnable { hideControls() }
  /**
   * Uptime in ms at which the controls should hide, or C.TIME_UNSET when no hide is pending; it
   * starts at 0, which onAttachedToWindow treats as an already passed deadline.
   */
  private var hideAtMs: Long = 0
  private var attachedToWindow = false
  /**
   * Configured auto-hide delay; showTimeoutMs is the delay currently in force, where 0 or less
   * means no auto-hide.
   */
  private val controlsShowTimeoutMs: Int
  private var showTimeoutMs = DEFAULT_SHOW_TIMEOUT
  /**
   * Shared buffer for every time string built with Util.getStringForTime.
   */
  private val formatBuilder = StringBuilder()
  private val formatter = Formatter(formatBuilder, Locale.getDefault())
  /**
   * Set only while the thumb moves, so updateProgress leaves the scrub preview in tvPosition
   * alone.
   */
  private var scrubbing = false


  /**
   * Set on ACTION_DOWN so that an ACTION_UP this view did not see go down is ignored.
   */
  private var isTouching = false
  private var isDoubleTap = false
  /**
   * Net tap count for the pending fast seek: each right-half tap adds one, each left-half tap
   * subtracts one.
   */
  private var seekTouchCount = 0
  /**
   * Wall-clock time of the last handled tap, compared against FAST_SEEK_TOUCH_DELAY to detect
   * repeat taps.
   */
  private var lastSeekTouchTime: Long = 0
  private var seekIncrement: Long = DEFAULT_SEEK_INCREMENT.toLong()
  private val seekRunnable = Runnable { handleFastSeek() }

  init {
    // Every attribute, drawables included, is read before a.recycle() further down, after which
    // the TypedArray can no longer be used.
    val a = context.theme.obtainStyledAttributes(attrs,
      R.styleable.FramePlayerView, defStyleAttr, defStyleRes)

    val playerLayoutId = a.getResourceId(R.styleable.FramePlayerView_playerLayoutId,
      R.layout.frame_player_view)
    seekIncrement =
      a.getInt(R.styleable.FramePlayerView_seekIncrement, DEFAULT_SEEK_INCREMENT).toLong()
    // A value of 0 or less turns auto-hide off, because hideAfterTimeout only schedules a hide for
    // positive timeouts.
    controlsShowTimeoutMs =
      a.getInt(R.styleable.FramePlayerView_showTimeout, DEFAULT_SHOW_TIMEOUT)
    showTimeoutMs = controlsShowTimeoutMs

    val thumbnailDrawable = a.getDrawable(R.styleable.FramePlayerView_thumbnailDrawable)
    val playDrawable = a.getDrawable(R.styleable.FramePlayerView_playDrawable)
    val pauseDrawable = a.getDrawable(R.styleable.FramePlayerView_pauseDrawable)
    val fullScreenDrawable = a.getDrawable(R.styleable.FramePlayerView_fullScreenDrawable)
    val showFullScreenButton = a.getBoolean(R.styleable.FramePlayerView_showFullScreen, false)
    val showCastButton = a.getBoolean(R.styleable.FramePlayerView_showCast, true)
    val controlsBackground = a.getColor(R.styleable.FramePlayerView_controlsBackground,
      ContextCompat.getColor(context, R.color.frame_bg_overlay))

    // Inflates into this view, so the findViewById calls below resolve children of the chosen
    // layout.
    LayoutInflater.from(context).inflate(playerLayoutId, this)
    descendantFocusability = FOCUS_AFTER_DESCENDANTS

    // inflate views
    contentFrame = findViewById(R.id.content_frame)
    containerControls = findViewById(R.id.container_controls)
    playbackView = findViewById(R.id.video_display)
    thumbnail = findViewById(R.id.iv_thumbnail)

    progressBar = findViewById(R.id.progress_bar)
    btnPlay = findViewById(R.id.btn_play)
    btnPause = findViewById(R.id.btn_pause)
    btnFullScreen = findViewById(R.id.btn_full_screen)
    tvPosition = findViewById(R.id.tv_position)
    tvDuration = findViewById(R.id.tv_duration)
    livePlaceholder = findViewById(R.id.live_placeholder)

    containerFastSeek = findViewById(R.id.container_fast_seek)
    containerFastRewind = findViewById(R.id.container_rewind)
    containerFastForward = findViewById(R.id.container_forward)
    tvRewind = findViewById(R.id.tv_duration_rewind)
    tvForward = findViewById(R.id.tv_duration_forward)

    btnMediaRoute = findViewById(R.id.btn_media_route)

    containerControls.setBackgroundColor(controlsBackground)

    // replace timebar placeholder with DefaultTimebar and pass through attributes
    val placeholderTimeBarView: View = findViewById(R.id.time_bar_placeholder)
    // The view's own attrs go in as the time bar's attributes, so time bar styling can be set on
    // FramePlayerView in XML.
    val timeBar = DefaultTimeBar(context, null, 0, attrs)
    // Reuses the placeholder's id, layout params and child index, so the real time bar sits
    // exactly where the placeholder was.
    timeBar.id = R.id.time_bar_placeholder
    timeBar.layoutParams = placeholderTimeBarView.layoutParams
    val parent = placeholderTimeBarView.parent as ViewGroup
    val placeholderIndex = parent.indexOfChild(placeholderTimeBarView)
    parent.removeView(placeholderTimeBarView)
    parent.addView(timeBar, placeholderIndex)
    this.timeBar = timeBar

    // Starts hidden; updateBuffering shows it only in player state 1 while not paused.
    progressBar.visibility = View.GONE
    thumbnail.setImageDrawable(thumbnailDrawable)

    TextViewCompat.setTextAppearance(tvPosition,
      a.getResourceId(R.styleable.FramePlayerView_positionTextAppearance, 0))
    TextViewCompat.setTextAppearance(tvDuration,
      a.getResourceId(R.styleable.FramePlayerView_durationTextAppearance, 0))

    a.recycle()

    btnMediaRoute.visibility = if (showCastButton) View.VISIBLE else View.GONE
    // The route button is set up even when hidden by the showCast attribute.
    CastButtonFactory.setUpMediaRouteButton(context, btnMediaRoute)

    timeBar.addListener(this)

    // initialize button drawables
    if (playDrawable != null) {
      btnPlay.setImageDrawable(playDrawable)
    }
    if (pauseDrawable != null) {
      btnPause.setImageDrawable(pauseDrawable)
    }
    if (fullScreenDrawable != null) {
      btnFullScreen.setImageDrawable(fullScreenDrawable)
    }
    btnFullScreen.visibility = if (showFullScreenButton) View.VISIBLE else View.GONE

    // add event listeners
    btnPlay.setOnClickListener {
      val player = player ?: return@setOnClickListener
      // State 3 restarts from position 0, a stopped player starts the live stream, and any other
      // case resumes.
      if (player.state == 3) {
        player.playAt(0) // Seek to start and start playback
      } else if (player.isStopped) {
        player.playLive() // Start live stream
      } else {
        player.resume()
      }

      // Once started, put away the thumbnail image
      thumbnail.visibility = View.GONE
    }

    btnPause.setOnClickListener {
      player?.pause()
    }
  }

  /**
   * If a deadline was recorded, hiding resumes with the remaining time, e.g. hideAtMs 1000 ms
   * ahead of now gives a 1000 ms post; a passed deadline, including the initial 0, hides at once.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    attachedToWindow = true
    if (hideAtMs != C.TIME_UNSET) {
      val delayMs = hideAtMs - SystemClock.uptimeMillis()
      if (delayMs <= 0) {
        hideControls()
      } else {
        postDelayed(hideAction, delayMs)
      }
    } else if (containerControls.visibility == View.VISIBLE) {
      hideAfterTimeout()
    }
    // Button and progress updates are skipped while detached, so they are refreshed here.
    updateAllControls()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    attachedToWindow = false
    // hideAtMs is kept, so the deadline carries over to the next attach.
    removeCallbacks(hideAction)
  }

  /**
   * Setting the same player again does nothing; otherwise the old player loses the display and
   * listener before the new one gets them.
   */
  fun setPlayer(player: StreamPlayer?) {
    if (this.player == player) {
      return
    }
    this.player?.detach(playbackView)
    this.player?.removeListener(this)
    this.player = player
    player?.addListener(this)
    player?.attach(playbackView)
    updateAllControls()
    updateBuffering()
    // Shows the controls only when they should have no timeout, or when they were already shown
    // that way.
    maybeShowControls(false)
  }

  fun setFullScreenButtonClickListener(onClickListener: OnClickListener?) {
    btnFullScreen.setOnClickListener(onClickListener)
  }

  fun setFullScreenButtonDrawable(fullScreenDrawable: Drawable?) {
    btnFullScreen.setImageDrawable(fullScreenDrawable)
  }

  fun setFullScreenButtonVisibility(visibility: Int) {
    btnFullScreen.visibility = visibility
  }

  override fun onDisplayAttached(display: VideoDisplay?) {
    super.onDisplayAttached(display)
  }

  override fun onDisplayDetached(display: VideoDisplay?) {
    super.onDisplayDetached(display)
  }

  override fun onStreamChanged(stream: Stream?) {
    super.onStreamChanged(stream)
  }

  /**
   * Ignored while detached; otherwise an available cast session shows the thumbnail over the
   * video.
   */
  override fun onCastStateChanged(available: Boolean, stream: Stream?) {
    if (!attachedToWindow) {
      return
    }
    maybeShowControls(false)
    thumbnail.visibility = if (available) View.VISIBLE else View.GONE
  }

  override fun onProgressChanged(stream: Stream, progress: Int) {
    updateProgress()
  }

  override fun onPlayerStateChanged(
    paused: Boolean,
    prevState: Int,
    newState: Int
  ) {
    // Update keep screen on flag
    val player = player
    val castAvailable = player?.isCastSessionAvailable == true
    // The screen stays on only while a player is playing locally, not while paused, without a
    // player, or while casting.
    setKeepScreenOn(!paused && player != null && !castAvailable)

    thumbnail.visibility =
      if (newState == 3 || castAvailable) View.VISIBLE else View.GONE

    // Entering or leaving state 2 reloads the duration as well; other transitions refresh only
    // position and buffering.
    if (prevState == 2 || newState == 2) {
      updateTimeline()
    } else {
      updateProgress()
    }
    updatePlayPauseButton()
    updateBuffering()
    maybeShowControls(false)
  }

  override fun onScrubMove(timeBar: TimeBar, position: Long) {
    scrubbing = true
    tvPosition.text = Util.getStringForTime(formatBuilder, formatter, position)
  }

  override fun onScrubStart(timeBar: TimeBar, position: Long) {
    tvPosition.text = Util.getStringForTime(formatBuilder, formatter, position)
  }

  /**
   * A canceled scrub leaves position unchanged; the next updateProgress then overwrites the
   * preview text.
   */
  override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
    scrubbing = false
    if (!canceled && player != null) {
      player?.seekTo(position)
      updateProgress()
    }
  }

  /**
   * Example: paused, so showTimeoutMs is 0 and controls stay up; on resume, displayIndefinitely is
   * true, showTimeoutMs returns to the configured 5000, and the controls hide 5 s later. While
   * hidden and playing, nothing is shown unless isForced.
   */
  private fun maybeShowControls(isForced: Boolean) {
    val displayIndefinitely =
      containerControls.visibility == View.VISIBLE && showTimeoutMs <= 0
    val shouldShowIndefinitely = shouldShowControlsIndefinitely()
    if (isForced || displayIndefinitely || shouldShowIndefinitely) {
      showTimeoutMs = if (shouldShowIndefinitely) 0 else controlsShowTimeoutMs
      showControls()
    }
  }

  /**
   * No player counts as a reason to keep the controls up.
   */
  private fun shouldShowControlsIndefinitely(): Boolean {
    val player = player ?: return true
    return player.state == 0
      || player.state == 3
      || player.isPaused
      || player.isCastSessionAvailable
  }

  /**
   * On a hidden-to-visible change the controls are refreshed first, because the update methods
   * skip work while hidden.
   */
  fun showControls() {

    if (containerControls.visibility != View.VISIBLE) {
      containerControls.visibility = View.VISIBLE
      updateAllControls()
      requestPlayPauseFocus()
      sendControlsVisibilityChanged(true)
    }

    // Call hideAfterTimeout even if already visible to reset the timeout.
    hideAfterTimeout()
  }

  /**
   * Only an actual hide clears hideAtMs and notifies listeners; calling it while hidden leaves the
   * deadline as it is.
   */
  fun hideControls() {
    if (containerControls.visibility == View.VISIBLE) {
      containerControls.visibility = View.GONE
      removeCallbacks(hideAction)
      hideAtMs = C.TIME_UNSET
      sendControlsVisibilityChanged(false)
    }
  }

  /**
   * Always cancels the pending hide first, so repeated calls restart the countdown rather than
   * stacking posts.
   */
  private fun hideAfterTimeout() {
    removeCallbacks(hideAction)
    if (showTimeoutMs > 0) {
      hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs
      // The deadline is recorded even while detached, so onAttachedToWindow can post it later.
      if (attachedToWindow) {
        postDelayed(hideAction, showTimeoutMs.toLong())
      }
    } else {
      hideAtMs = C.TIME_UNSET
    }
  }

  private fun updateAllControls() {
    updatePlayPauseButton()
    updateTimeline()
  }

  /**
   * While buffering, both buttons are hidden and only the progress bar shows; otherwise exactly
   * one of play or pause is visible.
   */
  private fun updatePlayPauseButton() {
    if (containerControls.visibility != View.VISIBLE || !attachedToWindow) {
      return
    }
    val shouldShowPauseButton = shouldShowPauseButton()
    val shouldShowProgressBar = shouldShowBuffering()

    var requestPlayPauseFocus = false
    // If the focused button is about to be hidden, focus moves to the button that replaces it.
    requestPlayPauseFocus = requestPlayPauseFocus or (shouldShowPauseButton && btnPlay.isFocused)
    btnPlay.visibility = if (shouldShowPauseButton || shouldShowProgressBar) View.GONE else View.VISIBLE

    requestPlayPauseFocus =
      requestPlayPauseFocus or (!shouldShowPauseButton && btnPause.isFocused)
    btnPause.visibility =
      if (shouldShowPauseButton && !shouldShowProgressBar) View.VISIBLE else View.GONE
    if (requestPlayPauseFocus) {
      requestPlayPauseFocus()
    }
  }

  /**
   * While buffering, neither button is visible, so focus is left where it is.
   */
  private fun requestPlayPauseFocus() {
    if (shouldShowBuffering()) {
      return
    }

    if (shouldShowPauseButton()) {
      btnPause.requestFocus()
    } else {
      btnPlay.requestFocus()
    }
  }

  /**
   * Pause shows only for a player that is neither paused nor in state 0 or 3.
   */
  private fun shouldShowPauseButton(): Boolean {
    val player = player
    return (player != null
      && player.state != 3
      && player.state != 0
      && !player.isPaused)
  }

  private fun updateTimeline() {
    val player = player
    // No player or no durationFlow falls back to 0 here; the duration text is set even while the
    // controls are hidden.
    val duration = player?.durationFlow?.value ?: 0L
    tvDuration.text = Util.getStringForTime(formatBuilder, formatter, duration)
    timeBar.setDuration(duration)
    updateProgress()
  }

  private fun updateProgress() {
    if (containerControls.visibility != View.VISIBLE || !attachedToWindow) {
      return
    }
    val player = player
    val durationUs = player?.durationFlow?.value
    // A live stream is one whose duration value is exactly C.TIME_UNSET; it swaps position,
    // duration and time bar for livePlaceholder.
    val isLive = player != null && durationUs == C.TIME_UNSET
    tvPosition.visibility = if (isLive) View.GONE else View.VISIBLE
    tvDuration.visibility = if (isLive) View.GONE else View.VISIBLE
    timeBar.visibility = if (isLive) View.GONE else View.VISIBLE
    livePlaceholder.visibility = if (isLive) View.VISIBLE else View.GONE
    var position: Long = 0
    var bufferedPosition: Long = 0
    if (player != null) {
      position = player.currentPosition
      bufferedPosition = player.bufferedPosition
    }
    if (!scrubbing) {
      // User is not interacting with the seek bar
      tvPosition.text = Util.getStringForTime(formatBuilder, formatter, position)
    }
    timeBar.setPosition(position)
    timeBar.setBufferedPosition(bufferedPosition)
  }

  private fun updateBuffering() {
    progressBar.visibility = if (shouldShowBuffering()) View.VISIBLE else View.GONE
  }

  /**
   * Player state 1 counts as buffering only while not paused.
   */
  private fun shouldShowBuffering() =
    player?.state == 1 && !(player?.isPaused ?: false)

  /**
   * Without a player, touches are not consumed. A tap within FAST_SEEK_TOUCH_DELAY of the previous
   * tap counts as a repeat tap; any other tap is a plain click.
   */
  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (player == null) return false

    when (event.action) {
      MotionEvent.ACTION_DOWN -> isTouching = true
      MotionEvent.ACTION_UP -> if (isTouching) {
        val timeStamp = System.currentTimeMillis()
        // Example with a 10000 ms increment: three quick right taps make the first a click, the
        // second count 1 showing 10, and the third count 2 showing 20.
        if (FAST_SEEK_TOUCH_DELAY > timeStamp - lastSeekTouchTime) {
          isDoubleTap = true
          hideControls()
          // Each repeat tap cancels the pending seek and reposts it, so the seek fires 450 ms
          // after the last tap.
          removeCallbacks(seekRunnable)

          // The halves are split at width / 2; the x-coordinate exactly at the midpoint counts as
          // forward.
          if (event.x >= width / 2) {
            seekTouchCount += 1
            tvForward.text = context.getString(R.string.seek_duration, Math.abs(seekTouchCount * seekIncrement / 1000))

            containerFastForward.visibility = VISIBLE
            containerFastRewind.visibility = INVISIBLE
          } else {
            seekTouchCount -= 1
            tvRewind.text = context.getString(R.string.seek_duration, Math.abs(seekTouchCount * seekIncrement / 1000))

            containerFastForward.visibility = INVISIBLE
            containerFastRewind.visibility = VISIBLE
          }

          postDelayed(seekRunnable, FAST_SEEK_TOUCH_DELAY)
        } else {
          isDoubleTap = false
        }

        containerFastSeek.visibility = if (isDoubleTap) VISIBLE else GONE
        // Only a plain tap toggles the controls; repeat taps hide them instead.
        if (!isDoubleTap) performClick()

        lastSeekTouchTime = System.currentTimeMillis()
        isTouching = false
      } else {
        return false
      }
      else -> return false
    }

    return true
  }

  /**
   * super.performClick keeps the standard click listener and accessibility handling; the return
   * value comes from the toggle.
   */
  override fun performClick(): Boolean {
    super.performClick()
    return toggleControllerVisibility()
  }

  /**
   * Forcing the show also applies the timeout rules from maybeShowControls.
   */
  private fun toggleControllerVisibility(): Boolean {
    if (player == null) {
      return false
    } else if (containerControls.visibility == View.VISIBLE) {
      hideControls()
    } else {
      maybeShowControls(true)
    }
    return true
  }

  fun addControlsListener(listener: ControlsListener) {
    controlsListeners.add(listener)
  }

  fun removeControlsListener(listener: ControlsListener) {
    controlsListeners.remove(listener)
  }

  fun areControlsVisible() = (containerControls.visibility == VISIBLE)

  private fun sendControlsVisibilityChanged(visible: Boolean) {
    controlsListeners.forEach { it.onControlsVisibilityChange(visible) }
  }

  /**
   * Example: count -2, increment 10000, position 5000 gives -15000, which is clamped to 0. Count 3
   * at 55000 with duration 60000 gives 85000, which is clamped to 60000. A net count of 0 only
   * clears the overlay.
   */
  private fun handleFastSeek() {
    var newPos = seekTouchCount * seekIncrement

    if (newPos != 0L) {
      // The count resets before the player checks, so a later tap run starts from zero even if no
      // seek happens.
      seekTouchCount = 0

      val player = player ?: return
      val currentPos = player.currentPosition
      val durationUs = player.durationFlow?.value ?: return
      newPos = currentPos + newPos

      // A zero or unset duration skips the upper clamp, so only the lower bound at 0 applies.
      if (durationUs != 0L && durationUs != C.TIME_UNSET) newPos = min(newPos, durationUs)
      // The lower clamp always applies, whatever the duration.
      newPos = max(newPos, 0L)

      this.player?.seekTo(newPos)
    }

    containerFastSeek.visibility = View.GONE
    tvRewind.text = ""
    tvForward.text = ""
  }

  /**
   * A touch anywhere, children included, pauses auto-hide while the finger is down and restarts
   * the full timeout on lift.
   */
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    if (ev.action == MotionEvent.ACTION_DOWN) removeCallbacks(hideAction)
    else if (ev.action == MotionEvent.ACTION_UP) hideAfterTimeout()

    return super.dispatchTouchEvent(ev)
  }

  companion object {
    /** The default increment of fast seek in ms. Controls fast seek arrows behavior.  */
    private const val DEFAULT_SEEK_INCREMENT = 10000

    /**
     * The default show timeout, in milliseconds. A timeout of zero means the controls will be shown
     * indefinitely.
     */
    private const val DEFAULT_SHOW_TIMEOUT = 5000

    /**
     * Serves both as the longest gap between taps that still counts as a repeat tap and as the
     * delay before the added-up seek runs.
     */
    private const val FAST_SEEK_TOUCH_DELAY: Long = 450
  }
}
