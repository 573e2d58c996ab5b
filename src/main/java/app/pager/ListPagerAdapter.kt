package app.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A PagerAdapter over a list: one page per item, each page's view built by createItemView.
 */
abstract class ListPagerAdapter<T>(context: Context) : PagerAdapter() {

    private val inflater = LayoutInflater.from(context)

    private val items = ArrayList<T>()

    abstract fun createItemView(position: Int, convertView: View?): View

    fun setItems(newItems: List<T>?) {
        items.clear()
        if (newItems != null) {
            items.addAll(newItems)
        }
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
}
