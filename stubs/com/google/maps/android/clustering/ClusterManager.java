/*
 * Stand-in for the Maps utility library's ClusterManager: keeps its items; cluster() puts one
 * marker per item on the map through the renderer (every item is a cluster of its own), and a
 * click on such a marker reaches the OnClusterClickListener with that item's cluster.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
		GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
	private final Set<T> items = new LinkedHashSet<>();

	private DefaultClusterRenderer<T> renderer;

	private OnClusterClickListener<T> clusterClickListener;

	public ClusterManager(Context context, GoogleMap map) {
		renderer = new DefaultClusterRenderer<>(context, map, this);
	}

	public void setRenderer(DefaultClusterRenderer<T> renderer) {
		this.renderer.onClustersChanged(Collections.<Cluster<T>>emptySet());
		this.renderer = renderer;
	}

	public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
		clusterClickListener = listener;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void removeItem(T item) {
		items.remove(item);
	}

	public void cluster() {
		Set<Cluster<T>> clusters = new LinkedHashSet<>();
		for (final T item : items) {
			clusters.add(new Cluster<T>() {
				@Override
				public LatLng getPosition() {
					return item.getPosition();
				}

				@Override
				public Collection<T> getItems() {
					return Collections.singleton(item);
				}
			});
		}
		renderer.onClustersChanged(clusters);
	}

	/** Markers do not depend on the zoom here, so a camera move changes nothing. */
	@Override
	public void onCameraIdle() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Cluster<T> cluster = renderer.getCluster(marker);
		return cluster != null && clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	public interface OnClusterClickListener<T extends ClusterItem> {
		boolean onClusterClick(Cluster<T> cluster);
	}
}
