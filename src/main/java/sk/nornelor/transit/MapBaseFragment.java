/*
 * Shared map screen logic. onCreate takes the timetable cache and builds a location client, which
 * onStart connects and onStop disconnects. onViewCreated requests the map asynchronously from the
 * child map fragment through a MapReadyCallback. createClusterManager needs map to be set; it
 * wires a cluster manager with a ClusterRenderer into the map's listeners and fills it through the
 * subclass's addClusterItems. Location access is gated by checkLocationPermission, and its request
 * code decides in onRequestPermissionsResult whether the camera moves to the user or the
 * my-location layer is enabled.
 */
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
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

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
    protected ClusterManager clusterManager;

    /**
     * Creates cluster manager and adds all the Stops.
     */
    void createClusterManager() {

        Context ctx = getContext();
        // getContext returns null once the fragment is detached; clusterManager then stays null,
        // which isClusterManagerReady reports.
        if (ctx == null) {
            App.logError("createClusterManager: context is null, detached: " + isDetached());
        } else {
            clusterManager = new ClusterManager(ctx, map);
            clusterManager.setRenderer(new ClusterRenderer(ctx, map, clusterManager));

            // The cluster manager receives camera-idle, marker and info-window events itself;
            // setting other listeners on map afterwards would take these events away from it.
            map.setOnCameraIdleListener(clusterManager);
            map.setOnMarkerClickListener(clusterManager);
            map.setOnInfoWindowClickListener(clusterManager);
            clusterManager.setOnClusterClickListener(new MarkerClickListener(this));

            if (App.getInstance().getSettings().isDarkTheme()) {
                MapStyleOptions options = MapStyleOptions.loadRawResourceStyle(ctx, R.raw.mapstyle_night);
                map.setMapStyle(options);
            }

            // Items are added before cluster() so that the first render already contains them.
            addClusterItems();
            clusterManager.cluster();
        }
    }

    boolean checkLocationPermission(int requestCode) {
        // Either permission is enough. Only when both are missing does it start a request and
        // return false, and the answer comes to onRequestPermissionsResult with the same
        // requestCode.
        if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            return false;
        }

        return true;
    }

    @Override
    public void onStart() {
        // The client is connected only while the fragment is started, which is when
        // getLastLocation in moveCameraToMyLocation can use it.
        locationClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        locationClient.disconnect();
        super.onStop();
    }

    /**
     * Adds all the Stops to clusterManager
     */
    protected abstract void addClusterItems();

    @Override
    protected String getTitle() {
        return getString(R.string.nav_map);
    }

    /**
     * @return padding of the map in pixels
     */
    protected int getCameraPadding() {
        // A sixth of the longer side: a 1080 x 1920 px root gives 320 px. Before layout both sides
        // are 0, and so is the padding.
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
        // Code 260 lets onRequestPermissionsResult call this method again once access is granted.
        if (!checkLocationPermission(260)) {
            return;
        }

        // getLastLocation can return null when no location is known yet; the user then gets a
        // short toast.
        Location loc = LocationServices.FusedLocationApi.getLastLocation(locationClient);
        if (loc != null) {
            LatLng pos = new LatLng(loc.getLatitude(), loc.getLongitude());
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(pos, 16);
            map.animateCamera(update);
        } else {
            activity
                    .showToast(getString(R.string.no_location), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Moves camera to selectedPoints
     */
    protected void moveCameraToBounds(LatLngBounds.Builder bounds) {
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
        // bounds needs at least one point.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds.build(), getCameraPadding());
        map.moveCamera(update);
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onMapLoaded() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timetable = App.getInstance().getCache();

        // The client is only built here; it is connected in onStart and disconnected in onStop.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext());
        builder.addApi(LocationServices.API);
        locationClient = builder.build();
    }

    /**
     * Zooms camera so, that all items of a Cluster are visible.
     */
    void zoomToItems(Cluster cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();

        for (ClusterItem item : (Collection<ClusterItem>) cluster.getItems()) {
            builder.include(item.getPosition());
        }

        LatLngBounds bounds = builder.build();
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, getCameraPadding());
        // Unlike moveCameraToBounds, this animates the camera.
        map.animateCamera(update);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Either fine or coarse location is enough; a dismissed dialog gives no results at all.
        boolean granted = false;
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            return;
        }

        // Code 260 retries moving the camera; code 1638 enables the my-location layer.
        if (requestCode == 260) {
            moveCameraToMyLocation();
        } else if (requestCode == 1638) {
            // map is set asynchronously and may still be null; the permission is checked again
            // because setMyLocationEnabled requires it.
            if ((map != null) && checkLocationPermission(1638)) {
                map.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);

        mapFragment.getMapAsync(new MapReadyCallback(this, view));
    }

}
