// Stand-in for Bypass (in.uncod.android.bypass, not served; its renderer is native code): Markdown to
// styled text, the parsing handed on to commonmark-java. The output has Bypass's shape: blocks separated
// by a blank line; headings bold and sized by the header sizes; **bold**, *italic*, `code` (monospace);
// links as URLSpans (e-mail addresses as mailto:); list items as " " + bullet (or "n.") + "  " + text +
// "\n" under a LeadingMarginSpan of the list indent; block quotes italic with a QuoteSpan in the quote
// colour between two margins; code blocks monospace and indented; rules drawn as a line.
package in.uncod.android.bypass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;

import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.HtmlBlock;
import org.commonmark.node.HtmlInline;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.ListBlock;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;
import org.commonmark.parser.Parser;

public class Bypass {

    private final Options options;
    private final Parser parser = Parser.builder().build();
    private final int listItemIndent;
    private final int blockQuoteIndent;
    private final int codeBlockIndent;
    private final int hruleSize;

    public Bypass(Context context, Options options) {
        this.options = options;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        listItemIndent = (int) TypedValue.applyDimension(options.listItemIndentUnit, options.listItemIndentSize, metrics);
        // The block quote and code block indents are fixed at 10 dp and the rule at 1 dp (at least
        // 1 px); Bypass's Options lets each of these be set.
        blockQuoteIndent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        codeBlockIndent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        hruleSize = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
    }

