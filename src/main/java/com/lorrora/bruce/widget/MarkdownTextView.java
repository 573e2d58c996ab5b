/*
 * Shows markdown rendered by MarkdownRenderer and offers three ways to handle link taps. These are
 * the platform LinkMovementMethod set at construction, a LinkTouchMovement with a listener, or,
 * when special handling is on, its own touch code that finds a ClickableSpan under the finger. It
 * can also cut long text to a few lines with a separate read-more button. onLayout shows that
 * button only while the last line is ellipsized, and once it is tapped the full text is shown and
 * the toggling stops.
 */
package com.lorrora.bruce.widget;

import app.util.LinkTouchMovement;
import app.util.MarkdownRenderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MarkdownTextView extends BetterTextView {
  private boolean specialLinkHandling;

  public MarkdownTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupLinkMovement();
  }

  public void setMarkdown(String markdown) {
    setMarkdownWithOptions(markdown, true);
  }

  private void setupLinkMovement() {
    setMovementMethod(LinkMovementMethod.getInstance());
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override public boolean onTouchEvent(MotionEvent event) {
    // With special handling off, touches go through the movement method as usual.
    if (!specialLinkHandling) {
      return super.onTouchEvent(event);
    }

    CharSequence text = getText();
    if (!(text instanceof Spannable)) {
      return false;
    }
    Spannable buffer = (Spannable) text;

    int action = event.getAction();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // Converts the touch point from view coordinates to text layout coordinates. Padding is
      // removed and the scroll offset added, so the line and character offset match what is drawn.
      x -= getTotalPaddingLeft();
      y -= getTotalPaddingTop();

      x += getScrollX();
      y += getScrollY();

      Layout layout = getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);

      ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

      // Both DOWN and UP on a link are consumed, but the link fires only on UP. Touches elsewhere
      // return false so the parent can handle them.
      if (link.length != 0) {
        if (action == MotionEvent.ACTION_UP) {
          link[0].onClick(this);
        }
        return true;
      }
    }
    return false;
  }

  public void setMarkdownWithOptions(String markdown, boolean useExtension) {
    applyMarkdown(markdown, useExtension, null);
  }

  public void applyMarkdown(String markdown, boolean useExtension, Integer color) {
    // In the layout editor the raw markdown is shown without rendering.
    if (isInEditMode()) {
      setText(markdown);
    } else {
      setText(MarkdownRenderer.render(getContext(), markdown, useExtension, color));
    }
  }

  public void setOnLinkClickListener(LinkTouchMovement.LinkClickListener clickListener) {
    LinkTouchMovement movement = LinkTouchMovement.newInstance();
    movement.setClickListener(clickListener);
    setMovementMethod(movement);
  }

  public void setSpecialHandleLinkClicks(boolean value) {
    specialLinkHandling = value;
  }
  private static final int READ_MORE_LINES = 4;
  private View readMoreButton;
  private String readMoreHeader;
  private Runnable onReadMore;

  /**
   * Shows the text cut to a few lines, with moreButton visible only while text is cut off. A tap
   * on it shows the whole text, with header (when not null) as a first paragraph, and runs
   * onReadMore (when not null).
   */
  public void setupReadMore(View moreButton, String header, Runnable onReadMore) {
    this.readMoreButton = moreButton;
    this.readMoreHeader = header;
    this.onReadMore = onReadMore;
    setMaxLines(READ_MORE_LINES);
    setEllipsize(TextUtils.TruncateAt.END);
    moreButton.setVisibility(GONE);
    moreButton.setOnClickListener(v -> expandReadMore());
  }

  private void expandReadMore() {
    CharSequence text = getText();
    setMaxLines(Integer.MAX_VALUE);
    setEllipsize(null);
    if (readMoreHeader != null) {
      // The header is joined to the current text with a blank line in between.
      setText(TextUtils.concat(readMoreHeader, "\n\n", text));
    }
    readMoreButton.setVisibility(GONE);
    // With the button cleared, onLayout stops toggling its visibility.
    readMoreButton = null;
    if (onReadMore != null) {
      onReadMore.run();
    }
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    final View button = readMoreButton;
    Layout layout = getLayout();
    if (button != null && layout != null && layout.getLineCount() > 0) {
      // Only the last line is checked, since an end ellipsis under a line cap appears there.
      final boolean cut = layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
      if ((button.getVisibility() == VISIBLE) != cut) {
        // The change is posted rather than made during layout, and only when it differs from the
        // current state, so a layout that changes nothing posts nothing.
        post(() -> button.setVisibility(cut ? VISIBLE : GONE));
      }
    }
  }
}
