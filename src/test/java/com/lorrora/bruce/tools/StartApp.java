/*
 * Drives the app from its launcher activity through the screens it opens, printing each screen's
 * view tree to standard output. start looks up the launcher entry through the package manager and
 * opens it with the inherited start helper. It then follows up to five screens: each time it
 * advances the main looper, settles, prints, and moves on with next when an activity start is
 * pending. print and dump walk the content view depth-first and print one indented line for each
 * shown view. The screenshot comes from whichever activity the loop ended on.
 */
package com.lorrora.bruce.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrora.bruce.JobHarness;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (mvn test -Pstart): the stub API server on 127.0.0.1, then the manifest's
 * launcher activity under Robolectric, following each screen it opens and printing its view tree.
 * Not a test: surefire's default includes skip it. -Dstart.png=file.png (with
 * -Drobolectric.graphicsMode=NATIVE) also writes a screenshot of the last screen.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends JobHarness {
    @Test
    public void start() throws Exception {
        System.out.println("=== stub API server at " + server.baseUrl());
        // setPackage limits the lookup to this app's own activities, so a launcher entry from
        // another package cannot match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        if (ri == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        // Makes the intent explicit before the activity receives it as its starting intent.
        main.setClassName(app, ri.activityInfo.name);
        @SuppressWarnings("unchecked")
        Activity a = start((Class<Activity>) Class.forName(ri.activityInfo.name), main);
        // The cap of five keeps an app that keeps starting activities from looping forever; the
        // break ends earlier once a screen starts nothing.
        for (int screen = 0; screen < 5; screen++) {
            // Two seconds of fake time on the main looper run posted and delayed work, such as a
            // splash timer, before the tree is printed.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            settle();
            print(a);
            // peekNextStartedActivity only looks at the pending intent and leaves it queued, so
            // next(a) can still act on it.
            if (shadowOf(a).peekNextStartedActivity() == null) break;
            a = next(a);
        }
        String png = System.getProperty("start.png");
        if (png != null && !png.isEmpty()) {
            View root = a.getWindow().getDecorView();
            // The decor view's laid-out size is used; if the screen was never laid out, a zero
            // width or height makes createBitmap throw.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (OutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== screenshot: " + png);
        }
    }

    private static void print(Activity a) {
        View root = a.getWindow().getDecorView();
        System.out.println("=== " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : "")
                + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        // Dumping starts at the content view, so the window decor around the app's layout is left
        // out.
        dump(a.findViewById(android.R.id.content), 0);
    }

    private static void dump(View v, int depth) {
        // A GONE view is skipped together with its whole subtree, while an INVISIBLE one is still
        // printed and marked.
        if (v == null || v.getVisibility() == View.GONE) return;
        StringBuilder sb = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids not in the resources, such as ones made at
                // runtime, so those print in hex; an id of 1 prints as #0x1.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        // Left and top are relative to the parent view, in pixels; at depth 2 a line looks like '
        // TextView #title [0,48 300x56] "Hi"'.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() == View.INVISIBLE) sb.append(" invisible");
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
