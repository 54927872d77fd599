/*
 * Debounces clicks: isDebounced returns true for any call within 500 ms of the last accepted call,
 * and only accepted calls move the timestamp. reset() lets the next call through.
 */
package sk.nornelor.transit;

abstract class ClickThrottle {
    private long lastClickTime;

    protected boolean isDebounced() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean debounced = currentTimeMillis - this.lastClickTime < 500;
        if (!debounced) {
            this.lastClickTime = currentTimeMillis;
        }
        return debounced;
    }

    void reset() {
        this.lastClickTime = 0L;
    }
}
