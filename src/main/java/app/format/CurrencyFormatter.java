/*
 * Formats amounts given in hundredths of a currency unit with locale-aware NumberFormat instances
 * built once at class load. Known ISO codes get a currency format; other codes get a plain number
 * prefixed with the upper-cased code. Resolved Currency objects are cached in a static map.
 */
package app.format;

import app.util.UiUtils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

public class CurrencyFormatter {
    private static final HashMap<String, Currency> currencyCache = new HashMap<>();

    private static final NumberFormat numberFormat;
    private static final NumberFormat decimalFormat;
    private static final NumberFormat wholeCurrencyFormat;
    private static final NumberFormat currencyFormat;

    static {
        // One locale feeds all four formats, so separators and symbol placement all follow it.
        Locale loc = UiUtils.getSafeLocale();
        numberFormat = NumberFormat.getInstance(loc);
        decimalFormat = NumberFormat.getInstance(loc);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setMaximumFractionDigits(2);

        // Currency formats use loc as well.
        wholeCurrencyFormat = NumberFormat.getCurrencyInstance(loc);
        currencyFormat = NumberFormat.getCurrencyInstance(loc);
        wholeCurrencyFormat.setMaximumFractionDigits(0);
        currencyFormat.setMinimumFractionDigits(2);
        currencyFormat.setMaximumFractionDigits(2);
    }

    /**
     * Divides by 100, so 1250 becomes 12.5 and is printed with two fraction digits by
     * currencyFormat. 1200 becomes 12.0, a whole value, and is printed with no fraction digits by
     * wholeCurrencyFormat.
     */
    public static String formatCurrency(final double value, final String currencyCode) {
        double realValue = value / 100d;
        Currency c = lookupCurrency(currencyCode);

        if (c == null) {
            return formatNumber(realValue, currencyCode);
        }

        NumberFormat format =
            (realValue == (int) realValue) ?
            wholeCurrencyFormat : currencyFormat;
        // Sets the currency on a shared static format, so the currency set here stays on it until
        // the next call.
        format.setCurrency(c);

        return format.format(realValue);
    }

    private static String formatNumber(final double value, final String currencyCode) {
        NumberFormat format = (value == (int) value) ? numberFormat : decimalFormat;
        String valueString = format.format(value);

        if (currencyCode == null) return valueString;

        // Prefixes the code directly with no space, e.g. code "abc" and value 12.5 give "ABC"
        // followed by the locale's "12.50".
        return String.format("%s%s", currencyCode.toUpperCase(), valueString);
    }

    /**
     * A null code is treated as "SEK". Only successful lookups are cached, so an unknown code is
     * looked up again on every call.
     */
    private static Currency lookupCurrency(String currencyCode) {
        if (currencyCode == null) currencyCode = "SEK";
        Currency c = currencyCache.get(currencyCode);
        if (c == null) {
            try {
                c = Currency.getInstance(currencyCode);
            } catch (IllegalArgumentException e) {
                // unknown codes fall back to plain number formatting
                return null;
            }
            currencyCache.put(currencyCode, c);
        }
        return c;
    }
}
