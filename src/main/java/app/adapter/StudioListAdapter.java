/*
 * Feeds a RecyclerView laid out by SuperSlimLayout with a flat row sequence built from two studio
 * lists: an optional header container at position 0; then, when otherStudios is non-empty, a
 * section header, the otherStudios rows, a city-name section header and the studios rows
 * (otherwise just the studios rows); and last a footer holding a progress view. When both lists
 * are empty there are no rows at all. getItemCount, getItemViewType and onBindViewHolder each
 * repeat the same header offset and section arithmetic, so any change to the row order must be
 * made in all three. setStudios and setHeaderVisible change this shared state and send the
 * matching change notifications.
 */
package app.adapter;

import app.booking.sync.UserSession;

import app.util.UiUtils;
import app.util.ViewFactory;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimConfig;
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayout;

import app.ui.holder.BindingViewHolder;
import app.ui.holder.EmptyHolder;
import app.ui.holder.HeaderHolder;
import app.ui.holder.StudioHolder;

import java.util.ArrayList;
import java.util.List;

public class StudioListAdapter extends RecyclerView.Adapter<BindingViewHolder> {

  /**
   * View type codes returned by getItemViewType and tested in onCreateViewHolder; any code not
   * matched there gets a StudioHolder.
   */
  private static final int TYPE_PROGRESS_HEADER_VIEW = 0;
  private static final int TYPE_PROGRESS_FOOTER_VIEW = 4;
  private static final int TYPE_NEARBY_STUDIOS_HEADER = 1;
  private static final int TYPE_OTHER_STUDIOS_HEADER = 2;
  private static final int TYPE_STUDIO_ITEM = 3;
  private final Context context;
  private final View.OnClickListener clickListener;
  /**
   * Set by setStudios and passed unchanged to every StudioHolder on bind.
   */
  private int currentPosition;
  /**
   * Both lists are stored by reference as handed to setStudios; studios rows come after the
   * otherStudios section when that section exists.
   */
  private List<Studio> studios;
  private List<Studio> otherStudios;

  /**
   * When true, position 0 is the header container and every other row shifts down by one.
   */
  private boolean hasHeader;
  /**
   * Single view instance wrapped by each header EmptyHolder; removeHeader detaches child views
   * from it.
   */
  private LinearLayout headerLayout;
  private View footerView;
  private View progressView;

