/*
 * Shows one or two payment lists in a RecyclerView. When the second list is not empty, a heading
 * sits at the top and another between the lists. setPayments computes the sizes and counts that
 * getItemViewType and onBindViewHolder use to map a position to a heading or a list index.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.BindingViewHolder;
import app.ui.holder.PaymentHolder;
import app.ui.holder.TextHolder;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Payment;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    private List<Payment> primaryPayments;
    private List<Payment> secondaryPayments;
    /**
     * True only when the secondary list is non-empty; without it no headings are shown.
     */
    private boolean hasSecondList;
    private int firstListSize;
    private int itemCount;
    private String headerText, footerText;
    private String tag;

    private final LayoutInflater inflater;
    private final View.OnClickListener listener;

    public PaymentAdapter(Context context, View.OnClickListener listener, String tag) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

        this.primaryPayments = new ArrayList<>();
        this.secondaryPayments = new ArrayList<>();
        // Text for the top heading. footerText is used for the heading between the two lists.
        this.headerText = context.getString(R.string.populating_list);
        this.footerText = context.getString(R.string.populating_list_suggestion);
        this.tag = tag;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        // View type 0 is a heading, type 1 a primary payment, and type 2 a secondary payment.
        switch (getItemViewType(position)) {
            case 0:
                holder.bind(position == 0 ? headerText : footerText);
                break;
            case 1:
                holder.setShowAction(position < itemCount - 1);
                // Skips the top heading when there is one. With 3 primary and 2 secondary
                // payments, position 1 maps to primary index 0.
                holder.bind(primaryPayments.get(position - (hasSecondList ? 1 : 0)));
                break;
            case 2:
                holder.setShowAction(position < itemCount - 1);
                // Skips both headings and the primary rows. In the same 3 and 2 example, positions
                // 5 and 6 map to secondary indices 0 and 1.
                holder.bind(secondaryPayments.get(position - firstListSize - 2));
                break;
        }
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BindingViewHolder holder = viewType == 0 ?
                new TextHolder(inflater.inflate(R.layout.list_item_class_header, parent, false)) :
                new PaymentHolder(inflater.inflate(R.layout.list_item_payment, parent, false), listener, tag);

        return holder;
    }

    /**
     * Both lists must be non-null. The count adds two headings only when secondary has entries, so
     * the 3 and 2 example has 7 rows.
     */
    public void setPayments(List<Payment> primary, List<Payment> secondary) {
        primaryPayments = primary;
        secondaryPayments = secondary;
        firstListSize = primaryPayments.size();

        hasSecondList = !secondaryPayments.isEmpty();
        itemCount = primary.size() + secondary.size();

        if (hasSecondList) {
            itemCount += 2;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and position firstListSize + 1 are headings, later positions are secondary,
        // and with no second list every row is a primary payment.
        return hasSecondList ? (position == 0 || position == firstListSize + 1 ?
                0 : (position > firstListSize ? 2 : 1)) : 1;
    }

}
