/*
 * Asks the stop field to recolour its text each time its result count changes, whatever the new
 * count is.
 */
package sk.nornelor.transit;

class StopSelectedListener implements OnCountListener {
    final StopTextView view;

    StopSelectedListener(StopTextView stopTextView) {
        this.view = stopTextView;
    }

    @Override
    public void onResultCountChanged(int count) {
        this.view.updateTextColor();
    }
}
