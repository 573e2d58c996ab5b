// Stand-in for the analytics SDK's install-referrer receiver that the code reaches as
// tracking.InstallReferrerTracker (install attribution). There is no attribution service here, so
// the referrer of the INSTALL_REFERRER broadcast is only logged under the "InstallReferrerTracker" tag.
package tracking;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerTracker {

    public void onReceive(Context context, Intent intent) {
        Log.d("InstallReferrerTracker", "install referrer " + intent.getStringExtra("referrer"));
    }
}
