/*
 * Shows a screen titled "Test" whose list holds two sample FAQ sections built from dummy data,
 * displayed through FastAdapter with its expandable extension. onCreate adds the items to the
 * ItemAdapter and configures the extension before the adapter is attached to the RecyclerView.
 */
package com.lorrora.bruce.app

import app.adapters.FaqSectionItem
import animation.ListItemAnimator
import app.base.AppActivity
import app.util.UiUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.api.model.FaqSection
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.expandable.getExpandableExtension
import android.os.Bundle
import android.view.View

class TestActivity : AppActivity() {

    override fun onClick(v: View) {
        super.onClick(v)
    }

    /**
     * Backing item list wrapped by adapter below, so whatever is added here becomes rows in the
     * RecyclerView.
     */
    private val items = ItemAdapter<IItem<out RecyclerView.ViewHolder>>()
    private val adapter = FastAdapter.with(items)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131624030)

        actionBarView?.setBarContent("Test", 2131231080, 0)

        val recyclerView = findViewById<RecyclerView>(2131428653)!!
        recyclerView.setItemAnimator(ListItemAnimator())
        UiUtils.applyBottomPadding(recyclerView)

        // prepare the adapter
        val section = FaqSection.dummy(1, "Test 1")
        val section2 = FaqSection.dummy(2, "Test 2")

        val list = listOf(section, section2)
        // fromSections turns both sections into list items, which are added in a single call.
        items.add(FaqSectionItem.fromSections(list))

        val fastAdapter = adapter
        val extension = fastAdapter.getExpandableExtension()
        extension.notifyOnAutoToggleExpandable = false


        // The fixed-size hint, layout manager and adapter are all set only after the items are in
        // place.
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(fastAdapter)
    }
}
