/*
 * URL span that keeps the default link drawing but turns the underline off after the superclass
 * has set it.
 */
package app.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoUnderlineUrlSpan  extends URLSpan {
    public NoUnderlineUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
