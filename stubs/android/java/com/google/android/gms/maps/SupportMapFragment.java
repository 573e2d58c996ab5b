// Stand-in for Google Maps' SupportMapFragment (play-services-maps): an androidx Fragment whose view is
// the GoogleMap stand-in's view; getMapAsync calls back on the main thread once that view is laid out.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    /**
     * Only the options form of newInstance exists here, not the real class's no-argument
     * newInstance, and the options go into the arguments as this stub's own Bundle.
     */
    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.setArguments(options.toBundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(inflater.getContext(), GoogleMapOptions.fromBundle(getArguments()));
        }
        if (map.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) map.view.getParent()).removeView(map.view);
        }
        for (OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
        return map.view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (map == null) {
            waiting.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        GoogleMap ready = map;
        ready.whenLaidOut(() -> callback.onMapReady(ready));
    }
}
