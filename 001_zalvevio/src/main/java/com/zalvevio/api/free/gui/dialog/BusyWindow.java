/*
 * Shows a small undecorated busy dialog (title panel, 48-pixel icon, message label, and an
 * optional progress bar or extra component) over a frame or dialog while a task runs. Most
 * constructors build and show the window at once, painting each part with paintImmediately so it
 * is drawn before control returns. The static helpers pair a window with a Runnable: they either
 * run it directly, queue it on the event thread, or start a 150 ms single-shot Swing timer. In
 * each case the window is hidden and disposed when the Runnable finishes, including when it
 * throws. Texts for labels and layout constraints come from the texts table, which is decoded when
 * the class loads.
 */
package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.theme.ClcThemeColor;
import com.zalvevio.api.free.gui.theme.TitlePanel;
import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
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
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public final class BusyWindow extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Created only when a non-null Activity is given to init; dispose stops it and clears it so
	 * the progress bar stops being updated.
	 */
	private Timer updateTimer;
	/**
	 * Static, so it is shared by every window's invoke timer; it carries a RuntimeException from
	 * the runnable past the cleanup so it can be rethrown afterwards.
	 */
	private static RuntimeException ex;
	private static final String[] texts;
	
	private BusyWindow(final String string, final Frame frame) {
		this(string, frame, true, null);
	}
	
	public BusyWindow(final String string, final Frame frame, final boolean show) {
		this(string, frame, show, null);
	}
	
	public BusyWindow(final String string, final Dialog dialog) {
		this(string, dialog, true, null);
	}
	
	/**
	 * The position is set relative to the owner before init adds content and sets the size.
	 */
	public BusyWindow(final String string, final Frame frame, final boolean show, final Activity activity) {
		super(frame);
		this.setLocationRelativeTo(frame);
		this.init(string, show, activity);
	}
	
	public BusyWindow(final String string, final Dialog dialog, final boolean show) {
		this(string, dialog, show, null);
	}
	
	public BusyWindow(final String string, final Dialog dialog, final boolean show, final Activity activity) {
		super(dialog);
		this.setLocationRelativeTo(dialog);
		this.init(string, show, activity);
	}
	
	/**
	 * Adds a cancel button after the window has been built, so validate and repaint are needed for
	 * it to appear. The button disables itself before calling the handler, so later clicks do
	 * nothing; the handler runs on the event thread.
	 */
	public final void enableCancel(final CancelHandler cancelHandler) {
		final JButton cBut = new JButton(BusyWindow.texts[7]);
		this.getContentPane().add(cBut, BusyWindow.texts[2]);
		cBut.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent actionEvent) {
				cBut.setEnabled(false);
				cancelHandler.cancel();
			}
		});
		this.getContentPane().validate();
		this.getContentPane().repaint();
	}
	
	/**
	 * Builds the content panel and, for a non-null activity, adds a progress bar updated by a 500
	 * ms timer. When show is true the window is made visible, and each part is then painted
	 * synchronously so it appears even if the caller goes on to block the event thread.
	 */
	private void init(final String s, final boolean show, final Activity activity) {
		final boolean skipChecks = ClcDialog.skipChecks;
		final JLabel label = new JLabel(s);
		this.setUndecorated(true);
		final TitlePanel titlePanel = new TitlePanel(BusyWindow.texts[5]);
		final JLabel label2 = new JLabel(new DefaultClcIcon(BusyWindow.texts[4]).deriveIconVariant(ClcIconSize.size48, ClcIconType.NORMAL));
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createLineBorder(ClcThemeColor.getThemeColor()));
		panel.add(titlePanel, BusyWindow.texts[6]);
		panel.add(label2, BusyWindow.texts[3]);
		panel.add(label, BusyWindow.texts[1]);
		label.setHorizontalAlignment(0);
		if (!skipChecks) {
			if (activity != null) {
				final JProgressBar progressBar = new JProgressBar();
				progressBar.setStringPainted(true);
				progressBar.setBorder(BorderFactory.createEmptyBorder(0, 20, 10, 20));
				panel.add(progressBar, BusyWindow.texts[2]);
				this.updateTimer = new Timer(500, new ActionListener() {
					private static final String progressPrefix;
					
					static {
						// XOR-decoded with a repeating five-value key
						final char[] charArray = "".toCharArray();
						for (int i = 0; i < charArray.length; i++) {
							final int key;
							switch (i % 5) {
								case 0:
									key = 6;
									break;
								case 1:
									key = 3;
									break;
								case 2:
									key = 62;
									break;
								case 3:
									key = 8;
									break;
								default:
									key = 124;
									break;
							}
							charArray[i] = (char) (charArray[i] ^ key);
						}
						progressPrefix = new String(charArray).intern();
					}
					
					@Override
					public void actionPerformed(final ActionEvent e) {
						// The fraction becomes a truncated percentage: getProgress of 0.37 gives
						// 37, which is used both as the bar value and after the prefix in the
						// bar's text.
						final int percent = (int)(activity.getProgress() * 100.0);
						progressBar.setString(progressPrefix + percent);
						progressBar.setValue(percent);
					}
				});
				this.updateTimer.start();
			}
			this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
			this.getContentPane().add(panel, BusyWindow.texts[1]);
			this.setSize(220, 120);
		}
		if (!skipChecks) {
			if (show) {
				this.setVisible(true);
			}
			label2.paintImmediately(new Rectangle(label2.getWidth(), label2.getHeight()));
			titlePanel.paintImmediately(new Rectangle(titlePanel.getWidth(), titlePanel.getHeight()));
			label.paintImmediately(new Rectangle(label.getWidth(), label.getHeight()));
			panel.paintImmediately(new Rectangle(panel.getWidth(), panel.getHeight()));
			this.paintAll(this.getGraphics());
		}
	}
	
	/**
	 * Used by showBusyMessageWithLabel; the extra component is placed below the message and the
	 * window is shown at once, then painted synchronously.
	 */
	private BusyWindow(final String string, final Frame frame, final JComponent component) {
		super(frame);
		final boolean skipChecks = ClcDialog.skipChecks;
		final JLabel label = new JLabel(string);
		final TitlePanel titlePanel = new TitlePanel(BusyWindow.texts[5]);
		final JLabel label2 = new JLabel(new DefaultClcIcon(BusyWindow.texts[4]).deriveIconVariant(ClcIconSize.size48, ClcIconType.NORMAL));
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createLineBorder(ClcThemeColor.getThemeColor()));
		panel.add(titlePanel, BusyWindow.texts[6]);
		panel.add(label2, BusyWindow.texts[3]);
		panel.add(label, BusyWindow.texts[1]);
		if (!skipChecks) {
			if (component != null) {
				panel.add(component, BusyWindow.texts[2]);
			}
			label.setHorizontalAlignment(0);
			this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
			this.getContentPane().add(panel, BusyWindow.texts[1]);
			this.setSize(220, 120);
			this.setVisible(true);
			label2.paintImmediately(new Rectangle(label2.getWidth(), label2.getHeight()));
			titlePanel.paintImmediately(new Rectangle(titlePanel.getWidth(), titlePanel.getHeight()));
			label.paintImmediately(new Rectangle(label.getWidth(), label.getHeight()));
			if (skipChecks) {
				return;
			}
		}
		if (component != null) {
			component.paintImmediately(new Rectangle(component.getWidth(), component.getHeight()));
		}
		panel.paintImmediately(new Rectangle(panel.getWidth(), panel.getHeight()));
		this.paintAll(this.getGraphics());
	}
	
	@Override
	public void dispose() {
		if (!ClcDialog.skipChecks) {
			if (this.updateTimer != null) {
				this.updateTimer.stop();
				this.updateTimer = null;
			}
		}
		super.dispose();
	}
	
	/**
	 * The window is visible from construction; invoke then runs the runnable on the event thread
	 * after a short delay and closes the window.
	 */
	public static void showBusyMessage(final String string, final Frame frame, final Runnable runnable) {
		invoke(new BusyWindow(string, frame), runnable, frame);
	}
	
	public static void showBusyMessage(final String string, final Dialog dialog, final Runnable runnable) {
		invoke(new BusyWindow(string, dialog), runnable, dialog);
	}
	
	/**
	 * On the event thread the window is repainted directly; on any other thread, or whenever
	 * ClcDialog.skipChecks is set, the repaint is queued with invokeLater.
	 */
	public static void repaintInEventThread(final BusyWindow busyWindow) {
		final boolean skipChecks = ClcDialog.skipChecks;
		Label_0037: {
			if (!skipChecks) {
				if (!SwingUtilities.isEventDispatchThread()) {
					break Label_0037;
				}
				busyWindow.repaint();
			}
			if (!skipChecks) {
				return;
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				busyWindow.repaint();
			}
		});
	}
	
	/**
	 * Runs the runnable on the calling thread while the window is visible; the finally block hides
	 * and disposes the window and returns focus to the frame even if the runnable throws.
	 */
	public static void showNow(final Frame frame, final String s, final Runnable runnable) {
		final BusyWindow busyWindow = new BusyWindow(s, frame);
		try {
			runnable.run();
		}
		finally {
			busyWindow.setVisible(false);
			busyWindow.dispose();
			frame.requestFocus();
		}
	}
	
	/**
	 * When called off the event thread, the method reposts itself with invokeLater and returns at
	 * once. On the event thread it shows the window and queues the runnable, so the window can
	 * paint before the work starts. The runnable is not run synchronously here.
	 */
	public static void showLater(final Frame frame, final String s, final Runnable runnable) {
		final boolean skipChecks = ClcDialog.skipChecks;
		Label_0041: {
			if (!skipChecks) {
				if (SwingUtilities.isEventDispatchThread()) {
					break Label_0041;
				}
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						showLater(frame, s, runnable);
					}
				});
			}
			if (!skipChecks) {
				return;
			}
		}
		final BusyWindow win = new BusyWindow(s, frame);
		win.repaint();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				}
				finally {
					win.setVisible(false);
					win.dispose();
				}
			}
		});
	}
	
	/**
	 * A 150 ms delay lets queued paint events for the window run before the runnable occupies the
	 * event thread, since the Swing Timer fires there. Errors from the runnable are caught so the
	 * window is always closed; the exception is then rethrown.
	 */
	private static void invoke(final BusyWindow win, final Runnable runnable, final Component owner) {
		repaintInEventThread(win);
		final Timer timer = new Timer(150, new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent actionEvent) {
				final boolean skipChecks = ClcDialog.skipChecks;
				// Cleared on every run, so an exception from an earlier call is not thrown again.
				BusyWindow.ex = null;
				try {
					runnable.run();
				}
				catch (RuntimeException e) {
					BusyWindow.ex = e;
				}
				win.setVisible(false);
				win.dispose();
				if (skipChecks || owner != null) {
					owner.requestFocus();
				}
				// rethrow a failure of the runnable once the window is gone
				if (skipChecks || BusyWindow.ex != null) {
					throw BusyWindow.ex;
				}
			}
		});
		timer.setRepeats(false);
		timer.start();
	}
	
	/**
	 * The label starts with texts[0] and is then replaced by the observable's text with a leading
	 * space each time the observable reports a change. The observer is removed only after the
	 * runnable returns, and the window is closed after that.
	 */
	public static void showBusyMessageWithLabel(final String string, final Frame owner, final TextObservable textObservable, final Runnable runnable) {
		final JLabel label = new JLabel(BusyWindow.texts[0]);
		final BusyWindow win = new BusyWindow(string, owner, label);
		repaintInEventThread(win);
		final ClcObserver clcObserver = new ClcObserver() {
			@Override
			public void update(final ClcObservable clcObservable) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						label.setText(" " + ((TextObservable)clcObservable).getText());
						label.paintImmediately(new Rectangle(label.getWidth(), label.getHeight()));
					}
				});
			}
		};
		textObservable.addObserver(clcObserver);
		final Timer timer = new Timer(150, new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent actionEvent) {
				runnable.run();
				textObservable.removeObserver(clcObserver);
				win.setVisible(false);
				win.dispose();
			}
		});
		timer.setRepeats(false);
		timer.start();
	}
	
	/**
	 * Shows the window and closes it after n milliseconds; nothing else is run.
	 */
	public static void showMessage(final String string, final Frame frame, final int n) {
		final BusyWindow win = new BusyWindow(string, frame);
		repaintInEventThread(win);
		final Timer timer = new Timer(n, new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent actionEvent) {
				win.setVisible(false);
				win.dispose();
			}
		});
		timer.setRepeats(false);
		timer.start();
	}
	
	/**
	 * The runnable and the cleanup are queued in that order, and the event queue is first-in
	 * first-out, so the window closes only after the runnable has finished.
	 */
	public static void showEventBlockingBusyMessage(final String s, final Frame frame, final Runnable runnable) {
		final BusyWindow win = new BusyWindow(s, frame);
		SwingUtilities.invokeLater(runnable);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				win.setVisible(false);
				win.dispose();
			}
		});
	}
	
	/**
	 * The window is already visible when it is returned; the caller must hide and dispose it.
	 */
	public static BusyWindow createBusyWindow(final String string, final Frame frame) {
		return new BusyWindow(string, frame);
	}
	
	static {
		// each entry is XOR-decoded with a repeating five-value key
		final String[] encoded = { "", "", "", "", "", "", "", "" };
		// The result has one decoded string per encoded entry, in the same order, so the indexes
		// used throughout the class refer to positions in this array.
		texts = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] charArray = encoded[n].toCharArray();
			for (int i = 0; i < charArray.length; i++) {
				final int key;
				switch (i % 5) {
					case 0:
						key = 7;
						break;
					case 1:
						key = 46;
						break;
					case 2:
						key = 96;
						break;
					case 3:
						key = 106;
						break;
					default:
						key = 39;
						break;
				}
				charArray[i] = (char) (charArray[i] ^ key);
			}
			texts[n] = new String(charArray).intern();
		}
	}
	
	/**
	 * The callback that the cancel button added by enableCancel invokes on the event thread, at
	 * most once per button.
	 */
	public interface CancelHandler
	{
		void cancel();
	}
}
