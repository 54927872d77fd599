/*
 * Handles the navigation button: it goes back when the activity can go back, and otherwise opens
 * the drawer from the start edge.
 */
package sk.nornelor.transit;

import android.view.Gravity;
import android.view.View;

class NavigationClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	
	NavigationClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.canGoBack()) {
			activity.onBackPressed();
		} else {
			activity.drawerLayout.openDrawer(Gravity.START);
		}
	}
}
