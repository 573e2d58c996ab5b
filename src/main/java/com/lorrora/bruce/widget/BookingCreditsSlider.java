/*
 * Seek bar that maps progress 0–950 onto credit amounts from 50 to 1000 in steps of 10, starting
 * at 100. It reports to a single listener only when the step changes.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BookingCreditsSlider extends androidx.appcompat.widget.AppCompatSeekBar
		implements SeekBar.OnSeekBarChangeListener {

	private AmountListener listener;
	private int lastAmount;

	public BookingCreditsSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSlider();
	}

	private static int amountToProgress(int amount) {
		// Inverse of progressToAmount for multiples of 10: 100 gives 50, while 105 gives 55, which
		// reads back as 100.
		return amount - 50;
	}

	private void initSlider() {
		setMax(950);
		setOnSeekBarChangeListener(this);
		// Runs before any listener is set, so no callback fires.
		setAmount(100);
	}

	private static int progressToAmount(int progress) {
		// Drops the units digit: progress 57 → 5.7 → 5 → 50 + 50 = 100.
		return (int)(progress / 10.0) * 10 + 50;
	}

	public int getAmount() {
		return progressToAmount(getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (listener != null) {
			int amount = getAmount();
			// Moves within one step are filtered out; progress 50 to 59 all read 100.
			if (amount != lastAmount) {
				listener.onAmountChanged(amount);
				lastAmount = amount;
			}
		}
	}

	public void setAmount(int amount) {
		setProgress(amountToProgress(amount));
	}

	public void setListener(AmountListener listener) {
		this.listener = listener;
		if (listener != null) {
			// Reports the current amount at once and stores it as the baseline for change checks.
			lastAmount = getAmount();
			listener.onAmountChanged(lastAmount);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public interface AmountListener {
		void onAmountChanged(int amount);
	}
}
