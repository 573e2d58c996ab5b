/*
 * Declares three precision modes: EXACT, INEXACT and AUTOMATIC, in order.
 */
package image.target;

public enum PrecisionMode {
   EXACT,
   INEXACT,
   AUTOMATIC;
}
