/*
 * Draws a row of overlapping, fully rounded photos, as many as fit in the view's width.
 * `setPhotoIds` resets a reusable list of Picasso targets and asks `ImageLoader` to load one photo
 * per id into its matching target. Each target stores its bitmap and reports back through
 * `checkAllLoaded`, which invalidates once every target has finished, whether it succeeded or
 * failed. `onSizeChanged` derives the item size, overlap and visible count from the height and
 * width. `onDraw` uses these to clip each photo, or the placeholder, into a circle and outline it.
 */
package com.lorrora.bruce.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.lorrora.bruce.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.util.ImageLoader
import app.util.UiUtils
import kotlin.math.max
import kotlin.math.min

class StackedImageView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Grows to the largest photo count seen and never shrinks. Index i holds photo i, and extra
     * entries stay reset and are not drawn.
     */
    private val targets: ArrayList<PhotoTarget>
    private val fillPaint: Paint
    private val strokePaint: Paint
    private val clipPath: Path
    private val bounds: RectF
    private val clipRect: Rect
    private val placeholderBitmap: Bitmap
    private var photoIds: List<String>? = null
    private var photoCount = 0
    private var maxVisible = 0
    private var allLoaded = false
    private var itemSize = 0
    private var itemHeight = 0f
    private var cornerRadius = 0f
    private var itemOffset = 0

    init {
        targets = ArrayList(0)
        fillPaint = Paint(6)
        strokePaint = Paint(1)
        clipPath = Path()
        bounds = RectF()
        clipRect = Rect()
        // Drawn in every slot whose target has no bitmap, including failed loads.
        placeholderBitmap = BitmapFactory.decodeResource(this.context.resources, R.drawable.stacked_placeholder)
        strokePaint.color = ResourcesCompat.getColor(this.context.resources, R.color.white50, null)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = UiUtils.dpToPx(this.context, 1.5f)
    }

    private fun drawPhoto(canvas: Canvas, bitmap: Bitmap?) {
        drawBitmapInRect(canvas, bitmap ?: placeholderBitmap, clipRect)
    }

    /**
     * A null bitmap draws nothing.
     */
    private fun drawBitmapInRect(canvas: Canvas, bitmap: Bitmap?, rect: Rect) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, rect, fillPaint)
        }
    }

    private fun loadPhotos() {
        // Invalidates first so placeholders show right away while loads are in flight.
        invalidate()
        val count = photoCount
        if (count == 0) {
            return
        }
        for (i in 0 until count) {
            loadPhoto(i)
        }
    }

    /**
     * An index with no id is marked loaded without a request, so `checkAllLoaded` does not wait on
     * it.
     */
    private fun loadPhoto(i: Int) {
        var photoId: String? = null
        val ids = photoIds
        if (ids != null) {
            photoId = ids.getOrNull(i)
        }
        if (photoId == null) {
            targets[i].loaded = true
        } else {
            ImageLoader.loadSocialTarget(context, targets[i], photoId)
        }
    }

    /**
     * Stops at the first unfinished target. Only the last callback to arrive triggers this redraw.
     */
    private fun checkAllLoaded() {
        val count = photoCount
        for (i in 0 until count) {
            if (!targets[i].loaded) {
                return
            }
        }
        allLoaded = true
        invalidate()
    }

    fun getPhotoIds() = photoIds

    override fun onDraw(canvas: Canvas) {
        val clipRect = clipRect
        clipRect.left = 0
        clipRect.right = itemSize
        // Photos beyond what fits are loaded but not drawn.
        val nCount = min(photoCount, maxVisible)
        for (i in 0 until nCount) {
            clipPath.rewind()
            // Sets bounds to the current horizontal slot, spanning the full height.
            bounds[clipRect.left.toFloat(), 0f, clipRect.right.toFloat()] = itemHeight
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
            canvas.save()
            canvas.clipPath(clipPath)
            drawPhoto(canvas, targets[i].bitmap)
            canvas.restore()
            // The outline is drawn after `restore`, so the stroke is not cut off by the clip.
            canvas.drawPath(clipPath, strokePaint)
            // Each next photo shifts right by the item size minus the overlap.
            clipRect.left += itemOffset
            clipRect.right += itemOffset
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        itemSize = h
        itemHeight = h.toFloat()
        cornerRadius = itemHeight * 0.5f
        val fH = h.toFloat()
        // Photos overlap by a fifth of their size
        val i2 = (0.2f * fH).toInt()
        itemOffset = (fH - i2.toFloat()).toInt()
        // Example: h=100, w=400 gives overlap 20, offset 80, and (400-20)/80 = 4 visible photos. A
        // zero offset avoids dividing by zero.
        maxVisible = if (itemOffset > 0) (w - i2) / itemOffset else 0
        // A square of side h at the origin, moved along by `onDraw`.
        clipRect[0, 0, h] = h
        // Stroke width scales with height but never drops below 0.5dp.
        strokePaint.strokeWidth = max(UiUtils.dpToPx(context, itemHeight * 0.015f), UiUtils.dpToPx(context, 0.5f))
    }

    fun setPhotoIds(ids: List<String>?) {
        var needsReload = true
        val oldIds = photoIds
        // Same ids: reload only if a previous load failed
        if (oldIds != null && ids != null && ids == oldIds) {
            // Equal id lists skip reloading unless some target failed.
            needsReload = false
            for (target in targets) {
                if (target.failed) {
                    needsReload = true
                    break
                }
            }
        }
        if (needsReload) {
            photoIds = ids
            photoCount = ids?.size ?: 0
            allLoaded = false
            for (target in targets) {
                // Cancels through `ImageLoader` and clears each target, so bitmaps from the old
                // ids are not drawn.
                target.reset()
            }
            while (targets.size < photoCount) {
                targets.add(PhotoTarget())
            }
            loadPhotos()
        }
    }

    /**
     * An inner class so callbacks can reach `checkAllLoaded`. Failure also sets `loaded`, so one
     * broken photo does not block the redraw, and `failed` lets `setPhotoIds` retry the same ids.
     */
    private inner class PhotoTarget : Target {
        var bitmap: Bitmap? = null
        var loaded = false
        var failed = false

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            loaded = true
            this.bitmap = bitmap
            checkAllLoaded()
        }

        override fun onBitmapFailed(errorDrawable: Drawable?) {
            loaded = true
            failed = true
            checkAllLoaded()
        }

        /**
         * Picasso calls this before a load, clearing any flags from an earlier result.
         */
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            loaded = false
            failed = false
        }

        fun reset() {
            ImageLoader.cancelTarget(this)
            bitmap = null
            loaded = false
            failed = false
        }
    }
}
