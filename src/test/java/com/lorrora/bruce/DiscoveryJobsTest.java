/*
 * Drives the home feed and discovery screens through JobHarness by tapping texts, clicking ids and
 * dragging touches, then waiting for screen texts served by the stub server. The helpers stack up.
 * home signs a user in and waits for the home cards. explore moves to the second main tab.
 * exploreAtTheYogaHouse adds a granted, simulated location. drawAreaAround, saveAs and returnTo
 * carry the geo-filter screen's result back to the main screen. nextForResult and returnTo share
 * forResult, so each returnTo must follow the nextForResult that started its child. field reads
 * private fields reflectively to reach fragments and map markers.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.app.ArticlesActivity;
import com.lorrora.bruce.app.CategoriesActivity;
import com.lorrora.bruce.app.ClassActivity;
import com.lorrora.bruce.app.CreateGeoFilterActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.MembershipsActivity;
import com.lorrora.bruce.app.SearchActivity;
import com.lorrora.bruce.app.StudioActivity;
import com.lorrora.bruce.app.TrialActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.booking.sync.AppPrefs;

/** The home feed and discovery (explore, geo filter, search, categories, articles). */
@Config(qualifiers = "w360dp-h4000dp")
public class DiscoveryJobsTest extends JobHarness {
    /** The main screen's tab bar (MainTabLayout); its tabs have their positions as ids. */
    private static final int MAIN_TABS = 2131428824;
    /** The search bar's text field (SearchBar). */
    private static final int SEARCH_FIELD = 2131428082;
    /** The filter drawer (FilterView). */
    private static final int FILTER_VIEW = 2131428186;

    /**
     * Holds the request peeked by the latest nextForResult. Each call overwrites it, and returnTo
     * reads it, so the two must be called in pairs.
     */
    private ShadowActivity.IntentForResult forResult;

