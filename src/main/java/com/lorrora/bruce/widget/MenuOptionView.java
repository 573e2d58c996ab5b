/*
 * A menu row with an icon, a title, an attention indicator and a bottom divider, inflated from its
 * own layout into itself. Both public constructors end in the private one. There, XML attributes,
 * when present, replace the defaults: a null title, icon 0 and a hidden divider.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrora.bruce.R;


public class MenuOptionView extends ConstraintLayout {
  private final AttentionIndicatorView attentionView;
  private final View dividerView;
  private final ImageView iconView;
  private final BetterTextView titleView;

  public MenuOptionView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setAttentionLevel(AttentionIndicatorView.Level level) {
    attentionView.setLevel(level);
  }

  public void setDividerVisible(boolean visible) {
    // INVISIBLE rather than GONE, so hiding the divider keeps the space it takes in the row.
    dividerView.setVisibility(visible ? VISIBLE : INVISIBLE);
  }

  public final void setIcon(int icon) {
    iconView.setImageResource(icon);
  }

  public final void setTitle(int title) {
    setTitle(getContext().getString(title));
  }

  public MenuOptionView(Context context, AttributeSet attrs, int defStyle) {
    this(context, attrs, defStyle, null, 0, false);
  }

  public final void setTitle(CharSequence title) {
    titleView.setText(title);
  }

  private MenuOptionView(Context context, AttributeSet attrs, int defStyle, String title, int icon, boolean shouldShowDivider) {
    super(context, attrs, defStyle);
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuOptionView);
      if (a != null) {
        title = a.getString(1);
        icon = a.getResourceId(0, 0);
        // From XML the divider shows unless the attribute sets it to false; without attributes it
        // stays hidden.
        shouldShowDivider = a.getBoolean(2, true);
        a.recycle();
      }
    }
    // Children are looked up only after this inflation, so the final fields refer to the inflated
    // layout.
    LayoutInflater.from(context).inflate(R.layout.view_menu_option, this);
    titleView = findViewById(R.id.title);
    iconView = findViewById(R.id.icon);
    attentionView = findViewById(R.id.status);
    dividerView = findViewById(R.id.divider);
    // The indicator is always put in its activated state here; setAttentionLevel only changes its
    // level.
    attentionView.setActivated(true);
    titleView.setText(title);
    iconView.setImageResource(icon);
    setDividerVisible(shouldShowDivider);
  }
}
