/*
 * Turns a deep-link URL or a Gson-parsed JSON object into an Intent for the matching screen.
 * fromUrl reads the view, id, tier and category query parameters. getIntent then picks an activity
 * from the view, using getTierId for membership links. A link ends on the start screen with a
 * cleared task if it names no known view, lacks the value its view needs, or needs a login the
 * user lacks.
 */
package com.lorrora.bruce.api.model;

import app.booking.sync.UserSession;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.app.AffiliateActivity;
import com.lorrora.bruce.app.BookingCreditsInfoActivity;
import com.lorrora.bruce.app.BookingVoucherActivity;
import com.lorrora.bruce.app.ClassActivity;
import com.lorrora.bruce.app.MembershipsActivity;
import com.lorrora.bruce.app.ReactivateMembershipActivity;
import com.lorrora.bruce.app.SearchActivity;
import com.lorrora.bruce.app.StartActivity;
import com.lorrora.bruce.app.StrikesActivity;
import com.lorrora.bruce.app.StudioActivity;
import com.lorrora.bruce.app.TierInfoActivity;

import timber.log.Timber;

import com.google.gson.annotations.SerializedName;

public class Deeplink {

    @SerializedName("view")
    private String view;

    @SerializedName("id")
    private Long id;

    @SerializedName("tier")
    private String tierName;

    @SerializedName("category")
    private String categoryCode;

    public Deeplink() {}

    public Deeplink(final String view) {
        this.view = view;
    }

    /**
     * A null URL or one without '?' yields a Deeplink with every field null. Parameters are read
     * in order, so an exception, such as a digits-only id too long for a long, keeps the view
     * already set and leaves tier and category null.
     */
    public static Deeplink fromUrl(final String url) {
        final Deeplink deeplink = new Deeplink();
        if (url != null) {
            try {
                if (url.contains("?")) {
                    final Uri uri = Uri.parse(url);
                    deeplink.view = uri.getQueryParameter("view");
                    final String id = uri.getQueryParameter("id");
                    // Non-numeric ids are dropped, so view=studio&id=abc leaves id null and
                    // getIntent falls back to the start screen.
                    if (id != null && TextUtils.isDigitsOnly(id)) {
                        deeplink.id = Long.parseLong(id);
                    }
                    deeplink.tierName = uri.getQueryParameter("tier");
                    deeplink.categoryCode = uri.getQueryParameter("category");
                }
            } catch (Exception e) {
                Timber.e(e, "Failed to parse deeplink: %s", url);
            }
        }
        return deeplink;
    }

    /**
     * A numeric id takes precedence over the tier parameter, e.g. id=5 with tier=7 gives 5; with
     * neither present the result is null.
     */
    private Integer getTierId() {
        final Integer tierId;
        if (id != null) {
            tierId = id.intValue();
        } else if (tierName != null) {
            if (TextUtils.isDigitsOnly(tierName)) {
                // An empty tier or a digits-only tier too large for an int yields no tier id, so
                // the memberships list is shown. A tier name goes through Tier.idForName.
                Integer parsedTierId;
                try {
                    parsedTierId = Integer.parseInt(tierName);
                } catch (NumberFormatException e) {
                    parsedTierId = null;
                }
                tierId = parsedTierId;
            } else {
                tierId = Tier.idForName(tierName);
            }
        } else {
            tierId = null;
        }
        return tierId;
    }

    public Intent getIntent(Context context) {
        Intent intent = null;
        boolean forceAuth = true;
        if (view != null) {
            // Matching is case-insensitive, so view=Studios takes the same branch as studios.
            switch (view.toLowerCase()) {
                case "class":
                    intent = new Intent(context, ClassActivity.class);
                    // Stored as a Long extra that is null when the link carried no numeric id.
                    intent.putExtra("class_id", id);
                    break;
                case "membership":
                case "memberships":
                    Integer tierId = getTierId();
                    if (tierId == null) {
                        intent = new Intent(context, MembershipsActivity.class);
                    } else {
                        intent = new Intent(context, TierInfoActivity.class);
                        intent.putExtra("tier_id", tierId);
                    }
                    break;
                case "reactivate":
                    intent = new Intent(context, ReactivateMembershipActivity.class);
                    break;
                case "studios":
                case "classes":
                    // Without a category code no intent is built for these views; select_classes
                    // is true only for the classes view.
                    if (categoryCode != null) {
                        intent = new Intent(context, SearchActivity.class);
                        intent.putExtra("mode", 1);
                        intent.putExtra("category_code", categoryCode);
                        intent.putExtra("select_classes", "classes".equalsIgnoreCase(view));
                    }
                    break;
                case "studio":
                    if (id != null) {
                        intent = new Intent(context, StudioActivity.class);
                        // The studio id is passed as a decimal string, not as a long.
                        intent.putExtra("studio_id", Long.toString(id));
                    }
                    break;
                case "invite":
                    // Picks the voucher screen once the session is ready and the affiliate screen
                    // otherwise.
                    if (UserSession.getInstance(context).isReady()) {
                        intent = new Intent(context, BookingVoucherActivity.class);
                    } else {
                        intent = new Intent(context, AffiliateActivity.class);
                    }
                    break;
                case "credits":
                    intent = new Intent(context, BookingCreditsInfoActivity.class);
                    break;
                case "strikes":
                    intent = new Intent(context, StrikesActivity.class);
                    // This is the only view that can skip the login check, and only when
                    // BruceApplication.skipLoginCheck is set.
                    forceAuth = !BruceApplication.skipLoginCheck;
                    break;
            }
        }
        // Views that need a logged-in user fall back to the start screen otherwise
        if (forceAuth && !UserSession.getInstance(context).isLoggedIn()) {
            intent = null;
        }
        // Launch the default intent if no other intent was successfully created
        if (intent == null) {
            intent = new Intent(context, StartActivity.class);
            // Clearing the task removes the activities under the start screen, so back does not
            // return into them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }
}
