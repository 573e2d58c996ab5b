// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (firebase-dynamic-links). Without the
// Firebase server no short link can be resolved, so the link is read from the Intent's data: a long
// dynamic link (one with a "link" query parameter) gives that parameter as the deep link, any other URI
// is the deep link itself, and an Intent without data gives no link (a successful null).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        TaskCompletionSource<PendingDynamicLinkData> source = new TaskCompletionSource<>();
        Uri data = intent != null ? intent.getData() : null;
        if (data == null) {
            source.setResult(null);
            return source.getTask();
        }
        String link = data.isHierarchical() ? data.getQueryParameter("link") : null;
        source.setResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : data));
        return source.getTask();
    }
}
