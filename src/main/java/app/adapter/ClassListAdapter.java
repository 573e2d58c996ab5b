/*
 * Turns a list of studio classes into RecyclerView rows of date headers and class rows, for
 * several screens chosen by ViewMode. setBookings or setClassFlags feed populateRows, which
 * rebuilds the rows list and marks each class as booked, drop-in, favourite or waitlisted, or
 * attaches check-in data. getItemViewType splits rows into headers and class rows with or without
 * a divider. onCreateViewHolder picks a layout and sets up each holder by mode, and bindItem then
 * fills it from the row. Subclasses switch on per-date sections by overriding usesSections and can
 * extend bindItem.
 */
package app.adapter;

import app.booking.sync.FriendsRepository;

import app.format.DateFormatter;

import app.ui.holder.BindingViewHolder;
import app.ui.holder.StudioClassHolder;
import app.ui.holder.TextHolder;

import app.util.DateHelper;
import app.util.ViewFactory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.widget.fastscroller.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClassListAdapter extends RecyclerView.Adapter<BindingViewHolder> implements FastScrollRecyclerView.SectionedAdapter {
    public enum ViewMode {
        CLASSES,
        CLASSES_STUDIO,
        BOOKINGS,
        HISTORY,
        STANDBY,
        FRIEND_BOOKING
    }

    final Context context;
    final LayoutInflater inflater;
    private final ViewMode mode;

    /**
     * Supplies the photo ids stored in each class row's tags.
     */
    final FriendsRepository sessionManager;

    /**
     * Flattened rows in display order. It is replaced as a whole on each populateRows call.
     */
    final ArrayList<ClassRow> rows;
    final View.OnClickListener listener;
    /**
     * Read only when a holder is created, so setCompact changes only holders made after the call.
     */
    private boolean compact = true;

    /**
     * The position argument from the last populate call. bindItem hands it unchanged to every
     * class holder.
     */
    private int sectionOffset;

    public ClassListAdapter(Context context, View.OnClickListener listener) {
        this(context, listener, ViewMode.CLASSES);
    }

    public ClassListAdapter(Context context, View.OnClickListener listener, ViewMode mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sessionManager = FriendsRepository.Companion.getInstance(context);
        this.listener = listener;

        rows = new ArrayList<>();
        this.mode = mode;
    }

    /**
     * A pool for sharing between lists of class rows. It allows up to 30 spare divider rows and 5
     * last-in-section rows, while headers keep the pool's default limit.
     */
    public static RecyclerView.RecycledViewPool createRecycledViewPool() {
        final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(TYPE_CLASS, 30);
        pool.setMaxRecycledViews(TYPE_NO_DIVIDER, 5);
        return pool;
    }

    /**
     * One display row. A header row has a title and a null class. A class row has a class plus its
     * flags, and its position is the row index of its section header.
     */
    static class ClassRow {
        public final boolean isHeader;
        public final StudioClass studioClass;
        public final String title;
        public final int position;
        public boolean showDivider;
        public boolean isDropIn;
        public boolean isWaitlisted;
        public boolean isFavorite;
        public boolean isBooked;
        public long bookingId;
        public Date checkInTime;
        public String comment;
        private List<String> tags;

        public ClassRow(String title, int position) {
            this.isHeader = true;
            this.title = title;
            this.studioClass = null;
            this.position = position;
        }

        public ClassRow(StudioClass studioClass, int position, boolean isBooked, long bookingId, boolean isDropIn, boolean isFavorite, boolean isWaitlisted, Date checkInTime, String comment, List<String> tags) {
            this.isHeader = false;
            this.studioClass = studioClass;
            this.position = position;
            this.title = null;
            this.showDivider = true;

            this.isBooked = isBooked;
            this.bookingId = bookingId;

            this.isDropIn = isDropIn;
            this.isFavorite = isFavorite;
            this.isWaitlisted = isWaitlisted;

            this.checkInTime = checkInTime;
            this.comment = comment;
            this.tags = tags;
        }

        static List tagsOf(ClassRow row) {
            return row.tags;
        }
    }

    /**
     * Defaults to a single header for the first class's date; a subclass returning true gets one
     * header per date.
     */
    public boolean usesSections() {
        return false;
    }

    /**
     * Exactly one of the flag sets or classToBooking is expected: a null classToBooking means the
     * sets are read, otherwise only the map is read.
     */
    private void populateRows(List<StudioClass> classes, int position, Set<Long> bookedClassIds, Set<Long> dropInIds,
            Set<Long> favoriteClassIds, Set<Long> waitlistedClassIds, Map<Long, Booking> classToBooking) {
        sectionOffset = position;
        rows.clear();

        boolean isForeignClass;
        long bookingId;
        boolean showSections = usesSections();
        String lastSection = null;
        int sectionPos = 0;
        int totalSections = 0;
        Date checkInTime;
        String comment;
        ClassRow lastRow = null;
        for (int i = 0; i < classes.size(); i++) {
            StudioClass c = classes.get(i);

            // Start a new section for each new date
            if (showSections) {
                // A header is added whenever the formatted date differs from the last one, so
                // classes must already be sorted by date, or one date will get several headers.
                String section = DateHelper.formatFullDate(c.getStartTime());
                if (!section.equals(lastSection)) {
                    lastSection = section;
                    // The header's row index is the class index plus the headers already added.
                    // With three classes on the first date, the headers land at rows 0 and 4.
                    sectionPos = i + totalSections;
                    rows.add(new ClassRow(section, sectionPos));
                    totalSections++;
                    if (lastRow != null) {
                        // The class row just before a new header loses its divider.
                        lastRow.showDivider = false;
                    }
                }
            } else if (i == 0) {
                String section = DateHelper.formatFullDate(c.getStartTime());
                rows.add(new ClassRow(section, sectionPos));
            }

            final long id = c.getId();
            // Flag path: a drop-in class always counts as booked, and the row gets no booking id,
            // check-in time or comment.
            if (classToBooking == null) {
                isForeignClass = dropInIds.contains(id);
                bookingId = 0;
                ClassRow row = new ClassRow(c, sectionPos, isForeignClass || bookedClassIds.contains(id), bookingId, isForeignClass,
                        favoriteClassIds.contains(c.getId()), waitlistedClassIds.contains(c.getId()),
                        null, null, sessionManager.getPhotoIds(c.getId()));
                lastRow = row;
            } else {
                // Booking path: a class is booked only when its booking has a non-zero id.
                // Favourite and waitlist flags are always false.
                Booking b = classToBooking.get(id);
                isForeignClass = b != null && b.isDropIn();
                checkInTime = b != null ? b.getCheckInTime() : null;
                comment = b != null ? b.getComment() : null;
                bookingId = b == null ? 0 : b.getId();
                ClassRow row = new ClassRow(c, sectionPos, bookingId != 0, bookingId, isForeignClass,
                        false, false, checkInTime, comment, sessionManager.getPhotoIds(c.getId()));
                lastRow = row;
            }
            rows.add(lastRow);
        }
        // The final row also drops its divider, so both section ends and the list end use
        // TYPE_NO_DIVIDER.
        if (lastRow != null) {
            lastRow.showDivider = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public String getSectionName(int position) {
        String label = "";
        ClassRow row = rows.get(position);
        StudioClass studioClass = rows.get(position).studioClass;
        if (!row.isHeader) {
            label = DateFormatter.formatHour(studioClass.getStartTime(), studioClass.getTimeZone());
        }

        return label;
    }

    // Creates new views
    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BindingViewHolder holder;
        // Class and no-divider types share a layout chosen by mode. The holder is told whether the
        // row shows a divider.
        if (viewType != TYPE_HEADER) {
            int layout;
            switch (mode) {
                case HISTORY:
                    layout = R.layout.list_item_history;
                    break;
                case CLASSES_STUDIO:
                case CLASSES:
                case BOOKINGS:
                case STANDBY:
                case FRIEND_BOOKING:
                default:
                    layout = R.layout.list_item_studio_class;
                    break;
            }

            // Create a new view
            final View view = ViewFactory.Companion.inflate(parent.getContext(), layout);
            final StudioClassHolder studioHolder = new StudioClassHolder(view,
                    viewType == TYPE_CLASS, true, compact);
            holder = studioHolder;

            // Mode-specific setup is applied once here at creation, not on each bind.
            if (this.mode == ViewMode.CLASSES_STUDIO) {
                studioHolder.hidePhotos();
            }

            if (mode == ViewMode.HISTORY) {
                studioHolder.disableSpots();
                studioHolder.hideSpotsText();
            }

            if (mode == ViewMode.BOOKINGS) {
                studioHolder.disableSpots();
                studioHolder.enableDetails();
            }
        } else {
            holder = new TextHolder(inflater.inflate(R.layout.list_item_class_header, parent, false));
        }

        return holder;
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NO_DIVIDER = 1;
    private static final int TYPE_CLASS = 2;

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        final ClassRow row = rows.get(position);
        final View view = holder.itemView;
        bindItem(holder, position, row, view);
    }

    public void bindItem(BindingViewHolder holder, int position, ClassRow row, View itemView) {
        // Every holder, header included, gets the same click listener.
        holder.setClickListener(listener);

        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                holder.bind(row.title);
                break;
            case TYPE_NO_DIVIDER:
            case TYPE_CLASS: {
                final StudioClassHolder studioHolder = (StudioClassHolder) holder;
                studioHolder.setPosition(sectionOffset);

                // History rows show only the check-in time and comment. Other modes show the
                // booking flags and photo ids instead.
                if (mode == ViewMode.HISTORY) {
                    studioHolder.setOpeningInfo(row.checkInTime, row.comment);
                } else {
                    studioHolder.setFull(row.isBooked);
                    studioHolder.setHighlighted(row.isFavorite);
                    studioHolder.setShowIndicator(row.isWaitlisted);
                    studioHolder.setCancelled(row.checkInTime != null);
                    studioHolder.setWaitlistOpen(row.isDropIn);
                    studioHolder.setPhotoIds(ClassRow.tagsOf(row));
                }
                studioHolder.bind(row.studioClass);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        ClassRow row = rows.get(position);
        return row.isHeader ? TYPE_HEADER :
                row.showDivider ? TYPE_CLASS : TYPE_NO_DIVIDER;
    }

    /**
     * The booking map must be non-null, because null sets are passed for the flags.
     */
    public void setBookings(List<StudioClass> classes, int position, Map<Long, Booking> classToBooking) {
        populateRows(classes, position, null, null, null, null, classToBooking);
    }

    /**
     * All four sets must be non-null, since populateRows calls contains on each of them.
     */
    public void setClassFlags(List<StudioClass> classes, int position, Set<Long> bookedClassIds, Set<Long> dropInIds, Set<Long> favoriteClassIds, Set<Long> waitlistedClassIds) {
        populateRows(classes, position, bookedClassIds, dropInIds, favoriteClassIds, waitlistedClassIds, null);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }
}
