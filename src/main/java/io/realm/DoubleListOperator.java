/*
 * Adapts an OsList to the ManagedListOperator contract for Double elements: reads cast the stored
 * value to Double, while writes accept any Number and pass its doubleValue(), so an Integer 3 is
 * stored as 3.0.
 */
package io.realm;

import io.realm.internal.OsList;

import java.util.Locale;

final class DoubleListOperator extends ManagedListOperator<Double> {

    DoubleListOperator(BaseRealm realm, OsList osList, Class<Double> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public Double g(int index) {
        return (Double) osList.s(index);
    }

    @Override
    public void c(Object value) {
        osList.e(((Number) value).doubleValue());
    }

    @Override
    public void k(int pos, Object value) {
        osList.x(pos, ((Number) value).doubleValue());
    }

    /**
     * Null and any Number pass without error; anything else, such as a String, raises
     * IllegalArgumentException naming both Number and the actual class.
     */
    @Override
    protected void e(Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Number) {
            return;
        }
        throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                Number.class.getName(),
                value.getClass().getName()));
    }

    @Override
    protected void q(int index, Object value) {
        osList.N(index, ((Number) value).doubleValue());
    }

    @Override
    public boolean f() {
        return false;
    }
}
