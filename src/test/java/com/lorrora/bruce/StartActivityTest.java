/*
 * Checks where the launch screen sends the user once its launch delay ends. A new device must
 * reach the logged-out screen with its three buttons, after a config request was sent. A stored
 * session must survive newProcess and reach the main screen, with the user's data refetched from
 * the server.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorrora.bruce.app.LoggedOutActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.StartActivity;
import com.lorrora.bruce.widget.MainTabLayout;

import app.booking.sync.UserSession;

import org.junit.Test;

/** The launch screen fetches the server config and routes on the stored session. */
public class StartActivityTest extends JobHarness {
    @Test
    public void newDeviceGoesToTheLoggedOutScreen() {
        Activity start = start(StartActivity.class);
        await("the launch delay", () -> start.isFinishing());
        Activity next = next(start);
        assertEquals(LoggedOutActivity.class, next.getClass());
        await("the sign-up, sign-in and explore buttons", () -> {
            String screen = texts(next.getWindow().getDecorView());
            return screen.contains("Sign up") && screen.contains("Sign in") && screen.contains("Explore");
        });
        // The server logs each request as method then path. The whole list is the failure message.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET /api/v44/config")));
    }

    @Test
    public void loggedInUserGoesToTheMainScreen() {
        signIn("erik@example.com");
        // newProcess follows signIn, so only what the app stored survives into the launch.
        newProcess();
        // Changed on the server since: a new process must fetch it with the stored session.
        server.state().user(2).addProperty("last_name", "Lund");
        Activity start = start(StartActivity.class);
        await("the launch delay", () -> start.isFinishing());
        Activity main = next(start);
        assertEquals(MainActivity.class, main.getClass());
        await("the user refreshed", () -> "Erik Lund".equals(UserSession.getInstance(app).getFullName()));
        ((MainTabLayout) main.findViewById(2131428824)).clickTab(4);
        // After switching to the tab at index 4, the refreshed name must also be rendered, not
        // only stored.
        settle();
        assertTrue(texts(main.getWindow().getDecorView()).contains("Erik Lund"));
    }
}
