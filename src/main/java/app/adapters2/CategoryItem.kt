/*
 * Adapts one Category into a card whose image size defaults to SMALL. createViewHolder builds the
 * holder with that size. When a constraint id is given, it also writes that id as the
 * constraintTag of the card root's layout parameters. bindViewHolder fills the title and image
 * from the category, or clears them and the row tag when the category is not valid.
 */
package app.adapters2

import app.adapters2.CategoryItem.CategoryViewHolder

import app.adapters.BaseItem
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.items.ClickableListItem.ClassViewHolder
import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize
import app.util.ImageLoader
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Category
import com.lorrora.bruce.widget.BetterTextView

class CategoryItem(
    private val category: Category,
    private val size: ImageSize = ImageSize.SMALL,
    private val constraintId: String? = null,
) : BaseItem<CategoryItem.CategoryViewHolder>() {

    override val layoutId: Int
        get() = R.layout.card_black_v2

    override val viewType: Int
        get() = R.id.anko_internals_id_category

    init {
        identifier = category.id.toLong()
    }

    override fun createViewHolder(
        view: View,
    ): CategoryViewHolder = CategoryViewHolder(view, size).also { holder ->
        constraintId?.let {
            // The cast requires the root's layout params to be ConstraintLayout.LayoutParams,
            // otherwise it throws ClassCastException. With a null constraintId this block is
            // skipped and the tag is left unchanged.
            with(holder) {
                (root.layoutParams as ConstraintLayout.LayoutParams).constraintTag = constraintId
            }
        }
    }

    override fun bindViewHolder(holder: CategoryViewHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)
        // An invalid category still gets a bound holder, but its tag, title and image are all
        // reset so a recycled holder shows nothing from a previous category.
        if (!category.isValid()) {
            holder.itemView.tag = null
            holder.title.text = ""
            holder.image.setImageBitmap(null)
        } else {
            holder.itemView.tag = category
            holder.title.text = category.title
            ImageLoader.loadImage(holder.image, category.photoId, true)
        }
    }

    class CategoryViewHolder(
        view: View, size: ImageSize
        ) : ClassViewHolder(view, size) {
        /**
         * The root is looked up separately from itemView because createViewHolder edits its layout
         * params.
         */
        val root = view.findViewById<View>(R.id.smallCardRoot)!!
        val image = view.findViewById<ImageView>(R.id.image)!!
        val title = view.findViewById<BetterTextView>(R.id.title)!!

        init {
            image.isEnabled = false
        }
    }
}
