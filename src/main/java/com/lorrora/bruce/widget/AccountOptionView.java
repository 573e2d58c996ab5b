/*
 * Builds a row on ConstraintLayout from a fixed layout holding title, subtitle, attention
 * indicator, arrow and divider views. A switch is inflated from a ViewStub only when a switch id
 * is given. The row can be created in code with explicit values or from XML, where the styled
 * attributes replace those values. When the switch exists, a click anywhere on the row clicks the
 * switch and the arrow stays hidden; without it, the switch setters do nothing. Extra children
 * declared in XML are handed to the layout's barrier after inflation.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrora.bruce.R;

import java.util.ArrayList;
import java.util.List;


public class AccountOptionView extends ConstraintLayout {
    private final View arrowView;
    private final AttentionIndicatorView attentionIndicator;
    private final View dividerView;
    /**
     * Null unless a nonzero switch id reached the constructor, which is why it is not final.
     */
    private SwitchCompat switchView;
    private final BetterTextView subtitleView;
    private final BetterTextView titleView;

    public void setAttentionLevel(AttentionIndicatorView.Level level) {
        this.attentionIndicator.setLevel(level);
    }

    public void setArrowVisible(boolean visible) {
        // Uses INVISIBLE rather than GONE, so the layout keeps the arrow's space.
        this.arrowView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDividerVisible(boolean visible) {
        this.dividerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public final void setSubtitle(CharSequence subtitle) {
        this.subtitleView.setText(subtitle);
        // An empty or null subtitle is GONE, so the row collapses to the title alone.
        this.subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    public void setDefaultSubtitleColor() {
        setSubtitleColor(2131099847);
    }

    public void setSubtitleColor(int color) {
        this.subtitleView.setTextResColor(color);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        SwitchCompat switchCompat = this.switchView;
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener(listener);
        }
    }

    public void setChecked(boolean checked) {
        SwitchCompat switchCompat = this.switchView;
        if (switchCompat != null) {
            switchCompat.setChecked(checked);
        }
    }

    /**
     * Forwards a row click to the switch, which toggles it and fires its listener. The listener is
     * registered only when switchView was created.
     */
    private void onRowClicked(View view) {
        switchView.performClick();
    }

    /**
     * Constructor for code: there are no attributes, so the passed values are used as they are,
     * and tag goes onto the switch.
     */
    public AccountOptionView(Context context, String title, String subtitle, boolean arrowVisible, boolean dividerVisible, int switchViewId, Object tag) {
        this(context, null, 0, title, subtitle, arrowVisible, dividerVisible, switchViewId, tag);
    }

    private AccountOptionView(Context context, AttributeSet attrs, int defStyle, String title, String subtitle, boolean arrowVisible, boolean dividerVisible, int switchViewId, Object tag) {
        super(context, attrs, defStyle);
        boolean showArrow = false;
        // From XML, attributes 0 to 4 override title, subtitle, switch id, arrow and divider.
        // Absent booleans default to false, and an absent switch id defaults to 0, which means no
        // switch.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AccountOptionView);
            if (attributes != null) {
                title = attributes.getString(0);
                subtitle = attributes.getString(1);
                switchViewId = attributes.getResourceId(2, 0);
                arrowVisible = attributes.getBoolean(3, false);
                dividerVisible = attributes.getBoolean(4, false);
                attributes.recycle();
            }
        }
        LayoutInflater.from(context).inflate(2131623964, this);
        this.titleView = findViewById(2131428926);
        this.subtitleView = findViewById(2131428925);
        this.attentionIndicator = findViewById(2131427379);
        this.arrowView = findViewById(2131427378);
        this.dividerView = findViewById(2131427381);
        this.attentionIndicator.setActivated(true);
        setTitle(title);
        setSubtitle(subtitle);
        // The caller supplies the switch's id, so each row's switch can be found by its own id.
        if (switchViewId != 0) {
            this.switchView = (SwitchCompat) ((ViewStub) findViewById(2131427383)).inflate();
            this.switchView.setId(switchViewId);
            setOnClickListener(view -> onRowClicked(view));
            if (tag != null) {
                this.switchView.setTag(tag);
            }
        } else {
            // The arrow shows only when there is no switch and arrowVisible is true. With a switch
            // it stays hidden whatever was asked.
            showArrow = arrowVisible;
        }
        setArrowVisible(showArrow);
        setDividerVisible(dividerVisible);
    }

    public final void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public final void setSubtitle(int resId) {
        setSubtitle(getContext().getString(resId));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added. Each child whose id is not one of the listed ids
        // of the inflated layout is collected and passed to the barrier's addView. With no extra
        // children, the barrier lookup is skipped.
        int childCount = getChildCount();
        List<View> arrayList = new ArrayList(childCount);
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                int id = getChildAt(i).getId();
                if (!(id == 2131427378 || id == 2131427727 || id == 2131428925 || id == 2131428926)) {
                    switch (id) {
                        case 2131427379:
                        case 2131427380:
                        case 2131427381:
                        case 2131427382:
                        case 2131427383:
                            break;
                        default:
                            arrayList.add(getChildAt(i));
                            break;
                    }
                }
            }
        }
        if (!arrayList.isEmpty()) {
            Barrier barrier = findViewById(2131427380);
            for (View view : arrayList) {
                barrier.addView(view);
            }
        }
    }

    /**
     * The inflation constructors pass null text and no switch, so the XML attributes alone
     * configure the row.
     */
    public AccountOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountOptionView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, null, false, false, 0, null);
    }
}
