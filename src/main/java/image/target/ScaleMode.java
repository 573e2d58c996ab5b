/*
 * Declares two scale modes, FILL and FIT, in that order.
 */
package image.target;

public enum ScaleMode {
   FILL,
   FIT;
}