  public StudioListAdapter(Context context, View.OnClickListener clickListener) {
    this.context = context;
    final LayoutInflater li = LayoutInflater.from(context);
    this.clickListener = clickListener;
    this.studios = new ArrayList<>();
    this.otherStudios = new ArrayList<>();
    hasHeader = false;
    this.headerLayout = (LinearLayout) li.inflate(R.layout.footer_view, null, false);
    headerLayout.setLayoutParams(
        new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    // The footer gets a fixed 78dp height, and progressView is a child found inside it, so
    // toggling progress needs no rebind.
    footerView = li.inflate(R.layout.header_view, null, false);
    footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        (int) UiUtils.dpToPx(context, 78)));
    progressView = footerView.findViewById(R.id.progressView);
  }

  private boolean hasOtherStudios() {
    return !otherStudios.isEmpty();
  }

  /**
   * Counts studios only, without header, section or footer rows; setHeaderVisible uses it to tell
   * whether any rows exist.
   */
  public int getStudioCount() {
    return studios.size() + otherStudios.size();
  }

  @Override
  public void onBindViewHolder(final BindingViewHolder holder, int pos) {
    ViewGroup.LayoutParams lp;
    boolean isHeader = hasHeader && pos == 0;
    // With a header, the header row is section 0 and every other row, section headers included, is
    // section 1; without one, all rows share section 0.
    int section = (pos != 0 && hasHeader) ? 1 : 0;
    // Params already converted by an earlier bind are reused and only get a new section index; the
    // header flag, gravity, width and span count are set only on first conversion.
    boolean isLayoutParams =
        holder.itemView.getLayoutParams() instanceof SuperSlimLayout.SuperSlimLayoutParams;
    if (isLayoutParams) {
      lp = (SuperSlimLayout.SuperSlimLayoutParams) holder.itemView.getLayoutParams();
    } else {
      lp = SuperSlimLayout.SuperSlimLayoutParams.from(holder.itemView.getLayoutParams());
    }
    ((SuperSlimLayout.SuperSlimLayoutParams) lp).setSectionIndex(section);
    if (!isLayoutParams) {
      if (isHeader) {
        ((SuperSlimLayout.SuperSlimLayoutParams) lp).isHeader = true;
        ((SuperSlimLayout.SuperSlimLayoutParams) lp).gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      ((SuperSlimLayout.SuperSlimLayoutParams) lp).setSpanCount(SuperSlimConfig.DEFAULT_SPAN_COUNT);
      holder.itemView.setLayoutParams(lp);
    }

    // The last item is the footer view
    if (pos == getItemCount() - 1) {
      return;
    }

    // dealing with the header view
    // if the list has a header, then I need to apply the offset to the global position.
    if (hasHeader) {
      if (pos == 0) {
        return;
      }
      // there is a header view, I have to move the position of -1 to match the right data view.
      --pos;
    }

    // After the header offset, index 0 is the section header above the otherStudios rows.
    if (hasOtherStudios() && pos == 0) {
      return;
    }

    // second section header
    if (hasOtherStudios() && pos == otherStudios.size() + 1) {
      return;
    }

    StudioHolder studioHolder = (StudioHolder) holder;
    studioHolder.setPosition(currentPosition);
    if (hasOtherStudios()) {
      // Example with 2 otherStudios and 3 studios: pos 1-2 bind otherStudios 0-1, pos 3 is the
      // second header, and pos 4-6 give nearByIdx 0-2 into studios.
      if (pos - 1 < otherStudios.size()) {
        studioHolder.bind(otherStudios.get(pos - 1));
      } else {
        final int nearByIdx = pos - 1 - otherStudios.size() - 1;
        studioHolder.bind(studios.get(nearByIdx));
      }
    } else {
      studioHolder.bind(studios.get(pos));
    }
  }

  @Override
  public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_PROGRESS_HEADER_VIEW) {
      return new EmptyHolder(headerLayout);
    }
    if (viewType == TYPE_PROGRESS_FOOTER_VIEW) {
      return new EmptyHolder(footerView);
    }
    if (viewType == TYPE_NEARBY_STUDIOS_HEADER) {
      // The header above otherStudios shows the near-studios string; the one above studios shows
      // the city name from UserSession.
      return new HeaderHolder(context, context.getString(R.string.text_near_studios));
    }
    if (viewType == TYPE_OTHER_STUDIOS_HEADER) {
      return new HeaderHolder(context,
          UserSession.getInstance(context).getCityName());
    }
    return new StudioHolder(
        ViewFactory.Companion.inflate(parent.getContext(), R.layout.item_studio),
        clickListener);
  }

  @Override
  public int getItemCount() {
    final int listSize = studios.size() + otherStudios.size();
    // Empty lists yield no rows at all, not even header or footer, which is why setStudios and
    // setHeaderVisible treat a zero count specially.
    if (listSize == 0) {
      return 0;
    }

    // all studios + progressView ( 1 )
    int realIndex = 1;
    // Example: header shown, 2 otherStudios and 3 studios give 1 + 5 + 2 + 1 = 9 rows.
    if (hasOtherStudios()) {

      // studios plus 2 section headers
      realIndex += listSize + 2;
    } else {
      // all near you
      realIndex += listSize;
    }

    // if the headerView is visible
    if (hasHeader) {
      realIndex++;
    }
    // return the number of items
    return realIndex;
  }

  @Override
  public int getItemViewType(int position) {

    // return the position of the last footerView
    if (position == getItemCount() - 1) {
      return TYPE_PROGRESS_FOOTER_VIEW;
    }

    // if the headerView is visible
    if (hasHeader) {
      if (position == 0) {
        return TYPE_PROGRESS_HEADER_VIEW;
      }
      position--;
    }

    if (hasOtherStudios() && position == 0) {
      return TYPE_NEARBY_STUDIOS_HEADER;
    }

    if (hasOtherStudios() && position == this.otherStudios.size() + 1) {
      return TYPE_OTHER_STUDIOS_HEADER;
    }

    return TYPE_STUDIO_ITEM;
  }

  public void removeHeader(final View header) {
    if (header == null) {
      return;
    }
    headerLayout.removeView(header);
    // Rebinds position 0, which is the header row while hasHeader is true.
    notifyItemChanged(0);
  }

  public void setStudios(final List<Studio> studios, final List<Studio> otherStudios,
      final int currentPosition, boolean sameList) {
    this.currentPosition = currentPosition;
    // Taken before the lists are swapped, because getItemCount reads them.
    int currentItemCount = getItemCount();
    this.studios = studios;
    this.otherStudios = otherStudios;
    int newItemCount = getItemCount();

    // With a header and a changed list, the full item counts are compared: rows are inserted or
    // removed just before the footer, and the shared rows between header and footer are rebound.
    // Example going from 3 to 5 studios (5 to 7 items): insert 2 at position 4, then rebind 1-3.
    if (!hasHeader || sameList || currentItemCount == 0 || newItemCount == 0) {
      notifyDataSetChanged();
    } else {
      if (newItemCount > currentItemCount) {
        notifyItemRangeInserted(currentItemCount - 1, newItemCount - currentItemCount);
      } else {
        // Example going from 7 to 5 items: positions 4-5 are removed, the old footer moves to 4,
        // and rows 1-3 are rebound.
        notifyItemRangeRemoved(newItemCount - 1,
            currentItemCount - newItemCount);
      }
      // With a header and both counts non-zero, each count is at least 3 (header, one studio,
      // footer), so this range always covers at least one row and skips header and footer.
      notifyItemRangeChanged(1, Math.min(currentItemCount, newItemCount) - 2);
    }
  }

  public void setProgressVisible(final boolean visible) {
    // INVISIBLE keeps the footer's 78dp space, so rows above it do not shift when progress hides.
    progressView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  public void setHeaderVisible(final boolean headerVisible) {
    if (headerVisible == hasHeader) {
      return;
    }
    hasHeader = headerVisible;
    // With no studios getItemCount is 0 regardless of the header flag, so there is no row to
    // insert or remove; the new flag still applies on the next setStudios.
    if (getStudioCount() == 0) {
      return;
    }
    if (headerVisible) {
      notifyItemRangeInserted(0, 1);
    } else {
      notifyItemRangeRemoved(0, 1);
    }
  }
}
