/*
 * Links each FastAdapter AbstractItem hook to a card-level method: identifier to stable id to
 * itemId, layout to getLayoutResId, holder to createViewHolder and binding to bindViewHolder. A
 * card may override any link of a chain and the hooks above it follow.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * The Java half of ListItem: the getters and setters the home cards override as methods (and
 * assign as properties, such as itemId).
 */
public abstract class CardItem<VH extends RecyclerView.ViewHolder> extends AbstractItem<VH> {

    /**
     * -1 until an id is assigned.
     */
    private long itemId = -1L;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getStableId() {
        return getItemId();
    }

    public void setStableId(long stableId) {
        setItemId(stableId);
    }

    @Override
    public long getIdentifier() {
        return getStableId();
    }

    @Override
    public void setIdentifier(long identifier) {
        setStableId(identifier);
    }

    public abstract int getLayoutResId();

    @Override
    public int getLayoutRes() {
        return getLayoutResId();
    }

    public int getPlaceholderLayoutResId() {
        // 0 means the card has no placeholder layout.
        return 0;
    }

    /**
     * The view type; by default the placeholder id, else the layout.
     */
    public int getViewType() {
        return getPlaceholderLayoutResId();
    }

    @Override
    public int getType() {
        int viewType = getViewType();
        // A view type of 0 falls back to the layout; a card with no placeholder and layout L gets
        // type L.
        return viewType != 0 ? viewType : getLayoutRes();
    }

    public abstract VH createViewHolder(View view);

    @Override
    public VH getViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindView(VH holder, List<?> payloads) {
        // The base binding runs first, then the card binds the same payload list, cast without a
        // check.
        super.bindView(holder, payloads);
        bindViewHolder(holder, (List<Object>) payloads);
    }

    public void bindViewHolder(VH holder, List<Object> payloads) {
    }
}
