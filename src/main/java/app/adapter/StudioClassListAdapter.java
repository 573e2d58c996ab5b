package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.holder.BindingViewHolder;

import com.lorrora.bruce.widget.adapter.superslim.LayoutManager;
import com.lorrora.bruce.widget.adapter.superslim.LinearSLM;

/**
 * Turns on one header per date. Each row carries SuperSLIM layout params that tie it to its
 * section header.
 */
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
        super.bindItem(holder, position, row, view);

        final LayoutManager.LayoutParams lp = LayoutManager.LayoutParams.from(view.getLayoutParams());
        if (row.isHeader) {
            lp.isHeader = true;

            lp.headerDisplay = 17;

            // Inline or non-overlay headers span the full width; overlay headers wrap their
            // content.
            if (lp.isHeaderInline() || !lp.isHeaderOverlay()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        lp.setSlm(LinearSLM.ID);
        // row.position is the section header's adapter index from populateRows, so every row in a
        // section points at the same header.
        lp.setFirstPosition(row.position);
        view.setLayoutParams(lp);
    }
}
