package sk.nornelor.transit;

import android.view.animation.Animation;

class SwapAnimationListener implements Animation.AnimationListener {
    final SearchFragment fragment;

    SwapAnimationListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) { }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // The fields change their stops only once they have slid into each other's place.
        this.fragment.swapStops();
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) { }
}
