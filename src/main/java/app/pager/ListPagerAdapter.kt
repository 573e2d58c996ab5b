package app.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A PagerAdapter over a list: one page per slot, each page's view built by createItemView. A slot
 * may be empty (null) until setItem fills it; any change rebuilds the pages.
 */
abstract class ListPagerAdapter<T>(context: Context) : PagerAdapter() {

    private val inflater = LayoutInflater.from(context)
    private val items = ArrayList<T?>()

    abstract fun createItemView(position: Int, convertView: View?): View

    fun setItems(newItems: List<T?>?) {
        items.clear()
        if (newItems != null) {
            items.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    fun setItems(newItems: Array<out T?>) = setItems(newItems.asList())

    fun setItem(position: Int, item: T?) {
        items[position] = item
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = items.getOrNull(position)

    protected fun inflate(layoutRes: Int): View = inflater.inflate(layoutRes, null, false)

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = createItemView(position, null)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * Pages are rebuilt on every change, so a slot filled by setItem gets its view bound again.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