    @Test
    public void trialEligibleUserSeesTheTrialBannerAndCardsOpenTheirScreens() {
        Activity main = home("anna@example.com");
        String screen = texts(main.getWindow().getDecorView());
        // texts joins each visible, non-empty TextView with '\n', so this match needs the title
        // and subtitle to be adjacent in view-tree order.
        assertTrue(screen, screen.contains("Free trial\nTry for 14 days"));
        assertFalse(screen, screen.contains("Book classes at all our studios."));

        tapText(main, "Free trial");
        // The trial screen is not launched. Only the started intent's class is checked, whereas
        // next at the following step actually starts SearchActivity.
        assertEquals(TrialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapText(main, "Search");
        assertEquals(SearchActivity.class, next(main).getClass());
    }

    @Test
    public void userWithoutPlanSeesTheMembershipsBanner() {
        Activity main = home("maja@example.com");
        String screen = texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Membership\nBook classes at all our studios."));
        assertFalse(screen, screen.contains("Free trial"));

        tapText(main, "Membership");
        assertEquals(MembershipsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exploreListsTheChosenDaysClassesNarrowsThemByCategoryAndMapsTheStudios() {
        Activity main = explore();
        View screen = main.getWindow().getDecorView();
        // The studios count badge sits between the two tab labels in tree order. Awaiting the full
        // string waits for the loaded data, not just the tabs.
        await("the city's studios", () -> texts(screen).contains("Studios\n5\nClasses"));
        assertTrue(texts(screen), texts(screen).contains("Vasastan Boxing Club"));

        tapText(main, "Classes");
        // Index 4 is the fifth day tab. dayTabs reaches it through the explore fragment's private
        // fields.
        dayTabs(main).getTabAt(4).select();
        await("the day's classes", () -> texts(screen).contains("Spin Special") && texts(screen).contains("Morning Flow"));

        // The filter bar's category chips come with the categories, which load on their own.
        Predicate<Chip> cycling = c -> c.isShown() && "Cycling".contentEquals(c.getText());
        // find returns null until a shown chip matches, so the test waits before finding it again
        // to click it.
        await("the Cycling chip", () -> find(screen, Chip.class, cycling) != null);
        find(screen, Chip.class, cycling).performClick();
        await("the day's cycling classes only", () -> texts(screen).contains("Spin Special") && !texts(screen).contains("Morning Flow"));

        tapText(main, "Studios");
        // The Cycling category chosen on the Classes tab still narrows the Studios tab, which
        // drops the boxing club.
        assertFalse(texts(screen), texts(screen).contains("Vasastan Boxing Club"));
        click(main, R.id.btn_secondary_action);
        Object mapFragment = field(field(main, "exploreFragment"), "mapFragment");
        // The markers list stays empty while the map field is null, so this waits until the map
        // exists and has markers.
        await("the map's markers", () -> !markers(mapFragment).isEmpty());
        assertEquals(List.of("Kungsholmen Cycle Studio"), markers(mapFragment));
    }

    @Test
    public void aTimeRangeNarrowsTheDaysClassesAndIsKept() {
        Activity main = explore();
        View screen = main.getWindow().getDecorView();
        tapText(main, "Classes");
        dayTabs(main).getTabAt(1).select();
        await("tomorrow's classes", () -> texts(screen).contains("Morning Flow"));

        View bar = main.findViewById(R.id.rangebar);
        float density = bar.getResources().getDisplayMetrics().density;
        // left is the track start (left padding plus 16 dp), and width is the usable track (bar
        // width minus both paddings and 32 dp). At density 2, a 600 px bar with no padding gives
        // left 32 and width 536. The drag then runs 32 → 166 → 300, ending at half the track,
        // which the assertions read as 12 PM.
        float left = bar.getPaddingLeft() + 16 * density;
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 32 * density;
        float y = bar.getHeight() - bar.getPaddingBottom() - 12 * density;
        drag(bar, new float[][]{{left, y}, {left + width / 4, y}, {left + width / 2, y}});

        await("the classes from noon", () -> !texts(screen).contains("Morning Flow"));
        assertEquals("12 PM", ((TextView) main.findViewById(R.id.start_time)).getText().toString());
        // The chosen start hour is stored in preferences as 12, not only shown on screen.
        assertEquals(12, AppPrefs.getTimeFilterStart(app, false));
    }

    @Test
    public void theFilterDrawersChipsNarrowTheStudiosAndResetClearsThem() {
        Activity main = explore();
        View screen = main.getWindow().getDecorView();
        await("the city's studios", () -> texts(screen).contains("Studios\n5\nClasses"));
        View drawer = openFilter(main);

        // The search is rooted at the drawer, so a "Running" text elsewhere on the screen cannot
        // be tapped instead.
        tapText(drawer, "Running");
        await("the running studio only", () -> texts(screen).contains("Studios\n1\nClasses"));
        assertTrue(texts(screen), texts(screen).contains("Djurgården Run Club"));
        assertFalse(texts(screen), texts(screen).contains("City Strength Gym"));

        click(main, R.id.btn_reset_filters);
        await("every studio again", () -> texts(screen).contains("Studios\n5\nClasses"));
    }

    @Test
    public void anAreaSavedAsWorkNarrowsTheStudiosAndTheSameNameAsksToOverwrite() {
        Activity main = exploreAtTheYogaHouse();
        Activity geo = drawAreaAround(main);
        saveAs(geo, "Work");
        // A new name closes the drawing screen; the duplicate case below leaves it open.
        assertTrue(geo.isFinishing());
        // Robolectric does not deliver activity results by itself, so the saved area reaches the
        // main screen only through returnTo.
        returnTo(main, geo);

        View screen = main.getWindow().getDecorView();
        await("the studios inside the area", () -> texts(screen).contains("Studios\n1\nClasses"));
        assertTrue(texts(screen), texts(screen).contains("Södermalm Yoga House"));
        assertFalse(texts(screen), texts(screen).contains("City Strength Gym"));
        assertTrue(texts(main.findViewById(R.id.chip_group_geo_filter)).contains("Work"));

        Activity again = drawAreaAround(main);
        saveAs(again, "Work");
        // dialogText reads the latest dialog still showing: the overwrite question raised by the
        // second save.
        assertTrue(dialogText(), dialogText().contains("A filter with this name exists. Replace it?"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void deletingAnotherAreaKeepsTheChosenAreaChecked() {
        Activity main = exploreAtTheYogaHouse();
        // Each pass starts the drawing screen for a result and hands that result back before the
        // next pass, so forResult never mixes the two.
        for (String name : new String[]{"Home", "Work"}) {
            Activity geo = drawAreaAround(main);
            saveAs(geo, name);
            returnTo(main, geo);
        }
        ViewGroup chips = main.findViewById(R.id.chip_group_geo_filter);
        // Geo-filter chips carry their filter's name as the tag. A long click opens the popup menu
        // read below.
        findView(chips, v -> "Home".equals(v.getTag())).performLongClick();
        settle();
        ListView menu = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < menu.getCount(); i++) {
            // Only the menu row whose item id is the delete action is clicked; the other rows are
            // skipped.
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == R.id.action_delete_geo_filter) menu.performItemClick(null, i, i);
        }
        settle();
        // Confirms the deletion in the alert dialog that the menu item raised.
        press(DialogInterface.BUTTON_POSITIVE);
        // Work, the last area saved, must stay checked after Home is removed.
        assertTrue(texts(chips), ((Chip) findView(chips, v -> "Work".equals(v.getTag()))).isChecked());
    }

    /** Explore, with the device at Södermalm Yoga House, where the drawing screen opens. */
    private Activity exploreAtTheYogaHouse() {
        // The permission is granted before the explore tab opens, so that starting location
        // updates finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = explore();
        // Waits for the review sheet the main screen shows and cancels it before the location is
        // simulated.
        closeReviewPrompt();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(59.3145);
        here.setLongitude(18.0737);
        here.setAccuracy(10);
        // The fix is stamped with the current wall-clock time.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        settle();
        return main;
    }

    @Test
    public void searchForYogaShowsStudiosAndClassesWithCountsAndKeepsTheQuery() {
        Activity main = home("anna@example.com");
        tapText(main, "Search");
        Activity search = next(main);
        View screen = search.getWindow().getDecorView();
        // type sets the text directly, without key events.
        type(search, SEARCH_FIELD, "yoga");
        await("the results", () -> texts(screen).contains("Studios\n1\nClasses\n"));
        // The classes badge counts the class rows listed (the weekly schedule decides how many); the
        // tall screen shows them all.
        ViewGroup classes = search.findViewById(R.id.list);
        // Only list children containing a row view are counted; other children of the list are not
        // class rows.
        int rows = 0;
        for (int i = 0; i < classes.getChildCount(); i++) {
            if (classes.getChildAt(i).findViewById(R.id.row) != null) rows++;
        }
        assertTrue(rows > 0);
        // The classes badge must equal the counted rows. That holds because the tall qualifier
        // lays every row out as a child.
        assertTrue(texts(screen), texts(screen).contains("Studios\n1\nClasses\n" + rows + "\n"));
        assertTrue(texts(screen), texts(screen).contains("Södermalm Yoga House"));
        assertTrue(texts(screen), texts(screen).contains("Yin Yoga"));
        assertFalse(texts(screen), texts(screen).contains("Vasastan Boxing Club"));

        // Leaving the screen keeps the query.
        search.onBackPressed();
        // onBackPressed alone does not move the activity through its lifecycle, so onPause is
        // called directly. The check on the new SearchActivity relies on that pause having kept
        // "yoga".
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(search);
        settle();
        Activity later = start(SearchActivity.class);
        assertTrue(texts(later.getWindow().getDecorView()), texts(later.getWindow().getDecorView()).contains("yoga"));
    }

    @Test
    public void aCategoryOpensTheSearchForIt() {
        Activity main = home("anna@example.com");
        tapText(main, "All categories");
        Activity categories = next(main);
        assertEquals(CategoriesActivity.class, categories.getClass());
        tapText(categories, "Boxing");
        Activity search = next(categories);
        assertEquals(SearchActivity.class, search.getClass());
        View screen = search.getWindow().getDecorView();
        await("the boxing studio and classes", () -> texts(screen).contains("Boxing Technique"));
        // The first visible text of the search screen is the chosen category's name.
        assertTrue(texts(screen), texts(screen).startsWith("Boxing\n"));
        assertTrue(texts(screen), texts(screen).contains("Vasastan Boxing Club"));
        assertFalse(texts(screen), texts(screen).contains("Södermalm Yoga House"));
    }

    @Test
    public void theNewsCardOpensTheArticleAndItsButtonTheLinkedClass() {
        Activity main = home("anna@example.com");
        tapText(main, "Run with the club");
        Activity article = next(main);
        assertEquals(ArticlesActivity.class, article.getClass());
        String page = texts(article.getWindow().getDecorView());
        assertTrue(page, page.contains("Run with the club\nDjurgården Run Club runs for free"));

        tapText(article, "Book");
        Intent opened = shadowOf(article).getNextStartedActivity();
        assertEquals(ClassActivity.class.getName(), opened.getComponent().getClassName());
        // getLongExtra returns 0 when the extra is missing, so a missing id fails here as well as
        // a wrong one.
        assertEquals(6L, opened.getLongExtra("class_id", 0));
    }

    @Test
    public void anArticleAboutAStudioOpensTheStudio() {
        Activity main = home("anna@example.com");
        tapText(main, "A new cycle studio on Kungsholmen");
        Activity article = next(main);
        tapText(article, "View");
        Intent opened = shadowOf(article).getNextStartedActivity();
        assertEquals(StudioActivity.class.getName(), opened.getComponent().getClassName());
        // The studio id travels as a String extra, not a number.
        assertEquals("103", opened.getStringExtra("studio_id"));
    }

    // --- helpers ---

    private Activity home(String email) {
        signIn(email);
        Activity main = start(MainActivity.class);
        // "All categories" appears once the home cards are built, so later taps find their texts.
        await("the home cards", () -> texts(main.getWindow().getDecorView()).contains("All categories"));
        return main;
    }

    private Activity explore() {
        Activity main = home("anna@example.com");
        // The main tabs use their positions as ids, so id 1 is the second tab (explore).
        main.findViewById(MAIN_TABS).findViewById(1).performClick();
        // Location updates start a moment after the tab is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        return main;
    }

    private static TabLayout dayTabs(Activity main) {
        Fragment days = (Fragment) field(field(main, "exploreFragment"), "studiosFragment");
        // requireView throws if the days fragment has no view yet.
        return days.requireView().findViewById(R.id.tabs);
    }

    /** Opens the filter drawer through the filter bar's More chip. */
    private View openFilter(Activity main) {
        tapText(main, "More");
        View drawer = main.findViewById(FILTER_VIEW);
        // The drawer slides in as frames are drawn.
        View window = main.getWindow().getDecorView();
        // One offscreen canvas the size of the window is reused. Each await round draws a frame
        // into it so the drawer's slide can advance.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        await("the filter drawer", () -> {
            window.draw(frame);
            return drawer.isShown();
        });
        return drawer;
    }

    /** Opens the drawing screen from the filter drawer and draws a square of 80 dp on its centre. */
    private Activity drawAreaAround(Activity main) {
        openFilter(main);
        click(main, R.id.chip_geo_create);
        Activity geo = nextForResult(main);
        assertEquals(CreateGeoFilterActivity.class, geo.getClass());
        // The map field is null until the drawing screen's map is ready, and drawing before then
        // is not tested.
        await("the map", () -> field(geo, "map") != null);
        click(geo, R.id.draw_button);
        View draw = geo.findViewById(R.id.draw_view);
        float cx = draw.getWidth() / 2f;
        float cy = draw.getHeight() / 2f;
        // d is 40 dp, half the square's side. At density 2 on a 720×1000 px view, the corners are
        // (280,420), (440,420), (440,580) and (280,580). The path does not return to its first
        // corner.
        float d = 40 * draw.getResources().getDisplayMetrics().density;
        drag(draw, new float[][]{{cx - d, cy - d}, {cx + d, cy - d}, {cx + d, cy + d}, {cx - d, cy + d}});
        return geo;
    }

    private void saveAs(Activity geo, String name) {
        click(geo, R.id.save_button);
        // The name dialog is read as the latest dialog and its text field is filled directly
        // before confirming.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.field)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A finger pressed at the first point, moved through the others and lifted at the last. */
    private void drag(View view, float[][] points) {
        // All events share down time t and are spaced 20 ms apart. With three points, that is down
        // at t, moves at t+20 and t+40, and up at t+60 on the last point.
        long t = SystemClock.uptimeMillis();
        int last = points.length - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i <= last; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * points.length, MotionEvent.ACTION_UP, points[last][0], points[last][1], 0));
        settle();
    }

    private Activity nextForResult(Activity from) {
        // Peeking leaves the intent in place, so next can still take it and launch the child.
        forResult = shadowOf(from).peekNextStartedActivityForResult();
        return next(from);
    }

    /** Hands the result of {@code child}, started by nextForResult, back to {@code from}. */
    private void returnTo(Activity from, Activity child) {
        // The peeked request intent is passed so the shadow can match the result to the
        // start-for-result call.
        shadowOf(from).receiveResult(forResult.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** The names of the studios the map shows as markers. */
    private static List<String> markers(Object mapFragment) {
        // A map not yet created yields an empty list, which the marker await reads as not ready.
        List<String> names = new ArrayList<>();
        Object map = field(mapFragment, "map");
        if (map != null) {
            for (Object marker : (List<?>) field(map, "markers")) {
                // Each marker's tag is expected to be the Studio it shows; any other tag fails the
                // cast.
                names.add(((Studio) ((Marker) marker).getTag()).getName());
            }
        }
        return names;
    }

    private static Object field(Object o, String name) {
        // The search climbs from the runtime class through its superclasses, so a field declared
        // in a parent is found. The nearest declaration wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reaching here means no class in the chain declares the name, which fails the test.
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }
}
