/*
 * Declares an empty package-private class with no fields or methods.
 */
package sk.nornelor.transit;

class UnusedHolder {
}
