/*
 * Plain text row: the constructor finds the title view once, and bind replaces its text with the
 * given string.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.lorrora.bruce.R;

public class TextHolder extends BindingViewHolder<String> {

    private TextView textView;

    public TextHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(String text) {
        textView.setText(text);
    }
}
