/*
 * Shows a borderless busy dialog with a stopwatch icon and a message while a caller-supplied
 * Runnable runs on a new worker thread. The public entry points build the dialog, optionally
 * around a text area, progress bar or cancel button, then start the worker and show the dialog.
 * showBusyMessage does not show it when ClcDialog.skipChecks is set. When the task ends, the
 * worker schedules dispose on the event dispatch thread, and that is what lets a modal setVisible
 * call return. A RuntimeException from the task is parked in a ThreadLocal and the dialog is still
 * disposed; the exception is then rethrown on the worker thread, not in the caller. Text views are
 * refreshed by observers registered on a TextObservable, and progress views by a half-second Swing
 * Timer.
 */
package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.theme.ClcThemeColor;
import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public final class BusyDialog extends JDialog {
	private static final long serialVersionUID = 2378226917437843833L;
	/**
	 * Left inset in pixels, shared by the message label and the extra-component panel so that both
	 * start at the same offset from the icon.
	 */
	private static final int STOPWATCH_ICON_LEFT_MARGIN = 5;
	private static final int TEXT_COLUMN_COUNT = 35;
	private static final int TEXT_ROW_COUNT = 3;

	// XOR-encoded string table, decoded once at class initialization
	private static final String[] STRINGS;

	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		final int[] key = { 56, 64, 30, 62, 29 };
		STRINGS = new String[encoded.length];
		// Every later lookup uses a fixed index into this table, so reordering or shortening the
		// encoded array shifts every caption, icon name and UIManager key read from it.
		for (int i = 0; i < encoded.length; i++)
			STRINGS[i] = decode(encoded[i], key);
	}

	/**
	 * Each worker thread stores its own caught exception here and clears the slot after reading
	 * it. Threads never see each other's value, and the slot is empty once the worker finishes.
	 */
	private static final ThreadLocal<RuntimeException> threadException = new ThreadLocal<RuntimeException>();

	/**
	 * Passes no extra component, so the icon and message sit side by side unless
	 * ClcDialog.skipChecks is set.
	 */
	public BusyDialog(final Frame parent, final String message, final boolean modal) throws HeadlessException {
		this(parent, message, modal, null);
	}

	public BusyDialog(final JDialog parent, final String message, final boolean modal)
			throws HeadlessException {
		this(parent, message, modal, null);
	}

	/**
	 * Builds and packs the dialog centred on the parent but does not show it; callers decide when
	 * to call setVisible. A null component gives a single row, and a non-null one gives the icon
	 * row stacked above the component.
	 */
	public BusyDialog(final Frame parent, final String message, final boolean modal,
			final JComponent component) throws HeadlessException {
		super(parent);

		getContentPane().setLayout(new BorderLayout());

		setTitle(STRINGS[4]);
		// This must stay before pack(): Swing throws IllegalComponentStateException if decoration
		// is changed once the dialog is displayable.
		setUndecorated(true);
		setModal(modal);

		// message label
		final JLabel messageLabel = new JLabel(message);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(0, STOPWATCH_ICON_LEFT_MARGIN, 0, 0));
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// stopwatch
		final ClcIcon clcIcon = new DefaultClcIcon(STRINGS[3]);
		// The icon is always rendered as the 48-pixel NORMAL variant, so the dialog height is at
		// least that.
		final JLabel stopwatchLabel = new JLabel(clcIcon.deriveIconVariant(ClcIconSize.size48, ClcIconType.NORMAL));

		final JPanel contentPanel = new JPanel();
		// LINE_AXIS lays children left to right; PAGE_AXIS stacks the icon row above the component
		// when one is given.
		contentPanel.setLayout(new BoxLayout(contentPanel, component == null ? BoxLayout.LINE_AXIS : BoxLayout.PAGE_AXIS));
		// With skipChecks set, the theme-coloured outline and the 10-pixel padding are left off.
		if (!ClcDialog.skipChecks)
			contentPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(ClcThemeColor
					.getThemeColor()), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		if (!ClcDialog.skipChecks && component == null)
		{
			contentPanel.add(stopwatchLabel, STRINGS[2]);
			contentPanel.add(messageLabel, STRINGS[6]);
		}
		else
		{
			// With skipChecks set, the icon and message go straight into contentPanel rather than
			// into a nested leading-aligned row. This also happens when no component was passed,
			// in which case componentPanel wraps a null component.
			final JPanel mainPanel = (ClcDialog.skipChecks) ? contentPanel : new JPanel(new FlowLayout(FlowLayout.LEADING));

			mainPanel.add(stopwatchLabel, STRINGS[2]);
			mainPanel.add(messageLabel, STRINGS[6]);

			final JPanel componentPanel = new JPanel(new BorderLayout());
			// A 10-pixel top gap separates the component from the icon row above it.
			componentPanel.setBorder(BorderFactory.createEmptyBorder(10, STOPWATCH_ICON_LEFT_MARGIN, 0, 0));
			componentPanel.add(component);

			contentPanel.add(mainPanel, STRINGS[1]);
			contentPanel.add(componentPanel, STRINGS[5]);
		}
		getContentPane().add(contentPanel);

		// pack() must run first so the size is known before setLocationRelativeTo centres the
		// dialog on the parent.
		pack();
		setLocationRelativeTo(parent);
		// The user cannot close the window; only a dispose call from the worker or the caller
		// removes it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Same construction as the Frame-owned constructor, but owned by a dialog so it stacks above
	 * that dialog.
	 */
	public BusyDialog(final JDialog parent, final String message, final boolean modal,
			final JComponent component) throws HeadlessException {
		super(parent);

		getContentPane().setLayout(new BorderLayout());

		setTitle(STRINGS[4]);
		setUndecorated(true);
		setModal(modal);

		// message label
		final JLabel messageLabel = new JLabel(message);
		messageLabel.setBorder(BorderFactory.createEmptyBorder(0, STOPWATCH_ICON_LEFT_MARGIN, 0, 0));
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// stopwatch
		final ClcIcon clcIcon = new DefaultClcIcon(STRINGS[3]);
		final JLabel stopwatchLabel = new JLabel(clcIcon.deriveIconVariant(ClcIconSize.size48, ClcIconType.NORMAL));

		final JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, component == null ? BoxLayout.LINE_AXIS : BoxLayout.PAGE_AXIS));
		if (!ClcDialog.skipChecks)
			contentPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(ClcThemeColor
					.getThemeColor()), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		if (!ClcDialog.skipChecks && component == null)
		{
			contentPanel.add(stopwatchLabel, STRINGS[2]);
			contentPanel.add(messageLabel, STRINGS[6]);
		}
		else
		{
			final JPanel mainPanel = (ClcDialog.skipChecks) ? contentPanel : new JPanel(new FlowLayout(FlowLayout.LEADING));

			mainPanel.add(stopwatchLabel, STRINGS[2]);
			mainPanel.add(messageLabel, STRINGS[6]);

			final JPanel componentPanel = new JPanel(new BorderLayout());
			componentPanel.setBorder(BorderFactory.createEmptyBorder(10, STOPWATCH_ICON_LEFT_MARGIN, 0, 0));
			componentPanel.add(component);

			contentPanel.add(mainPanel, STRINGS[1]);
			contentPanel.add(componentPanel, STRINGS[5]);
		}
		getContentPane().add(contentPanel);

		pack();
		setLocationRelativeTo(parent);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Runs the task on a new thread and shows the busy dialog until the worker disposes it. With
	 * modal set to true, setVisible blocks the caller until then. With pack set, the dialog is
	 * re-packed just before showing.
	 */
	public static void showBusyMessage(final String message, final Frame parent, final boolean modal,
			final Runnable executable, final boolean pack) {
		final BusyDialog d = new BusyDialog(parent, message, modal);
		final Thread t = new Thread() {
			@Override
			public void run() {
				// The ThreadLocal is cleared first so that only an exception from this run can be
				// rethrown below.
				threadException.set(null);
				super.run();
				try
				{
					executable.run();
				}
				catch (final RuntimeException exc)
				{
					// The exception is held, not rethrown yet, so that the dispose below is still
					// scheduled when the task fails.
					threadException.set(exc);
				}
				// dispose is posted to the event dispatch thread because Swing components must be
				// changed there and not on this worker.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						d.dispose();
					}
				});
				final RuntimeException excH = threadException.get();
				threadException.set(null);
				// Rethrowing ends the worker with the task's exception, which goes to that
				// thread's uncaught-exception handler and not to the caller of showBusyMessage.
				if (excH != null)
					throw excH;
			}
		};
		// The worker starts before setVisible, because a modal setVisible would block this method
		// until the dialog closes.
		t.start();
		if (!ClcDialog.skipChecks)
		{
			if (pack)
				d.pack();
			d.setVisible(true);
		}
	}

	/**
	 * Dialog-owned counterpart of the Frame version, with the same thread and exception handling.
	 */
	public static void showBusyMessage(final String message, final JDialog parent, final boolean modal,
			final Runnable executable, final boolean pack) {
		final BusyDialog d = new BusyDialog(parent, message, modal);
		final Thread t = new Thread() {
			@Override
			public void run() {
				threadException.set(null);
				super.run();
				try
				{
					executable.run();
				}
				catch (final RuntimeException exc)
				{
					threadException.set(exc);
				}
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						d.dispose();
					}
				});
				final RuntimeException excH = threadException.get();
				threadException.set(null);
				if (excH != null)
					throw excH;
			}
		};
		t.start();
		if (!ClcDialog.skipChecks)
		{
			if (pack)
				d.pack();
			d.setVisible(true);
		}
	}

	/**
	 * Uses a text area of 3 rows by 35 columns that starts with the first table string.
	 */
	public static void showBusyMessageWithLabel(String message, Frame parent, TextObservable textUpdater,
			boolean modal, Runnable executable) {
		showBusyMessageWithLabel(message, parent, textUpdater, modal, executable,
				createTextArea(STRINGS[0], 3, 35));
	}

	public static void showBusyMessageWithLabel(String message, JDialog parent, TextObservable textUpdater,
			boolean modal, Runnable executable) {
		showBusyMessageWithLabel(message, parent, textUpdater, modal, executable,
				createTextArea(STRINGS[0], 3, 35));
	}

	/**
	 * Sizes the text area from textLength through createTextArea(String, int); see there for how
	 * the row and column counts are worked out.
	 */
	public static void showBusyMessageWithLabel(String message, Frame parent, TextObservable textUpdater,
			boolean modal, Runnable executable, int textLength) {
		showBusyMessageWithLabel(message, parent, textUpdater, modal, executable,
				createTextArea(STRINGS[0], textLength));
	}

	public static void showBusyMessageWithLabel(String message, JDialog parent, TextObservable textUpdater,
			boolean modal, Runnable executable, int textLength) {
		showBusyMessageWithLabel(message, parent, textUpdater, modal, executable,
				createTextArea(STRINGS[0], textLength));
	}

	/**
	 * Shows a dialog whose extra component is textArea and keeps that area in step with
	 * textUpdater while the task runs.
	 */
	private static void showBusyMessageWithLabel(String message, Frame parent, TextObservable textUpdater,
			boolean modal, Runnable executable, final JTextArea textArea) {
		final BusyDialog d = new BusyDialog(parent, message, modal, textArea);
		ClcObserver observer = new ClcObserver() {

			public void update(final ClcObservable observable) {
				// Observers may be notified from the worker, so the text change is handed to
				// Edt.execute rather than applied here.
				Edt.execute(new Runnable() {

					public void run() {
						String text = ((TextObservable) observable).getText();
						textArea.setText(text);
						// Moving the caret to 0 keeps the start of new text in view instead of
						// scrolling to where the caret was.
						textArea.setCaretPosition(0);
					}
				});
			}
		};
		textUpdater.addObserver(observer);
		new Thread() {
			@Override
			public void run() {
				threadException.set(null);
				super.run();
				try
				{
					executable.run();
				}
				catch (final RuntimeException exc)
				{
					threadException.set(exc);
				}
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						// The observer is removed on the event thread right before dispose, so no
						// further text updates reach a closed dialog.
						textUpdater.removeObserver((ClcObserver) observer);
						d.dispose();
					}
				});
				final RuntimeException excH = threadException.get();
				threadException.set(null);
				if (excH != null)
					throw excH;
			}
		}.start();
		// Unlike showBusyMessage, this call ignores skipChecks and always shows the dialog.
		d.setVisible(true);
		// For a modal dialog these lines run only after the worker's dispose has closed it; they
		// remove the observer and dispose again, which is harmless once the first call has run.
		textUpdater.removeObserver(observer);
		d.dispose();
	}

	/**
	 * Dialog-owned counterpart of the Frame version, with the same text-update and cleanup order.
	 */
	private static void showBusyMessageWithLabel(String message, JDialog parent, TextObservable textUpdater,
			boolean modal, Runnable executable, final JTextArea textArea) {
		final BusyDialog d = new BusyDialog(parent, message, modal, textArea);
		ClcObserver observer = new ClcObserver() {

			public void update(final ClcObservable observable) {
				Edt.execute(new Runnable() {

					public void run() {
						String text = ((TextObservable) observable).getText();
						textArea.setText(text);
						textArea.setCaretPosition(0);
					}
				});
			}
		};
		textUpdater.addObserver(observer);
		new Thread() {
			@Override
			public void run() {
				threadException.set(null);
				super.run();
				try
				{
					executable.run();
				}
				catch (final RuntimeException exc)
				{
					threadException.set(exc);
				}
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						textUpdater.removeObserver((ClcObserver) observer);
						d.dispose();
					}
				});
				final RuntimeException excH = threadException.get();
				threadException.set(null);
				if (excH != null)
					throw excH;
			}
		}.start();
		d.setVisible(true);
		textUpdater.removeObserver(observer);
		d.dispose();
	}

	/**
	 * Shows a dialog that is always modal, with a text area, a 0–100 progress bar and a cancel
	 * button. A Swing Timer refreshes the area and bar every 500 ms, and the worker stops that
	 * timer when the task ends.
	 */
	public static void showBusyMessageWithProgress(String message, Frame dialogFrame,
			final Activity progressMeasurer, final Runnable executable) {
		final JButton cancelButton = new JButton(STRINGS[7]);
		final JTextArea textArea = createTextArea(STRINGS[0]);
		// On cancel the area shows a fixed notice, the caret moves to its end and the button is
		// disabled so stopProcess is requested only once. Whether the task actually ends depends
		// on how it reacts to the Activity being stopped.
		cancelButton.addActionListener(new ActionListener() {
			private final String text = decode("", new int[] { 110, 12, 113, 109, 99 });

			public void actionPerformed(ActionEvent e) {
				textArea.setText(text);
				textArea.setCaretPosition(textArea.getText().length());
				cancelButton.setEnabled(false);
				progressMeasurer.stopProcess();
			}
		});
		final JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout(new GridBagLayout());
		// GridBag anchor 10 is CENTER and fill 1 is BOTH, so the area stretches in both directions
		// in row 0.
		dialogPanel.add(textArea, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 5,
				0), 0, 0));
		JProgressBar progressBar = new JProgressBar(0, 100);
		dialogPanel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0,
				5, 0), 0, 0));
		// Anchor 13 is EAST with fill 0 (NONE) and weighty 0, so the button keeps its natural size
		// at the right edge of row 2.
		dialogPanel.add(cancelButton, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 13, 0,
				new Insets(0, 0, 0, 0), 0, 0));
		final BusyDialog d = new BusyDialog(dialogFrame, message, true, dialogPanel);
		Timer timer = new Timer(500, null);
		// The updater receives the timer as well as the views, so it has a handle on the timer it
		// runs under.
		timer.addActionListener(new BusyFrameProgressUpdater(textArea, progressMeasurer, progressBar, timer));
		timer.start();
		Thread t = new Thread() {
			@Override
			public void run() {
				threadException.set(null);
				try
				{
					executable.run();
				}
				catch (final RuntimeException exc)
				{
					threadException.set(exc);
				}
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						d.dispose();
						// The timer is stopped on the event thread together with the dispose, so
						// no refresh runs after the dialog closes.
						timer.stop();
					}
				});
				final RuntimeException excH = threadException.get();
				threadException.set(null);
				if (excH != null)
					throw excH;
			}
		};
		t.start();
		// The dialog is modal, so this blocks until the worker's dispose; the extra dispose
		// afterwards has no further effect.
		d.setVisible(true);
		d.dispose();
	}

	/**
	 * Dialog-owned counterpart, wired to BusyDialogProgressUpdater instead of the Frame updater.
	 */
	public static void showBusyMessageWithProgress(String message, JDialog dialogFrame,
			final Activity progressMeasurer, final Runnable executable) {
		final JButton cancelButton = new JButton(STRINGS[7]);
		final JTextArea textArea = createTextArea(STRINGS[0]);
		cancelButton.addActionListener(new ActionListener() {
			private final String text = decode("", new int[] { 77, 52, 116, 44, 10 });

			public void actionPerformed(ActionEvent e) {
				textArea.setText(text);
				textArea.setCaretPosition(textArea.getText().length());
				cancelButton.setEnabled(false);
				progressMeasurer.stopProcess();
			}
		});
		final JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout(new GridBagLayout());
		dialogPanel.add(textArea, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 5,
				0), 0, 0));
		JProgressBar progressBar = new JProgressBar(0, 100);
		dialogPanel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0,
				5, 0), 0, 0));
		dialogPanel.add(cancelButton, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 13, 0,
				new Insets(0, 0, 0, 0), 0, 0));
		final BusyDialog d = new BusyDialog(dialogFrame, message, true, dialogPanel);
		Timer timer = new Timer(500, null);
		timer.addActionListener(new BusyDialogProgressUpdater(textArea, progressMeasurer, progressBar, timer));
		timer.start();
		Thread t = new Thread() {
			@Override
			public void run() {
				threadException.set(null);
				try
				{
					executable.run();
				}
				catch (final RuntimeException exc)
				{
					threadException.set(exc);
				}
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						d.dispose();
						timer.stop();
					}
				});
				final RuntimeException excH = threadException.get();
				threadException.set(null);
				if (excH != null)
					throw excH;
			}
		};
		t.start();
		d.setVisible(true);
		d.dispose();
	}

	/**
	 * Like the label variant, but the extra component holds a text area above a right-aligned
	 * cancel button, and updates come through BusyFrameMessageObserver, which is given both.
	 * Modality comes from the caller, and there is no timer or progress bar.
	 */
	public static void showBusyMessageWithLabelAndCancelOption(String message, Frame dialogFrame,
			TextObservable textUpdater, final Activity progressMeasurer, boolean modal, Runnable executable) {
		final JButton cancelButton = new JButton(STRINGS[7]);
		final JTextArea textArea = createTextArea(STRINGS[0]);
		cancelButton.addActionListener(new ActionListener() {
			private final String text = decode("", new int[] { 104, 110, 118, 81, 95 });

			public void actionPerformed(ActionEvent e) {
				textArea.setText(text);
				textArea.setCaretPosition(textArea.getText().length());
				cancelButton.setEnabled(false);
				progressMeasurer.stopProcess();
			}
		});
		JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout(new GridBagLayout());
		dialogPanel.add(textArea, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 5,
				0), 0, 0));
		dialogPanel.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 13, 0, new Insets(0,
				0, 0, 0), 0, 0));
		final BusyDialog d = new BusyDialog(dialogFrame, message, modal, dialogPanel);
		final BusyFrameMessageObserver observer = new BusyFrameMessageObserver(cancelButton, textArea);
		// The observer is registered before the worker starts, so text published by the task from
		// its first step is not missed.
		textUpdater.addObserver(observer);
		new Thread() {

			public void run() {
				threadException.set(null);
				try
				{
					executable.run();
				}
				catch (final RuntimeException exc)
				{
					threadException.set(exc);
				}
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						// The cast is redundant for this observer type but does not change which
						// object is removed.
						textUpdater.removeObserver((ClcObserver) observer);
						d.dispose();
					}
				});
				final RuntimeException excH = threadException.get();
				threadException.set(null);
				if (excH != null)
					throw excH;
			}
		}.start();
		d.setVisible(true);
		textUpdater.removeObserver(observer);
		d.dispose();
	}

	/**
	 * Dialog-owned counterpart, using BusyDialogMessageObserver for text updates.
	 */
	public static void showBusyMessageWithLabelAndCancelOption(String message, JDialog dialogFrame,
			TextObservable textUpdater, final Activity progressMeasurer, boolean modal, Runnable executable) {
		final JButton cancelButton = new JButton(STRINGS[7]);
		final JTextArea textArea = createTextArea(STRINGS[0]);
		cancelButton.addActionListener(new ActionListener() {
			private final String text = decode("", new int[] { 119, 35, 66, 125, 65 });

			public void actionPerformed(ActionEvent e) {
				textArea.setText(text);
				textArea.setCaretPosition(textArea.getText().length());
				cancelButton.setEnabled(false);
				progressMeasurer.stopProcess();
			}
		});
		JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout(new GridBagLayout());
		dialogPanel.add(textArea, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 5,
				0), 0, 0));
		dialogPanel.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 13, 0, new Insets(0,
				0, 0, 0), 0, 0));
		final BusyDialog d = new BusyDialog(dialogFrame, message, modal, dialogPanel);
		final BusyDialogMessageObserver observer = new BusyDialogMessageObserver(cancelButton, textArea);
		textUpdater.addObserver(observer);
		new Thread() {

			public void run() {
				threadException.set(null);
				try
				{
					executable.run();
				}
				catch (final RuntimeException exc)
				{
					threadException.set(exc);
				}
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						textUpdater.removeObserver((ClcObserver) observer);
						d.dispose();
					}
				});
				final RuntimeException excH = threadException.get();
				threadException.set(null);
				if (excH != null)
					throw excH;
			}
		}.start();
		d.setVisible(true);
		textUpdater.removeObserver(observer);
		d.dispose();
	}

	/**
	 * Caps the width at 35 columns and adds rows to fit textLength characters. For example, 80
	 * gives 35 columns and ceil(80/35) = 3 rows, while 10 gives 10 columns and 1 row. 0 gives 0/0
	 * = NaN, which casts to 0 rows. A negative length yields negative columns, which
	 * JTextArea.setColumns rejects with IllegalArgumentException.
	 */
	private static JTextArea createTextArea(String text, int textLength) {
		int columnLength = Math.min(35, textLength);
		int rowLength = (int) Math.ceil((double) textLength / columnLength);
		return createTextArea(text, rowLength, columnLength);
	}

	private static JTextArea createTextArea(String text) {
		return createTextArea(text, 3, 35);
	}

	/**
	 * Builds a read-only, word-wrapping area whose background and font come from UIManager keys in
	 * the table, so it follows the current look and feel. The rows and columns only set its
	 * preferred size, and the caret is reset so the first line shows.
	 */
	private static JTextArea createTextArea(String text, int rowLength, int columnLength) {
		JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setBackground(UIManager.getColor(STRINGS[8]));
		textArea.setFont(UIManager.getFont(STRINGS[9]));
		textArea.setRows(rowLength);
		textArea.setColumns(columnLength);
		textArea.setText(text);
		textArea.setCaretPosition(0);
		return textArea;
	}

	// XORs each character with the key entry at its position modulo the key length
	private static String decode(String encoded, int[] key) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The guard skips the do-while for an empty input, which would otherwise index chars[0]
		// out of bounds.
		if (chars.length > 0) do
		{
			// Each character is XORed with the key entry at its index modulo the key length; for a
			// 5-entry key, index 7 uses key[2]. Applying the same key again restores the input.
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
			i++;
		}
		while (i < chars.length);
		// intern() returns the canonical pooled instance, so equal decoded strings share a single
		// object.
		return new String(chars).intern();
	}
}
