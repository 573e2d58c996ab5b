/*
 * Points at a target view with a pointer and a container, fading itself in while darkening a
 * host's status bar color in step. positionAndShow finds the target's center in window coordinates
 * and places the pointer on it and the container beside it through RelativeLayout margins and
 * rules. It then starts a delayed fade-in whose frames call setScrimFraction. A one-shot global
 * layout listener calls positionAndShow when a target is set and the pointer width differs from
 * lastWidth. Taps on the registered children reach onClick, which calls hide to fade out, detach
 * the view and reset the scrim.
 */
package com.lorrora.bruce.widget;

import app.base.AppActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

public class ShowcaseView extends RelativeLayout implements View.OnClickListener {
   private int lastWidth;
   private View containerView;
   private ImageView pointerView;
   private TextView titleView;
   private View targetView;
   private AppActivity scrimHost;
   private int scrimColor;
   private float scrimAlpha;

   public ShowcaseView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initColors();
   }

   static int lastWidthOf(ShowcaseView view) {
      return view.lastWidth;
   }

   static ImageView pointerOf(ShowcaseView view) {
      return view.pointerView;
   }

   static View targetOf(ShowcaseView view) {
      return view.targetView;
   }

   static ShowcaseView.ShowcaseListener listenerOf(ShowcaseView view) {
      return null;
   }

   static void updateScrim(ShowcaseView view, float fraction) {
      view.setScrimFraction(fraction);
   }

   /**
    * Returns the midpoint in window coordinates; for example, a 100x60 view at (20, 300) gives
    * (70, 330).
    */
   private static Point centerOf(View in) {
      int[] location = new int[2];
      in.getLocationInWindow(location);
      int cx = location[0] + in.getWidth() / 2;
      int cy = location[1] + in.getHeight() / 2;
      return new Point(cx, cy);
   }

   private void initColors() {
      // Outside the layout editor the view starts fully transparent so the fade-in can show it.
      // scrimAlpha is another color's alpha channel as a fraction, so an alpha of 128 gives about
      // 0.5.
      if(!this.isInEditMode()) {
         this.setAlpha(0.0F);
         this.scrimColor = this.getContext().getResources().getColor(2131099692);
         this.scrimAlpha = (float)Color.alpha(this.getContext().getResources().getColor(2131099698)) / 255.0F;
      }

   }

   private void onFadeOutUpdate(ValueAnimator animation) {
      float fraction = 1.0F - animation.getAnimatedFraction();
      this.setScrimFraction(fraction);
   }

   private void onFadeInUpdate(ValueAnimator animation) {
      float fraction = animation.getAnimatedFraction();
      this.setScrimFraction(fraction);
   }

   private void setScrimFraction(float fraction) {
      if(this.scrimHost != null) {
         int color = this.scrimColor;
         // Blends scrimColor toward -16777216 by fraction times scrimAlpha; with scrimAlpha 0.5
         // and fraction 0.4 the ratio is 0.2. Does nothing while no host is set.
         int scrimmed = ColorUtils.blendARGB(color, -16777216, fraction * this.scrimAlpha);
         this.scrimHost.setStatusBarColor2(scrimmed);
      }

   }

   public void hide() {
      this.animate().setStartDelay(0L).alpha(0.0F).setUpdateListener(animation -> this.onFadeOutUpdate(animation)).setListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            // If the parent can't be cast or the removal throws, the view is set GONE instead.
            try {
               ((ViewGroup)ShowcaseView.this.getParent()).removeView(ShowcaseView.this);
            } catch (Exception ex) {
               ShowcaseView.this.setVisibility(View.GONE);
            }

            ShowcaseView.updateScrim(ShowcaseView.this, 0.0F);
            ShowcaseView.listenerOf(ShowcaseView.this);
         }
      });
   }

   public void positionAndShow() {
      // A zero pointer width means layout hasn't happened yet, and the call then changes nothing.
      if(this.targetView != null && this.pointerView != null && this.containerView != null && this.pointerView.getWidth() != 0) {
         Point center = centerOf(this.targetView);
         LayoutParams containerLayoutParams = (LayoutParams)this.containerView.getLayoutParams();
         LayoutParams pointerLayoutParams = (LayoutParams)this.pointerView.getLayoutParams();
         int size = this.pointerView.getWidth();
         // With a pointer size of 100 and a center x of 300, the container's left margin is 350,
         // and the pointer's margin is zeroed and tied to the container by rule 7. At x 40 the
         // pointer's left margin is -10, so its middle sits on the target.
         if(center.x > size / 2) {
            containerLayoutParams.leftMargin = center.x + size / 2;
            pointerLayoutParams.leftMargin = 0;
            pointerLayoutParams.addRule(7, this.containerView.getId());
         } else {
            pointerLayoutParams.leftMargin = center.x - size / 2;
            pointerLayoutParams.addRule(7, 0);
         }

         if(center.y > size / 2) {
            containerLayoutParams.topMargin = center.y + size / 2;
            pointerLayoutParams.topMargin = 0;
            pointerLayoutParams.addRule(8, this.containerView.getId());
         } else {
            pointerLayoutParams.topMargin = center.y - size / 2;
            pointerLayoutParams.addRule(8, 0);
         }

         this.containerView.setLayoutParams(containerLayoutParams);
         this.pointerView.setLayoutParams(pointerLayoutParams);
         // Lets the layout listener skip repositioning while the pointer keeps this width.
         this.lastWidth = size;
         this.invalidate();
         this.animate().setStartDelay(500L).alpha(1.0F).setUpdateListener(animation -> this.onFadeInUpdate(animation));
      }

   }

   @Override
   public void onClick(View v) {
      // A tap on the pointer is forwarded to the target as a click. Every tap handled here then
      // hides the overlay.
      if(v.getId() == 2131428738) {
         this.targetView.performClick();
      }

      this.hide();
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.containerView = this.findViewById(2131428737);
      this.pointerView = this.findViewById(2131428738);
      this.titleView = this.findViewById(2131428739);
      this.pointerView.setOnClickListener(this);
      this.findViewById(2131428736).setOnClickListener(this);
      this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            ShowcaseView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if(ShowcaseView.targetOf(ShowcaseView.this) != null && ShowcaseView.lastWidthOf(ShowcaseView.this) != ShowcaseView.pointerOf(ShowcaseView.this).getWidth()) {
               ShowcaseView.this.positionAndShow();
            }

         }
      });
   }

   public interface ShowcaseListener {
   }
}
