/*
 * Fills a booking ticket's studio name, title, start time and duration from a Booking, looking the
 * studio up through StudioRepository by the class's studio id. set must come after onFinishInflate
 * has found the text views.
 */
package com.lorrora.bruce.widget;

import app.booking.sync.StudioRepository;

import app.util.DateUtils;

import app.format.DateFormatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;

public class TicketView extends FrameLayout {
   private TextView titleView;
   private TextView timeView;
   private TextView durationView;
   private TextView studioView;
   private View overlayView;

   public TicketView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void hideOverlay() {
      this.overlayView.setVisibility(View.INVISIBLE);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.timeView = this.findViewById(2131429086);
      this.durationView = this.findViewById(2131428980);
      this.titleView = this.findViewById(2131429091);
      this.studioView = this.findViewById(2131429002);
      this.overlayView = this.findViewById(2131428031);
   }

   public void set(Booking booking) {
      StudioClass klass = booking.getStudioClass();
      Studio studio = StudioRepository.getInstance(this.getContext()).findStudio(klass.getStudioId());
      // An unknown studio leaves the studio text as it was.
      if(studio != null) {
         this.studioView.setText(studio.getName());
      }

      String title;
      // Opening entries show a fixed title and the booking's check-in time and leave the duration
      // text untouched; other classes show their start time and length.
      if(klass.isOpening()) {
         this.titleView.setText(2131953820);
         this.timeView.setText(DateFormatter.formatTime(booking.getCheckInTime(), klass.getTimeZone()));
      } else {
         title = klass.getTitle();
         if(booking.isDropIn()) {
            title = this.getContext().getString(2131952154) + ": " + title;
         }

         this.titleView.setText(title);
         this.timeView.setText(DateFormatter.formatTime(klass.getStartTime(), klass.getTimeZone()));
         // Times are formatted in the class's own time zone; a class running from 9:00 to 9:45
         // shows "45 min".
         this.durationView.setText(String.format("%s min", Long.valueOf(DateUtils.minutesBetween(klass.getStartTime(), klass.getEndTime()))));
      }

   }
}
