package app.view;

import app.base.ToggleView;
import app.booking.sync.UserSession;

import com.lorrora.bruce.api.model.Invite;

import java.util.List;

/**
 * Invites view.
 */

public interface InvitesView extends ToggleView {

    /**
     * Shows the invites.
     *
     * @param displayName the display name
     * @param regCode the registration code
     * @param isPartner the partner flag
     * @param defaultCode the default code
     * @param inviteFriendsLabel the invite friends label
     * @param inviteFriendsMessage the invite friends message
     * @param shareText the share text
     * @param status the status
     * @param sentInvites the sent invites
     * @param receivedInvites received invites
     */
    void showInvites(String displayName, String regCode, boolean isPartner, String defaultCode,
                     String inviteFriendsLabel, String inviteFriendsMessage, String shareText,
                     UserSession.AffiliateStatus status, List<Invite> sentInvites, List<Invite> receivedInvites);
}
