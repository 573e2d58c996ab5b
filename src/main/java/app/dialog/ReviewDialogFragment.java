/*
 * Review dialog for one booking, identified by "booking_id" in its arguments. It looks up the
 * booking, its class and the class's studio in ClassRepository. If all three exist it fills the
 * header views and wires the rating, comment and anonymous toggle. Otherwise ready stays false and
 * onActivityCreated dismisses at once. Submitting goes through ReviewQueue and dismisses; a 5-star
 * rating also launches the in-app review flow, if initReviewManager obtained review info earlier.
 * Both cancel and dismiss mark the booking as seen. Layout changes of the comment field post
 * updateDialogHeight, which grows the window by how far the field's bottom has moved.
 */
package app.dialog;

import app.booking.sync.AppPrefs;
import app.booking.sync.ClassRepository;
import app.format.DateFormatter;
import app.util.DateUtils;
import app.util.NoOpTextWatcher;
import app.util.ReviewQueue;
import app.util.UiUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import carousel.AlertDialogBuilder;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.widget.BetterEditText;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.RatingView;
import com.google.android.gms.tasks.Task;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import logging.Logger;

import java.util.Date;
import java.util.Objects;

public class ReviewDialogFragment extends BaseDialogFragment implements View.OnClickListener {
   /**
    * Takes focus when the keyboard is hidden, and its message queue runs layoutUpdater.
    */
   private View anchorView;
   private BetterEditText commentInput;
   private View contentView;
   private View helpButton;
   /**
    * A single Runnable instance, so removeCallbacks can drop a pending post before a new one is
    * queued.
    */
   private final Runnable layoutUpdater;
   private CompoundButton anonymousToggle;
   /**
    * Bottom edge seen on the last resize attempt. An unchanged bottom skips the work.
    */
   private int lastBottom;
   /**
    * True at start and after every text change. It is cleared once a resize with non-negative
    * growth succeeds.
    */
   private boolean needsResize;
   private RatingView ratingView;
   private ReviewInfo reviewInfo;
   private ReviewManager reviewManager;
   /**
    * Set only after booking, class and studio were all found in onViewCreated.
    */
   private boolean ready;
   /**
    * First measured bottom of the comment field. 0 means not captured yet.
    */
   private int baseBottom;
   /**
    * First measured decor-view height of the dialog window. 0 means not captured yet.
    */
   private int baseHeight;
   private TextView submitButton;

   /**
    * The dialog starts non-cancelable; enableCancel turns this off later.
    */
   public ReviewDialogFragment() {
      this.layoutUpdater = () -> this.updateDialogHeight();
      this.needsResize = true;
      this.setCancelable(false);
   }

   private boolean isFromUser() {
      return this.getArguments().getBoolean("from_user");
   }

   /**
    * On failure reviewInfo stays null, so launchReviewFlow only logs and does nothing.
    */
   private void onReviewInfoResult(Task task) {
      if (task.isSuccessful()) {
         this.reviewInfo = (ReviewInfo)task.getResult();
      } else {
         Logger.debug("Failed to get app review info");
      }

   }

   private static void onReviewFlowComplete(Task task) {
      Logger.debug("App review flow complete");
   }

   private void onAnonymousChecked(CompoundButton button, boolean checked) {
      TextView submit = this.submitButton;
      int labelRes;
      if (checked) {
         labelRes = 2131951982;
      } else {
         labelRes = 2131951983;
      }

      submit.setText(labelRes);
   }

