/*
 * Adds per-date sections and SuperSlim layout parameters to ClassListAdapter, defaulting to
 * CLASSES_STUDIO mode. Turning usesSections on makes populateRows insert a header for each new
 * date. The bindItem override then tags every item view with its section index and marks header
 * views for the SuperSlim layout.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.holder.BindingViewHolder;

import com.lorrora.bruce.widget.adapter.superslim.SuperSlimConfig;
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayout;

public class StudioClassListAdapter extends ClassListAdapter {
    public StudioClassListAdapter(Context context, View.OnClickListener listener) {
        this(context, listener, ViewMode.CLASSES_STUDIO);
    }

    public StudioClassListAdapter(Context context, View.OnClickListener listener, ViewMode mode) {
        super(context, listener, mode);
    }

    @Override
    public boolean usesSections() {
        return true;
    }

    @Override
    public void bindItem(BindingViewHolder holder, int position, ClassRow row, View view) {
        // The base binding runs first, then the layout params of the same view are rewritten.
        super.bindItem(holder, position, row, view);

        final SuperSlimLayout.SuperSlimLayoutParams lp = SuperSlimLayout.SuperSlimLayoutParams.from(view.getLayoutParams());
        if (row.isHeader) {
            lp.isHeader = true;

            lp.gravity = 17;

            // A header takes the full width unless its params are not full width and allow content
            // wrapping.
            if (lp.isFullWidth() || !lp.canWrapContent()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        lp.setSpanCount(SuperSlimConfig.DEFAULT_SPAN_COUNT);
        // The row's position is its header's row index, so all rows of one date share a section
        // index.
        lp.setSectionIndex(row.position);
        view.setLayoutParams(lp);
    }
}
