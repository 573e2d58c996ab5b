/*
 * Tests friend lists, friend requests, class invites, member cards, friends' bookings and the
 * notification feed, each through the screens a user would tap. The outcome is checked on screen
 * and in the fake server's tables. mainScreen signs in and starts the main screen, and the
 * navigation helpers walk from it through the bookings tab to friends' bookings and contacts, or
 * to a class page and a member's card. Rows are found by their exact, visible text, and buttons
 * with numeric ids are held in constants. friends reads the server's friends table to check the
 * result of accepting or declining.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorrora.bruce.app.ClassActivity;
import com.lorrora.bruce.app.ClassInviteActivity;
import com.lorrora.bruce.app.ContactsActivity;
import com.lorrora.bruce.app.FriendsBookingsActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.NotificationFeedActivity;
import com.lorrora.bruce.app.SocialUserActivity;
import com.lorrora.bruce.app.UrlSchemeActivity;
import com.lorrora.bruce.widget.MainTabLayout;

import org.junit.Test;


import app.booking.sync.ClassRepository;
import app.booking.sync.StudioRepository;
import app.fragments.FriendsBookingsFragment;

/** Friends and friend requests, class invites, member profiles, friends' bookings, the notification feed. */
public class SocialJobsTest extends JobHarness {
    private static final int MAIN_TABS = 2131428824;
    /** The accept and decline buttons of a friend request row (numeric ids in FriendRequestItem). */
    private static final int ACCEPT = 2131427599, DECLINE = 2131427644;
    /** The profile card's add-friend button (numeric id in SocialUserView). */
    private static final int CARD_ACTION = 2131427605;

    // ---------------------------------------------------------------- friends

    @Test
    public void friendsListShowsRequestsAndAcceptingMakesAFriend() {
        MainActivity main = mainScreen("anna@example.com");
        Activity contacts = openContacts(main);
        await("the friends and the request", () -> screen(contacts).contains("Erik") && screen(contacts).contains("Maja"));
        String list = screen(contacts);
        // Sections must come in this order: the received-requests header, Maja Holm, the confirmed
        // header, then Erik. So the pending request is listed above the friends.
        assertTrue(list, list.contains(app.getString(R.string.manage_friends_header_received) + "\nMaja Holm\n"
                + app.getString(R.string.manage_friends_header_confirmed) + "\nErik\n"));

        // rowButton finds the TextView showing exactly this name and takes the button from the
        // same parent.
        rowButton(contacts, "Maja Holm", ACCEPT).performClick();
        // After accepting, Maja appears by first name straight after Erik, as the confirmed list
        // shows names.
        await("Maja a friend", () -> screen(contacts).contains("Erik\nMaja\n"));
        // With no request left, the received header must disappear altogether.
        assertFalse(screen(contacts), screen(contacts).contains(app.getString(R.string.manage_friends_header_received)));
        // The friendship is checked on the server: a friends row owned by user 1 with
        // friend_user_id 4.
        assertTrue(friends(1, 4));
    }

