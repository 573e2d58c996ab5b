/*
 * Registers itself for cellular or Wi-Fi networks and, when one becomes available, flushes pending
 * offline check-ins and sends the next queued review. Notifications within 2.5 seconds of
 * construction are dropped, so the callback the system makes right after registration for an
 * already connected network starts no sync.
 */
package app.util;

import app.booking.sync.OfflineCheckInManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import logging.Logger;

/**
 * Action to perform when network comes back.
 */
public class NetworkChangeListener extends ConnectivityManager.NetworkCallback {

    private final Context context;
    private final long createdAt;

    public NetworkChangeListener(final Context context) {
        this.context = context;
        createdAt = System.currentTimeMillis();
    }

    public void register() {
        final ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // Listing two transports matches a network that has either of them.
            final NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            manager.registerNetworkCallback(request, this);
        }
    }

    @Override
    public void onAvailable(final Network network) {
        Logger.debug("Network connectivity change");
        final long delta = System.currentTimeMillis() - createdAt;
        // Created at t and notified at t + 1000 ms, delta 1000 is below 2500 and the call returns;
        // notified at t + 3000 ms, the sync runs.
        if (delta < 2500) {
            // Ignore notifications arriving right after this listener was created
            Logger.debug(" - ignoring");
            return;
        }

        OfflineCheckInManager.getInstance(context).syncPending(true);
        ReviewQueue.getInstance(context).sendNext();
    }
}
