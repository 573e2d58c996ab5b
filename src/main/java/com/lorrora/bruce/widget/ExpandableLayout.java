package com.lorrora.bruce.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Shows its content at full height when expanded and folds it to zero height when collapsed,
 * animating the height in between. Starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {
  private boolean expanded;
  /** 0 = collapsed, 1 = expanded; the measured height is the content height times this. */
  private float expansion;
  private int animationDuration = 300;
  private Interpolator expandInterpolator;
  private Interpolator collapseInterpolator;
  private ValueAnimator animator;

  public ExpandableLayout(Context context) {
    this(context, null);
  }

  public ExpandableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Sets the state without notice of a change: expanded or collapsed, animated or at once. */
  public void initialize(boolean expanded, boolean animated) {
    setExpanded(expanded, animated);
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void expand(boolean animated) {
    setExpanded(true, animated);
  }

  public void collapse(boolean animated) {
    setExpanded(false, animated);
  }

  /** Ends a running expand or collapse at once, at its final height. */
  public void expandImmediately() {
    if (animator != null) {
      animator.end();
    }
  }

  public void setAnimationDuration(int duration) {
    this.animationDuration = duration;
  }

  public void setInterpolators(Interpolator expandInterpolator, Interpolator collapseInterpolator) {
    this.expandInterpolator = expandInterpolator;
    this.collapseInterpolator = collapseInterpolator;
  }

  private void setExpanded(boolean expanded, boolean animated) {
    this.expanded = expanded;
    float target = expanded ? 1f : 0f;
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
    if (!animated || expansion == target) {
      setExpansion(target);
      return;
    }
    animator = ValueAnimator.ofFloat(expansion, target);
    animator.setDuration(animationDuration);
    Interpolator interpolator = expanded ? expandInterpolator : collapseInterpolator;
    if (interpolator != null) {
      animator.setInterpolator(interpolator);
    }
    animator.addUpdateListener(a -> setExpansion((Float) a.getAnimatedValue()));
    animator.start();
  }

  private void setExpansion(float expansion) {
    this.expansion = expansion;
    // Hidden content takes no touches and is skipped when drawing.
    setVisibility(expansion == 0f ? INVISIBLE : VISIBLE);
    requestLayout();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int height = Math.round(getMeasuredHeight() * expansion);
    setMeasuredDimension(getMeasuredWidth(), height);
  }
}
