// Stand-in for ScrollingPagerIndicator (ru.tinkoff.scrollingpagerindicator, not served): a row of dots
// for the pages of a ViewPager or the items of a RecyclerView, the current one larger and in full
// colour. At most five dots show; with more pages the row scrolls with the current page and the dots at
// a cut-off edge are drawn smaller. Nothing is drawn for fewer than two pages. Dot colour: the theme's
// primary text colour.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Each attach method first drops the listeners of any earlier attach, then registers listeners
 * that call setState with the item count and current item. setState clamps the current item into
 * range and asks for a new layout only when the number of shown dots changes. onMeasure sizes the
 * view for that many dots, and onDraw centres the row, keeping the current item in the middle
 * where the ends allow.
 */
public class ScrollingPagerIndicator extends View {

    private static final int VISIBLE_DOTS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float selectedDotSize;
    private final float spacing;
    private final int selectedColor;
    private final int dotColor;
    private int itemCount;
    private int currentItem;
    private Runnable detach;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set only goes to View. The library's own XML attributes for dot size, spacing,
     * colours and visible dot count are not read here, so these sizes and colours hold for every
     * instance.
     */
    public ScrollingPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        selectedDotSize = 10 * density;
        spacing = 8 * density;
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        selectedColor = theme.getColor(0, Color.BLACK);
        theme.recycle();
        dotColor = Color.argb(Color.alpha(selectedColor) * 2 / 5, Color.red(selectedColor), Color.green(selectedColor),
                Color.blue(selectedColor));
    }

    public void attachToPager(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("Set adapter before call attachToPager() method");
        }
        detachFromPager();
        ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setState(adapter.getCount(), position);
            }
        };
        DataSetObserver dataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                setState(adapter.getCount(), pager.getCurrentItem());
            }
        };
        pager.addOnPageChangeListener(pageListener);
        adapter.registerDataSetObserver(dataObserver);
        detach = () -> {
            pager.removeOnPageChangeListener(pageListener);
            adapter.unregisterDataSetObserver(dataObserver);
        };
        setState(adapter.getCount(), pager.getCurrentItem());
    }

    /** The current item is the one whose middle is nearest the middle of the list. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("Set adapter before call attachToRecyclerView() method");
        }
        detachFromPager();
        Runnable update = () -> setState(adapter.getItemCount(), centredItem(recyclerView));
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                update.run();
            }
        };
        RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update.run();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int count) {
                update.run();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int count) {
                update.run();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        adapter.registerAdapterDataObserver(dataObserver);
        detach = () -> {
            recyclerView.removeOnScrollListener(scrollListener);
            adapter.unregisterAdapterDataObserver(dataObserver);
        };
        update.run();
    }

    private void detachFromPager() {
        if (detach != null) {
            detach.run();
            detach = null;
        }
    }

    private static int centredItem(RecyclerView recyclerView) {
        float middleX = recyclerView.getWidth() / 2f;
        float middleY = recyclerView.getHeight() / 2f;
        boolean horizontal = recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().canScrollHorizontally();
        int best = RecyclerView.NO_POSITION;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float distance = horizontal
                    ? Math.abs((child.getLeft() + child.getRight()) / 2f - middleX)
                    : Math.abs((child.getTop() + child.getBottom()) / 2f - middleY);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && distance < bestDistance) {
                bestDistance = distance;
                best = position;
            }
        }
        return best == RecyclerView.NO_POSITION ? 0 : best;
    }

    private void setState(int count, int current) {
        boolean resize = Math.min(count, VISIBLE_DOTS) != Math.min(itemCount, VISIBLE_DOTS);
        itemCount = count;
        currentItem = Math.max(0, Math.min(current, count - 1));
        if (resize) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = Math.min(itemCount, VISIBLE_DOTS);
        int width = (int) Math.ceil(dots * (dotSize + spacing) + (selectedDotSize - dotSize)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(selectedDotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemCount < 2) {
            return;
        }
        int dots = Math.min(itemCount, VISIBLE_DOTS);
        int first = Math.max(0, Math.min(currentItem - dots / 2, itemCount - dots));
        float step = dotSize + spacing;
        float rowWidth = dots * step - spacing;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + dotSize / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < dots; i++) {
            int item = first + i;
            float size = item == currentItem ? selectedDotSize : dotSize;
            boolean cutOff = (i == 0 && first > 0) || (i == dots - 1 && item < itemCount - 1);
            if (cutOff && item != currentItem) {
                size *= 0.66f;
            }
            paint.setColor(item == currentItem ? selectedColor : dotColor);
            canvas.drawCircle(x + i * step, y, size / 2f, paint);
        }
    }
}
