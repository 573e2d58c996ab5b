package com.lorrora.bruce;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.CategoriesActivity;

import org.junit.Test;
import com.lorrora.bruce.R;
import org.robolectric.annotation.Config;

/** J12-J17: home feed and discovery. */
@Config(qualifiers = "w360dp-h2000dp")
public class DiscoveryJobsTest extends JobHarness {
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in\n" + texts(a.getWindow().getDecorView()));
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        System.out.println("TAP " + text + " -> " + v);
        v.performClick();
        settle();
    }

    private Activity home(String email) {
        signIn(email);
        Activity main = start(MainActivity.class);
        await("home cards", () -> texts(main.getWindow().getDecorView()).contains("Categories"));
        System.out.println("SCREEN " + email + ":\n" + texts(main.getWindow().getDecorView()));
        return main;
    }

    @Test
    public void j12anna() {
        Activity main = home("anna@example.com");
        tap(main, "Free trial");
        System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        tap(main, "Search");
        System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void j12maja() {
        Activity main = home("maja@example.com");
        tap(main, "Membership");
        System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void j17() {
        Activity main = home("anna@example.com");
        tap(main, "Run with the club");
        Activity a = next(main);
        System.out.println("ART:\n" + texts(a.getWindow().getDecorView()));
        dump(a.getWindow().getDecorView(), "");
    }

    @Test
    public void j15() {
        Activity main = home("anna@example.com");
        tap(main, "Search");
        Activity s = next(main);
        System.out.println("S0:\n" + texts(s.getWindow().getDecorView()));
        type(s, 2131428082, "yoga");
        await("x", () -> texts(s.getWindow().getDecorView()).contains("Yin Yoga"));
        System.out.println("S1:\n" + texts(s.getWindow().getDecorView()));
        dump(s.getWindow().getDecorView(), "");
    }

    @Test
    public void j13() {
        Activity main = home("anna@example.com");
        View tabs = main.findViewById(2131428824);
        tabs.findViewById(1).performClick();
        settle();
        await("x", () -> texts(main.getWindow().getDecorView()).contains("Explore"));
        settle();
        System.out.println("EXPLORE:\n" + texts(main.getWindow().getDecorView()));
        tap(main, "Classes");
        System.out.println("EXPLORE-C:\n" + texts(main.getWindow().getDecorView()));
        tap(main, "Yoga");
        sleep(600);
        settle();
        await("y", () -> !texts(main.getWindow().getDecorView()).contains("Quick Run"));
        System.out.println("EXPLORE-Y:\n" + texts(main.getWindow().getDecorView()));
        tap(main, "Studios");
        main.findViewById(R.id.btn_secondary_action).performClick();
        Object explore = field(main, "exploreFragment");
        Object mapFragment = field(explore, "mapFragment");
        await("markers", () -> field(mapFragment, "map") != null && !((java.util.List<?>) field(field(mapFragment, "map"), "markers")).isEmpty());
        for (Object m : (java.util.List<?>) field(field(mapFragment, "map"), "markers")) System.out.println("MARKER " + ((com.google.android.gms.maps.model.Marker) m).getTag() + " " + ((com.google.android.gms.maps.model.Marker) m).getPosition());
        dump(main.getWindow().getDecorView(), "");
    }

    @Test
    public void j14() {
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location loc = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        loc.setLatitude(59.3145); loc.setLongitude(18.0737); loc.setAccuracy(10); loc.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf(lm).setLocationEnabled(true);
        org.robolectric.Shadows.shadowOf(lm).simulateLocation(loc);
        Activity main = home("anna@example.com");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("LISTENERS " + org.robolectric.Shadows.shadowOf(lm).getLocationUpdateListeners() + " providers " + lm.getAllProviders() + " perm " + ((com.lorrora.bruce.app.MainActivity) main).hasLocationPermission() + " tracker " + field(main, "locationClient") + " req " + field(main, "locationUpdatesRequested") + " permitted " + field(main, "locationPermitted") + " tl " + field(field(main, "locationClient"), "trackingListener") + " gps " + lm.isProviderEnabled("gps"));
        org.robolectric.Shadows.shadowOf(lm).simulateLocation(loc);
        settle();
        System.out.println("MAINLOC " + field(main, "lastLocation"));
        main.findViewById(2131428824).findViewById(1).performClick();
        settle();
        tap(main, "More");
        System.out.println("DRAWER:\n" + texts(main.findViewById(2131428186)));
        main.findViewById(R.id.chip_geo_create).performClick();
        settle();
        android.content.Intent gi = org.robolectric.Shadows.shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity geo = next(main);
        await("map", () -> field(geo, "map") != null);
        settle();
        click(geo, R.id.draw_button);
        View draw = geo.findViewById(R.id.draw_view);
        float cx = draw.getWidth() / 2f, cy = draw.getHeight() / 2f, d = 40 * draw.getResources().getDisplayMetrics().density;
        System.out.println("DRAW " + draw.getWidth() + "x" + draw.getHeight() + " enabled=" + draw.isEnabled());
        long t = android.os.SystemClock.uptimeMillis();
        float[][] pts = {{cx - d, cy - d}, {cx + d, cy - d}, {cx + d, cy + d}, {cx - d, cy + d}};
        draw.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, pts[0][0], pts[0][1], 0));
        for (int k = 1; k < 4; k++) draw.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 10, android.view.MotionEvent.ACTION_MOVE, pts[k][0], pts[k][1], 0));
        draw.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, pts[3][0], pts[3][1], 0));
        settle();
        System.out.println("POINTS " + field(geo, "points"));
        click(geo, R.id.save_button);
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + dialogText());
        ((android.widget.TextView) dlg.findViewById(R.id.field)).setText("Work");
        ((androidx.appcompat.app.AlertDialog) dlg).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        System.out.println("GEO finishing " + geo.isFinishing());
        org.robolectric.Shadows.shadowOf(main).receiveResult(gi, org.robolectric.Shadows.shadowOf(geo).getResultCode(), org.robolectric.Shadows.shadowOf(geo).getResultIntent());
        settle();
        await("x", () -> !texts(main.getWindow().getDecorView()).contains("Vasastan Boxing Club"));
        System.out.println("AFTER:\n" + texts(main.getWindow().getDecorView()));
    }

    static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.hasOnClickListeners() ? " [click]" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void j16() {
        Activity main = home("anna@example.com");
        Activity c = start(CategoriesActivity.class);
        System.out.println("CATS:\n" + texts(c.getWindow().getDecorView()));
        tap(c, "Yoga");
        Activity s = next(c);
        System.out.println("SEARCH:\n" + texts(s.getWindow().getDecorView()));
    }
}
