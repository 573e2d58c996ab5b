package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.Friend;

import java.util.List;

/**
 * Friend search view.
 */
public interface FriendSearchView extends ToggleView {

    /**
     * Shows lists of friends or requests.
     *
     * @param friends the friends
     * @param requests the friend requests
     */
    void showFriendLists(final List<? extends Friend> friends, final List<? extends Friend> requests);

    /**
     * Show search error.
     *
     * @param message the message
     */
    void showSearchError(String message);

    /**
     * Show search not found.
     */
    void showNoResults();
}
