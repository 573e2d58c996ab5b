package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.Friend;
import com.lorrora.bruce.api.model.FriendRequest;

import java.util.List;

/**
 * Friends view.
 */

public interface FriendsView extends ToggleView {

    /**
     * Shows request sent.
     *
     * @param name the name
     */
    void showRequestSent(String name);

    /**
     * Show no friends.
     */
    void showNoFriends();

    /**
     * Show request error.
     *
     * @param name the name
     */
    void showRequestError(String name);

    /**
     * Show removed friend.
     *
     * @param name the name
     */
    void showRemoved(String name);

    /**
     * Show friends accepted.
     *
     * @param name the name
     */
    void showAccepted(String name);

    /**
     * Show search error.
     *
     * @param name the name
     */
    void showSearchError(String name);

    /**
     * Show friends and requests.
     *
     * @param friends the friends
     * @param requests the requests
     */
    void showFriendsAndRequests(final List<? extends Friend> friends, final List<? extends FriendRequest> requests);

    /**
     * Show friend count.
     *
     * @param count the count
     */
    void showFriendCount(long count);

    /**
     * Hide loading spinner.
     */
    void hideLoading();
}
