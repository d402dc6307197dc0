/*
 * Timer callback that, on each tick, copies an Activity's current activity text and progress into
 * a text area and a progress bar, and stops its own timer once the activity asks to stop. When
 * ClcDialog.skipChecks is set, the bar never becomes indeterminate and the timer stops on the
 * first tick.
 */
package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.process.Activity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.Timer;

final class BusyDialogProgressUpdater implements ActionListener {
	final JTextArea textArea;
	final Activity progressMeasurer;
	final JProgressBar progressBar;
	final Timer timer;
	
	BusyDialogProgressUpdater(final JTextArea textArea, final Activity progressMeasurer, final JProgressBar progressBar, final Timer timer) {
		this.textArea = textArea;
		this.progressMeasurer = progressMeasurer;
		this.progressBar = progressBar;
		this.timer = timer;
	}
	
	@Override
	public void actionPerformed(final ActionEvent evt) {
		final boolean b = ClcDialog.skipChecks;
		this.textArea.setText(this.progressMeasurer.getCurrentActivity());
		this.textArea.setCaretPosition(0);
		final double progress = this.progressMeasurer.getProgress();
		if (!b) {
			// A NaN progress means no fraction is known, so the bar switches to indeterminate
			// animation instead of showing a number.
			if (Double.isNaN(progress)) {
				this.progressBar.setIndeterminate(true);
				if (b) {
					this.progressBar.setIndeterminate(false);
					this.progressBar.setValue((int)(progress * 100.0));
				}
			} else {
				this.progressBar.setIndeterminate(false);
				// Progress is a fraction scaled to a percentage and truncated, so 0.456 shows as
				// 45.
				this.progressBar.setValue((int)(progress * 100.0));
			}
		} else {
			this.progressBar.setValue((int)(progress * 100.0));
		}
		if (!b) {
			if (!this.progressMeasurer.shouldStop()) {
				return;
			}
		}
		this.timer.stop();
	}
}
