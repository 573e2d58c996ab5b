package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.StrikeFeedEntry;

import java.util.List;

/**
 * Strike feed view.
 */
public interface StrikeFeedView extends ToggleView {

    /**
     * Shows loading spinner.
     */
    void showLoadingFeed();

    /**
     * Shows the strike feed.
     *
     * @param strikeFeed the strike feed
     */
    void showStrikeFeed(List<? extends StrikeFeedEntry> strikeFeed);
}
