// Stand-in for the ads conversion ping the code reaches as app.tracking.ConversionTracker (shaped like
// Google Ads' AdWordsConversionReporter.reportWithConversionId). There is no ads server here, so the
// conversion is only logged under the "ConversionTracker" tag.
package app.tracking;

import android.content.Context;
import android.util.Log;

public final class ConversionTracker {

    private ConversionTracker() {
    }

    public static void track(Context context, String conversionId, String label, String value, boolean repeatable) {
        Log.d("ConversionTracker", "conversion " + conversionId + "/" + label + " value " + value
                + (repeatable ? " (repeatable)" : ""));
    }
}
