/*
 * Robolectric tests of two map screens: the map of all stops opened from the drawer, and the
 * connection map opened from a detail screen's toolbar. Each test builds a new MainActivity,
 * reaches the shown fragment through shown, which first drains the main looper, and reads markers,
 * polylines and the camera from the fragment's map. tap turns a marker's position into screen
 * pixels with the Web Mercator projection, so a real touch reaches the map view. The location
 * tests grant or withhold permissions on the application before the map opens.
 */
package sk.nornelor.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The map of all stops (drawer) and the map of a connection (detail menu), read through the
 * GoogleMap stand-in. Stops and lines: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	private MainActivity activity;

	/**
	 * Drains the main looper first so that a just-committed fragment transaction is in place. The
	 * unchecked cast lets callers assign the result to the fragment's own type.
	 */
	private <T> T shown() {
		ShadowLooper.idleMainLooper();
		return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	private MapFragment openMap() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_map, 0);
		return shown();
	}

	private static void grantLocation() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * The tests take child 0 of this view as the drawing canvas and child 1 as the my-location
	 * button.
	 */
	private static ViewGroup mapView(MapBaseFragment f) {
		return (ViewGroup) f.getChildFragmentManager().findFragmentById(R.id.map_fragment).getView();
	}

	/**
	 * Projected y of a latitude on a world of width 1 in Web Mercator: 0 at the equator and
	 * negative to the north, so it grows downward as screen y does.
	 */
	private static double mercator(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return -Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	/** A finger on the marker. */
	private static void tap(MapBaseFragment f, Marker marker) {
		View canvas = mapView(f).getChildAt(0);
		CameraPosition camera = f.map.getCameraPosition();
		// Width of the world in pixels at the camera's zoom: 256 dp at zoom 0, doubling with each
		// level, e.g. at density 2 and zoom 14 it is 256·2·16384 = 8388608 px.
		double world = 256 * canvas.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
		LatLng p = marker.getPosition();
		// The offset from the camera target is scaled by that width and added to the canvas
		// centre.
		float x = (float) ((p.longitude - camera.target.longitude) / 360 * world + canvas.getWidth() / 2f);
		float y = (float) ((mercator(p.latitude) - mercator(camera.target.latitude)) * world + canvas.getHeight() / 2f);
		// A down and an up at the same point 10 ms apart form a short tap, not a drag.
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Map<String, Marker> byTitle(List<Marker> markers) {
		// When a title repeats, only the last marker with it is kept.
		Map<String, Marker> map = new HashMap<>();
		for (Marker marker : markers) {
			map.put(marker.getTitle(), marker);
		}
		return map;
	}

	/** The camera looks at the middle of the points (exact in longitude, between them in latitude). */
	private static void assertFits(CameraPosition camera, LatLng... points) {
		// Each bound starts at the opposite extreme, so the first point sets all four.
		double south = 90, north = -90, west = 180, east = -180;
		for (LatLng p : points) {
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		assertEquals((west + east) / 2, camera.target.longitude, 1e-9);
		// In Mercator the middle of a latitude span is not the mean of its latitudes, so latitude
		// is only checked to lie strictly between the bounds.
		assertTrue(camera.target.latitude > south && camera.target.latitude < north);
	}

	@Test
	public void mapOfAllStopsHasOneMarkerPerStopAndFitsThem() {
		// One marker for each of the 10 stops, each at its stop's position. A marker's snippet is
		// the label followed by the stop's lines from the cache in ascending order.
		MapFragment f = openMap();
		SparseArray<Stop> stops = App.getInstance().getCache().getStops();
		Map<String, Marker> markers = byTitle(f.map.getMarkers());
		assertEquals(10, f.map.getMarkers().size());
		LatLng[] points = new LatLng[10];
		for (int i = 0; i < 10; i++) {
			points[i] = stops.valueAt(i).position;
			assertEquals(points[i], markers.get(stops.valueAt(i).name).getPosition());
		}
		assertEquals("Lines: 1, 2, 3", markers.get("Horné námestie").getSnippet());
		assertEquals("Lines: 4", markers.get("Priemyselná zóna").getSnippet());
		assertFits(f.map.getCameraPosition(), points);
		// No night style unless the dark theme preference is set.
		assertNull(f.map.getMapStyle());
	}

	@Test
	public void clusterClickZoomsToItsItems() {
		// Tapping a marker moves the camera onto it and zooms in past the fitted view.
		MapFragment f = openMap();
		Marker market = byTitle(f.map.getMarkers()).get("Tržnica");
		float zoom = f.map.getCameraPosition().zoom;
		tap(f, market);
		assertEquals(market.getPosition().latitude, f.map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(market.getPosition().longitude, f.map.getCameraPosition().target.longitude, 1e-9);
		assertTrue(f.map.getCameraPosition().zoom > zoom);
	}

	@Test
	public void myLocationButtonMovesToTheLastKnownLocation() {
		// Permission is granted before the map opens, so the button is there. With no last known
		// fix it only toasts; once GPS has one, the camera centres on it at zoom 16.
		grantLocation();
		MapFragment f = openMap();
		View button = mapView(f).getChildAt(1);
		// no fix yet
		button.performClick();
		assertEquals(activity.getString(R.string.no_location), ShadowToast.getTextOfLatestToast());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.7301);
		here.setLongitude(19.1502);
		LocationManager manager = activity.getSystemService(LocationManager.class);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		button.performClick();
		assertEquals(new LatLng(48.7301, 19.1502), f.map.getCameraPosition().target);
		assertEquals(16, f.map.getCameraPosition().zoom, 0);
	}

	@Test
	public void missingLocationPermissionIsAskedFor() {
		// While the permission is missing, each opening of the map hides the button and asks for
		// fine location.
		MapFragment f = openMap();
		View button = mapView(f).getChildAt(1);
		assertEquals(View.GONE, button.getVisibility());
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
		// the dialog dismissed: no results, nothing changes
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
		assertEquals(View.GONE, button.getVisibility());
		// asked again when the map opens next
		button = mapView(openMap()).getChildAt(1);
		request = shadowOf(activity).getLastRequestedPermission();
		// once approximate location alone is granted, my location is turned on
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// The grant results pair with the requested permissions in order, so the first is refused
		// and the second granted.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED });
		assertEquals(View.VISIBLE, button.getVisibility());
	}

	@Test
	public void mapOpensWithNoStopsLoaded() {
		// The stops are cleared after setup but before the map opens, so the map must build from
		// an empty stop list.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		App.getInstance().getCache().getStops().clear();
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_map, 0);
		MapFragment f = shown();
		assertTrue(f.map.getMarkers().isEmpty());
	}

	@Test
	public void darkThemeSetsTheNightStyle() {
		// The preference is committed before the activity is built, so the map reads it at
		// creation.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putBoolean("darkTheme", true).commit();
		assertNotNull(openMap().map.getMapStyle());
	}

	@Test
	public void connectionMapDrawsTheLegsAndTogglesTheOtherStops() {
		// bus 1 Nemocnica - Horné námestie, tram 3 Horné námestie - Škola
		Calendar time = Calendar.getInstance();
		// clear zeroes every field first, so the search starts at exactly 8:00:00. The first
		// result is the one opened.
		time.clear();
		time.set(2026, 11, 22, 8, 0);
		SearchConnection result = Search.create(time, 103, 105, true, false).results.get(0);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.showFragment(DetailFragment.newInstance(result));
		shown();
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		toolbar.getMenu().performIdentifierAction(R.id.action_map, 0);
		MapConnectionFragment f = shown();

		TimetableData data = App.getInstance().getCache();
		SparseArray<Stop> stops = data.getStops();
		Trip bus = data.getRouteFor(f.connections[0]);
		Trip tram = data.getRouteFor(f.connections[1]);
		// grey lead-in, bus, tram, grey tail
		int[][] route = { { 107, 103 }, { 103, 104, 102 }, { 102, 105 }, { 105, 110 } };
		int[] colors = { 0x7FC0C0C0, 0x7F0000FF, 0x7F007F00, 0x7FC0C0C0 };
		// Polylines are checked in drawing order, each point against its stop's position.
		// Neighbouring legs share an end stop, e.g. 103 ends the first and starts the second.
		List<Polyline> lines = f.map.getPolylines();
		assertEquals(4, lines.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(colors[i], lines.get(i).getColor());
			assertEquals(route[i].length, lines.get(i).getPoints().size());
			for (int j = 0; j < route[i].length; j++) {
				assertEquals(stops.get(route[i][j]).position, lines.get(i).getPoints().get(j));
			}
		}
		Map<String, Marker> markers = byTitle(f.map.getMarkers());
		// Six markers, one per distinct stop of the four polylines. A stop on two rides lists both
		// times, comma-separated: the bus time at index 3 and the tram time at index 1.
		assertEquals(6, markers.size());
		assertEquals(bus.stopTimes[0].getTimeText(), markers.get("Sídlisko Juh").getSnippet());
		assertEquals(60, markers.get("Sídlisko Juh").getIcon().getHue(), 0);
		assertEquals(bus.stopTimes[3].getTimeText() + ", " + tram.stopTimes[1].getTimeText(),
				markers.get("Horné námestie").getSnippet());
		assertEquals(140, markers.get("Horné námestie").getIcon().getHue(), 0);
		assertFits(f.map.getCameraPosition(), stops.get(103).position, stops.get(104).position,
				stops.get(102).position, stops.get(105).position);

		// The marker action switches to all 10 stop markers with their line snippets, and a second
		// press brings back the six ride markers.
		toolbar.getMenu().performIdentifierAction(R.id.action_marker, 0);
		markers = byTitle(f.map.getMarkers());
		assertEquals(10, markers.size());
		assertEquals("Lines: 1, 3, 4", markers.get("Železničná stanica").getSnippet());
		toolbar.getMenu().performIdentifierAction(R.id.action_marker, 0);
		assertEquals(6, f.map.getMarkers().size());
	}
}
