/*
 * Holder for a row that carries no data; its view stays exactly as inflated.
 */
package app.ui.holder;

import android.view.View;

public class EmptyHolder extends BindingViewHolder<Void> {

    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Void ignore) {
        // nothing to bind
    }
}