    public CharSequence markdownToSpannable(String markdown) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        blocks(parser.parse(markdown), out);
        return out;
    }

    /** Sibling blocks, a blank line between them (lists end their items with a newline already). */
    private void blocks(Node parent, SpannableStringBuilder out) {
        for (Node block = parent.getFirstChild(); block != null; block = block.getNext()) {
            block(block, out);
            if (block.getNext() != null) {
                out.append(endsWithNewline(out) ? "\n" : "\n\n");
            }
        }
    }

    private void block(Node block, SpannableStringBuilder out) {
        int start = out.length();
        if (block instanceof Paragraph) {
            inlines(block, out);
        } else if (block instanceof Heading) {
            inlines(block, out);
            int level = Math.max(1, Math.min(6, ((Heading) block).getLevel()));
            span(out, start, new RelativeSizeSpan(options.headerSizes[level - 1]));
            span(out, start, new StyleSpan(Typeface.BOLD));
        } else if (block instanceof ListBlock) {
            int number = block instanceof OrderedList && ((OrderedList) block).getMarkerStartNumber() != null
                    ? ((OrderedList) block).getMarkerStartNumber() : 1;
            for (Node item = block.getFirstChild(); item != null; item = item.getNext()) {
                out.append(" ").append(block instanceof OrderedList ? (number++) + "." : options.unorderedListItem).append("  ");
                listItem(item, out);
                if (!endsWithNewline(out)) {
                    out.append("\n");
                }
            }
            span(out, start, new LeadingMarginSpan.Standard(listItemIndent));
        } else if (block instanceof BlockQuote) {
            blocks(block, out);
            span(out, start, new LeadingMarginSpan.Standard(blockQuoteIndent));
            span(out, start, new QuoteSpan(options.blockQuoteColor));
            span(out, start, new LeadingMarginSpan.Standard(blockQuoteIndent));
            span(out, start, new StyleSpan(Typeface.ITALIC));
        } else if (block instanceof FencedCodeBlock || block instanceof IndentedCodeBlock) {
            String code = block instanceof FencedCodeBlock
                    ? ((FencedCodeBlock) block).getLiteral() : ((IndentedCodeBlock) block).getLiteral();
            out.append(code.endsWith("\n") ? code.substring(0, code.length() - 1) : code);
            span(out, start, new LeadingMarginSpan.Standard(codeBlockIndent));
            span(out, start, new TypefaceSpan("monospace"));
        } else if (block instanceof ThematicBreak) {
            out.append("-");
            span(out, start, new ForegroundColorSpan(Color.TRANSPARENT));
            span(out, start, new RuleSpan(options.hruleColor, hruleSize));
        } else if (block instanceof HtmlBlock) {
            out.append(((HtmlBlock) block).getLiteral().trim());
        } else {
            blocks(block, out);
        }
    }

    /** An item's paragraphs one per line; a nested list starts on its own line. */
    private void listItem(Node item, SpannableStringBuilder out) {
        for (Node child = item.getFirstChild(); child != null; child = child.getNext()) {
            if (child != item.getFirstChild() && !endsWithNewline(out)) {
                out.append("\n");
            }
            block(child, out);
        }
    }

    private void inlines(Node parent, SpannableStringBuilder out) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNext()) {
            int start = out.length();
            if (node instanceof Text) {
                out.append(((Text) node).getLiteral().replace('\n', ' '));
            } else if (node instanceof SoftLineBreak) {
                out.append(" ");
            } else if (node instanceof HardLineBreak) {
                out.append("\n");
            } else if (node instanceof Code) {
                out.append(((Code) node).getLiteral());
                span(out, start, new TypefaceSpan("monospace"));
            } else if (node instanceof Emphasis) {
                inlines(node, out);
                span(out, start, new StyleSpan(Typeface.ITALIC));
            } else if (node instanceof StrongEmphasis) {
                inlines(node, out);
                span(out, start, new StyleSpan(Typeface.BOLD));
            } else if (node instanceof Link) {
                inlines(node, out);
                String destination = ((Link) node).getDestination();
                if (destination != null && Patterns.EMAIL_ADDRESS.matcher(destination).matches()) {
                    destination = "mailto:" + destination;
                }
                span(out, start, new URLSpan(destination));
            } else if (node instanceof HtmlInline) {
                out.append(((HtmlInline) node).getLiteral());
            } else {
                inlines(node, out);
            }
        }
    }

    private static void span(SpannableStringBuilder out, int start, Object span) {
        if (out.length() > start) {
            out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static boolean endsWithNewline(SpannableStringBuilder out) {
        return out.length() > 0 && out.charAt(out.length() - 1) == '\n';
    }

    /** A horizontal rule across the line. */
    private static final class RuleSpan implements LineBackgroundSpan {
        private final int color;
        private final int size;

        RuleSpan(int color, int size) {
            this.color = color;
            this.size = size;
        }

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                CharSequence text, int start, int end, int lineNumber) {
            int oldColor = paint.getColor();
            Paint.Style oldStyle = paint.getStyle();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            float middle = (top + bottom) / 2f;
            canvas.drawRect(left, middle - size / 2f, right, middle + size / 2f, paint);
            paint.setColor(oldColor);
            paint.setStyle(oldStyle);
        }
    }

    public static class Options {
        private float[] headerSizes = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1.0f};
        private String unorderedListItem = "\u2022";
        private int listItemIndentUnit = TypedValue.COMPLEX_UNIT_DIP;
        private float listItemIndentSize = 20;
        private int blockQuoteColor = 0xff0000ff;
        /**
         * The rule colour is fixed at gray with no setter here, while Bypass's Options has
         * setHruleColor.
         */
        private final int hruleColor = Color.GRAY;

        public Options() {
        }

        /** Six relative sizes, h1 to h6. */
        public Options setHeaderSizes(float[] headerSizes) {
            if (headerSizes == null || headerSizes.length != 6) {
                throw new IllegalArgumentException("headerSizes must have 6 elements (h1 through h6)");
            }
            this.headerSizes = headerSizes.clone();
            return this;
        }

        public Options setUnorderedListItem(String unorderedListItem) {
            this.unorderedListItem = unorderedListItem;
            return this;
        }

        /** A TypedValue unit (COMPLEX_UNIT_PX is 0) and a size in it. */
        public Options setListItemIndentSize(int unit, float size) {
            this.listItemIndentUnit = unit;
            this.listItemIndentSize = size;
            return this;
        }

        public Options setBlockQuoteColor(int blockQuoteColor) {
            this.blockQuoteColor = blockQuoteColor;
            return this;
        }
    }
}
