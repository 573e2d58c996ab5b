/*
 * Plays a looping check-in video behind a black overlay whose rounded-rectangle hole grows with
 * progress. onFinishInflate attaches a new ExoPlayer to the child PlayerView and prepares the
 * looped asset. After that, the progress setter drives everything: it forwards the value to
 * OverlayView, hides the view at 0 and otherwise starts the player. OverlayView paints black
 * everywhere outside a centred rounded rect sized from progress and its own aspect ratio.
 */
package com.lorrora.bruce.widget.onboarding

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.app.OnboardingActivity.Companion.OnboardingAnimationView

class CheckInAnimationView(
    context: Context,
    attributeSet: AttributeSet?
) :
    OnboardingAnimationView(context, attributeSet) {

    private lateinit var playerView: PlayerView
    private lateinit var overlayView: OverlayView
    private lateinit var player: ExoPlayer

    /**
     * Starts as NaN so the first assignment, even 0f, passes the equality check, since NaN equals
     * nothing. The lateinit fields are read here, so onFinishInflate must have run first.
     */
    override var progress: Float = Float.NaN
        set(value) {
            if (field == value) {
                return
            }

            field = value
            overlayView.progress = value

            // Only an alpha of exactly 0 is raised to 1, so alpha values set elsewhere are left
            // alone.
            if (value == 0f) {
                alpha = 0f
            } else if (alpha == 0f) {
                alpha = 1f
            }

            if (value == 0f) {
                pausePlayback()
            } else if (!player.isPlaying) {
                play()
            }
        }

    init {
        alpha = 0f
    }

    override fun play() {
        if (!player.isPlaying) {
            player.play()
        }
    }

    override fun reset() {
        progress = 0f
    }

    /**
     * The released player is not rebuilt anywhere in this class.
     */
    override fun stop() {
        player.stop()
        player.release()
        playerView.visibility = View.GONE
    }

    fun pausePlayback() {
        if (player.isPlaying) {
            player.pause()
        }
    }

    class OverlayView(
        context: Context,
        attrs: AttributeSet?
    ) : View(context, attrs) {

        val path = Path()
        val rect = RectF()
        /**
         * Height divided by width of this view, set in onSizeChanged; until then it is 0, which
         * gives a zero-height rect.
         */
        var ratio: Float = 0f
        val radius = UiUtils.dpToPx(context, 12f)

        /**
         * Example: a 400x800 view at progress 0.5 gives a 200x400 rect with padding 100 and 200,
         * i.e. (100, 200, 300, 600), so the hole keeps the view's own aspect ratio.
         */
        var progress: Float = 0f
            set(value) {
                field = value
                val frameWidth = width * value
                val frameHeight = frameWidth * ratio

                val horizontalPadding = (width - frameWidth) / 2f
                val verticalPadding = (height - frameHeight) / 2f

                rect.set(
                    horizontalPadding,
                    verticalPadding,
                    width - horizontalPadding,
                    height - verticalPadding
                )

                path.rewind()
                path.addRoundRect(rect, radius, radius, Path.Direction.CW)
                postInvalidateOnAnimation()
            }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            // Both branches clip away the path, so only the area outside the rounded rect is
            // painted black.
            if (Build.VERSION.SDK_INT >= 26) {
                canvas.clipOutPath(path)
            } else {
                @Suppress("DEPRECATION")
                canvas.clipPath(path, Region.Op.DIFFERENCE)
            }

            canvas.drawColor(Color.BLACK)
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)

            ratio = h.toFloat() / w.toFloat()
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onFinishInflate() {
        super.onFinishInflate()

        playerView = findViewById(R.id.navItemOtherhub)!!
        playerView.useController = false

        player = ExoPlayer.Builder(context).build()
        playerView.player = player
        // Zoom mode fills the view and crops the video rather than letterboxing it.
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        overlayView = findViewById(R.id.homeTabCalendar)!!

        val mediaItem = MediaItem.fromUri("asset:///onboarding_check_in.mp4")
        player.setMediaItem(mediaItem)
        // The clip loops; prepare only readies it, and playback begins in play().
        player.setRepeatMode(Player.REPEAT_MODE_ONE)
        player.prepare()
    }

}
