/*
 * Stand-in for the Maps utility library's DefaultClusterRenderer: shows each cluster as one
 * marker, letting onBeforeClusterItemRendered shape the marker of a one-item cluster, and
 * remembers which marker shows which cluster.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {
	private final GoogleMap map;

	private final Map<Marker, Cluster<T>> clusters = new HashMap<>();

	public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
		this.map = map;
	}

	/** Takes the old markers off the map and puts one on for each of the given clusters. */
	public void onClustersChanged(Set<? extends Cluster<T>> newClusters) {
		for (Marker marker : clusters.keySet()) {
			marker.remove();
		}
		clusters.clear();
		for (Cluster<T> cluster : newClusters) {
			MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
			if (cluster.getItems().size() == 1) {
				onBeforeClusterItemRendered(cluster.getItems().iterator().next(), markerOptions);
			}
			clusters.put(map.addMarker(markerOptions), cluster);
		}
	}

	public Cluster<T> getCluster(Marker marker) {
		return clusters.get(marker);
	}

	protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
	}
}
