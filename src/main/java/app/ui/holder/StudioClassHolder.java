/*
 * Fills a class row with start time, duration, title, studio, vicinity or stacked photos, a spots
 * line, an opening indicator, an optional drop-in details block and a tier price badge. Display
 * options are stored in fields by the setters and read only in bind. Callers must therefore set
 * them before bind runs, and they persist across later binds of the same holder. The click
 * listener is also only stored until bind attaches it.
 */
package app.ui.holder;

import app.util.DateUtils;
import app.util.UiUtils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import app.format.DateFormatter;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.OpeningIndicatorView;
import com.lorrora.bruce.widget.StackedImageView;
import com.lorrora.bruce.widget.TierBadge;

import java.util.Date;
import java.util.List;

public class StudioClassHolder extends BindingViewHolder<StudioClass> {

    /**
     * Option flags set by the setters below and read in bind. Bind never resets them, so each
     * keeps its last value while the holder is recycled.
     */
    private boolean showIndicator;
    private boolean enabled;
    private boolean showDetails;
    private boolean showSpots;
    private boolean hidePhotos;
    private boolean hideSpots;
    private boolean full;
    private boolean waitlistOpen;
    private boolean spotsEnabled;
    private boolean highlighted;
    private boolean cancelled;

    /**
     * Kept until bind. Bind puts it on the item only when the holder is enabled, and on the row
     * only for valid classes.
     */
    private View.OnClickListener clickListener;

    private TextView timeView;
    private TextView titleView;
    private TextView studioView;
    private TextView vicinityView;
    private TextView noteView;

    private BetterTextView durationView;
    private BetterTextView spotsView;
    private BetterTextView dropInDetail;
    private BetterTextView dropInInfo;

    private OpeningIndicatorView openingIndicator;
    private StackedImageView photoView;
    private TierBadge tierBadge;
    private View dropInView;
    private View indicatorView;
    private View badgeView;
    private View rowView;

    /**
     * Non-null until first inflated. Bind then nulls it and keeps dropInView, because a ViewStub
     * can be inflated only once.
     */
    private ViewStub dropInStub;

    /**
     * A non-null opening start replaces the class start time for openings; note fills the note
     * line.
     */
    private Date openingStart;
    private String note;
    private List<String> photoIds;
    private int position;

