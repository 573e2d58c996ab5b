/*
 * Generic callback whose single method a takes a T result and a U_2 value.
 */
package io.realm;

public interface V_2<T> {

    void a(T result, U_2 updatePolicy);
}
