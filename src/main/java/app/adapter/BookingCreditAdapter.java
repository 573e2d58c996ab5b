/*
 * Shows a list of booking credits in a RecyclerView. Each row is a BookingCreditHolder built with
 * the time zone given to the constructor. The list stays empty until setCredits supplies data.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.BookingCreditHolder;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.BookingCredit;

import java.util.List;

public class BookingCreditAdapter extends RecyclerView.Adapter<BookingCreditHolder> {

    private List<BookingCredit> credits;

    private final LayoutInflater inflater;
    private String timeZone;

    public BookingCreditAdapter(
            Context context, String timeZone) {
        this.inflater = LayoutInflater.from(context);
        this.timeZone = timeZone;
    }

    @Override
    public void onBindViewHolder(BookingCreditHolder holder, int position) {
        // Every row except the last shows its action; for three credits, positions 0 and 1 do and
        // position 2 does not.
        holder.setShowAction(position < credits.size() - 1);
        holder.bind(credits.get(position));
    }

    @Override
    public BookingCreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookingCreditHolder(inflater.inflate(R.layout.list_item_custom, parent, false), timeZone);
    }

    /**
     * Keeps a reference to the given list rather than a copy, then redraws every row.
     */
    public void setCredits(List<BookingCredit> credits) {
        this.credits = credits;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns zero before setCredits is called, or after it is given null, so binding never
        // runs on a missing list.
        return credits == null ? 0 : credits.size();
    }

}
