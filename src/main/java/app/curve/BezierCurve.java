/*
 * Holds a curve segment as three mutable points, two control points and an end point; the getters
 * return the stored PointF objects themselves, so edits through them change the curve in place,
 * just as the setters do.
 */
package app.curve;

import android.annotation.SuppressLint;
import android.graphics.PointF;

public class BezierCurve {
    private final PointF control1;
    private final PointF control2;
    private final PointF end;

    public BezierCurve() {
        control1 = new PointF();
        control2 = new PointF();
        end = new PointF();
    }

    /**
     * Keeps the given PointF references without copying, so the caller and this curve share them,
     * and later setter calls also change the caller's points.
     */
    public BezierCurve(PointF control1, PointF control2, PointF end) {
        this.control1 = control1;
        this.control2 = control2;
        this.end = end;
    }

    public PointF getControl1() {
        return control1;
    }

    public PointF getControl2() {
        return control2;
    }

    public PointF getEnd() {
        return end;
    }

    public void setControl1(float x, float y) {
        control1.set(x, y);
    }

    public void setControl2(float x, float y) {
        control2.set(x, y);
    }

    public void setEnd(float x, float y) {
        end.set(x, y);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // Prints the end point first, then both control points, each to two decimals in the
        // default locale, which the lint suppression allows.
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", this.end.x, this.end.y, this.control1.x, this.control1.y, this.control2.x, this.control2.y);
    }
}
