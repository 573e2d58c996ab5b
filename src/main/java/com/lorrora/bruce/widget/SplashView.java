/*
 * Full-screen splash overlay that absorbs touches, removes itself from its parent when dismissed,
 * and then tells its SplashListener. When the animateOnLoad attribute holds, the first global
 * layout schedules dismissRunnable 200 ms later. cancelAutoDismiss clears the flag and removes
 * that pending runnable, and dismiss calls it first so a queued auto-dismiss can't run a second
 * time. The static slideView and getParallaxOffset move other views with the same decelerating
 * interpolator.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;


public class SplashView extends FrameLayout {
   public static Interpolator interpolator = new DecelerateInterpolator(2.0F);
   private SplashView.SplashListener listener;
   private boolean animateOnLoad;
   // Same instance for posting and removing, so a pending dismiss can be cancelled
   private final Runnable dismissRunnable = this::dismiss;

   public SplashView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.readAttributes(attrs);
   }

   static boolean shouldAnimateOnLoad(SplashView view) {
      return view.animateOnLoad;
   }

   public static int getParallaxOffset(View splashView) {
      // Uses integer division: a view whose top is 500 gets -100, and one at 7 gets -1.
      return -splashView.getTop() / 5;
   }

   private void readAttributes(AttributeSet attrs) {
      this.setBackgroundColor(ResourcesCompat.getColor(this.getResources(), 2131099693, null));
      this.setClickable(true);
      if(this.isInEditMode()) {
         this.setVisibility(View.GONE);
      }

      // Without attributes animateOnLoad stays false, so no auto-dismiss is scheduled; with
      // attributes it defaults to true.
      if(attrs != null) {
         TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.SplashView);
         this.animateOnLoad = a.getBoolean(0, true);
         a.recycle();
      }

   }

   public static void slideView(View view, boolean down) {
      // Sliding down moves to the parallax offset over 630 ms (0.7 x 900), and sliding up returns
      // to 0 over 360 ms.
      double fraction = down?0.7D:0.4D;
      view.animate().withLayer().translationY((float)(!down?0:getParallaxOffset(view))).setDuration((long)(fraction * 900.0D)).setInterpolator(interpolator).start();
   }

   public void cancelAutoDismiss() {
      this.animateOnLoad = false;
      this.removeCallbacks(this.dismissRunnable);
   }

   public void dismiss() {
      this.cancelAutoDismiss();
      ViewGroup parent = (ViewGroup)this.getParent();
      parent.removeView(this);
      if(this.listener != null) {
         this.listener.onDismissed();
      }

   }

   public void dismissAfterDelay() {
      this.dismissAfter(200L);
   }

   public void dismissAfter(long delay) {
      this.postDelayed(this.dismissRunnable, delay);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      if(BruceApplication.splashDrawable != null) {
         ImageView image = this.findViewById(2131428409);
         image.setImageDrawable(BruceApplication.splashDrawable);
         image.setVisibility(View.VISIBLE);
      }

      if(this.animateOnLoad) {
         this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
               SplashView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
               // The flag is checked again at layout time because cancelAutoDismiss may have run
               // between inflation and the first layout.
               if(SplashView.shouldAnimateOnLoad(SplashView.this)) {
                  SplashView.this.dismissAfterDelay();
               }

            }
         });
      }

   }

   public void setListener(SplashView.SplashListener listener) {
      this.listener = listener;
   }

   public interface SplashListener {
      void onDismissed();
   }
}
