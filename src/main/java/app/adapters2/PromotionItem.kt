/*
 * Shows a Promotion as a card with image, title, subtitle, detail line and an optional type badge.
 * bindView picks the content from the promotion type string: class-based types read the
 * promotion's class and its studio, studio types read the studio, and any other type leaves the
 * texts empty. A badge string id of 0 hides the badge. The holder applies larger text sizes once,
 * when built with MATCH_PARENT.
 */
package app.adapters2

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import app.account.items.ClickableListItem.ClassViewHolder
import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize
import app.util.ImageLoader
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Promotion
import com.lorrora.bruce.widget.BetterTextView
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * Item for displaying [Promotion].
 *
 * @constructor Creates a PromotionItem.
 *
 * @param promotion the promotion
 * @param position the position
 * @param size the size
 */
class PromotionItem(
        private val promotion: Promotion,
        private val position: Int,
        private val size: ImageSize
) : AbstractItem<PromotionItem.PromotionViewHolder>() {

    override val layoutRes: Int = R.layout.item_promotion

    /**
     * Uses the promotion id directly as the list identifier.
     */
    private var itemId: Long = promotion.id

    private val viewType: Int = R.id.invite_type_promotion

    override val type: Int
        get() = viewType

    override var identifier: Long
        get() = itemId
        set(identifier) {
            itemId = identifier
        }

    override fun bindView(viewHolder: PromotionViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        // Invalid or unsupported promotions blank the title, subtitle and image; detail and badge
        // are left as the recycled holder had them.
        if (!promotion.isValid || !promotion.isSupported) {
            viewHolder.itemView.tag = null
            viewHolder.titleView.text = ""
            viewHolder.subtitleView.text = ""
            viewHolder.imageView.setImageBitmap(null)
            return
        }
        viewHolder.itemView.tag = promotion
        // Stays null for an unrecognized type and is still passed to the loader below.
        var imageId: String? = null
        val promotionType = promotion.type
        var promoTypeStringId = 0
        // Both class-based types share one branch and differ only in the badge text.
        when (promotionType) {
            "event", "featured_class" -> {
                promoTypeStringId = if ("event" == promotionType) {
                    R.string.promotion_event
                } else {
                    R.string.promotion_featured_class
                }
                val klass = promotion.studioClass
                val studio = klass.studio
                viewHolder.titleView.text = klass.title
                viewHolder.subtitleView.text = UiUtils.getClassTimeText(
                        viewHolder.subtitleView.context, klass, false)
                // Builds "studio name | vicinity", with the bar padded by narrow space characters
                // on both sides.
                val vicinityText = java.lang.String.format(
                        "%s%s%s",
                        studio.name,
                        "\u2004|\u2004",
                        klass.vicinity)
                viewHolder.detailView.text = vicinityText
                imageId = klass.photoId
                // Falls back to the studio photo when the class has none.
                if (imageId == null) {
                    imageId = studio.photo
                }
            }
            "upcoming_studio", "featured_studio", "new_studio" -> {
                // new studios show no badge
                promoTypeStringId = if ("upcoming_studio" == promotionType) {
                    R.string.promotion_upcoming_studio
                } else if ("featured_studio" == promotionType) {
                    R.string.promotion_featured_studio
                } else {
                    0
                }
                val studio = promotion.studio
                viewHolder.titleView.text = studio.name
                // For studios the subtitle lists the studio's categories instead of the time text
                // used for classes.
                viewHolder.subtitleView.text = UiUtils.getStudioCategoriesText(
                        viewHolder.detailView.context, studio)
                viewHolder.detailView.text = studio.vicinity
                imageId = studio.photo
            }
            else -> {
                viewHolder.titleView.text = ""
                viewHolder.subtitleView.text = ""
                viewHolder.detailView.text = ""
            }
        }
        // Covers new_studio and any unrecognized type.
        if (promoTypeStringId == 0) {
            viewHolder.badgeView.visibility = View.GONE
        } else {
            viewHolder.badgeView.setText(promoTypeStringId)
            viewHolder.badgeView.visibility = View.VISIBLE
        }
        // The image id may still be null here, e.g. for an unrecognized type or a class and studio
        // without photos.
        ImageLoader.loadImage(viewHolder.imageView, imageId, true)
    }

    override fun getViewHolder(v: View): PromotionViewHolder {
        return PromotionViewHolder(v, size)
    }

    /**
     * PromotionViewHolder
     */
    class PromotionViewHolder(view: View,
                              size: ImageSize)
        : ClassViewHolder(view, size) {

        val imageView
                = view.findViewById<ImageView>(R.id.image)

        val titleView
                = view.findViewById<BetterTextView>(R.id.title)

        val subtitleView
                = view.findViewById<BetterTextView>(R.id.subtitle)

        val detailView
                = view.findViewById<BetterTextView>(R.id.detail)

        val badgeView
                = view.findViewById<BetterTextView>(R.id.promotion_badge)

        /**
         * Runs once per holder, so the size chosen in getViewHolder stays with the holder for its
         * whole lifetime.
         */
        init {
            imageView.isEnabled = false
            if (size == ImageSize.MATCH_PARENT) {
                // COMPLEX_UNIT_PX applies the fetched dimension as raw pixels.
                titleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        UiUtils.getDimensionPixelSize2(
                                view.context, R.dimen.class_title_large_text_size).toFloat())
                subtitleView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        UiUtils.getDimensionPixelSize2(
                                view.context, R.dimen.class_subtitle_large_text_size).toFloat())
            }
        }
    }
}
