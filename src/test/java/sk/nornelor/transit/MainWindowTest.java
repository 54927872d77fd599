/*
 * Robolectric tests that start MainActivity on a tall screen and drive it through the toolbar's
 * navigation button, the drawer menu and the search screen. They check the title, the toggle's
 * arrow progress, the fragment in R.id.fragment and which activities are started. The helpers work
 * on the activity kept in one field, and settle follows each action so that animations and the
 * drawer's slide end before the assertions read state. The About tests build AboutActivity on its
 * own and click its list rows by id.
 */
package sk.nornelor.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** The main window (toolbar, drawer, stacked screens, ad banner) and About. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MainWindowTest {
	private MainActivity activity;

	/**
	 * Creates, starts and resumes a new MainActivity and keeps it in the field, so the view and
	 * fragment helpers below work on it.
	 */
	private MainActivity start() {
		return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Lets animations and the drawer's slide run to their end, as frames would. */
	private void settle() {
		// Advances the main looper by one second so animations end, forces the drawer's pending
		// scroll step, then runs whatever that step posted.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		drawer().computeScroll();
		ShadowLooper.idleMainLooper();
	}

	private DrawerLayout drawer() {
		return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
	}

	private Toolbar toolbar() {
		return (Toolbar) activity.findViewById(R.id.toolbar);
	}

	private void clickNavigation() {
		// Clicks each ImageButton among the toolbar's children, which here is the navigation
		// button.
		for (int i = 0; i < toolbar().getChildCount(); i++) {
			if (toolbar().getChildAt(i) instanceof ImageButton) { // the navigation button
				toolbar().getChildAt(i).performClick();
			}
		}
		settle();
	}

	/** 0 draws the menu icon, 1 the back arrow. */
	private float arrow() {
		// The cast fails unless the navigation icon is a DrawerArrowDrawable.
		return ((DrawerArrowDrawable) toolbar().getNavigationIcon()).getProgress();
	}

	private Object shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	/**
	 * Fires the drawer menu item by id, as a tap would, without opening the drawer first.
	 */
	private void pick(int drawerItem) {
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
		settle();
	}

	/** Picks two stops and a Tuesday morning on the search screen, presses Search. */
	private void search() {
		SearchFragment search = (SearchFragment) shown();
		search.stopFrom.setStop(101);
		search.stopTo.setStop(107);
		// Seconds and milliseconds keep the current clock's values, unlike a time picked through
		// TimeClickListener.
		Calendar c = Calendar.getInstance();
		c.set(2026, 11, 22, 8, 0);
		search.setSelectedTime(c, true);
		// The click goes through the real button, so its listener's path runs and ResultsFragment
		// is expected next.
		activity.findViewById(R.id.hladat).performClick();
		settle();
	}

	/**
	 * A fresh start shows SearchFragment as the root, so nothing can be gone back to and the icon
	 * stays at progress 0.
	 */
	@Test
	public void startShowsSearchUnderToolbarTitledWithAppName() {
		start();
		assertTrue(shown() instanceof SearchFragment);
		assertEquals("Transit", toolbar().getTitle().toString());
		assertEquals(0f, arrow(), 0f);
	}

	/**
	 * Back closes an open drawer rather than leaving the activity.
	 */
	@Test
	public void navigationButtonOpensDrawerAndBackClosesIt() {
		start();
		clickNavigation();
		assertTrue(drawer().isDrawerOpen(Gravity.START));
		activity.onBackPressed();
		settle();
		assertFalse(drawer().isDrawerOpen(Gravity.START));
	}

	/**
	 * After a search the results screen is stacked on the back stack, so the toggle shows the full
	 * arrow (progress 1).
	 */
	@Test
	public void stackedScreenShowsBackArrowThatGoesBack() {
		start();
		search();
		assertTrue(shown() instanceof ResultsFragment);
		assertEquals("Connections", toolbar().getTitle().toString());
		assertEquals(1f, arrow(), 0f);
		// the toggle draws the menu icon when the drawer closes: the arrow must come back
		drawer().openDrawer(Gravity.START);
		settle();
		activity.onBackPressed();
		settle();
		assertEquals(1f, arrow(), 0f);

		// With a stacked screen the navigation button acts as back and returns to search and the
		// menu icon.
		clickNavigation();
		assertTrue(shown() instanceof SearchFragment);
		assertEquals("Transit", toolbar().getTitle().toString());
		assertEquals(0f, arrow(), 0f);
	}

	/**
	 * A root picked from the drawer empties the back stack. Settings is started for a result with
	 * request code 28; About is started as a plain activity.
	 */
	@Test
	public void drawerItemsOpenSearchMapSettingsAndAbout() {
		start();
		search();
		pick(R.id.nav_map); // a new root drops the stacked screens
		assertTrue(shown() instanceof MapFragment);
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		pick(R.id.nav_search);
		assertTrue(shown() instanceof SearchFragment);

		pick(R.id.nav_settings);
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
		assertEquals(28, settings.requestCode);
		pick(R.id.nav_about);
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expiredTimetableIsNamedInTheSubtitle() {
		// data set 0 made to end today: not expired yet; ended yesterday: expired
		Timetable current = App.getInstance().getCache().getDataSet(0);
		// The end date is set on the shared cached data set before the activity is built.
		current.endDate = Calendar.getInstance();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		assertNull(toolbar().getSubtitle());
		current.endDate.add(Calendar.DAY_OF_YEAR, -1);
		// The same controller is paused and resumed, not rebuilt, so the subtitle must be worked
		// out again on that cycle and not only at creation.
		controller.pause().resume();
		assertEquals("The timetable has expired", toolbar().getSubtitle().toString());
	}

	/**
	 * Three cases: online, the adv container is visible with an AdView first; with no active
	 * network it is gone and empty; with ads off in settings it stays empty even online.
	 */
	@Test
	public void adShownWhenOnlineAndGoneOffline() {
		LinearLayout adv = (LinearLayout) start().findViewById(R.id.adv);
		assertEquals(View.VISIBLE, adv.getVisibility());
		assertTrue(adv.getChildAt(0) instanceof AdView);

		ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class);
		// The network is removed before setup, so creation already sees no active network.
		shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		adv = (LinearLayout) offline.setup().get().findViewById(R.id.adv);
		assertEquals(View.GONE, adv.getVisibility());
		assertEquals(0, adv.getChildCount());

		App.getInstance().getSettings().setAdsEnabled(false);
		assertEquals(0, ((LinearLayout) start().findViewById(R.id.adv)).getChildCount());
	}

	private static ListView aboutList() {
		return (ListView) Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.listView1);
	}

	/** Clicks the row with the id; the list's throttle drops clicks closer than 500 ms. */
	private static Intent click(ListView list, long id, long waitMillis) throws InterruptedException {
		// The sleep comes before the click, so a waitMillis of 600 puts the click past the 500 ms
		// throttle after the previous one.
		Thread.sleep(waitMillis);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemIdAtPosition(i) == id) {
				list.performItemClick(list.getChildAt(i), i, id);
			}
		}
		// The next started intent of the list's activity, or null when the click started none.
		return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
	}

	/**
	 * Joins the title, text1 and text2 of each visible row, skipping views a row lacks. The
	 * expected string therefore fixes both the row order and which text sits in which view.
	 */
	@Test
	public void aboutListsValidityVersionAuthorAndContacts() {
		ListView list = aboutList();
		String shown = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			for (int id : new int[] { R.id.title, R.id.text1, R.id.text2 }) {
				View text = list.getChildAt(i).findViewById(id);
				shown += text == null ? "" : ((TextView) text).getText() + "|";
			}
		}
		assertEquals("Application|Timetable validity|1.9.2025 - 31.8.2036|Version|1.0|Author|Jan Novák|"
				+ "Contact|E-mail|admin@developer.example|Web|www.developer.example|Community page|"
				+ "More|Privacy policy|Licences|", shown);
	}

	@Test
	public void emailRowStartsAMailWithNameAndVersionAsSubject() throws Exception {
		// Row 100, clicked first on a fresh list, starts ACTION_SEND with the address as
		// EXTRA_EMAIL and the app name and version as subject.
		Intent mail = click(aboutList(), 100, 0);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("admin@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Transit v1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void webFacebookAndPrivacyRowsOpenTheirAddresses() throws Exception {
		ListView list = aboutList();
		assertEquals("http://www.developer.example/Android/mhdza", click(list, 101, 0).getDataString());
		assertEquals("http://www.developer.example/_r.php5?app=mhdza10", click(list, 102, 600).getDataString());
		assertEquals("https://app.developer.example/privacy/?sk.nornelor.mhdza&en", click(list, 106, 600).getDataString());
	}

	@Test
	public void licensesThenFiveQuickAuthorTapsSwitchAds() throws Exception {
		ListView list = aboutList();
		AppPreferences settings = App.getInstance().getSettings();
		for (int i = 0; i < 5; i++) {
			click(list, 10, 0); // the licences were not shown yet: nothing happens
		}
		assertTrue(settings.isAdsEnabled());

		click(list, 105, 0);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		// The \A delimiter makes the Scanner return the whole asset as one token, so the dialog
		// must show all of license.txt.
		assertEquals(new Scanner(list.getContext().getAssets().open("license.txt"), "UTF-8").useDelimiter("\\A").next(),
				message.getText().toString());
		// The first author tap waits out the throttle after the licences click; the four that
		// follow come at once.
		click(list, 10, 600);
		for (int i = 0; i < 4; i++) {
			click(list, 10, 0);
		}
		assertFalse(settings.isAdsEnabled());
		assertEquals("false", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreMenuItemOpensStoreSearch() {
		// The overflow action opens a store search built from the author's name.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertTrue(shadowOf(about).clickMenuItem(R.id.action_more));
		assertEquals("market://search?q=pub:\"Jan Novák\"", shadowOf(about).getNextStartedActivity().getDataString());
	}
}
