package injection;

/**
 * Adds no members; ConstantProvider implements it.
 */
public interface Factory<T> extends Q7.a_2<T> {
}
