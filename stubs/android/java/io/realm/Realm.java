// Stand-in for Realm's native engine: a handle on the in-memory store (see RealmStore). As in Realm,
// getDefaultInstance gives each thread one reference-counted instance, writes need a transaction on
// it, and asynchronous transactions run on a background thread with their callbacks posted to the
// caller's Looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {

    private static final ThreadLocal<Realm> THREAD_INSTANCE = new ThreadLocal<>();
    private static final ExecutorService ASYNC_TRANSACTIONS = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });
    private static int openInstances;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store = RealmStore.INSTANCE;
    private final Thread thread = Thread.currentThread();
    private int references;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm() {
    }

    /**
     * Sets the default configuration unless one is set; the in-memory store needs no file.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
        }
        // The thread's instance is reused whatever the default configuration now is, and every
        // instance works on the one RealmStore; Realm keeps an instance per thread for each
        // configuration, each on its own file.
        Realm realm = THREAD_INSTANCE.get();
        if (realm == null || realm.references == 0) {
            realm = new Realm();
            THREAD_INSTANCE.set(realm);
            synchronized (Realm.class) {
                openInstances++;
            }
        }
        realm.references++;
        return realm;
    }

    static Realm openOnThisThread() {
        Realm realm = THREAD_INSTANCE.get();
        return realm == null || realm.references == 0 ? null : realm;
    }

    /**
     * Deletes all data, allowed only while no instance is open.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            if (openInstances > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remove all references to the Realm before deleting it.");
            }
            // The configuration is ignored: the one shared store is cleared and true is returned,
            // while Realm deletes only the files of the given configuration and reports whether
            // that worked.
            RealmStore.INSTANCE.clear();
        }
        return true;
    }

    private void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    void checkIfValid() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        checkThread();
    }

    private void checkIfInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public boolean isClosed() {
        checkThread();
        return references == 0;
    }

    @Override
    public void close() {
        checkThread();
        if (references == 0) {
            return;
        }
        if (references == 1 && inTransaction) {
            cancelTransaction();
        }
        if (--references == 0) {
            synchronized (Realm.class) {
                openInstances--;
            }
        }
    }

    /**
     * Results read the store when they are used, so they are always up to date.
     */
    public void refresh() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfInTransaction();
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        checkIfInTransaction();
        inTransaction = false;
        store.cancel();
    }

    public boolean isInTransaction() {
        checkIfValid();
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the transaction on a background thread with its own Realm, then posts onSuccess or
     * onError to this thread's Looper, which callbacks need. A failure with no onError is rethrown
     * there (on the background thread when there is no Looper).
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        // Nothing is returned, so a queued transaction cannot be cancelled; Realm returns a
        // RealmAsyncTask for that.
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper();
        if ((onSuccess != null || onError != null) && looper == null) {
            throw new IllegalStateException("Your Realm is opened from a thread without a Looper and you provided a callback, we need a Handler to invoke your callback");
        }
        Handler handler = looper == null ? null : new Handler(looper);
        ASYNC_TRANSACTIONS.execute(() -> {
            Throwable failure = null;
            Realm realm = getDefaultInstance();
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                realm.close();
            }
            Throwable error = failure;
            if (handler == null) {
                if (error != null) {
                    throw new RealmException("Async transaction failed", error);
                }
            } else if (error == null) {
                if (onSuccess != null) {
                    handler.post(onSuccess::onSuccess);
                }
            } else {
                handler.post(() -> {
                    if (onError == null) {
                        throw new RealmException("Async transaction failed", error);
                    }
                    onError.onError(error);
                });
            }
        });
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    private RealmObject copy(RealmModel object, boolean update, IdentityHashMap<RealmObject, RealmObject> done) {
        checkIfInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // Only subclasses of RealmObject can be stored here: the cast fails with
        // ClassCastException for a class that only implements RealmModel, which Realm accepts when
        // it is annotated @RealmClass.
        return store.copyToStore((RealmObject) object, update, this, done);
    }

    public void insertOrUpdate(RealmModel object) {
        copy(object, true, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        IdentityHashMap<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            copy(object, true, done);
        }
    }

    /**
     * Throws RealmPrimaryKeyConstraintException when an object of the graph has a primary key that
     * is already stored.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        return (E) copy(object, false, new IdentityHashMap<>());
    }

    private static void checkHasPrimaryKey(RealmModel object) {
        if (object != null && RealmStore.schema(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkHasPrimaryKey(object);
        return (E) copy(object, true, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects == null) {
            return stored;
        }
        IdentityHashMap<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkHasPrimaryKey(object);
            stored.add((E) copy(object, true, done));
        }
        return stored;
    }

    /**
     * A deep copy that is not managed, with every persisted field.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        checkValidObject(realmObject);
        return (E) RealmStore.detach(realmObject, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        if (realmObjects == null) {
            return copies;
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            checkValidObject(object);
            copies.add((E) RealmStore.detach(object, done));
        }
        return copies;
    }

    private static void checkValidObject(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (!((RealmObject) object).isManaged() || !((RealmObject) object).isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfInTransaction();
        store.deleteAll(clazz);
    }

    public void deleteAll() {
        checkIfInTransaction();
        store.deleteAll();
    }
}
