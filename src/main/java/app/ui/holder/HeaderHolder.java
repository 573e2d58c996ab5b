/*
 * Header row that inflates its own layout and sets its text once in the constructor. Because bind
 * ignores its argument, the header text never changes when the holder is reused.
 */
package app.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.BetterTextView;

public class HeaderHolder extends BindingViewHolder<String> {

    public HeaderHolder(Context context, String headerText) {
        super(LayoutInflater.from(context).inflate(R.layout.view_content_header, null, false));
        BetterTextView headerView = itemView.findViewById(R.id.title);
        headerView.setText(headerText);
    }

    @Override
    public void bind(String ignore) {
        // ignore
    }
}
