/*
 * Adapts a FastAdapter for a RecyclerView laid out by SuperSlimLayout. Every adapter call is
 * forwarded to the delegate, and after each bind the item view's layout params are converted to
 * SuperSlimLayoutParams carrying the span count and the item's section index and header flag.
 * setDelegate must be called before the adapter is used, since most forwarding methods dereference
 * the delegate without a null check. Data observers are registered on both this adapter and the
 * delegate, so the delegate's own change notifications reach the RecyclerView.
 */
package app.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseItem;

import com.lorrora.bruce.widget.adapter.superslim.SuperSlimConfig;
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayout;

import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class SuperSlimWrapperAdapter<Item extends BaseItem<? extends RecyclerView.ViewHolder>>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Span count written into every item's params; the no-argument constructor uses
   * SuperSlimConfig.DEFAULT_SPAN_COUNT.
   */
  private final int spanSize;

  /**
   * Null until setDelegate is called.
   */
  private FastAdapter<Item> delegate;

  public SuperSlimWrapperAdapter() {
    this(SuperSlimConfig.DEFAULT_SPAN_COUNT);
  }

  public SuperSlimWrapperAdapter(final int spanSize) {
    this.spanSize = spanSize;
  }

  /**
   * Sets the SuperSlimLayout params for the item's view, marking it as a header when the item is one
   *
   * @param holder the {@link RecyclerView.ViewHolder} to be wrapped
   */
  private void applySlimLayout(final RecyclerView.ViewHolder holder, int position) {
    final View itemView = holder.itemView;
    SuperSlimLayout.SuperSlimLayoutParams slimLayoutParams =
        SuperSlimLayout.SuperSlimLayoutParams.from(itemView.getLayoutParams());
    // The item is looked up at this adapter's position, which matches the delegate's because
    // count, IDs and view types are all taken from it.
    final BaseItem item = delegate.getItem(position);
    if (item.isHeader()) {
      slimLayoutParams.isHeader = true;
      slimLayoutParams.gravity = Gravity.CENTER;

      // Header views stretch when flagged full-width or unable to wrap content, otherwise they
      // wrap; non-header items keep the width from their previous params.
      if ((slimLayoutParams.isFullWidth() || !slimLayoutParams.canWrapContent())) {
        slimLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
        slimLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      }
    }
    slimLayoutParams.setSpanCount(spanSize);
    slimLayoutParams.setSectionIndex(item.getSectionIndex());
    itemView.setLayoutParams(slimLayoutParams);
  }

  /**
   * Returns this so construction and delegate assignment can be chained.
   */
  public SuperSlimWrapperAdapter<Item> setDelegate(FastAdapter<Item> delegate) {
    this.delegate = delegate;
    return this;
  }

  @Override public int getItemCount() {
    return delegate.getItemCount();
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // The delegate binds first, so the slim params applied afterwards replace whatever layout
    // params the bind set.
    delegate.onBindViewHolder(holder, position);
    applySlimLayout(holder, position);
  }

  @Override public long getItemId(int position) {
    return delegate.getItemId(position);
  }

  @Override public int getItemViewType(int position) {
    return delegate.getItemViewType(position);
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    delegate.onAttachedToRecyclerView(recyclerView);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
      List<Object> payloads) {
    // Partial binds with payloads also reapply the slim params, because the delegate's bind may
    // have changed them.
    delegate.onBindViewHolder(holder, position, payloads);
    applySlimLayout(holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return delegate.onCreateViewHolder(parent, viewType);
  }

  @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    delegate.onDetachedFromRecyclerView(recyclerView);
  }

  @Override public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
    return delegate.onFailedToRecycleView(holder);
  }

  @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    delegate.onViewAttachedToWindow(holder);
  }

  @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    delegate.onViewDetachedFromWindow(holder);
  }

  @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
    delegate.onViewRecycled(holder);
  }

  @Override public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    // An observer registered before setDelegate is attached only to this adapter, not to the
    // delegate.
    super.registerAdapterDataObserver(observer);
    // Also register the observer on the delegate, if one is set.
    if (delegate != null) {
      delegate.registerAdapterDataObserver(observer);
    }
  }

  @Override public void setHasStableIds(boolean hasStableIds) {
    // The stable-ID setting is mirrored onto the delegate, whose getItemId supplies the IDs; the
    // delegate must already be set here.
    super.setHasStableIds(hasStableIds);
    delegate.setHasStableIds(hasStableIds);
  }

  @Override public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    super.unregisterAdapterDataObserver(observer);
    // Also unregister the observer from the delegate, if one is set.
    if (delegate != null) {
      delegate.unregisterAdapterDataObserver(observer);
    }
  }
}