   /**
    * Returning false lets the default editor action still run. Moving focus to anchorView takes
    * focus off the comment field after the keyboard is hidden.
    */
   private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      UiUtils.hideKeyboard(this.commentInput);
      this.anchorView.requestFocus();
      return false;
   }

   /**
    * Remove-then-post collapses several layout changes before the next message loop turn into one
    * height update.
    */
   private void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      this.anchorView.removeCallbacks(this.layoutUpdater);
      this.anchorView.post(this.layoutUpdater);
   }

   public static ReviewDialogFragment newInstance(long bookingId, boolean fromUser) {
      ReviewDialogFragment fragment = new ReviewDialogFragment();
      Bundle args = new Bundle();
      args.putLong("booking_id", bookingId);
      args.putBoolean("from_user", fromUser);
      fragment.setArguments(args);
      return fragment;
   }

   static void setResizeEnabled(ReviewDialogFragment fragment, boolean enabled) {
      fragment.needsResize = enabled;
   }

   private void reportDismissed() {
      ReviewQueue.markBookingSeen(this.getContext(), this.getBookingId());
   }

   /**
    * The submit button gets its click listener only here, so submit presses do nothing until this
    * runs, either at once or 1200 ms after the view is created.
    */
   private void enableCancel() {
      this.submitButton.setOnClickListener(this);
      this.setCancelable(true);
   }

   /**
    * The review manager is set up only after at least 10 app starts. requestReviewFlow completes
    * asynchronously into onReviewInfoResult, and any setup exception is logged, not thrown.
    */
   private void initReviewManager() {
      if (AppPrefs.getNumAppStarts(this.getContext()) < 10) {
         Logger.debug("Too few app starts, skipping app review");
      } else {
         try {
            this.reviewManager = ReviewManagerFactory.create(this.getContext());
            this.reviewManager.requestReviewFlow().addOnCompleteListener(task -> this.onReviewInfoResult(task));
         } catch (Exception e) {
            Logger.warn(e, "Failed to setup app review manager");
         }
      }
   }

   /**
    * Requires both a manager and review info. Failures to launch are logged and the dialog still
    * dismisses afterward in submitReview.
    */
   private void launchReviewFlow() {
      if (this.reviewManager != null && this.reviewInfo != null) {
         try {
            this.reviewManager.launchReviewFlow(this.getActivity(), this.reviewInfo).addOnCompleteListener(task -> onReviewFlowComplete(task));
         } catch (Exception e) {
            Logger.warn(e, "Failed to launch app review flow");
         }
      } else {
         Logger.debug("Ignoring rate app, no review info");
      }

   }

   private long getBookingId() {
      return this.getArguments().getLong("booking_id");
   }

   private void onLowRatingConfirmed(int rating, String comment, boolean isPublic, DialogInterface dialog, int which) {
      this.submitReview(rating, comment, isPublic);
   }

   /**
    * The review is queued first, then a 5 triggers the in-app review flow, and the dialog always
    * dismisses.
    */
   private void submitReview(int rating, String comment, boolean isPublic) {
      ReviewQueue.submitReview(this.getContext(), this.getBookingId(), rating, comment, isPublic);
      if (rating == 5) {
         this.launchReviewFlow();
      }

      this.dismiss();
   }

   /**
    * Example: the first call sees bottom 400, so baseBottom becomes 400 and the growth is 0. The
    * window is set to its captured height (say 600) with WRAP_CONTENT (-2) width, and needsResize
    * clears. After typing, bottom 460 gives growth 60 and a height of 660. A negative growth
    * leaves the window alone but still records lastBottom. A null dialog or window throws inside
    * the try and is only reported.
    */
   private void updateDialogHeight() {
      if (this.needsResize) {
         int bottom = this.commentInput.getBottom();
         if (bottom != this.lastBottom) {
            if (this.baseBottom == 0) {
               this.baseBottom = bottom;
            }

            try {
               Window window = this.getDialog().getWindow();
               Objects.requireNonNull(window);
               if (this.baseHeight == 0) {
                  this.baseHeight = window.getDecorView().getHeight();
               }

               int growth = bottom - this.baseBottom;
               if (growth >= 0) {
                  window.setLayout(-2, this.baseHeight + growth);
                  this.contentView.requestLayout();
                  this.needsResize = false;
               }

               this.lastBottom = bottom;
            } catch (Exception e) {
               Logger.report(e, "Failed to update dialog height");
            }
         }
      }
   }

   /**
    * A rating cast to int drops any fraction, and an untouched rating of 0 is first set to 5.
    */
   private void onSubmitClicked() {
      int initialRating = (int)this.ratingView.getRating();
      if (initialRating == 0) {
         this.ratingView.setRating(5.0F);
      }

      int rating = (int)this.ratingView.getRating();
      String comment = this.commentInput.getTrimmedString();
      boolean isPublic = !this.anonymousToggle.isChecked();
      // Using the rating before defaulting: above 2 submits directly. 1 or 2 with an empty comment
      // only shows an info dialog and submits nothing. Otherwise a confirmation dialog showing the
      // rating submits on confirm. Example: an untouched rating becomes 5, fails the first two
      // tests, shows the confirmation with 5, and confirming submits 5 and launches the review
      // flow.
      if (initialRating > 2) {
         this.submitReview(rating, comment, isPublic);
      } else if (TextUtils.isEmpty(comment) && initialRating > 0) {
         (new AlertDialogBuilder(this.getContext())).setTitle(2131952749).setMessage(2131952622).setPositiveButton(2131951946, null).show();
      } else {
         (new AlertDialogBuilder(this.getContext())).setTitle(2131952748).setMessage(this.getString(2131952621, rating)).setPositiveButton(2131952017, (dialog, which) -> this.onLowRatingConfirmed(rating, comment, isPublic, dialog, which)).setNegativeButton(2131951874, null).show();
      }

   }

   @Override
   public void dismiss() {
      super.dismissAllowingStateLoss();
   }

   /**
    * setTitle is the base class's empty method. Without a loaded booking (ready false) the dialog
    * closes as soon as the activity exists.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.setTitle("Add review");
      if (!this.ready) {
         this.dismiss();
      }

   }

   /**
    * Cancel and dismiss both call reportDismissed, so either way of closing marks the booking as
    * seen.
    */
   @Override
   public void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      this.reportDismissed();
   }

   /**
    * Dispatches by view id: the help button shows an explanatory dialog, and the submit button
    * runs onSubmitClicked.
    */
   @Override
   public void onClick(View view) {
      int id = view.getId();
      if (id == 2131427698) {
         (new AlertDialogBuilder(this.getContext())).setTitle(2131952743).setMessage(2131952616).setPositiveButton(2131951946, null).show();
      } else if (id == 2131427719) {
         this.onSubmitClicked();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(2131624121, container, false);
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      this.reportDismissed();
   }

   /**
    * Each lookup stops at the first missing object, logs it, and leaves the view unfilled with
    * ready false.
    */
   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      ClassRepository repository = ClassRepository.getInstance(this.getContext());
      Booking booking = repository.getBooking(this.getBookingId());
      if (booking == null) {
         Logger.error("No booking found with id %d", this.getBookingId());
      } else {
         StudioClass studioClass = booking.getStudioClass();
         if (studioClass == null) {
            Logger.error("No class found with id %d", booking.getClassId());
         } else {
            Studio studio = studioClass.getStudio();
            if (studio == null) {
               Logger.error("No studio found for class with id %d", studioClass.getId());
            } else {
               this.ready = true;
               boolean opening = studioClass.isOpening();
               this.contentView = view.findViewById(2131427970);
               view.findViewById(2131427832).setBackground(null);
               ((BetterTextView)view.findViewById(2131429097)).setText(opening ? 2131952750 : 2131952747);
               ((BetterTextView)view.findViewById(2131428969)).setText(DateFormatter.formatWeekdayDate(studioClass.getStartTime(), studioClass.getTimeZone()));
               Date checkInTime;
               // For an opening class the time shown is the booking's check-in time and the
               // duration view is hidden. Otherwise the class start time and the minutes between
               // start and end are shown.
               if (opening) {
                  checkInTime = booking.getCheckInTime();
                  view.findViewById(2131428980).setVisibility(View.INVISIBLE);
                  ((TextView)view.findViewById(2131429091)).setText(2131953820);
               } else {
                  checkInTime = studioClass.getStartTime();
                  ((BetterTextView)view.findViewById(2131428980)).setFormattedText(2131952147, DateUtils.minutesBetween(checkInTime, studioClass.getEndTime()));
                  ((TextView)view.findViewById(2131429091)).setText(studioClass.getTitle());
               }

               ((TextView)view.findViewById(2131429086)).setText(DateFormatter.formatTime(checkInTime, studioClass.getTimeZone()));
               ((TextView)view.findViewById(2131429074)).setText(studio.getName());
               ((TextView)view.findViewById(2131429002)).setText(studioClass.getVicinity());
               // These five views from the shared layout are always hidden in this dialog.
               view.findViewById(2131429069).setVisibility(View.GONE);
               view.findViewById(2131428275).setVisibility(View.GONE);
               view.findViewById(2131428782).setVisibility(View.GONE);
               view.findViewById(2131427689).setVisibility(View.GONE);
               view.findViewById(2131428031).setVisibility(View.GONE);
               this.anchorView = view.findViewById(2131428202);
               this.commentInput = view.findViewById(2131428072);
               this.commentInput.setRawInputType(16385);
               this.commentInput.setOnEditorActionListener((textView, actionId, event) -> this.onEditorAction(textView, actionId, event));
               this.ratingView = view.findViewById(2131428645);
               this.submitButton = view.findViewById(2131427719);
               this.submitButton.setText(2131951983);
               this.anonymousToggle = view.findViewById(2131428812);
               this.anonymousToggle.setOnCheckedChangeListener((button, checked) -> this.onAnonymousChecked(button, checked));
               this.helpButton = view.findViewById(2131427698);
               this.helpButton.setOnClickListener(this);
               this.commentInput.setVisibility(View.VISIBLE);
               this.commentInput.requestFocus();
               // The layout listener schedules height updates, and the text watcher re-enables
               // them after each edit, since a successful resize turns them off.
               this.commentInput.addOnLayoutChangeListener((changed, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> this.onLayoutChange(changed, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
               this.commentInput.addTextChangedListener(new NoOpTextWatcher() {
                  @Override
                  public void afterTextChanged(Editable editable) {
                     ReviewDialogFragment.setResizeEnabled(ReviewDialogFragment.this, true);
                  }
               });
               // When the user opened the dialog, it can be submitted and cancelled immediately.
               // Otherwise both wait 1200 ms.
               if (this.isFromUser()) {
                  this.enableCancel();
               } else {
                  this.commentInput.postDelayed(() -> this.enableCancel(), 1200L);
               }

               // Review info is requested now, so it may be ready by the time a 5-star rating is
               // submitted.
               this.initReviewManager();
            }
         }
      }
   }
}
