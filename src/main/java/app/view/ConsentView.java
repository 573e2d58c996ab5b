package app.view;

import android.content.Context;

import app.account.items.ClickableListItem;
import app.base.ToggleView;

import java.util.List;

/**
 * Consent view.
 */
public interface ConsentView extends ToggleView {

    /**
     * Returns the view context.
     *
     * @return view context
     */
    Context getContext();

    /**
     * Show list for permission items
     * @param listItems Permission items
     * @param pushEnabled true if the device notification is enabled in this app, false otherwise.
     */
    void showPermissionItems(List<? extends ClickableListItem.ItemType> listItems, Boolean pushEnabled);

    /**
     * Hides loading spinner.
     */
    void hideLoading();
}
