/*
 * Builds and caches the bitmap icons for map markers and turns studios, cities and the user's
 * location into MarkerOptions. Each public icon getter first calls refreshIcons, which draws four
 * vector drawables into bitmaps once and reuses them until the dark-mode flag changes or a bitmap
 * has been recycled. The caches are static, so every map and context in the process shares the
 * same descriptors, drawn with the resources of whichever context caused the last rebuild.
 */
package app.map;

import app.util.UiUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Address;
import com.lorrora.bruce.api.model.Studio;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerIcons {

    private static Bitmap studioBitmap;
    private static Bitmap remoteBitmap;
    private static Bitmap highlightBitmap;
    private static Bitmap locationBitmap;

    private static BitmapDescriptor studioIcon;
    private static BitmapDescriptor remoteStudioIcon;
    private static BitmapDescriptor highlightedIcon;
    private static BitmapDescriptor locationIcon;

    /**
     * Dark-mode state the cached icons were drawn for; it starts false, so a first call in dark
     * mode clears the still empty cache.
     */
    private static boolean lastNightMode;

    private static void refreshIcons(Context context) {
        boolean newNightMode = UiUtils.isDarkMode(context);
        
        // Reset on night mode change
        if (newNightMode != lastNightMode) {
        	lastNightMode = newNightMode;
            studioIcon = null;
            remoteStudioIcon = null;
            highlightedIcon = null;
            locationIcon = null;
            // remoteBitmap is not cleared here, but remoteStudioIcon is now null, so the check
            // below fails and every icon is redrawn.
            studioBitmap = null;
            highlightBitmap = null;
            locationBitmap = null;
        }

        // All four icons are rebuilt together when any descriptor is missing or any bitmap is null
        // or recycled, so a single recycled bitmap costs a full redraw.
        if (studioIcon != null && studioBitmap != null && !studioBitmap.isRecycled()
                && remoteStudioIcon != null && remoteBitmap != null && !remoteBitmap.isRecycled()
                && highlightedIcon != null && highlightBitmap != null && !highlightBitmap.isRecycled()
                && locationIcon != null && locationBitmap != null  && !locationBitmap.isRecycled()) {
            return;
        }
        
        //Studio icon
        Drawable vectorDrawable = context.getDrawable(R.drawable.ic_map_marker_base_small_green);
        // Width comes from getIntrinsicWidth and height from getMinimumHeight; the bitmap is
        // allocated at that size and the drawable's bounds are set to fill it before drawing, and
        // a zero size makes createBitmap throw.
        int iconWidth = vectorDrawable.getIntrinsicWidth();
        int iconHeight = vectorDrawable.getMinimumHeight();
        vectorDrawable.setBounds(0, 0, iconWidth, iconHeight);
        studioBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(studioBitmap);
        vectorDrawable.draw(canvas);
        // The bitmap is kept in its own field next to the descriptor so the check above can detect
        // that it has been recycled.
        studioIcon = BitmapDescriptorFactory.fromBitmap(studioBitmap);
        
        //Remote studio icon
        Drawable vectorDrawableRemote = context.getDrawable(R.drawable.ic_map_marker_base_small_gray);
        int iconWidthRemote = vectorDrawableRemote.getIntrinsicWidth();
        int iconHeightRemote = vectorDrawableRemote.getMinimumHeight();
        vectorDrawableRemote.setBounds(0, 0, iconWidthRemote, iconHeightRemote);
        remoteBitmap = Bitmap.createBitmap(iconWidthRemote, iconHeightRemote, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(remoteBitmap);
        vectorDrawableRemote.draw(canvas2);
        remoteStudioIcon = BitmapDescriptorFactory.fromBitmap(remoteBitmap);
        
        //Highlight studio icon
        Drawable vectorDrawableHighlight = context.getDrawable(R.drawable.ic_map_marker_base_small_orange);
        int highlightWidth = vectorDrawableHighlight.getIntrinsicWidth();
        int highlightHeight = vectorDrawableHighlight.getMinimumHeight();
        vectorDrawableHighlight.setBounds(0, 0, highlightWidth, highlightHeight);
        highlightBitmap = Bitmap.createBitmap(highlightWidth, highlightHeight, Bitmap.Config.ARGB_8888);
        Canvas canvasHighlight = new Canvas(highlightBitmap);
        vectorDrawableHighlight.draw(canvasHighlight);
        highlightedIcon = BitmapDescriptorFactory.fromBitmap(highlightBitmap);
        
        //Location icon
        Drawable vectorDrawableLocation = context.getDrawable(R.drawable.ic_location);
        int locationWidth = vectorDrawableLocation.getIntrinsicWidth();
        int locationHeight = vectorDrawableLocation.getMinimumHeight();
        vectorDrawableLocation.setBounds(0, 0, locationWidth, locationHeight);
        locationBitmap = Bitmap.createBitmap(locationWidth, locationHeight, Bitmap.Config.ARGB_8888);
        Canvas canvasLocation = new Canvas(locationBitmap);
        vectorDrawableLocation.draw(canvasLocation);
        locationIcon = BitmapDescriptorFactory.fromBitmap(locationBitmap);
    }

    public static MarkerOptions locationMarker(Context context, LatLng position) {
        // Places a marker at the position with the cached location icon, refreshing the cache
        // first.
        return new MarkerOptions()
        		.position(position)
        		.icon(getLocationIcon(context));
    }
    
    //Map studio to marker
    public static MarkerOptions studioMarker(Context context, Studio studio, int city) {
        // Same as studioMarkerOptions without highlight, so the icon is the normal or the remote
        // one according to isRemoteOrOtherCity(city).
        return studioMarkerOptions(context, studio, city, false);
    }

    public static MarkerOptions studioMarkerOptions(Context context, Studio studio, int city, boolean highlight) {
    	Address address = studio.getMainAddress();

        // Title and position come from the studio, and the snippet is the main address text, or
        // empty when there is none; highlight wins, so a highlighted studio gets the highlight
        // icon even when it is remote or in another city.
        return new MarkerOptions()
        		.title(studio.getName())
        		.position(studio.getPosition())
        		.snippet(address == null ? "" : address.toString())
        		.icon(highlight ? getHighlightIcon(context) : getStudioIcon(context, studio.isRemoteOrOtherCity(city)));
    }

    public static MarkerOptions cityMarker(Context context, LatLng position, boolean isDisabled) {
        // isDisabled true gives the city the remote studio icon, false the regular studio icon.
        return new MarkerOptions()
        		.position(position)
        		.icon(MarkerIcons.getStudioIcon(context, isDisabled));
    }

    public static BitmapDescriptor getStudioIcon(Context context, boolean isDisabled) {
    	// Refreshes the cache first, so the descriptor returned matches the current dark-mode
    	// state.
    	MarkerIcons.refreshIcons(context);
    	
        return isDisabled ? MarkerIcons.remoteStudioIcon : MarkerIcons.studioIcon;
    }

	public static BitmapDescriptor getLocationIcon(Context context) {
		// Same refresh-then-read pattern as getStudioIcon, for the location icon.
		MarkerIcons.refreshIcons(context);
		
		return MarkerIcons.locationIcon;
	}

	public static BitmapDescriptor getHighlightIcon(Context context) {
		// Same refresh-then-read pattern, for the highlight icon used by studioMarkerOptions.
		MarkerIcons.refreshIcons(context);
		
		return MarkerIcons.highlightedIcon;
	}
}
