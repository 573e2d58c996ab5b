/*
 * Fills a payment row with a title, a formatted amount and a date line, and decides whether the
 * row can be clicked. Upcoming payments are disabled and show a processing label instead of a paid
 * date.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import app.format.CurrencyFormatter;
import app.format.DateFormatter;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Payment;
import com.lorrora.bruce.widget.BetterTextView;

public class PaymentHolder extends BindingViewHolder<Payment> {

    private String timeZone;

    private TextView titleView;
    private TextView amountView;
    private BetterTextView dateView;
    private View actionView;

    /**
     * The listener is attached once here; bind only toggles the enabled state and the tag.
     */
    public PaymentHolder(View itemView, View.OnClickListener clickListener, String timeZone) {
        super(itemView);
        itemView.setOnClickListener(clickListener);
        this.titleView = itemView.findViewById(R.id.title);
        this.amountView = itemView.findViewById(R.id.amount);
        this.dateView = itemView.findViewById(R.id.paid_date);
        this.actionView = itemView.findViewById(R.id.action);
        this.timeZone = timeZone;
    }

    @Override
    public void bind(Payment payment) {
        boolean enabled = !payment.isUpcoming();
        itemView.setEnabled(enabled);
        titleView.setText(payment.getTitle(timeZone));
        amountView.setText(CurrencyFormatter.formatCurrency(payment.getAmount(), payment.getCurrency()));
        actionView.setVisibility(showAction ? View.VISIBLE : View.INVISIBLE);
        // Only completed payments put themselves in the tag. Upcoming rows get a null tag, so a
        // reused view never keeps the previous payment.
        if (enabled) {
            dateView.setFormattedText(R.string.text_payment_paid_date_0, DateFormatter.formatIsoDate(payment.getPaidDate(), timeZone));
            itemView.setTag(payment);
        } else {
            dateView.setText(R.string.text_payment_processing_now);
            itemView.setTag(null);
        }
    }
}
