/*
 * Builds its children in code: a full-size dimmed backdrop first, then a white vertical sheet
 * pinned to the bottom, so the sheet is drawn above the backdrop. Callers set a listener,
 * optionally a title, add options and then call show. onClick serves the backdrop and every option
 * and tells them apart by reference. The view starts gone and is gone again after any tap, and
 * added options stay in place between shows.
 */
package com.lorrora.bruce.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.util.UiUtils;

import com.lorrora.bruce.R;

/**
 * Overlay with a sheet of options at the bottom over a dimmed backdrop. Each option carries an
 * id; a tap hides the sheet and hands that id to the listener. A tap on the backdrop only hides it.
 */
public class BottomSheetView extends FrameLayout implements View.OnClickListener {

  public interface Listener {
    void onBottomSheetAction(int id);
  }

  private final View backdrop;
  private final LinearLayout sheet;
  private final BetterTextView titleView;
  /**
   * 16 dp converted with UiUtils.dpToPx, used around the title and each option; the sheet's top
   * and bottom padding is half of it.
   */
  private final int padding;
  private Listener listener;

  public BottomSheetView(Context context, AttributeSet attrs) {
    super(context, attrs);
    padding = (int) UiUtils.dpToPx(context, 16f);

    backdrop = new View(context);
    // An alpha of 128 out of 255 gives black at about half opacity.
    backdrop.setBackgroundColor(Color.argb(128, 0, 0, 0));
    backdrop.setOnClickListener(this);
    addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    sheet = new LinearLayout(context);
    sheet.setOrientation(LinearLayout.VERTICAL);
    sheet.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    // Being clickable, the sheet takes taps on its padding and empty areas, so they don't fall
    // through to the backdrop below and close it.
    sheet.setClickable(true);
    sheet.setPadding(0, padding / 2, 0, padding / 2);

    titleView = new BetterTextView(context, null);
    titleView.setTextSize(14f);
    titleView.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
    titleView.setPadding(padding, padding, padding, padding / 2);
    // The title takes no space until setTitle makes it visible.
    titleView.setVisibility(GONE);
    sheet.addView(titleView);

    LayoutParams sheetParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // In this FrameLayout, bottom gravity keeps the sheet at the bottom edge over the full-size
    // backdrop.
    sheetParams.gravity = Gravity.BOTTOM;
    addView(sheet, sheetParams);

    // Hidden until show()
    setVisibility(GONE);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setTitle(int titleRes) {
    titleView.setText(titleRes);
    titleView.setVisibility(VISIBLE);
  }

  public void addOption(int id, int textRes, Drawable icon) {
    addTextOption(id, getContext().getString(textRes), icon);
  }

  public void addTextOption(int id, CharSequence text, Drawable icon) {
    BetterTextView option = new BetterTextView(getContext(), null);
    // onClick hands this view id to the listener, so two options given the same id report the same
    // action.
    option.setId(id);
    option.setText(text);
    option.setTextSize(16f);
    option.setGravity(Gravity.CENTER_VERTICAL);
    option.setPadding(padding, padding, padding, padding);
    option.setCompoundDrawablePadding(padding);
    // The icon goes on the start side and may be null for an option without one.
    option.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    option.setOnClickListener(this);
    // Options appear below the title in the order they are added.
    sheet.addView(option);
  }

  public void show(Activity activity) {
    UiUtils.hideKeyboard(activity.getWindow().getDecorView());
    setVisibility(VISIBLE);
    // Raises the overlay above its siblings in the parent so it covers them.
    bringToFront();
  }

  private void hide() {
    setVisibility(GONE);
  }

  @Override public void onClick(View v) {
    hide();
    // A backdrop tap only hides the sheet, and without a listener an option tap also only hides
    // it.
    if (v != backdrop && listener != null) {
      listener.onBottomSheetAction(v.getId());
    }
  }
}
