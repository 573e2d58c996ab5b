/*
 * Builds a two-column table from a list of CheckoutItems. setItems rebuilds the rows, giving each
 * item a main row of label and value and, when the item has a subtitle, a gray subtitle row with
 * an icon under it. Both row builders use createTextView, which applies the theme, font weight,
 * optional colour and optional left icon. Column 0 stretches, so labels take the spare width and
 * values hug the right side. In the layout editor, sample items are filled in, picked by the
 * table's id.
 */
package com.lorrora.bruce.widget;

import checkout.CheckoutItem;

import app.util.UiUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.lorrora.bruce.R;

import java.util.ArrayList;

public class PaymentDetailsTable extends TableLayout {

    public PaymentDetailsTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs at runtime as well, because it is also where column 0 is made stretchable.
        initEditPreview();
    }

    private TableRow createSubtitleRow(CheckoutItem item) {
        final TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A label weight of 1 against a value weight of 0 gives the spare row width to the label
        // cell.
        final TableRow.LayoutParams labelParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        final TableRow.LayoutParams valueParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0f);

        final TableRow row = new TableRow(getContext());
        row.setLayoutParams(rowParams);

        final ContextThemeWrapper wrapperNormal = new ContextThemeWrapper(getContext(), R.style.Text_Subtitle);
        // This is a colour resource id, not a colour value; createTextView resolves it.
        final int gray = R.color.gray_light;
        row.addView(createTextView(wrapperNormal, labelParams, item.subtitle, gray, false, R.drawable.refund_subtitle_icon));
        // The empty second cell gives the subtitle row the same two cells as the main row.
        row.addView(createTextView(wrapperNormal, valueParams, "", gray, false, 0));

        return row;
    }

    private TableRow createMainRow(CheckoutItem item) {
        final TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TableRow.LayoutParams cellParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TableRow row = new TableRow(getContext());
        row.setLayoutParams(rowParams);

        final ContextThemeWrapper wrapperBold = new ContextThemeWrapper(getContext(), R.style.Text_Bold);
        final ContextThemeWrapper wrapperNormal = new ContextThemeWrapper(getContext(), R.style.Text_Normal);

        // Highlighted items get the discount icon on the label and a red value; a colour of 0
        // keeps the theme's colour.
        row.addView(createTextView(wrapperBold, cellParams, item.label, 0, item.bold, item.highlighted ? R.drawable.discount_label_icon : 0));
        row.addView(createTextView(wrapperNormal, cellParams, item.value, item.highlighted ? R.color.red : 0, item.bold, 0));

        return row;
    }

    private TextView createTextView(ContextThemeWrapper theme, TableRow.LayoutParams params, String value, int colorResId, boolean bold, int iconResId) {
        // Null attrs and a 0 default style let the ContextThemeWrapper's style set the text
        // appearance.
        final BetterTextView textView = new BetterTextView(theme, null, 0);
        textView.setLayoutParams(params);
        textView.setMaxLines(10);
        textView.setTypeface(ResourcesCompat.getFont(getContext(), bold ? R.font.rubik_medium : R.font.rubik));
        // A 0 id is the "no override" signal, so the themed colour stays.
        if (colorResId != 0) {
            textView.setTextColor(ContextCompat.getColor(getContext(), colorResId));
        }
        if (iconResId != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            // The 8 dp gap between icon and text is converted to pixels for the screen density.
            textView.setCompoundDrawablePadding((int) UiUtils.dpToPx(getContext(), 8f));
        }
        textView.setText(value);

        return textView;
    }

    private void initEditPreview() {
        setColumnStretchable(0, true);
        if (isInEditMode()) {
            // The discount table previews two highlighted rows, and any other id previews one bold
            // total row.
            if (getId() == R.id.discountDetailsTable) {
                setItems(new ArrayList<CheckoutItem>() {
                    {
                        add(new CheckoutItem("Discount 1", "$10.00", null, true, false));
                        add(new CheckoutItem("Discount 2", "$1.00", null, true, false));
                    }
                });
            } else {
                setItems(new ArrayList<CheckoutItem>() {
                    {
                        add(new CheckoutItem("Total", "$9.00", null, false, true));
                    }
                });
            }
        }
    }

    public void setItems(ArrayList<CheckoutItem> items) {
        // An empty list hides the table and returns before removeAllViews, so rows from an earlier
        // call stay attached but hidden.
        if (items.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        removeAllViews();
        for (final CheckoutItem item : items) {
            addView(createMainRow(item));
            // TextUtils.isEmpty treats both null and "" as no subtitle, so no subtitle row is
            // added for them.
            if (!TextUtils.isEmpty(item.subtitle)) {
                addView(createSubtitleRow(item));
            }
        }
        // This shows the table again if an earlier empty list had hidden it.
        setVisibility(View.VISIBLE);
    }
}
