/*
 * Fills a booking-credit row with the class amount, the city and an expiry line whose wording
 * depends on whether the credit has expired. The expiry arrives as a compact date string. It is
 * parsed and then formatted as an ISO date, both in the holder's time zone. The action view
 * follows the inherited showAction flag.
 */
package app.ui.holder;

import android.view.View;

import app.format.DateFormatter;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.BookingCredit;
import com.lorrora.bruce.widget.BetterTextView;

import java.util.Date;

public class BookingCreditHolder extends BindingViewHolder<BookingCredit> {

    /**
     * The same zone is used to parse and to format the expiry, so the two steps agree on the day
     * shown.
     */
    private String timeZone;

    private BetterTextView amountView;
    private BetterTextView cityView;
    private BetterTextView leftView;
    private BetterTextView expiryView;
    private View actionView;

    public BookingCreditHolder(View itemView, String timeZone) {
        super(itemView);
        this.amountView = itemView.findViewById(R.id.title);
        this.cityView = itemView.findViewById(R.id.cityName);
        this.expiryView = itemView.findViewById(R.id.expiry);
        this.leftView = itemView.findViewById(R.id.textLeft);
        this.actionView = itemView.findViewById(R.id.action);
        this.timeZone = timeZone;
    }

    @Override
    public void bind(BookingCredit bookingCredit) {
        amountView.setQuantityText(R.plurals.text_for_class_amount, bookingCredit.getTotalAmount());
        cityView.setText(bookingCredit.getCityName());
        Date expiryDate = DateFormatter.parseCompactDate(bookingCredit.getExpiresAt(), timeZone);
        String expiry = DateFormatter.formatIsoDate(expiryDate, timeZone);

        // Expired credits show a fixed label in dark grey. Live credits show the count left, in
        // black only while at least one class remains; 0 left turns grey.
        if (bookingCredit.hasExpired()) {
            expiryView.setText(R.string.text_credit_expired_0);
            expiryView.setTextResColor(R.color.grey_dark);
            leftView.setFormattedText(R.string.text_for_0_class_expired_on_1, expiry);
        } else {
            int left = bookingCredit.getAmountLeft();
            expiryView.setQuantityText(R.plurals.text_for_class_left_amount, left);
            expiryView.setTextResColor(left > 0 ? R.color.black : R.color.grey_dark);
            leftView.setFormattedText(R.string.text_for_0_class_expected_1, expiry);
        }

        // INVISIBLE rather than GONE keeps the action's space, so rows line up whether or not it
        // shows.
        actionView.setVisibility(showAction ? View.VISIBLE : View.INVISIBLE);
    }
}
