package sk.nornelor.transit;

import android.view.View;

class ResultClickListener extends ThrottledItemClickListener {

    final ResultsFragment fragment;

    ResultClickListener(ResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRowClick(View arg1, int arg2, long arg3) {
        // The clicked position is used directly as the index into the search results.
        DetailFragment f = DetailFragment.newInstance(fragment.search.results.get(arg2));
        ((MainActivity)fragment.getActivity()).showFragment(f);
    }
}
