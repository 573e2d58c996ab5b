// Stand-in for Realm's native engine: queries over the in-memory store. Field paths follow links
// ("studio.cityId") and lists, where a condition holds when any element matches
// ("studioCategories.category.title"). Conditions are joined with AND unless or() stands between
// them; AND binds tighter than OR, and not() negates the next condition or group, as in Realm.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private enum Op { AND, OR, NOT, BEGIN_GROUP, END_GROUP }

    private static final Predicate<Object> ALWAYS = object -> true;

    private final Realm realm;
    private final Class<E> clazz;
    // Conditions (Predicate) and operators (Op) in the order they were called.
    private final List<Object> terms = new ArrayList<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * A dotted path of persisted fields from a model class.
     */
    private static final class FieldPath {
        final String name;
        final Field[] fields;
        final boolean[] toMany;
        final Class<?> valueType;

        FieldPath(Class<?> type, String name) {
            this.name = name;
            String[] names = name.split("\\.");
            fields = new Field[names.length];
            toMany = new boolean[names.length];
            Class<?> current = type;
            for (int i = 0; i < names.length; i++) {
                Field field = RealmStore.schema(current).fields.get(names[i]);
                if (field == null) {
                    throw new IllegalArgumentException(String.format(Locale.US, "Invalid query: field '%s' not found in class '%s'.", names[i], current.getSimpleName()));
                }
                fields[i] = field;
                toMany[i] = RealmList.class.isAssignableFrom(field.getType());
                Class<?> next = toMany[i] ? elementType(field) : field.getType();
                if (i < names.length - 1 && !RealmModel.class.isAssignableFrom(next)) {
                    throw new IllegalArgumentException(String.format(Locale.US, "Invalid query: field '%s' in class '%s' is not a link.", names[i], current.getSimpleName()));
                }
                current = next;
            }
            valueType = box(fields[names.length - 1].getType());
        }

        /**
         * The values at the end of the path. A null link reads as a null value, except past a list,
         * where it adds nothing.
         */
        List<Object> values(Object root) {
            List<Object> current = Collections.singletonList(root);
            boolean throughList = false;
            for (int i = 0; i < fields.length; i++) {
                boolean last = i == fields.length - 1;
                List<Object> next = new ArrayList<>();
                for (Object object : current) {
                    Object value = object == null ? null : RealmStore.get(fields[i], object);
                    if (!last && value instanceof Collection) {
                        next.addAll((Collection<?>) value);
                    } else if (last || value != null || !throughList) {
                        next.add(value);
                    }
                }
                throughList |= toMany[i];
                current = next;
            }
            return current;
        }
    }

    private static Class<?> elementType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return Object.class;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static boolean isFloating(Object value) {
        return value instanceof Double || value instanceof Float;
    }

    /**
     * Orders values as Realm sorts them: null first, numbers by value, strings alphabetically.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isFloating(a) || isFloating(b)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof String && b instanceof String) {
            int result = ((String) a).compareToIgnoreCase((String) b);
            return result != 0 ? result : ((String) a).compareTo((String) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean equal(Object a, Object b, Case casing) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        // Case-insensitive equality here uses Java's full Unicode case folding, unlike Realm,
        // which ignores case only for Latin-1 letters.
        if (a instanceof String && b instanceof String && casing == Case.INSENSITIVE) {
            return ((String) a).equalsIgnoreCase((String) b);
        }
        return a.equals(b);
    }

    private static boolean isEmptyValue(Object value) {
        return value instanceof String && ((String) value).isEmpty()
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof Map && ((Map<?, ?>) value).isEmpty();
    }

    private FieldPath path(String fieldName, Object value) {
        FieldPath path = new FieldPath(clazz, fieldName);
        boolean matches = value == null
                || (value instanceof Number ? Number.class.isAssignableFrom(path.valueType) : path.valueType.isInstance(value));
        if (!matches) {
            throw new IllegalArgumentException(String.format(Locale.US, "Field '%s': type mismatch. Was %s, expected %s.",
                    fieldName, value.getClass().getSimpleName(), path.valueType.getSimpleName()));
        }
        return path;
    }

    // Adds a condition that holds when any value at the end of the path passes the test.
    private RealmQuery<E> condition(FieldPath path, Predicate<Object> test) {
        terms.add((Predicate<Object>) object -> {
            for (Object value : path.values(object)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    private RealmQuery<E> equal(String fieldName, Object value, Case casing) {
        return condition(path(fieldName, value), v -> equal(v, value, casing));
    }

    private RealmQuery<E> notEqual(String fieldName, Object value) {
        return condition(path(fieldName, value), v -> !equal(v, value, Case.SENSITIVE));
    }

    private RealmQuery<E> oneOf(String fieldName, Object[] values) {
        if (values == null || values.length == 0) {
            terms.add((Predicate<Object>) object -> false);
            return this;
        }
        FieldPath path = path(fieldName, values[0]);
        return condition(path, v -> {
            for (Object value : values) {
                if (equal(v, value, Case.SENSITIVE)) {
                    return true;
                }
            }
            return false;
        });
    }

    private RealmQuery<E> compared(String fieldName, Object value, IntPredicate test) {
        return condition(path(fieldName, value), v -> v != null && test.test(compare(v, value)));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return equal(fieldName, value, casing);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return notEqual(fieldName, value);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return oneOf(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return oneOf(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return oneOf(fieldName, values);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return condition(path(fieldName, null), v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return condition(path(fieldName, null), v -> v != null);
    }

    /**
     * Any field type is accepted here, and a number, date or single link never counts as empty.
     * Realm instead throws IllegalArgumentException for field types it cannot test for emptiness.
     */
    public RealmQuery<E> isEmpty(String fieldName) {
        return condition(path(fieldName, null), RealmQuery::isEmptyValue);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return condition(path(fieldName, null), v -> v != null && !isEmptyValue(v));
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    /**
     * Both ends included.
     */
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        path(fieldName, to);
        return condition(path(fieldName, from), v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        // Lowercasing with the root locale covers all of Unicode here, while Realm's
        // case-insensitive matching folds only Latin-1 letters.
        String needle = casing == Case.INSENSITIVE ? value.toLowerCase(Locale.ROOT) : value;
        return condition(path(fieldName, value), v -> v instanceof String
                && (casing == Case.INSENSITIVE ? ((String) v).toLowerCase(Locale.ROOT) : (String) v).contains(needle));
    }

    public RealmQuery<E> beginGroup() {
        terms.add(Op.BEGIN_GROUP);
        return this;
    }

    public RealmQuery<E> endGroup() {
        terms.add(Op.END_GROUP);
        return this;
    }

    public RealmQuery<E> or() {
        terms.add(Op.OR);
        return this;
    }

    public RealmQuery<E> and() {
        terms.add(Op.AND);
        return this;
    }

    public RealmQuery<E> not() {
        terms.add(Op.NOT);
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(new String[] { fieldName }, new Sort[] { Sort.ASCENDING });
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] { fieldName }, new Sort[] { sortOrder });
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[] { fieldName1, fieldName2 }, new Sort[] { sortOrder1, sortOrder2 });
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (String fieldName : fieldNames) {
            new FieldPath(clazz, fieldName);
        }
        Collections.addAll(this.sortFields, fieldNames);
        Collections.addAll(this.sortOrders, sortOrders);
        return this;
    }

    private static Object first(List<Object> values) {
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * Sorts the objects in place by the given fields of their class; ties keep their order.
     */
    static <T> List<T> sorted(List<T> objects, String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        if (objects.isEmpty() || fieldNames.length == 0) {
            return objects;
        }
        Comparator<Object> order = null;
        for (int i = 0; i < fieldNames.length; i++) {
            FieldPath path = new FieldPath(objects.get(0).getClass(), fieldNames[i]);
            // A path that runs through a list sorts here by the first value it reaches, which is
            // null for an empty list. Realm instead rejects sorting through a to-many field with
            // IllegalArgumentException.
            Comparator<Object> byField = (a, b) -> compare(first(path.values(a)), first(path.values(b)));
            if (sortOrders[i] == Sort.DESCENDING) {
                byField = byField.reversed();
            }
            order = order == null ? byField : order.thenComparing(byField);
        }
        objects.sort(order);
        return objects;
    }

    /**
     * Reads the terms back as: expression = term (OR term)*; term = factor (AND? factor)*;
     * factor = NOT factor | BEGIN_GROUP expression END_GROUP | condition. An empty group holds.
     */
    private static final class Parser {
        private final List<Object> terms;
        private int next;

        Parser(List<Object> terms) {
            this.terms = terms;
        }

        private boolean at(Op op) {
            return next < terms.size() && terms.get(next) == op;
        }

        Predicate<Object> expression() {
            Predicate<Object> result = term();
            while (at(Op.OR)) {
                next++;
                result = result.or(term());
            }
            return result;
        }

        private Predicate<Object> term() {
            Predicate<Object> result = ALWAYS;
            while (next < terms.size() && !at(Op.OR) && !at(Op.END_GROUP)) {
                if (at(Op.AND)) {
                    next++;
                    continue;
                }
                Predicate<Object> factor = factor();
                result = result == ALWAYS ? factor : result.and(factor);
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        private Predicate<Object> factor() {
            Object term = terms.get(next++);
            if (term == Op.NOT) {
                return factor().negate();
            }
            if (term == Op.BEGIN_GROUP) {
                Predicate<Object> group = expression();
                if (!at(Op.END_GROUP)) {
                    throw new UnsupportedOperationException("Missing endGroup()");
                }
                next++;
                return group;
            }
            if (term instanceof Op) {
                throw new UnsupportedOperationException("Invalid query: " + term + " without a condition to apply to");
            }
            return (Predicate<Object>) term;
        }
    }

    private Predicate<Object> filter() {
        Parser parser = new Parser(new ArrayList<>(terms));
        Predicate<Object> filter = parser.expression();
        if (parser.next < terms.size()) {
            throw new UnsupportedOperationException("Invalid query: endGroup() without beginGroup()");
        }
        return filter;
    }

    private List<E> run(Predicate<Object> filter, String[] fieldNames, Sort[] orders) {
        List<E> result = new ArrayList<>();
        for (RealmObject object : RealmStore.INSTANCE.objects(clazz)) {
            if (filter.test(object)) {
                result.add(clazz.cast(object));
            }
        }
        return sorted(result, fieldNames, orders);
    }

    /**
     * Live results: they run the query again once the store has changed.
     */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        Predicate<Object> filter = filter();
        String[] fieldNames = sortFields.toArray(new String[0]);
        Sort[] orders = sortOrders.toArray(new Sort[0]);
        return new RealmResults<>(() -> run(filter, fieldNames, orders), true);
    }

    public E findFirst() {
        realm.checkIfValid();
        List<E> result = run(filter(), sortFields.toArray(new String[0]), sortOrders.toArray(new Sort[0]));
        return result.isEmpty() ? null : result.get(0);
    }

    public long count() {
        realm.checkIfValid();
        return run(filter(), new String[0], new Sort[0]).size();
    }

    public Realm getRealm() {
        realm.checkIfValid();
        return realm;
    }
}
