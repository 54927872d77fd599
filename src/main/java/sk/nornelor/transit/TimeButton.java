/*
 * Button that hides its own text and draws a small clock face showing the current hour and minute
 * over its normal background. A TickRunnable thread is started in init and again when the view is
 * reattached. Detaching interrupts that thread, waits for it to end and clears the reference. hour
 * and minute are written inside a lock on the view.
 */
package sk.nornelor.transit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.Date;

public class TimeButton extends AppCompatButton {
	private final Calendar calendar = Calendar.getInstance();

	int hour;
	int minute;

	private Thread tickThread;
	private Paint paint;

	public TimeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimeButton(Context context) {
		super(context);
		init();
	}

	// draws a small clock face showing the current time
	@Override
	public void draw(Canvas canvas) {
		// The clock radius is 40% of half the height. For example, at height 100: cY is 50, r2 is
		// 20, the stroke is 4, the inner radius is 16, and the hands are 9.6 and 12.8 long.
		super.draw(canvas);
		int w = getWidth();
		int h = getHeight();
		int cX = w / 2;
		int cY = h / 2;
		int r2 = (int) Math.round(cY * 0.4d);
		float strokeWidth = Math.round(r2 * 0.2d);
		float radius = r2 - strokeWidth;
		float hourHandLength = radius * 0.6f;
		float minuteHandLength = radius * 0.8f;

		paint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(cX, cY, r2, paint);

		// The shared calendar is reset to the current time on every draw.
		calendar.setTime(new Date());
		synchronized (this) {
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		}
		// Adding π/2 and subtracting cos and sin makes angle 0 point to 12 and turn clockwise:
		// minute 15 gives angle π, which points right. The hour hand uses minutes into the half
		// day; for example, 3:30 gives 210 of 720.
		double minuteAngle = minute / 60.0d * 2.0d * Math.PI + Math.PI / 2;
		double hourAngle = (minute + hour % 12 * 60) / 720.0d * 2.0d * Math.PI + Math.PI / 2;
		canvas.drawLine(cX, cY, cX - hourHandLength * (float) Math.cos(hourAngle), cY - hourHandLength * (float) Math.sin(hourAngle), paint);
		canvas.drawLine(cX, cY, cX - minuteHandLength * (float) Math.cos(minuteAngle), cY - minuteHandLength * (float) Math.sin(minuteAngle), paint);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Joining waits for the thread to end. The interrupt from the join is swallowed, and the
		// reference is nulled so a later attach starts a new thread.
		if (tickThread != null) {
			tickThread.interrupt();
			try {
				tickThread.join();
			} catch (InterruptedException e) {
			}
			tickThread = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching ended the tick thread; a view attached again starts a new one.
		if (tickThread == null && !isInEditMode()) {
			tickThread = new Thread(new TickRunnable(this));
			tickThread.start();
		}
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The paint takes the text color before the next step makes the text transparent; swapping
		// the order would paint the clock transparent.
		paint.setColor(getCurrentTextColor());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);

		setTextColor(Color.TRANSPARENT);
        setText(getContext().getString(R.string.symbol_twisted_rightwards_arrows));

		// In the layout editor there is no App instance, so no typeface is set and no thread is
		// started.
		if (isInEditMode()) {
			return;
		}

		setTypeface(App.getInstance().getTextTypeface());

		// Because the field is set here, the first onAttachedToWindow does not start a second
		// thread.
		tickThread = new Thread(new TickRunnable(this));
		tickThread.start();
	}

}
