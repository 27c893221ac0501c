// Stand-in for Google Maps Android API v2: com.google.android.gms.maps.SupportMapFragment (not
// available here). A support-v4 Fragment whose getMap() returns the GoogleMap stand-in it holds;
// its view is a plain empty View.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    public final GoogleMap getMap() {
        return map;
    }
}
