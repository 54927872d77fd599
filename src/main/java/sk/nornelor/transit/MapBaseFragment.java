package sk.nornelor.transit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.util.Collection;

/**
 * Common code for maps
 */
abstract class MapBaseFragment extends BaseFragment {

    /* Google map object */
    protected GoogleMap map;

    /* Interface to the data */
    protected TimetableData timetable;

    /* Location client for determining my location */
    private GoogleApiClient locationClient;

    /* Clustering manager */
    protected b.a.c.a.g.i clusterManager;

    /**
     * Creates cluster manager and adds all the Stops.
     */
    private void createClusterManager() {

        // Context can be null once the fragment is detached; then no cluster manager is created
        // and isClusterManagerReady stays false.
        Context ctx = f();
        if (ctx == null) {
            App.log("createClusterManager: context is null, detached: " + s());
        } else {
            clusterManager = new b.a.c.a.g.i(ctx, map);
            clusterManager.a(new ClusterRenderer(ctx, map, clusterManager));

            // The cluster manager is registered as the map's listener so it gets camera, marker
            // and info-window events.
            map.a((com.google.android.gms.maps.g) clusterManager);
            map.a((com.google.android.gms.maps.i) clusterManager);
            map.a((com.google.android.gms.maps.h) clusterManager);
            clusterManager.a(new MarkerClickListener(this));

            if (App.getInstance().getSettings().isNightMode()) {
                MapStyleOptions options = MapStyleOptions.loadRawResourceStyle(ctx, R.raw.mapstyle_night);
                map.setMapStyle(options);
            }

            // Items must be added before this final call so the first clustering pass includes
            // every Stop.
            addClusterItems();
            clusterManager.a();
        }
    }

    private boolean checkLocationPermission(int requestCode) {
        // Permission is requested only when neither fine nor coarse location is granted; either
        // one is enough.
        if ((ContextCompat.checkSelfPermission(f(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(f(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // Returns false at once; the work is retried in the permission result callback with
            // the same request code.
            a(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            return false;
        }

        return true;
    }

    @Override
    public void B() {
        // The location client is connected while the fragment is started and disconnected when it
        // stops.
        locationClient.a();
        super.B();
    }

    @Override
    public void C() {
        locationClient.b();
        super.C();
    }

    /**
     * Adds all the Stops to clusterManager
     */
    protected abstract void addClusterItems();

    @Override
    protected String getTitle() {
        return b(R.string.nav_map);
    }

    /**
     * @return padding of the map in pixels
     */
    protected int getCameraPadding() {
        // Padding is one sixth of the longer side, e.g. 1080x1920 gives 320 pixels.
        return Math.max(rootView.getWidth(), rootView.getHeight()) / 6;
    }

    /**
     * @return true if clusterManager was created
     */
    protected boolean isClusterManagerReady() {
        return clusterManager != null;
    }

    /**
     * Move camera to my location
     */
    protected void moveCameraToMyLocation() {
        // 260 is the request code the permission callback uses to call this method again.
        if (!checkLocationPermission(260)) {
            return;
        }

        // The last known location can be null when no fix has been cached yet; then a message is
        // shown.
        Location loc = LocationServices.FusedLocationApi.getLastLocation(locationClient);
        if (loc != null) {
            LatLng pos = new LatLng(loc.getLatitude(), loc.getLongitude());
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(pos, 16);
            map.a(update);
        } else {
            activity
                    .showMessage(b(R.string.no_location), 0);
        }
    }

    /**
     * Moves camera to selectedPoints
     */
    protected void moveCameraToBounds(LatLngBounds.Builder bounds) {
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds.build(), getCameraPadding());
        map.b(update);
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onMapLoaded() {
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        timetable = App.getInstance().getTimetable();

        // The client is only built here; it is connected in B and disconnected in C.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(f());
        builder.addApi(LocationServices.API);
        locationClient = builder.build();
    }

    /**
     * Zooms camera so, that all items of a Cluster are visible.
     */
    private void zoomToItems(b.a.c.a.g.a_2 cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();

        // The cluster's items are cast to a collection of cluster items; each one's position is
        // added to the bounds.
        for (b.a.c.a.g.b_2 item : (Collection<b.a.c.a.g.b_2>) cluster.b()) {
            builder.include(item.u());
        }

        LatLngBounds bounds = builder.build();
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, getCameraPadding());
        map.a(update);
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.a(requestCode, permissions, grantResults);

        // Both results are indexed, so this assumes the request asked for exactly two permissions,
        // as checkLocationPermission does.
        if ((grantResults[0] == PackageManager.PERMISSION_DENIED) ||
            (grantResults[1] == PackageManager.PERMISSION_DENIED)) {
            return;
        }

        if (requestCode == 260) {
            moveCameraToMyLocation();
        } else if (requestCode == 1638) {
            // The map may not be ready yet when the result arrives, so it is checked for null
            // first.
            if ((map != null) && checkLocationPermission(1638)) {
                map.a(true);
            }
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map, container, false);
        return v;
    }

    @Override
    public void a(final View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        SupportMapFragment mapFragment =
                (SupportMapFragment) e().a(R.id.map_fragment);

        // Map setup waits for the asynchronous ready callback, which receives this fragment and
        // the root view.
        mapFragment.a(new MapReadyCallback(this, view));
    }

}
