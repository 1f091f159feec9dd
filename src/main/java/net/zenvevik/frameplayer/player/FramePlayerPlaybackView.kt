/*
 * A FrameLayout that serves as a VideoDisplay. It inflates a layout that holds an aspect-ratio
 * content frame and an ad overlay, then creates one SurfaceView or TextureView and puts it at
 * index 0 of the content frame. The surface type comes from the XML attribute or the constructor.
 * The resize mode comes from the constructor and can later be changed with setResizeMode. A
 * listener is told about every touch-down before normal dispatch.
 */
package net.zenvevik.frameplayer.player

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.ui.AspectRatioFrameLayout
import net.zenvevik.frameplayer.R

/**
 * These must match VideoSurfaceType's type values, because both the styled attribute and the enum
 * default are compared against them.
 */
private const val SURFACE_TYPE_SURFACE_VIEW = 1
private const val SURFACE_TYPE_TEXTURE_VIEW = 2

class FramePlayerPlaybackView(
    private val surfaceType: VideoSurfaceType,
    resizeMode: VideoResizeMode,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), VideoDisplay {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : this(VideoSurfaceType.SURFACE_VIEW, VideoResizeMode.FIT, context, attrs, defStyleAttr, defStyleRes)

    override val adViewGroup: ViewGroup
    override val surfaceView: View
    private val contentFrame: AspectRatioFrameLayout
    private var onAdAreaTouchedListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.frame_player_playback_view, this)
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)

        contentFrame = findViewById(R.id.frame_player_playback_frame)
        adViewGroup = findViewById(R.id.frame_player_ad_overlay)
        contentFrame.setResizeMode(resizeMode.value)

        val typedArray: TypedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.FramePlayerPlaybackView, defStyleAttr, defStyleRes
        )

        // The XML attribute takes precedence over the surface type passed to the constructor
        val surfaceViewId = typedArray.getInt(R.styleable.FramePlayerPlaybackView_playback_surface_type, surfaceType.type)
        val surfaceLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Any unrecognized id falls back to a SurfaceView; for example, an attribute value of 3
        // yields a SurfaceView.
        surfaceView = when (surfaceViewId) {
            SURFACE_TYPE_SURFACE_VIEW -> SurfaceView(context).apply {
                layoutParams = surfaceLayoutParams
            }
            SURFACE_TYPE_TEXTURE_VIEW -> TextureView(context).apply {
                layoutParams = surfaceLayoutParams
            }
            else -> SurfaceView(context).apply {
                layoutParams = surfaceLayoutParams
            }
        }.apply { isClickable = false }
        // Index 0 places the video surface beneath any children already declared in the inflated
        // content frame.
        contentFrame.addView(surfaceView, 0)

        // The TypedArray must be recycled once read, and nothing reads it after this point.
        typedArray.recycle()
    }

    override fun setAspectRatio(aspectRatio: Float) {
        contentFrame.setAspectRatio(aspectRatio)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Fires on the first touch of every gesture, before children see it, and never changes
        // whether the event is consumed.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            onAdAreaTouchedListener?.invoke()
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setResizeMode(resizeMode: VideoResizeMode) {
        contentFrame.setResizeMode(resizeMode.value)
    }

    fun setOnAdAreaTouchedListener(listener: (() -> Unit)?) {
        onAdAreaTouchedListener = listener
    }
}
