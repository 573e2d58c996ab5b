/*
 * Adding and removing favorites run in different orders. toggleFavorite removes locally at once
 * and then tells the server, but it adds only after the server confirms, when the StudioRepository
 * record, the id set and the preferences are updated together. syncFromServer applies the server's
 * favorite flags to the set in bulk, and clearFavorites wipes both the set and the file. Each of
 * these changes bumps the static version counter.
 */
package app.booking.sync;

import app.util.RxTransformers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrora.bruce.api.model.Favorite;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.response.BaseResponse;

import app.api.ErrorAwareSubscriber;

import v4.ApiClient;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.Logger;

import rx.Subscriber;

/**
 * Favorite studio ids are held in memory and mirrored to the "favorites" preferences file,
 * together with their count. A version number in memory goes up with every change, so that
 * screens see that the favorites changed.
 */
public final class FavoritesStore {
    private static FavoritesStore instance;
    /**
     * Static and held only in memory, so it restarts at 0 in a new process even though the ids
     * persist.
     */
    private static int favoritesVersion;
    private final Context context;
    private final Set<String> favoriteIds;
    private final SharedPreferences prefs;

    private FavoritesStore(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
        // Copies the stored set, since the set returned by getStringSet must not be modified;
        // favoriteIds is then the working copy that saveFavoritesToPrefs writes back.
        favoriteIds = new HashSet<>(prefs.getStringSet("favorites", new HashSet<String>()));
    }

    private void sendFavorite(Studio studio) {
        final String id = studio.getId();
        ApiClient.getInstance(this.context).addFavorite(id)
                .compose(RxTransformers.retryWithLimit(1))
                .subscribe(new ErrorAwareSubscriber<BaseResponse<Favorite>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.warn(throwable, "Failed to send favorite to server");
                    }

                    @Override
                    public void onNext(BaseResponse<Favorite> response) {
                        // Runs only on a server response: the repository record, the in-memory id
                        // and the preferences are updated together here, so isFavorite stays false
                        // until this point.
                        StudioRepository.getInstance(FavoritesStore.this.context).saveFavorite(id, response.data);
                        favoriteIds.add(id);
                        saveFavoritesToPrefs();
                        FavoritesStore.favoritesVersion = favoritesVersion + 1;
                    }
                });
    }

    public static FavoritesStore getInstance(Context context) {
        if (instance == null) {
            instance = new FavoritesStore(context);
        }

        return instance;
    }

    public static int getFavoritesVersion() {
        return favoritesVersion;
    }

    private void saveFavoritesToPrefs() {
        // Count and ids are written in one editor, so they land together.
        prefs.edit().putInt("count", favoriteIds.size()).putStringSet("favorites", favoriteIds).apply();
    }

    private void removeFavorite(final Studio studio) {
        final String id = studio.getId();
        favoriteIds.remove(id);
        // The local removal and the version bump happen before the server call, so isFavorite
        // returns false at once even if the request later fails.
        saveFavoritesToPrefs();

        FavoritesStore.favoritesVersion = favoritesVersion + 1;

        // Prefers the favorite id from StudioRepository's copy of the studio over the one on the passed
        // instance.
        long favoriteId = studio.getFavoriteId();
        final Studio existingStudio = StudioRepository.getInstance(context).findStudio(id);
        if (existingStudio != null) {
            favoriteId = existingStudio.getFavoriteId();
        }

        ApiClient.getInstance(context).resetRecord(favoriteId)
                .compose(RxTransformers.retryWithLimit(1))
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.warn(throwable, "Failed to remove favorite on server");
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Clears the repository's favorite record for this studio once the server
                        // has accepted the reset.
                        StudioRepository.getInstance(context).saveFavorite(id, null);
                    }
                });
    }

    public void clearFavorites() {
        favoriteIds.clear();
        // Clears the whole preferences file, so the stored count is removed too.
        prefs.edit().clear().apply();
        favoritesVersion++;
    }

    public String[] getFavoriteIdArray() {
        return favoriteIds.toArray(new String[favoriteIds.size()]);
    }

    public boolean isFavorite(Studio studio) {
        // Invalid studios never count as favorites, whatever the set holds.
        if (!studio.isValid()) {
            return false;
        }

        return favoriteIds.contains(studio.getId());
    }

    public void syncFromServer(List<Studio> studios) {
        boolean changed = false;
        for (Studio studio : studios) {
            final boolean shouldBeFavorite = studio.isFavorite();
            // Only studios whose server flag differs from the local state are touched. The |= over
            // the add and remove results records whether the set actually changed, so the
            // preferences are saved and the version bumped only then.
            if (shouldBeFavorite != isFavorite(studio)) {
                if (shouldBeFavorite) {
                    Logger.info("Adding favorite from server");
                    changed |= favoriteIds.add(studio.getId());
                } else {
                    Logger.info("Removing favorite from server");
                    changed |= favoriteIds.remove(studio.getId());
                }
            }
        }

        if (changed) {
            saveFavoritesToPrefs();
            favoritesVersion++;
        }
    }

    public boolean toggleFavorite(Studio studio) {
        // Returns the intended new state: false after a removal, and true once the add request is
        // sent, although the id is added only when the server responds.
        if (isFavorite(studio)) {
            removeFavorite(studio);
            return false;
        }

        sendFavorite(studio);
        return true;
    }
}
