package app.map;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lorrora.bruce.api.model.Studio;

/**
 * Info window of a studio marker: the studio name (the marker's tag) inside the map's default
 * window frame.
 */
public class StudioInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context context;

    public StudioInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Object tag = marker.getTag();
        if (!(tag instanceof Studio)) {
            return null;
        }
        TextView name = new TextView(context);
        name.setText(((Studio) tag).getName());
        return name;
    }
}
