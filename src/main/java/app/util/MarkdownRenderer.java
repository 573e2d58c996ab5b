/*
 * Converts Markdown to styled text with the Bypass library, then rewrites the resulting spans.
 * Bold runs switch to a bundled bold font with an optional colour. When requested, list items are
 * re-laid out with custom bullet and spacing spans. render lazily builds one BypassRenderer from
 * the application context and reuses it for all later calls. toSpannable runs the bold pass first,
 * then stripLeadingMargins, which calls layoutBullets for each leading-margin span Bypass produced
 * before removing that span.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import logging.Logger;
import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.TypefaceSpan;

import in.uncod.android.bypass.Bypass;

import java.util.ArrayList;
import java.util.List;

public class MarkdownRenderer {

    private static BypassRenderer bypassRenderer;

    public static CharSequence render(Context context, String text, boolean fixListBulletMargins, Integer color) {
        if (bypassRenderer == null)
            bypassRenderer = new BypassRenderer(context.getApplicationContext());
        if (text == null)
            text = "";
        return bypassRenderer.toSpannable(context, text, fixListBulletMargins, color);
    }

    private static final class BypassRenderer extends Bypass {

        private int bulletIndent, bulletTextGap;

        BypassRenderer(Context context) {
            super(context, new Options()
                    .setBlockQuoteColor(ContextCompat.getColor(context, R.color.accent))
                    .setUnorderedListItem(String.valueOf((char) 8226))
                    .setListItemIndentSize(0, 0)
                    .setHeaderSizes(new float[]{1.2f, 1.1f, 1.0f, 1.0f, 1.0f, 1.0f}));
            // Converted to pixels once: 3dp serves as both the dot radius and its indent, and 16dp
            // is the gap before the item text.
            bulletIndent = (int) UiUtils.dpToPx(context, 3);
            bulletTextGap = (int) UiUtils.dpToPx(context, 16);
        }

        /**
         * getSpans returns a copy, so spans can be removed while looping. Each bold StyleSpan is
         * replaced by a font span over the same range, and other styles such as italic are left as
         * Bypass set them.
         */
        public static void styleBoldSpans(Context context, Spannable spannable, Integer color) {
            for (StyleSpan span : spannable.getSpans(0, spannable.length(), StyleSpan.class)) {
                if (span.getStyle() == Typeface.BOLD) {
                    int spanStart = spannable.getSpanStart(span);
                    int spanEnd = spannable.getSpanEnd(span);
                    spannable.removeSpan(span);
                    spannable.setSpan(new TypefaceSpan(context, R.font.font_bold), spanStart, spanEnd, 0);
                    if (color != null)
                        spannable.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, 0);
                }
            }
        }

        /**
         * On empty text charAt(-1) throws. toSpannable catches this, logs it and returns the text
         * as it stands.
         */
        private CharSequence stripLeadingMargins(SpannableStringBuilder ssb) {
            int end = ssb.length();
            for (LeadingMarginSpan span : ssb.getSpans(0, end, LeadingMarginSpan.class)) {
                int l = ssb.getSpanEnd(span);
                layoutBullets(ssb, l);
                ssb.removeSpan(span);
            }
            // Remove trailing newline
            int l = ssb.length() - 1;
            if (ssb.charAt(l) == '\n')
                ssb.delete(l, ssb.length());
            return ssb;
        }


        /**
         * Works in three passes. First it deletes the four-character prefix that starts one
         * character before each bullet. Next it records where the last item ends. Finally it
         * inserts a spacer newline before each item and covers the item with a BulletMarginSpan.
         */
        private void layoutBullets(SpannableStringBuilder ssb, int end) {
            List<Integer> bulletPositions = new ArrayList<>();
            for (int i = 0; i < end; i++) {
                if (ssb.charAt(i) == '\u2022')
                    bulletPositions.add(i);
            }
            if (bulletPositions.isEmpty())
                return;
            int c = 0;
            for (int i = 0; i < bulletPositions.size(); i++) {
                int pos = bulletPositions.get(i) + c - 1;
                if (pos < 0)
                    pos = 0;
                bulletPositions.set(i, pos);
                // Each deletion moves later text four places left, so c falls by 4 per item:
                // bullets at 1 and 10 give cut positions 0 and then 10 - 4 - 1 = 5.
                ssb.replace(pos, pos + 4, ""); // Remove the rendered bullet prefix
                c -= 4;
            }
            // Find the end of the last list item
            for (int i = bulletPositions.get(bulletPositions.size() - 1); ; i++) {
                if (i >= ssb.length()) {
                    bulletPositions.add(ssb.length() - 1);
                    break;
                }
                if (ssb.charAt(i) == '\n') {
                    bulletPositions.add(i);
                    break;
                }
            }
            c = 0;
            // Here c counts inserted newlines, each shifting later positions by one. An item at
            // position 0 gets no spacer. The first spacer gets a negative shift and later ones a
            // positive shift.
            for (int i = 0; i < bulletPositions.size() - 1; i++) {
                int start = bulletPositions.get(i) + c;
                if (start != 0) {
                    ssb.insert(start, "\n");
                    ssb.setSpan(new TopShiftSpan(i == 0 ? -18 : 18), start, start + 1, 0);
                    c++;
                    start++;
                }
                ssb.setSpan(new BulletMarginSpan(bulletIndent, bulletTextGap), start, bulletPositions.get(i + 1) - 1 + c, 0);
            }
        }

        CharSequence toSpannable(Context context, String markdown, boolean fixListBulletMargins, Integer color) {

            CharSequence res = super.markdownToSpannable(markdown);
            SpannableStringBuilder ssb = new SpannableStringBuilder(res);
            BypassRenderer.styleBoldSpans(context, ssb, color);
            if (fixListBulletMargins) {
                try {
                    stripLeadingMargins(ssb);
                } catch (Exception e) {
                    Logger.e(e, "Failed to fix bullets");
                }
            }
            return ssb;
        }
    }

    private static class BulletMarginSpan implements LeadingMarginSpan {
        private final int indent;
        private final int gap;

        BulletMarginSpan(int indent, int gap) {
            this.indent = indent;
            this.gap = gap;

        }

        /**
         * With a 3dp indent and a 16dp gap the margin is 3 * 2 + 16 = 22dp, room for the dot plus
         * the gap.
         */
        @Override
        public int getLeadingMargin(boolean first) {
            return indent * 2 + gap;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
            Spanned s = (Spanned) text;
            // An item that wraps over several lines gets its dot only on the line where the span
            // starts.
            if (s.getSpanStart(this) == start) {
                p.setStyle(Paint.Style.FILL);
                c.drawCircle((x + dir * indent * 1.5f), (top + bottom) / 2.0f, indent, p);
            }

        }
    }

    private static final class TopShiftSpan implements LineHeightSpan.WithDensity {

        private int offset;

        TopShiftSpan(int offset) {
            this.offset = offset;
        }

        @Override
        public void chooseHeight(CharSequence c, int s, int e, int a, int b, Paint.FontMetricsInt fm) {
            chooseHeight(c, s, e, a, b, fm, null);
        }

        @Override
        public void chooseHeight(CharSequence charSequence, int spanStartOffset,
                                 int spanEndOffset, int lineTopOffset, int lineBottomOffset,
                                 Paint.FontMetricsInt lineFontMetricsInt, TextPaint paint) {

            // Top -offset and bottom 0 give the spacer line a height of offset pixels. 18
            // therefore adds an 18px gap, while -18 pulls the following line up by 18px.
            lineFontMetricsInt.top = lineFontMetricsInt.ascent = -this.offset;
            lineFontMetricsInt.descent = lineFontMetricsInt.bottom = 0;
        }
    }
}
