/*
 * Presents one user's first name, avatar and an action button inside a bottom sheet, with a
 * backdrop that darkens as the sheet opens. showUser makes the view visible, expands the sheet and
 * fills its contents. The BottomSheetCallback registered in onFinishInflate ties the backdrop's
 * and the sheet's alpha to the slide offset and reports slides and collapse to the
 * SocialUserListener. Taps on the backdrop or the close view collapse the sheet, and taps on the
 * action view go to the listener.
 */
package com.lorrora.bruce.widget;

import app.util.ImageLoader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.lorrora.bruce.api.model.User;

public class SocialUserView extends FrameLayout implements View.OnClickListener {
   private BetterTextView nameView;
   private ImageView photoView;
   private View backdropView;
   private BottomSheetBehavior<View> sheetBehavior;
   private SocialUserView.SocialUserListener listener;
   /**
    * Holds the action button's text as inflated, so showUser can restore it after a call with
    * hideAction replaced it.
    */
   private CharSequence actionText;

   public SocialUserView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   static View backdropOf(SocialUserView view) {
      return view.backdropView;
   }

   static SocialUserView.SocialUserListener listenerOf(SocialUserView view) {
      return view.listener;
   }

   public void collapse() {
      this.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
   }

   @Override
   public void onClick(View v) {
      // With no listener set, taps are ignored, including those that would collapse the sheet.
      if(this.listener != null) {
         switch(v.getId()) {
         case 2131427560:
         case 2131427633:
            this.collapse();
            break;
         case 2131427605:
            this.listener.onActionClicked();
            break;
         default:
         }
      }

   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.backdropView = this.findViewById(2131427560);
      this.backdropView.setOnClickListener(this);
      this.nameView = this.findViewById(2131429091);
      this.photoView = this.findViewById(2131428304);
      this.findViewById(2131427633).setOnClickListener(this);
      this.findViewById(2131427605).setOnClickListener(this);
      this.actionText = ((TextView)this.findViewById(2131427605)).getText();
      this.sheetBehavior = BottomSheetBehavior.from(this.findViewById(2131427573));
      this.sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
         // Becomes true the first time the sheet reaches the expanded state and is never cleared,
         // so the sheet's own alpha follows the slide offset only from then on.
         boolean expanded = false;

         @Override
         public void onSlide(View bottomSheet, float slideOffset) {
            // Non-finite offsets are dropped before they reach setAlpha. The backdrop gets half
            // the offset, so a fully open sheet (offset 1) leaves it at 0.5 alpha.
            if(!Float.isInfinite(slideOffset) && !Float.isNaN(slideOffset)) {
               if(this.expanded) {
                  bottomSheet.setAlpha(slideOffset);
               }

               float halfOffset = 0.5F * slideOffset;
               SocialUserView.backdropOf(SocialUserView.this).setAlpha(halfOffset);
               SocialUserView.listenerOf(SocialUserView.this).onSlide(halfOffset);
            }

         }

         @Override
         public void onStateChanged(View bottomSheet, int newState) {
            if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
               SocialUserView.listenerOf(SocialUserView.this).onHidden();
            } else if(!this.expanded && newState == BottomSheetBehavior.STATE_EXPANDED) {
               this.expanded = true;
            }

         }
      });
      // Starts hidden with a clear backdrop; showUser is what first makes it visible.
      this.backdropView.setAlpha(0.0F);
      this.setVisibility(View.INVISIBLE);
   }

   public void setListener(SocialUserView.SocialUserListener listener) {
      this.listener = listener;
   }

   public void showUser(User user, boolean hideAction, Drawable placeholder) {
      this.setVisibility(View.VISIBLE);
      this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      this.nameView.setText(user.getFirstName());
      TextView actionButton = this.findViewById(2131427605);
      if(hideAction) {
         // When the action is hidden, the button keeps its place but shows a fixed string and
         // can't be pressed.
         actionButton.setText(2131952718);
         actionButton.setEnabled(false);
      } else {
         actionButton.setText(this.actionText);
         actionButton.setEnabled(true);
      }

      ImageLoader.loadAvatarSized(this.photoView, user.getPhotoId(), 250, placeholder);
   }

   public interface SocialUserListener {
      void onHidden();

      void onSlide(float offset);

      void onActionClicked();
   }
}
