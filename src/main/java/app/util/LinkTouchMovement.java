/*
 * Touch handler for TextViews with clickable spans: it finds the span under the finger, tints it
 * while pressed and fires a click only when the finger lifts on the same span it went down on.
 * onTouchEvent drives this, using findSpanAt for hit testing, highlightSpan and clearHighlight for
 * the tint, and dispatchClick for the click, which an optional LinkClickListener may take over
 * before the span's own onClick runs. getInstance returns one shared object that can have no
 * listener, while newInstance returns separate objects that can.
 */
package app.util;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovement extends LinkMovementMethod {

    private static LinkTouchMovement instance;

    /**
     * Span recorded on ACTION_DOWN and compared with the span under the finger on ACTION_UP and
     * ACTION_MOVE.
     */
    private ClickableSpan pressedSpan;
    private LongPressRunnable pendingPress;
    private LinkClickListener clickListener;
    private final RectF linkBounds = new RectF();

    /**
     * Guards highlightSpan so that repeated ACTION_MOVE events over one span add a single colour
     * span, not one per event; clearHighlight resets it.
     */
    private boolean hasHighlight;
    private boolean suppressNext;
    /**
     * Hash of the last widget seen, so the auto-link mask is cleared once per widget switch
     * instead of on every event.
     */
    private int lastViewHash;

    protected LinkTouchMovement() {
    }

    public void clearHighlight(TextView textView) {
        hasHighlight = false;

        // Removes every ForegroundColorSpan in the text, not only the one highlightSpan added,
        // then sets the text again so the view redraws.
        Spannable buffer = (Spannable) textView.getText();
        ForegroundColorSpan[] spans = buffer.getSpans(0, buffer.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            buffer.removeSpan(span);
        }
        textView.setText(buffer);
        Selection.removeSelection(buffer);
    }

    protected void onHighlightCleared(TextView widget) {
    }

    protected void dispatchClick(TextView widget, ClickableSpan span) {
        LinkInfo link = LinkInfo.create(widget, span);

        if (clickListener == null || !clickListener.onLinkClick(widget, link.getUrl())) {
            link.getSpan().onClick(widget);
        }
    }

    /**
     * Converts the event point to layout coordinates by removing the padding and adding the scroll
     * offset; with paddingLeft 16 and scrollX 0, a touch at x=120 becomes x=104.
     */
    protected ClickableSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        linkBounds.left = layout.getLineLeft(line);
        linkBounds.top = layout.getLineTop(line);
        linkBounds.right = layout.getLineWidth(line) + linkBounds.left;
        linkBounds.bottom = layout.getLineBottom(line);

        // The offset lookup returns the nearest character even past the end of a line, so the
        // point must lie inside the line's text box before spans at that offset count.
        if (linkBounds.contains(x, y)) {
            for (Object obj : buffer.getSpans(off, off, ClickableSpan.class)) {
                if (obj instanceof ClickableSpan) {
                    return (ClickableSpan) obj;
                }
            }
        }

        return null;
    }

    public static LinkTouchMovement newInstance() {
        return new LinkTouchMovement();
    }

    public static LinkTouchMovement getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovement();
        }
        return instance;
    }

    protected void highlightSpan(TextView widget, ClickableSpan span, Spannable buffer) {
        if (hasHighlight) {
            return;
        }
        hasHighlight = true;

        int selStart = buffer.getSpanStart(span);
        int selEnd = buffer.getSpanEnd(span);

        buffer.setSpan(
                new ForegroundColorSpan(widget.getHighlightColor()),
                selStart,
                selEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        widget.setText(buffer);
        Selection.setSelection(buffer, selStart, selEnd);
    }

    /**
     * When suppressNext is set the tint stays, but the hook still runs and the flag is reset for
     * the next gesture.
     */
    private void finishTouch(TextView widget) {
        if (!suppressNext) {
            clearHighlight(widget);
        }

        onHighlightCleared(widget);
        suppressNext = false;
    }

    public LinkTouchMovement setClickListener(LinkClickListener listener) {
        // The shared instance lives beyond any one screen, so it refuses a listener that it would
        // then keep reachable; newInstance objects accept one.
        if (this == instance) {
            throw new UnsupportedOperationException(
                    "Setting a click listener on the instance returned by getInstance() " +
                        "is not supported to avoid memory leaks. Please use newInstance() " +
                        "or any of the linkify() methods instead."
            );
        }

        this.clickListener = listener;
        return this;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (lastViewHash != widget.hashCode()) {
            lastViewHash = widget.hashCode();
            widget.setAutoLinkMask(0);
        }

        ClickableSpan currSpan = findSpanAt(widget, buffer, event);
        // Read before the switch, so the return value says whether a span was pressed before this
        // event was handled, not after.
        boolean wasPressed = pressedSpan != null;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearHighlight(widget);
                if (currSpan != null) {
                    highlightSpan(widget, currSpan, buffer);
                }

                pressedSpan = currSpan;
                break;

            case MotionEvent.ACTION_UP:
                // A click needs a span pressed on DOWN and the same span under the finger on UP;
                // sliding from link A to link B and lifting fires nothing.
                if (!suppressNext && wasPressed && currSpan == pressedSpan) {
                    dispatchClick(widget, currSpan);
                }

                finishTouch(widget);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving onto a different span, or off one onto plain text, calls the hook before
                // the tint is redrawn for whatever is now under the finger.
                if (currSpan != pressedSpan) {
                    onHighlightCleared(widget);
                }

                if (!suppressNext) {
                    if (currSpan != null) {
                        highlightSpan(widget, currSpan, buffer);
                    } else {
                        clearHighlight(widget);
                    }
                }
                break;

            // A cancelled gesture removes the tint as UP does but never clicks, and the event is
            // reported as unhandled.
            case MotionEvent.ACTION_CANCEL:
                finishTouch(widget);
                return false;

            default:
                return false;
        }

        return wasPressed;
    }

    protected static class LinkInfo {
        private ClickableSpan span;
        private String url;

        private LinkInfo(ClickableSpan span, String url) {
            this.span = span;
            this.url = url;
        }

        ClickableSpan getSpan() {
            return span;
        }

        String getUrl() {
            return url;
        }

        /**
         * A URLSpan gives its URL; any other span gives the text it covers, so a ClickSpan over
         * "Terms" gives the string "Terms".
         */
        protected static LinkInfo create(TextView textView, ClickableSpan span) {
            Spanned spanText = (Spanned) textView.getText();
            String url;

            if (span instanceof URLSpan) {
                url = ((URLSpan) span).getURL();
            } else {
                CharSequence spanSubstr = spanText.subSequence(
                        spanText.getSpanStart(span),
                        spanText.getSpanEnd(span)
                );
                url = spanSubstr.toString();
            }

            return new LinkInfo(span, url);
        }
    }

    public interface LinkClickListener {
        boolean onLinkClick(TextView widget, String url);
    }

    protected static abstract class LongPressRunnable implements Runnable {
    }
}
