/*
 * Turns a flat list of FilterSection entries into row views built in code, with no layout files.
 * FilterOption entries become bar columns and every other entry becomes a label. setItems replaces
 * the list and clears the record of bars already shown. onBindViewHolder adds each option to that
 * record on its first bind, so the entrance animation runs at most once per option per setItems.
 * Clicks on any column go to the single listener passed in, which can read the option from the
 * column's tag.
 */
package app.days;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.FilterOption;
import app.filter.FilterSection;
import app.util.UiUtils;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.stats.GraphBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline row: one bar per month option (a GraphBarView over the month label, tagged with
 * its FilterOption and clickable as R.id.btn_day) and a plain label per year section.
 */
public class DayAdapter extends RecyclerView.Adapter<DayAdapter.Holder> {

    private static final int TYPE_OPTION = 0;
    private static final int TYPE_SECTION = 1;

    private final Context context;
    private final View.OnClickListener listener;
    private final boolean animateEntrance;
    private final List<FilterSection> items = new ArrayList<>();
    /**
     * Options bound since the last setItems. Lookup uses contains, so it relies on the items'
     * equals and is linear in the list's size.
     */
    private final List<FilterSection> shown = new ArrayList<>();

    public DayAdapter(Context context, View.OnClickListener listener, boolean animateEntrance) {
        this.context = context;
        this.listener = listener;
        this.animateEntrance = animateEntrance;
    }

    public void setItems(List<FilterSection> newItems) {
        items.clear();
        shown.clear();
        // A null list is treated as empty.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a FilterOption, including a plain FilterSection, gets the
        // label-only view type.
        return items.get(position) instanceof FilterOption ? TYPE_OPTION : TYPE_SECTION;
    }

    /**
     * The int cast drops the fraction, so a conversion of 10.5 px becomes 10.
     */
    private int dp(float value) {
        return (int) UiUtils.dpToPx(context, value);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextSize(12);
        if (viewType == TYPE_SECTION) {
            label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Replaces the CENTER gravity set above, so year labels sit at the bottom of the row.
            label.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            label.setPadding(dp(8), 0, dp(8), dp(4));
            // The label is both the item view and the text view, and bar is null. Binding must
            // therefore never touch bar for sections, which the FilterOption check in
            // onBindViewHolder ensures.
            return new Holder(label, null, label);
        }
        LinearLayout column = new LinearLayout(parent.getContext());
        column.setId(R.id.btn_day);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setLayoutParams(new RecyclerView.LayoutParams(dp(44), ViewGroup.LayoutParams.WRAP_CONTENT));
        column.setOnClickListener(listener);
        GraphBarView bar = new GraphBarView(parent.getContext(), null);
        column.addView(bar, new LinearLayout.LayoutParams(dp(32), dp(96)));
        column.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(column, bar, label);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FilterSection item = items.get(position);
        holder.label.setText(item.label);
        if (item instanceof FilterOption) {
            // Set on every bind because holders are recycled, so a column's tag always names the
            // option it currently shows.
            holder.itemView.setTag(item);
            // Bars grow in only the first time they are shown after setItems.
            boolean firstShow = !shown.contains(item);
            if (firstShow) {
                shown.add(item);
            }
            // A bar animates only when the adapter was built with animateEntrance and this is its
            // first bind. Scrolling back to an option shows it without animation.
            holder.bar.bindData((FilterOption) item, animateEntrance && firstShow, position);
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final GraphBarView bar;
        final TextView label;

        Holder(View itemView, GraphBarView bar, TextView label) {
            super(itemView);
            this.bar = bar;
            this.label = label;
        }
    }
}