    /**
     * showRow false hides the row with INVISIBLE, keeping its space. showAction false removes the
     * action view with GONE. enabled fixes both the item's enabled state and, in every bind,
     * whether the item gets the click listener.
     */
    public StudioClassHolder(View itemView, boolean showAction, boolean showRow, boolean enabled) {
        super(itemView);
        this.spotsEnabled = true;
        this.showDetails = false;
        this.hideSpots = false;
        this.enabled = enabled;
        itemView.setEnabled(enabled);
        timeView = itemView.findViewById(R.id.time);
        durationView = itemView.findViewById(R.id.duration);
        tierBadge = itemView.findViewById(R.id.tier_badge);
        tierBadge.setAbbreviate(true);
        titleView = itemView.findViewById(R.id.title);
        studioView = itemView.findViewById(R.id.studio);
        vicinityView = itemView.findViewById(R.id.vicinity);
        spotsView = itemView.findViewById(R.id.spots_left);
        openingIndicator = itemView.findViewById(R.id.opening_indicator);
        indicatorView = itemView.findViewById(R.id.indicator);
        badgeView = itemView.findViewById(R.id.badge);
        noteView = itemView.findViewById(R.id.note);
        photoView = itemView.findViewById(R.id.photo);
        dropInStub = itemView.findViewById(R.id.drop_in_stub);
        rowView = itemView.findViewById(R.id.row);
        // The row background view is stored on the row as a tag under the row_bg id.
        rowView.setTag(R.id.row_bg, itemView.findViewById(R.id.row_bg));
        if (!showRow) {
            rowView.setVisibility(View.INVISIBLE);
        }
        if (!showAction) {
            itemView.findViewById(R.id.action).setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void bind(StudioClass sc) {
        // This runs before the validity check, so even an invalid class gets the click behaviour
        // that matches enabled.
        if (enabled) {
            itemView.setOnClickListener(clickListener);
        } else {
            itemView.setOnClickListener(null);
        }
        // Invalid classes show dashes and return early. The tags and every other view keep what an
        // earlier bind left in them.
        if (!sc.isValid()) {
            titleView.setText("-");
            studioView.setText("-");
            vicinityView.setText("-");
            return;
        }
        rowView.setOnClickListener(clickListener);
        itemView.setTag(sc);
        rowView.setTag(sc);
        String title;
        String studio;
        Date time;
        if (sc.hasStudio()) {
            Studio s = sc.getStudio();
            studio = s.getName();
            s.getTierLevel();
        } else {
            studio = "-";
        }
        time = sc.getStartTime();
        // For openings with no start set, the duration slot shows the end time. Once an opening
        // start is set, the duration is blank and the time slot shows that start instead.
        if (sc.isOpening()) {
            titleView.setText(R.string.title_opening);
            if (openingStart == null) {
                durationView.setText(DateFormatter.formatTime(sc.getEndTime(), sc.getTimeZone()));
            } else {
                durationView.setText("");
                time = openingStart;
            }
        } else {
            titleView.setText(sc.getTitle());
            long minutes = DateUtils.minutesBetween(time, sc.getEndTime());
            // Zero-length or over-a-day durations are blanked. For example, 1500 minutes shows
            // nothing, while 45 minutes is shown through the minutes string.
            if (minutes == 0 || minutes > 24 * 60) {
                durationView.setText("");
            } else {
                durationView.setFormattedText(R.string.text_class_duration_minutes, minutes);
            }
        }
        timeView.setText(DateFormatter.formatTime(time, sc.getTimeZone()));
        studioView.setText(studio);
        String instructor = UiUtils.getInstructorText(vicinityView.getContext(), sc);
        // Three vicinity layouts follow. hidePhotos joins vicinity and instructor text with a bar
        // padded by three-per-em spaces. A non-empty photo list shows the stacked photos and
        // blanks the text. Otherwise the vicinity shows, with the instructor added only when the
        // class has one.
        if (hidePhotos) {
            vicinityView.setText(String.format("%s%s%s",
                    sc.getVicinity(), "\u2004|\u2004", instructor));
            if (photoView != null) {
                photoView.setVisibility(View.GONE);
            }
        } else if (photoIds != null && !photoIds.isEmpty() && photoView != null) {
            photoView.setPhotoIds(photoIds);
            photoView.setVisibility(View.VISIBLE);
            vicinityView.setText("");
        } else {
            title = sc.getVicinity();
            if (sc.hasInstructor()) {
                title = String.format("%s%s%s",
                        title, "\u2004|\u2004", sc.getInstructor());
            }
            vicinityView.setText(title);
            if (photoView != null) {
                photoView.setVisibility(View.GONE);
            }
        }
        // The indicator, marker and badge are reset to hidden on each bind; the steps below turn
        // on only what applies.
        openingIndicator.showHidden();
        indicatorView.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);
        if (showDetails) {
            // The first bind with details enabled inflates the stub and caches its views. Later
            // binds reuse dropInView.
            if (dropInStub != null) {
                dropInView = dropInStub.inflate();
                dropInStub = null;
                dropInView.findViewById(R.id.drop_in_title_container).setVisibility(View.GONE);
                dropInInfo = dropInView.findViewById(R.id.drop_in_info_text);
                dropInDetail = dropInView.findViewById(R.id.drop_in_detail_text);
            }
            // Drop-in or cancelled classes hide the block. Other classes show the check-in window
            // and the cancel deadline.
            if (sc.isDropIn() || cancelled) {
                dropInView.setVisibility(View.GONE);
            } else {
                dropInView.setVisibility(View.VISIBLE);
                dropInInfo.setText(UiUtils.getCheckInWindowText(dropInInfo.getContext(), sc));
                dropInDetail.setText(UiUtils.getCancelableUntilText(dropInDetail.getContext(), sc));
            }
        }
        // Spot text by case: full shows the waitlist or full label with closing-soon; more than
        // one shows a count only when showSpots or highlighted; exactly one shows an about-full
        // label; zero or fewer shows reserved for drop-ins and the get-more-spots label otherwise.
        if (spotsEnabled) {
            int spots = sc.getSpotsLeft();
            if (full) {
                spotsView.setText(waitlistOpen ? R.string.text_class_has_waitlist : R.string.text_class_is_full);
                openingIndicator.showClosingSoon();
            } else if (spots > 1) {
                if (showSpots || highlighted) {
                    // The count is capped at 5, so 8 spots reads as the more-than-5 text while 3
                    // spots shows 3.
                    if (spots > 5) {
                        spotsView.setQuantityText(R.plurals.text_for_more_than_spots_left_quantity, 5);
                    } else {
                        spotsView.setQuantityText(R.plurals.text_for_spots_left_quantity, spots);
                    }
                } else {
                    spotsView.setText("");
                }
            } else if (spots == 1) {
                spotsView.setText(R.string.text_class_about_full_01);
                openingIndicator.showOpen();
            } else if (sc.isDropIn()) {
                spotsView.setText(R.string.text_class_is_reserved);
            } else {
                spotsView.setText(R.string.text_class_get_more_spots);
                openingIndicator.showOpen();
            }
            if (highlighted) {
                badgeView.setVisibility(View.VISIBLE);
            }
            // Cancelled overrides whatever spot text the branches above chose.
            if (cancelled) {
                spotsView.setText(R.string.text_class_is_cancelled);
                openingIndicator.showClosingSoon();
            }
        } else if (hideSpots) {
            spotsView.setText("");
        } else if (full) {
            if (cancelled) {
                spotsView.setText(R.string.text_class_is_cancelled);
                openingIndicator.showClosingSoon();
            } else if (waitlistOpen) {
                spotsView.setText(R.string.text_class_is_reserved);
            } else {
                spotsView.setText("");
            }
        } else {
            spotsView.setText("");
        }
        if (showIndicator) {
            indicatorView.setVisibility(View.VISIBLE);
        }
        if (highlighted) {
            badgeView.setVisibility(View.VISIBLE);
        }
        tierBadge.bindClassPrice(sc, null);
        // Some layouts have no note view. An empty or null note hides the line so a recycled row
        // drops the old note.
        if (noteView != null) {
            if (TextUtils.isEmpty(note)) {
                noteView.setVisibility(View.GONE);
            } else {
                noteView.setText(note);
                noteView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One-way: nothing turns spots back on, so a recycled holder keeps them off.
     */
    public void disableSpots() {
        spotsEnabled = false;
    }

    /**
     * Null ids also switch to the text layout with vicinity and instructor. An empty list leaves
     * hidePhotos false, so bind shows the plain vicinity text.
     */
    public void setPhotoIds(List<String> ids) {
        photoIds = ids;
        hidePhotos = ids == null;
    }

    /**
     * Call before bind. A non-null time replaces the shown start for openings.
     */
    public void setOpeningInfo(Date time, String info) {
        openingStart = time;
        note = info;
    }

    public void setWaitlistOpen(boolean open) {
        waitlistOpen = open;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * One-way; the next bind inflates the drop-in stub.
     */
    public void enableDetails() {
        showDetails = true;
    }

    /**
     * Read only when spots are disabled.
     */
    public void hideSpotsText() {
        hideSpots = true;
    }

    public void setPosition(int value) {
        position = value;
    }

    /**
     * Stays set until setPhotoIds receives non-null ids.
     */
    public void hidePhotos() {
        hidePhotos = true;
    }
}
