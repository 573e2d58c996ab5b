/*
 * Adapts a managed list to ObjectId elements. checkValidValue lets null or an ObjectId pass, and
 * rejects every other type with an English message naming both classes. The append, insert and set
 * calls then pass the value to the OsList methods for ObjectId, and get casts what the list
 * returns.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

import org.bson.types.ObjectId;

final class S_2 extends ManagedListOperator<ObjectId> {

    S_2(BaseRealm realm, OsList osList, Class<ObjectId> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public boolean forRealmModel() {
        return false;
    }

    @Override
    protected void checkValidValue(Object value) {
        // Null passes validation and is handed to the OsList calls unchanged.
        if (value == null) {
            return;
        }

        if (!(value instanceof ObjectId)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    ObjectId.class.getName(),
                    value.getClass().getName()));
        }
    }

    @Override
    public void appendValue(Object value) {
        //noinspection ConstantConditions
        osList.addObjectId((ObjectId) value);
    }

    @Override
    public void insertValue(int pos, Object value) {
        //noinspection ConstantConditions
        osList.insertObjectId(pos, (ObjectId) value);
    }

    @Override
    protected void setValue(int pos, Object value) {
        //noinspection ConstantConditions
        osList.setObjectId(pos, (ObjectId) value);
    }

    @Override
    public ObjectId get(int index) {
        return (ObjectId) osList.getValue(index);
    }
}
