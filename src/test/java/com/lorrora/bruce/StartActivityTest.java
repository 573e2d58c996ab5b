package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorrora.bruce.app.LoggedOutActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.StartActivity;

import org.junit.Test;

/** J01: the launch screen fetches the server config and routes on the stored session. */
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
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET /api/v44/config")));
    }

    @Test
    public void loggedInUserGoesToTheMainScreen() {
        signIn("anna@example.com");
        Activity start = start(StartActivity.class);
        await("the launch delay", () -> start.isFinishing());
        assertEquals(MainActivity.class, next(start).getClass());
    }
}
