/*
 * Main screen holding a navigation drawer and a single fragment container. Drawer items swap the
 * root screen through replaceFragment, which drops the back stack, while showFragment and
 * showResults push screens onto it. Every back stack change or drawer state change recomputes
 * whether the toolbar icon shows a back arrow or the menu icon. Settings is started for a result
 * so that, on return, the open SearchFragment can refresh its history. On resume, the toolbar
 * subtitle warns when the cached timetable has expired.
 */
package sk.nornelor.transit;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Calendar;

public final class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
    DrawerLayout.DrawerListener, FragmentManager.OnBackStackChangedListener {

  private ActionBarDrawerToggle drawerToggle;
  DrawerLayout drawerLayout;
  private NavigationView navigationView;
  /**
   * Header inside the drawer; its images are moved on each drawer slide.
   */
  private NavigationHeader navigationHeader;
  /**
   * A single Toast reused by showToast, so each message updates this one instead of creating
   * another.
   */
  private Toast toast;
  FragmentManager fragmentManager;

  private void showExpiredNotice() {
    App app = App.getInstance();
    if (app.getCache().isExpired(Calendar.getInstance())) {
      toolbar.setSubtitle(getLocalizedString(R.string.expired_timetable));
    }
  }

  /**
   * True when the shown BaseFragment plus the back stack entries exceed one: a screen to go back to.
   */
  final boolean canGoBack() {
    int fragments = getSupportFragmentManager().getBackStackEntryCount();
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (fragment instanceof BaseFragment) {
        fragments++;
      }
      // Stops once past one; the shown root screen alone counts as one.
      if (fragments > 1) {
        return true;
      }
    }
    return false;
  }

  private void hideMapItemIfUnavailable() {
    if (!App.getInstance().isPlayServicesAvailable()) {
      navigationView.getMenu().findItem(R.id.nav_map).setVisible(false);
    }
  }

  /**
   * Updates only the first SearchFragment found; if none is attached, nothing happens.
   */
  private void refreshSearchResults() {
    for (Fragment f : fragmentManager.getFragments()) {
      if (f instanceof SearchFragment) {
        ((SearchFragment) f).updateHistory();
        break;
      }
    }
  }

  public void replaceFragment(Fragment fragment) {
    // Pops the back stack once per counted entry before replacing, so the new fragment becomes the
    // root screen with nothing to go back to.
    for (int index = 0; index < fragmentManager.getBackStackEntryCount(); index++) {
      fragmentManager.popBackStack();
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.fragment, fragment);
    transaction.commit();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    switch (requestCode) {
      // 28 is the request code used when starting SettingsActivity from the drawer.
      case 28:
        refreshSearchResults();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
    } else {
      // An IllegalStateException from the default back handling is logged instead of crashing the
      // activity.
      try {
        super.onBackPressed();
      } catch (IllegalStateException ex) {
        App.logError(ex);
      }
    }
  }

  @SuppressLint("ShowToast")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Created empty here and filled only in showToast, which is why the lint warning about an
    // unshown Toast is suppressed.
    toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    drawerLayout.addDrawerListener(this);
    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawerLayout.addDrawerListener(drawerToggle);
    drawerToggle.syncState();
    toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    navigationView = (NavigationView) findViewById(R.id.nav_view);
    navigationView.inflateMenu(R.menu.activity_main_drawer);
    navigationView.setNavigationItemSelectedListener(this);

    View header = navigationView.getHeaderView(0);
    navigationHeader = (NavigationHeader) header.findViewById(R.id.header);

    fragmentManager = getSupportFragmentManager();
    fragmentManager.addOnBackStackChangedListener(this);

    // Only on a fresh start; after a restore, the fragment manager brings back the previous
    // fragments itself.
    if (savedInstanceState == null) {
      replaceFragment(new SearchFragment());
    }

    showAdIfNeeded();
    hideMapItemIfUnavailable();
  }

  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
    showExpiredNotice();
  }

  protected void showToast(CharSequence text, int duration) {
    toast.setDuration(duration);
    toast.setText(text);
    toast.show();
  }

  public void showFragment(Fragment fragment) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.fragment, fragment);
    // Unlike replaceFragment, this adds the transaction to the back stack, so Back returns to the
    // previous screen and the drawer icon turns into an arrow.
    transaction.addToBackStack(null);
    transaction.commit();
  }

  public void showResults(Search search) {
    showFragment(ResultsFragment.newInstance(search));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  private void updateDrawerIndicator(boolean animate) {
    boolean showBackArrow = canGoBack();
    DrawerArrowDrawable arrow = drawerToggle.getDrawerArrowDrawable();
    // Progress 1 draws the back arrow and 0 the menu icon; the animated path is taken only for
    // back stack changes and needs Honeycomb for ObjectAnimator.
    float progress = showBackArrow ? 1f : 0;
    if (animate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      ObjectAnimator.ofFloat(arrow, "progress", progress).start();
    } else {
      arrow.setProgress(progress);
    }
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem menuItem) {
    drawerLayout.closeDrawer(Gravity.START);
    switch (menuItem.getItemId()) {
      case R.id.nav_map:
        // Map and search replace the root screen and return true so the item shows as selected;
        // settings and about open activities and return false.
        replaceFragment(MapFragment.newInstance());
        return true;
      case R.id.nav_search:
        replaceFragment(new SearchFragment());
        return true;
      case R.id.nav_settings:
        startActivityForResult(new Intent(this, SettingsActivity.class), 28);
        break;
      case R.id.nav_about:
        startActivity(new Intent(this, AboutActivity.class));
        break;
    }
    return false;
  }

  @Override
  public void onBackStackChanged() {
    updateDrawerIndicator(true);
  }

  @Override
  public void onDrawerClosed(View drawerView) {
    updateDrawerIndicator(false);
  }

  @Override
  public void onDrawerSlide(View drawerView, float slideOffset) {
    navigationHeader.setOffset(slideOffset);
  }

  @Override
  public void onDrawerStateChanged(int newState) {
    // Drawer motion moves the arrow through drawerToggle, so on each state change the icon is
    // reset to match canGoBack.
    updateDrawerIndicator(false);
  }

  @Override
  public void onDrawerOpened(View view) {
    // Hides the soft keyboard when the drawer opens, using whichever view has focus; with no
    // focused view nothing is done.
    View v = getCurrentFocus();
    if (v != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }
}
