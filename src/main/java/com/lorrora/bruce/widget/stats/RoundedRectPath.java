/*
 * Builds a closed rectangle path in place, each corner either rounded by a quadratic curve or left
 * square. buildRoundRect uses the stored cornerRadius and rounds only the two top corners.
 */
package com.lorrora.bruce.widget.stats;

import android.graphics.Path;

final class RoundedRectPath extends Path {
	private float cornerRadius;
	public void buildRoundRect(float x1, float y1, float x2, float y2) {
		buildRoundRectPath(x1, y1, x2, y2, cornerRadius, cornerRadius, true, true, false, false);
	}
	
	public void buildRoundRectPath(float x1, float y1, float x2, float y2, float xRadius, float yRadius, boolean topLeftCorner, boolean topRightCorner, boolean bottomRightCorner, boolean bottomLeftCorner) {
		// Reset first, so each call replaces the previous shape instead of adding to it.
		reset();
		float width = x2 - x1;
		float height = y2 - y1;
		
		if (xRadius < 0) {
			xRadius = 0;
		}
		
		if (yRadius < 0) {
			yRadius = 0;
		}
		
		// Radii are clamped to between 0 and half the side: a 40 px wide rectangle with a 30 px
		// radius uses 20, leaving no straight top or bottom edge.
		if (xRadius > (width / 2)) {
			xRadius = width / 2;
		}
		
		if (yRadius > (height / 2)) {
			yRadius = height / 2;
		}
		
		float middleWidth = width - (2 * xRadius);
		float middleHeight = height - (2 * yRadius);

		// Tracing runs counterclockwise from the right edge just below the top-right corner; each
		// curve uses the corner point itself as its control point.
		moveTo(x2, y1 + yRadius); // right top
		
		if (topRightCorner) {
			rQuadTo(
				0, 
				-yRadius, 
				-xRadius, 
				-yRadius); // right top corner
		}
		else {
			// A square corner goes out to the corner point and turns along the next edge, ending
			// where the curve would.
			rLineTo(0, -yRadius);
			rLineTo(-xRadius, 0);
		}
		
		rLineTo(-middleWidth, 0); // top edge
		
		if (topLeftCorner) {
			rQuadTo(
					-xRadius, 
					0, 
					-xRadius, 
					yRadius); // left top corner
		}
		else {
			rLineTo(-xRadius, 0);
			rLineTo(0, yRadius);
		}
		
		rLineTo(0, middleHeight); // left edge
		
		if (bottomLeftCorner) {
	        rQuadTo(
	        		0,
	        		yRadius, 
	        		xRadius, 
	        		yRadius); // left bottom corner
		}
		else {
			rLineTo(0, yRadius);
			rLineTo(xRadius, 0);
		}
		
		rLineTo(middleWidth, 0); // bottom middle
		
		if (bottomRightCorner) {
	        rQuadTo(
	        		xRadius, 
	        		0, 
	        		xRadius, 
	        		-yRadius); // right bottom corner
		}
		else {
			rLineTo(xRadius, 0);
			rLineTo(0, -yRadius);
		}
		
		rLineTo(0, -middleHeight); // right bottom to top
		close();
	}
	public void setCornerRadius(float value) {
		cornerRadius = value;
	}
}
