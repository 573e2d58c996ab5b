package app.animation;

import l0.m1_2;

/**
 * Declares no members beyond those of m1_2.
 */
public interface OffsetState extends m1_2<N3.f_2> {
}
