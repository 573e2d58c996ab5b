// Stand-in for Realm's native engine: the one in-memory store shared by every Realm instance of the
// process. Objects are kept per class; a field named "id" is the primary key.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every Realm instance works on INSTANCE: begin takes the write lock and snapshots each table and
 * each stored object's field values, copyToStore and delete change the tables under that lock,
 * commit clears links to deleted objects and publishes a new committed version, and cancel writes
 * the snapshot back. Readers get a version number from version(), which a Looper thread advances
 * only in the message posted by publish, so the number seen within one message stays fixed.
 */
final class RealmStore {

    static final RealmStore INSTANCE = new RealmStore();

    private static final Object NULL_KEY = new Object();
    private static final Map<Class<?>, Schema> SCHEMAS = new ConcurrentHashMap<>();

    /**
     * The persisted fields of a model class: those with a realmGet$ accessor (all non-transient
     * ones when the class has none). Realm's proxies persist exactly these.
     */
    static final class Schema {
        final Map<String, Field> fields = new LinkedHashMap<>();
        final Field primaryKey;

        Schema(Class<?> type) {
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            List<String> accessors = new ArrayList<>();
            for (Class<?> c : chain) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().startsWith("realmGet$") && m.getParameterCount() == 0) {
                        accessors.add(m.getName().substring("realmGet$".length()));
                    }
                }
            }
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    boolean persisted = accessors.isEmpty() ? !Modifier.isTransient(mod) : accessors.contains(f.getName());
                    if (!Modifier.isStatic(mod) && persisted) {
                        f.setAccessible(true);
                        fields.put(f.getName(), f);
                    }
                }
            }
            primaryKey = fields.get("id");
        }
    }

    static Schema schema(Class<?> type) {
        return SCHEMAS.computeIfAbsent(type, Schema::new);
    }

    static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object key(Object primaryKey) {
        if (primaryKey == null) {
            return NULL_KEY;
        }
        if (primaryKey instanceof Number) {
            return ((Number) primaryKey).longValue();
        }
        return primaryKey;
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + type.getName(), e);
        }
    }

    // Writers are serialised by the lock, held from beginTransaction to commit or cancel.
    private final ReentrantLock writeLock = new ReentrantLock();
    // The remaining state is guarded by this.
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private long version;
    private long committedVersion;
    // What a thread with a Looper sees: Realm refreshes it there in the message after another thread's
    // commit, so within one message its live results keep their elements.
    private final Map<Looper, Long> looperVersions = new HashMap<>();
    // Taken at beginTransaction, so that cancelTransaction can restore it.
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedValues;
    private final List<RealmObject> deletedInTransaction = new ArrayList<>();

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Changes as seen by the calling thread: its own uncommitted writes, others' commits (on a
     * Looper thread from the refresh after them).
     */
    synchronized long version() {
        if (writeLock.isHeldByCurrentThread()) return version;
        Looper looper = Looper.myLooper();
        return looper == null ? committedVersion : looperVersions.computeIfAbsent(looper, l -> committedVersion);
    }

    // Called with this held, after committedVersion moved on.
    private void publish() {
        Looper mine = Looper.myLooper();
        long seen = committedVersion;
        looperVersions.keySet().removeIf(looper -> !looper.getThread().isAlive());
        for (Looper looper : looperVersions.keySet()) {
            if (looper == mine) looperVersions.put(looper, seen);
            else new Handler(looper).post(() -> {
                synchronized (this) {
                    looperVersions.merge(looper, seen, Math::max);
                }
            });
        }
    }

    void begin() {
        writeLock.lock();
        synchronized (this) {
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
                for (RealmObject object : table.getValue().values()) {
                    savedValues.put(object, readValues(object));
                }
            }
        }
    }

    void commit() {
        synchronized (this) {
            // Links and list entries that point at objects deleted in this transaction stay in
            // place until this commit. In Realm a deleted object leaves lists and links at once,
            // so code that reads them inside the same transaction sees different results here.
            nullifyLinksToDeleted();
            savedTables = null;
            savedValues = null;
            committedVersion = ++version;
            publish();
        }
        writeLock.unlock();
    }

    void cancel() {
        synchronized (this) {
            for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
                for (RealmObject object : table.values()) {
                    if (!savedValues.containsKey(object)) {
                        object.storeRemoved = true;
                    }
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmObject, Object[]> saved : savedValues.entrySet()) {
                writeValues(saved.getKey(), saved.getValue());
                saved.getKey().storeRemoved = false;
            }
            deletedInTransaction.clear();
            savedTables = null;
            savedValues = null;
            committedVersion = ++version;
            publish();
        }
        writeLock.unlock();
    }

    // Each field value, and for lists and dictionaries a copy of their contents.
    private static Object[] readValues(RealmObject object) {
        Collection<Field> fields = schema(object.getClass()).fields.values();
        Object[] values = new Object[fields.size() * 2];
        int i = 0;
        for (Field field : fields) {
            Object value = get(field, object);
            values[i++] = value;
            if (value instanceof List) {
                values[i] = new ArrayList<>((List<?>) value);
            } else if (value instanceof Map) {
                values[i] = new LinkedHashMap<>((Map<?, ?>) value);
            }
            i++;
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static void writeValues(RealmObject object, Object[] values) {
        int i = 0;
        for (Field field : schema(object.getClass()).fields.values()) {
            Object value = values[i++];
            set(field, object, value);
            if (value instanceof List) {
                ((List<Object>) value).clear();
                ((List<Object>) value).addAll((List<Object>) values[i]);
            } else if (value instanceof Map) {
                ((Map<Object, Object>) value).clear();
                ((Map<Object, Object>) value).putAll((Map<Object, Object>) values[i]);
            }
            i++;
        }
    }

    // Links to objects deleted in the transaction become null, and lists drop them, as in Realm.
    private void nullifyLinksToDeleted() {
        if (deletedInTransaction.isEmpty()) {
            return;
        }
        Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        deleted.addAll(deletedInTransaction);
        deletedInTransaction.clear();
        for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
            for (RealmObject object : table.values()) {
                for (Field field : schema(object.getClass()).fields.values()) {
                    Object value = get(field, object);
                    if (value instanceof RealmObject && deleted.contains(value)) {
                        set(field, object, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(deleted::contains);
                    }
                }
            }
        }
    }

    synchronized List<RealmObject> objects(Class<?> type) {
        LinkedHashMap<Object, RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table.values());
    }

    /**
     * Copies an unmanaged object graph into the store and returns the managed copy of the root.
     * Objects with a primary key that is already stored are updated in place when update is set;
     * otherwise that is a RealmPrimaryKeyConstraintException. Managed objects are linked as they are.
     */
    synchronized RealmObject copyToStore(RealmObject source, boolean update, Realm realm, Map<RealmObject, RealmObject> done) {
        checkInTransaction();
        if (source.storeManaged && !source.storeRemoved) {
            return source;
        }
        RealmObject copied = done.get(source);
        if (copied != null) {
            return copied;
        }
        Class<? extends RealmObject> type = source.getClass();
        Schema schema = schema(type);
        LinkedHashMap<Object, RealmObject> table = tables.computeIfAbsent(type, t -> new LinkedHashMap<>());
        Object key = schema.primaryKey == null ? new Object() : key(get(schema.primaryKey, source));
        RealmObject target = table.get(key);
        if (target != null && !update) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + get(schema.primaryKey, source) + " .");
        }
        if (target == null) {
            target = newInstance(type);
            target.storeManaged = true;
            target.storeKey = key;
            target.storeRealm = realm;
            table.put(key, target);
        }
        done.put(source, target);
        for (Field field : schema.fields.values()) {
            set(field, target, toStored(field, get(field, source), get(field, target), update, realm, done));
        }
        version++;
        return target;
    }

    @SuppressWarnings("unchecked")
    private Object toStored(Field field, Object value, Object current, boolean update, Realm realm, Map<RealmObject, RealmObject> done) {
        if (RealmList.class.isAssignableFrom(field.getType())) {
            List<Object> items = new ArrayList<>();
            if (value != null) {
                for (Object item : (List<Object>) value) {
                    items.add(toStored(item, update, realm, done));
                }
            }
            // A stored list stays the same instance, so references to it see the update.
            RealmList<Object> list = current instanceof RealmList && ((RealmList<?>) current).storeManaged ? (RealmList<Object>) current : new RealmList<>();
            list.storeManaged = true;
            list.clear();
            list.addAll(items);
            return list;
        }
        if (RealmDictionary.class.isAssignableFrom(field.getType())) {
            Map<String, Object> entries = new LinkedHashMap<>();
            if (value != null) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                    entries.put(entry.getKey(), toStored(entry.getValue(), update, realm, done));
                }
            }
            RealmDictionary<Object> dictionary = current instanceof RealmDictionary && ((RealmDictionary<?>) current).storeManaged ? (RealmDictionary<Object>) current : new RealmDictionary<>();
            dictionary.storeManaged = true;
            dictionary.clear();
            dictionary.putAll(entries);
            return dictionary;
        }
        return toStored(value, update, realm, done);
    }

    private Object toStored(Object value, boolean update, Realm realm, Map<RealmObject, RealmObject> done) {
        if (value instanceof RealmObject) {
            return copyToStore((RealmObject) value, update, realm, done);
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        // A byte array is stored as the same instance the unmanaged object holds, so later changes
        // to that array reach the stored object. Realm instead copies the bytes into its storage.
        return value;
    }

    /**
     * A detached deep copy of a stored value, as copyFromRealm gives.
     */
    @SuppressWarnings("unchecked")
    static Object detach(Object value, Map<Object, Object> done) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Object copied = done.get(value);
        if (copied != null) {
            return copied;
        }
        if (value instanceof RealmObject) {
            RealmObject copy = newInstance(((RealmObject) value).getClass());
            done.put(value, copy);
            for (Field field : schema(value.getClass()).fields.values()) {
                set(field, copy, detach(get(field, value), done));
            }
            return copy;
        }
        if (value instanceof RealmList) {
            RealmList<Object> copy = new RealmList<>();
            done.put(value, copy);
            for (Object item : (List<Object>) value) {
                copy.add(detach(item, done));
            }
            return copy;
        }
        if (value instanceof RealmDictionary) {
            RealmDictionary<Object> copy = new RealmDictionary<>();
            done.put(value, copy);
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                copy.put(entry.getKey(), detach(entry.getValue(), done));
            }
            return copy;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        // Byte arrays are likewise shared with the stored object, not copied as Realm's
        // copyFromRealm does.
        return value;
    }

    synchronized void delete(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
            if (table != null && table.get(object.storeKey) == object) {
                table.remove(object.storeKey);
            }
            object.storeRemoved = true;
            deletedInTransaction.add(object);
        }
        version++;
    }

    synchronized void deleteAll(Class<?> type) {
        checkInTransaction();
        delete(objects(type));
    }

    synchronized void deleteAll() {
        checkInTransaction();
        for (Class<?> type : new ArrayList<>(tables.keySet())) {
            delete(objects(type));
        }
    }

    synchronized void clear() {
        for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
            for (RealmObject object : table.values()) {
                object.storeRemoved = true;
            }
        }
        tables.clear();
        committedVersion = ++version;
        looperVersions.clear();
    }
}
