package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Small helpers for choosing a value by a condition, plus starting a screen and formatting a
 * plural. Each "value if" helper returns the value when the condition holds and null otherwise,
 * so callers supply the other value with ?: or a null check.
 */
public final class ActivityRouter {

    private ActivityRouter() {
    }

    public static <T> T ifTrue(boolean condition, T value) {
        return condition ? value : null;
    }

    public static <T> T valueIf(boolean condition, T value) {
        return condition ? value : null;
    }

    public static <T> T castTo(boolean condition, T value) {
        return condition ? value : null;
    }

    public static String stringIf(boolean condition, String value) {
        return condition ? value : null;
    }

    public static Integer visibilityOf(boolean condition, int visibility) {
        return condition ? visibility : null;
    }

    public static Integer visibilityFor(boolean condition, int visibility) {
        return condition ? visibility : null;
    }

    public static Integer resolveResId(boolean condition, int resId) {
        return condition ? resId : null;
    }

    public static Integer resolveIconRes(boolean condition, int resId) {
        return condition ? resId : null;
    }

    public static String getString(View view, int resId) {
        return view.getContext().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * quantity picks the plural form; args fill its format.
     */
    public static String formatQuantity(Context context, int pluralsRes, int quantity, Object... args) {
        return context.getResources().getQuantityString(pluralsRes, quantity, args);
    }

    public static void openActivity(Context context, Class<? extends Activity> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }
}
