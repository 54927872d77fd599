package sk.nornelor.transit;

/**
 * Style of a stop row; DetailBaseFragment.stopColors maps a style to its colour.
 */
enum StopStyle {
  Default,
  Gray
}
