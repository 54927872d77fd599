package sk.nornelor.transit;

import android.view.animation.Animation;

class SwapAnimationListener implements Animation.AnimationListener {
    final SearchFragment fragment;

    SwapAnimationListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The fields change their stops only once they have slid into each other's place.
        this.fragment.swapStops();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
