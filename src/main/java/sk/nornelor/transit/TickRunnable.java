package sk.nornelor.transit;

import java.util.Calendar;

/**
 * Redraws the clock face of a TimeButton when the minute changes, until interrupted.
 */
class TickRunnable implements Runnable {
	final TimeButton button;

	TickRunnable(TimeButton timeButton) {
		this.button = timeButton;
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				// Sleeps until the start of the next minute.
				Thread.sleep(60000L - (System.currentTimeMillis() % 60000L));
			} catch (InterruptedException e) {
				return;
			}
			Calendar now = Calendar.getInstance();
			int hour;
			int minute;
			synchronized (this.button) {
				hour = this.button.hour;
				minute = this.button.minute;
			}
			if (hour != now.get(Calendar.HOUR_OF_DAY) || minute != now.get(Calendar.MINUTE)) {
				this.button.postInvalidate();
			}
		}
	}
}
