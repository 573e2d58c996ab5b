// Stand-in for Firebase App Invites' FirebaseAppInvite (firebase-invites, not served): an invitation is a
// dynamic link whose deep link carries an "invitation_id" query parameter.
package com.google.firebase.appinvite;

import android.net.Uri;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class FirebaseAppInvite {

    private final String invitationId;

    private FirebaseAppInvite(String invitationId) {
        this.invitationId = invitationId;
    }

    public static FirebaseAppInvite getInvitation(PendingDynamicLinkData data) {
        Uri link = data != null ? data.getLink() : null;
        String id = link != null && link.isHierarchical() ? link.getQueryParameter("invitation_id") : null;
        return id == null || id.isEmpty() ? null : new FirebaseAppInvite(id);
    }

    public String getInvitationId() {
        return invitationId;
    }
}
