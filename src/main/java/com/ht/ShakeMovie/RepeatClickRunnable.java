/*
 * Repeats one of six plus or minus button actions while a button is held. Each run performs the
 * click for buttonId, reposts itself after delayMillis and shortens the next delay.
 * LongPressClickListener starts it, and TouchCancelListener stops it.
 */
package com.ht.ShakeMovie;

final class RepeatClickRunnable implements Runnable {

	final TradeWebActivity activity;
	
	public int buttonId;
	public int delayMillis;
	
	private RepeatClickRunnable(final TradeWebActivity activity) {
		this.activity = activity;
		delayMillis = 150;
	}

	RepeatClickRunnable(final TradeWebActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void run() {
		// An unknown id performs no click but still reposts the runnable.
		switch (buttonId) {
			case R.id.button_num_add:
				activity.clickBtnNumAdd(null);
				break;
			case R.id.button_num_reduce:
				activity.clickBtnNumReduce(null);
				break;
			case R.id.button_date_add:
				activity.clickBtnDateAdd(null);
				break;
			case R.id.button_date_reduce:
				activity.clickBtnDateReduce(null);
				break;
			case R.id.button_time_add:
				activity.clickBtnTimeAdd(null);
				break;
			case R.id.button_time_reduce:
				activity.clickBtnTimeReduce(null);
				break;
		}
		// Example: the delays run 150, 145, 140 and so on, reaching the 50 ms floor after 20 runs.
		activity.handler.postDelayed(this, delayMillis);
		// speed up the repeat, down to a 50 ms floor
		delayMillis = Math.max(50, delayMillis - 5);
	}
}
