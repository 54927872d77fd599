/*
 * After the view's next global layout, asks the map fragment to create its cluster manager and
 * then unregisters itself, so it runs once. Before Jelly Bean it unregisters through the older
 * method name.
 */
package sk.nornelor.transit;

import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MapReadyCallback host;

    LayoutOnceListener(MapReadyCallback mapReadyCallback) {
        this.host = mapReadyCallback;
    }

    @Override
    public void onGlobalLayout() {
        this.host.fragment.createClusterManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.host.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.host.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
