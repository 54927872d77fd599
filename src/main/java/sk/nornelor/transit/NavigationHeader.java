/*
 * Drawer header layout that shifts its background and tree images with the drawer's slide offset.
 * The images are looked up when the view is attached to the window, and setOffset does nothing
 * before that or below Honeycomb.
 */
package sk.nornelor.transit;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class NavigationHeader extends RelativeLayout {

  private ImageView backgroundView;
  private ImageView treeView;

  public NavigationHeader(Context context) {
    super(context);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    backgroundView = (ImageView) findViewById(R.id.nav_background);
    treeView = (ImageView) findViewById(R.id.nav_tree);
  }

  public void setOffset(float slideOffset) {
    if (backgroundView != null && treeView != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        float treeWidth = getWidth();
        float navigationWidth = getWidth();
        // shift the header images along with the drawer slide
        float scaledOffset = (navigationWidth - getRootView().getWidth()) * (1f - slideOffset);
        float scrollTo = 0 - scaledOffset;
        // The background moves a quarter as far as the tree; e.g. a header 300 wide in a root 1000
        // wide at offset 0.5 gives scaledOffset -350 and scrollTo 350, so the background's left is
        // 87 and the tree's left is 350 - 300/13, about 326.
        backgroundView.setLeft((int) (scrollTo * 0.25f));
        treeView.setLeft((int)(scrollTo - treeWidth / 13f));
      }
    }
  }

  public NavigationHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NavigationHeader(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @SuppressWarnings("unused")
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public NavigationHeader(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
  }

}
