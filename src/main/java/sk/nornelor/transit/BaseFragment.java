/*
 * Base for fragments hosted by MainActivity. It keeps the host and the root view, forwards
 * localized lookups to the host, and sets the host's title from getTitle in onResume.
 */
package sk.nornelor.transit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base fragment (common with {@link BaseActivity}
 * 
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Assigned in onAttach(Context) by casting the context, which throws if the host is not a
	 * MainActivity. onResume and the localized getters dereference it, so they need that call to have run
	 * first.
	 */
	protected MainActivity activity;

	protected View rootView;

	@Override
	public void onResume() {
		super.onResume();

		activity.setTitle(getTitle());
	}

	// ===============================================================
	// localization methods
	// ===============================================================

	/**
	 * Get localized string array
	 * 
	 * @param res
	 *            resource integer identifier
	 * @return localized string array
	 */
	protected String[] getLocalizedStringArray(int res) {
		return activity.getLocalizedStringArray(res);
	}

	/**
	 * Get localized string
	 * 
	 * @param res
	 *            resource integer identifier
	 * @return localized string
	 */
	protected String getLocalizedString(int res) {
		return activity.getLocalizedString(res);
	}

	protected abstract String getTitle();

	// ===============================================================
	// base class methods
	// ===============================================================

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Kept so subclasses can reach the view passed in after super has handled it.
		rootView = view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (MainActivity) context;
	}
}
