/*
 * Base RecyclerView holder that shows one item of type T through bind; subclasses may keep a click
 * listener and read the inherited showAction flag.
 */
package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindingViewHolder<T> extends RecyclerView.ViewHolder {

    protected boolean showAction = true;

    public BindingViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T t);

    /**
     * Does nothing here, so the listener is kept only by subclasses that override this.
     */
    public void setClickListener(View.OnClickListener listener) {
        // override
    }

    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }
}
