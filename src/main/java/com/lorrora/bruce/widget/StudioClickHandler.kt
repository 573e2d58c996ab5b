/*
 * Opens the studio screen for a tapped studio row; an instance serves as a FastAdapter click
 * listener, typed to match its four-argument callback.
 */
package com.lorrora.bruce.widget

import app.adapters.StudioItem
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.app.StudioActivity
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IItem

internal class StudioClickHandler(private val studiosView: FeaturedStudiosView) :
    Function4<View?, IAdapter<IItem<out RecyclerView.ViewHolder>>, IItem<out RecyclerView.ViewHolder>, Int, Boolean> {
    override fun invoke(
        v: View?,
        adapter: IAdapter<IItem<out RecyclerView.ViewHolder>>,
        item: IItem<out RecyclerView.ViewHolder>,
        position: Int
    ): Boolean {
        if (item is StudioItem) {
            // The intent is started from the featured studios view's context and carries the
            // studio id under "studio_id"; other item types are ignored but still reported as
            // handled.
            val intent = Intent(this.studiosView.getContext(), StudioActivity::class.java)
            intent.putExtra("studio_id", item.studio.id)
            this.studiosView.getContext().startActivity(intent)
        }

        return true
    }
}