    @Test
    public void expiredLinkGivesTheExpiredDialog() {
        mainScreen("anna@example.com");
        // The expired code must still land on contacts directly. The expiry shows there as a
        // dialog, not as a toast from the resolver.
        Activity contacts = next(start(UrlSchemeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.workout-app.example/friend/request/FR-MAJA-OLD"))));
        assertEquals(ContactsActivity.class, contacts.getClass());
        await("the expired dialog", () -> dialogText().contains(app.getString(R.string.manage_friends_confirmation_expired_title)));
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.manage_friends_confirmation_expired_message)));
        // Request 3 must keep to_user_id 0, so opening an expired link gives it no recipient.
        assertEquals(0, server.state().table("friend_requests").get(3).get("to_user_id").getAsLong());
    }

    @Test
    public void decliningARequestAsksFirstAndLeavesNoFriend() {
        MainActivity main = mainScreen("anna@example.com");
        Activity contacts = openContacts(main);
        await("the request", () -> screen(contacts).contains("Maja Holm"));
        rowButton(contacts, "Maja Holm", DECLINE).performClick();
        // settle runs the click's posted work, so the confirmation dialog exists before its text
        // is read.
        settle();
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.manage_friends_confirmation_reject_received_title)));
        press(DialogInterface.BUTTON_POSITIVE);
        // The server marks answered requests with _answered. The screen is awaited separately,
        // because the list refreshes only after the reply.
        await("the request answered", () -> server.state().table("friend_requests").get(1).has("_answered"));
        await("the request gone", () -> !screen(contacts).contains("Maja Holm"));
        // No error dialog may follow the decline, and 306 checks that no friendship was made.
        assertFalse(dialogText(), dialogText().contains(app.getString(R.string.default_error_message)));
        assertFalse(friends(1, 4));
    }

    // ---------------------------------------------------------------- class invites

    @Test
    public void invitingTwoFriendsToAClassSendsTheInvites() {
        MainActivity main = mainScreen("erik@example.com");
        Activity page = openClass(main, 2);
        // The first child of the "who is going" row is tapped, and it must open the invite screen.
        View add = socialRow(page).getChildAt(0);
        add.performClick();
        settle();
        Activity invite = next(page);
        assertEquals(ClassInviteActivity.class, invite.getClass());
        await("the friends", () -> screen(invite).contains("Anna") && screen(invite).contains("Maja"));
        // rowOf climbs to the recycler child, so the whole row is tapped to select each friend.
        rowOf(invite, "Anna").performClick();
        rowOf(invite, "Maja").performClick();
        settle();
        click(invite, R.id.btn_invite_friends);
        await("the thank-you dialog", () -> dialogText().contains(app.getString(R.string.thank_you)));
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.invite_sent_message)));
        // Exactly two invites of type class, owned by user 2 and for class 2, must exist: one for
        // each selected friend.
        assertEquals(2, server.state().table("invites").where(i -> "class".equals(i.get("type").getAsString())
                && i.get("_owner_id").getAsLong() == 2 && i.get("class_id").getAsLong() == 2).size());
    }

    // ---------------------------------------------------------------- member profile

    @Test
    public void attendeeCardSendsAFriendRequest() {
        Activity card = saraCard();
        click(card, CARD_ACTION);
        // The confirmation text is a string resource formatted with the member's first name.
        assertTrue(dialogText(), dialogText().contains(app.getString(2131952575, "Sara")));
        press(DialogInterface.BUTTON_POSITIVE);
        // The dialog shown after confirming must carry this second string resource, and the server
        // must hold a request from user 1 to user 3.
        await("the request sent", () -> dialogText().contains(app.getString(2131952935)));
        assertNotNull(server.state().table("friend_requests").first(r -> r.get("from_user_id").getAsLong() == 1
                && r.get("to_user_id").getAsLong() == 3));
    }

    /** The server refuses a request while Sara's own waits: the error shows, and the card closes with it. */
    @Test
    public void aRefusedFriendRequestClosesTheCardWithTheError() {
        Activity card = saraCard();
        // A request from Sara to Anna is added straight to the server, so the card's own request
        // is refused.
        JsonObject waiting = new JsonObject();
        waiting.addProperty("from_user_id", 3);
        waiting.addProperty("to_user_id", 1);
        // The row is added while holding the state object's monitor, so it is serialised with any
        // other code that synchronises on that object.
        synchronized (server.state()) {
            server.state().table("friend_requests").add(waiting);
        }
        click(card, CARD_ACTION);
        press(DialogInterface.BUTTON_POSITIVE);
        await("the error", () -> dialogText().contains(app.getString(R.string.default_error_message)));
        // Dismissing the error must also finish the card.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(card.isFinishing());
    }

    // ---------------------------------------------------------------- friends' bookings

    @Test
    public void friendsBookingsListsTheClassesFriendsBooked() {
        MainActivity main = mainScreen("anna@example.com");
        Activity list = openFriendsBookings(main);
        await("Erik's classes", () -> screen(list).contains("Evening Trail Run") && screen(list).contains("Spin Special"));
        String classes = screen(list);
        // Evening Trail Run must be listed before Spin Special. Trail Intervals must be absent,
        // although a class of that name exists elsewhere in the data.
        assertTrue(classes, classes.indexOf("Evening Trail Run") < classes.indexOf("Spin Special"));
        assertFalse(classes, classes.contains("Trail Intervals"));
    }

    // ---------------------------------------------------------------- notification feed

    @Test
    public void notificationFeedOpensTheCancelledClass() {
        MainActivity main = mainScreen("anna@example.com");
        click(main, R.id.btn_notifications);
        Activity feed = next(main);
        assertEquals(NotificationFeedActivity.class, feed.getClass());
        await("the notifications", () -> screen(feed).contains("Trail Intervals is cancelled because of the weather."));
        String feedText = screen(feed);
        assertTrue(feedText, feedText.contains("Morning Run moved") && feedText.contains("Maja wants to be your friend."));
        // The tapped row is found by its title text. rowOf climbs to the list item, so the whole
        // item gets the click.
        rowOf(feed, "Class cancelled").performClick();
        settle();
        Activity cls = next(feed);
        assertEquals(ClassActivity.class, cls.getClass());
        // The class page must show the title with the studio name on the next line.
        await("the class", () -> screen(cls).contains("Trail Intervals\nDjurgården Run Club"));
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity mainScreen(String email) {
        signIn(email);
        MainActivity main = start(MainActivity.class);
        // Studio 102 being stored is taken as the sign that the first sync has finished, before
        // any test navigates.
        await("the studios stored", () -> StudioRepository.getInstance(app).findStudio("102") != null);
        // Matches on the e-mail prefix, so any address starting with anna gets the review prompt
        // closed.
        if (email.startsWith("anna")) {
            // Anna's checked-in run makes the main screen ask for a review: closed here.
            closeReviewPrompt();
        }
        return main;
    }

    /** Friends' bookings, as the bookings tab opens it, then contacts from its action bar. */
    private Activity openContacts(MainActivity main) {
        // Contacts is reached only through friends' bookings, with its action button tapped in
        // turn.
        Activity friendsBookings = openFriendsBookings(main);
        click(friendsBookings, R.id.btn_action);
        Activity contacts = next(friendsBookings);
        assertEquals(ContactsActivity.class, contacts.getClass());
        return contacts;
    }

    private Activity openFriendsBookings(MainActivity main) {
        ((MainTabLayout) main.findViewById(MAIN_TABS)).clickTab(3);
        settle();
        FriendsBookingsFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendsBookingsFragment) tab = (FriendsBookingsFragment) f;
        }
        assertNotNull(tab);
        // requireView throws if the fragment has no view yet, which settle before it prevents.
        View action = tab.requireView().findViewById(R.id.btn_action);
        // The button must be visible before it is tapped, since performClick alone would also work
        // on a hidden view.
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        settle();
        Activity friendsBookings = next(main);
        assertEquals(FriendsBookingsActivity.class, friendsBookings.getClass());
        return friendsBookings;
    }

    /** The accept or decline button in the list row showing that name. */
    private static View rowButton(Activity a, String name, int id) {
        // Only shown TextViews whose whole text equals the name match. The button is looked up in
        // that view's parent, so the name and buttons must be siblings.
        View nameView = findView(a.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown() && name.equals(((TextView) v).getText().toString()));
        assertNotNull("no row " + name + " in\n" + screen(a), nameView);
        // Returns null if the parent has no view with that id, and the caller's performClick then
        // fails.
        return ((View) nameView.getParent()).findViewById(id);
    }

    private boolean friends(long owner, long friend) {
        // True when a friends row owned by owner names friend, and false when there is none.
        return server.state().table("friends").first(f -> f.get("_owner_id").getAsLong() == owner && f.get("friend_user_id").getAsLong() == friend) != null;
    }

    /** The class page, as the main screen opens it. */
    private Activity openClass(MainActivity main, long classId) {
        // Waits until the class is stored, so openClassById opens ClassActivity directly instead
        // of handing off to the resolver.
        await("the class stored", () -> ClassRepository.getInstance(app).getStudioClassById(classId) != null);
        main.openClassById(classId);
        Activity page = next(main);
        assertEquals(ClassActivity.class, page.getClass());
        // More than one child means the add button plus at least one member going.
        await("the members going", () -> socialRow(page) != null && socialRow(page).getChildCount() > 1);
        return page;
    }

    /** The "who is going" row of a class page. */
    /** Sara's card, opened from the members going to Anna's class 2; Sara has turned the social features on. */
    private Activity saraCard() {
        // The flag is set on the server's user 3 before sign-in, so the data the app loads already
        // has Sara's social features on.
        server.state().user(3).addProperty("social", true);
        MainActivity main = mainScreen("anna@example.com");
        Activity page = openClass(main, 2);
        RecyclerView row = socialRow(page);
        // At least three items must be bound before the loop looks for Sara.
        await("the members going", () -> row.getAdapter().getItemCount() >= 3);
        View sara = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            // getChildAdapterPosition is negative for children not bound to an item, and those are
            // skipped. The adapter's item id is matched against 3, Sara's user id, and the last
            // matching child wins.
            if (row.getChildAdapterPosition(row.getChildAt(i)) >= 0 && row.getAdapter().getItemId(row.getChildAdapterPosition(row.getChildAt(i))) == 3) sara = row.getChildAt(i);
        }
        assertNotNull(sara);
        sara.performClick();
        settle();
        Activity card = next(page);
        assertEquals(SocialUserActivity.class, card.getClass());
        assertTrue(screen(card), screen(card).contains("Sara"));
        return card;
    }

    private static RecyclerView socialRow(Activity page) {
        // The first shown RecyclerView under view_social, or null while none is shown.
        return (RecyclerView) findView(page.findViewById(R.id.view_social), v -> v instanceof RecyclerView && v.isShown());
    }

    /** The list row (the recycler's child) showing that text. */
    private static View rowOf(Activity a, String text) {
        View v = findView(a.getWindow().getDecorView(), t -> t instanceof TextView && t.isShown() && text.equals(((TextView) t).getText().toString()));
        assertNotNull("no " + text + " in\n" + screen(a), v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

}
