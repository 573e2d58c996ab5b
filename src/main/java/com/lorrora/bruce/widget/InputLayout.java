/*
 * The header is built in the constructor and added before the XML children are inflated, so the
 * field ends up between the header and the error text that onFinishInflate appends. The text
 * action and the icon action share one place: setting either hides the other, and hideAction hides
 * both. The title hides itself when given null or empty text, so a row without a title shows only
 * the other header items.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.util.UiUtils;

import com.lorrora.bruce.R;

/**
 * Frame for an input field given as an XML child (a BetterEditText, which hands its errors here).
 * A header row above it holds the title (app:title), an attention indicator, an optional text
 * action and an optional icon action; the error text shows below the field.
 */
public class InputLayout extends LinearLayout {
  private final BetterTextView titleView;
  private final AttentionIndicatorView attentionView;
  private final BetterTextView actionView;
  private final ImageView iconView;
  private final BetterTextView errorView;

  public InputLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);

    LinearLayout header = new LinearLayout(context);
    header.setOrientation(HORIZONTAL);
    header.setGravity(Gravity.CENTER_VERTICAL);

    titleView = new BetterTextView(context, null);
    titleView.setTextSize(13f);
    titleView.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
    // Zero width with weight 1 gives the title all the width left over, pushing the indicator and
    // the actions to the end of the row.
    header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

    attentionView = new AttentionIndicatorView(context, null);
    // Starts at level NONE, so nothing shows until setAttentionLevel is called.
    attentionView.setGoneWhenNotVisible(true);
    attentionView.setLevel(AttentionIndicatorView.Level.NONE);
    // A 16 dp square, converted to pixels and truncated to an int.
    int iconSize = (int) UiUtils.dpToPx(context, 16f);
    header.addView(attentionView, new LayoutParams(iconSize, iconSize));

    actionView = new BetterTextView(context, null);
    actionView.setTextSize(13f);
    actionView.setTextColor(ContextCompat.getColor(context, R.color.primary));
    // The same 8 dp padding is used on the text action and the icon.
    int padding = (int) UiUtils.dpToPx(context, 8f);
    actionView.setPadding(padding, padding, padding, padding);
    actionView.setVisibility(GONE);
    header.addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    iconView = new ImageView(context);
    iconView.setPadding(padding, padding, padding, padding);
    iconView.setVisibility(GONE);
    header.addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    errorView = new BetterTextView(context, null);
    errorView.setTextSize(12f);
    errorView.setTextColor(ContextCompat.getColor(context, R.color.error));
    errorView.setVisibility(GONE);

    // Only the title attribute is read from the XML, at index 0; going through setTitle hides the
    // title when the attribute is absent.
    TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.title});
    try {
      setTitle(a.getText(0));
    } finally {
      a.recycle();
    }

    addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * This runs only when the layout is inflated from XML, so the error view is attached only then.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Added after the XML children, so the error sits below the field.
    addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  public void setTitle(CharSequence title) {
    titleView.setText(title);
    titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
  }

  /** A null or empty error hides the error text. */
  public void setError(CharSequence error) {
    errorView.setText(error);
    errorView.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
  }

  public void setAttentionLevel(AttentionIndicatorView.Level level) {
    attentionView.setLevel(level);
  }

  /**
   * Any previous click listener on the text action is replaced, and the icon action is hidden.
   */
  public void setActionLabel(int labelRes, View.OnClickListener listener) {
    iconView.setVisibility(GONE);
    actionView.setText(labelRes);
    actionView.setOnClickListener(listener);
    actionView.setVisibility(VISIBLE);
  }

  public void setIconAction(int iconRes, View.OnClickListener listener) {
    actionView.setVisibility(GONE);
    iconView.setImageResource(iconRes);
    iconView.setOnClickListener(listener);
    iconView.setVisibility(VISIBLE);
  }

  /**
   * Only visibility changes; both click listeners stay attached.
   */
  public void hideAction() {
    actionView.setVisibility(GONE);
    iconView.setVisibility(GONE);
  }
}
