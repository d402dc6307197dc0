package com.zalvevio.plugins;

import com.zalvevio.api.base.misc.TaskMonitor;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A TaskMonitor which opens in a dialog. A worker thread can report
 * on progress by calling methods. The TaskMonitor creates a modal
 * dialog with Title, description, progressbar and a button for
 * canceling the process.
 */
public class ProgressMonitorDialog extends AbstractTwoToneDialog implements TaskMonitor, WindowListener {
	
	private static final String[] strings;

   /* 
    * Decodes the XOR-masked string table.
	*/ 
	static {
		String[] strs = new String[9];
		int n = -1;
		char[] arr;
		int i;
		int sz;

	STRING0:
		for (;; n++) {
			arr = "".toCharArray();
			i = 0;
			sz = arr.length;
		 	if (arr.length > 0) do {
				int p = i % 5;
				int key = p == 0 ? 0x38 : p == 1 ? 0x45 : p == 2 ? 0x65 : p == 3 ? 0x24 : 0x5b;
				arr[i] = (char)(arr[i] ^ key);
				i++;
			} while (i < sz);
			String s = new String(arr).intern();
			switch(n) {
				case 0:
					strs[1] = s;
					continue STRING0;
				case 1:
					strs[2] = s;
					continue STRING0;
				case 2:
					strs[3] = s;
					continue STRING0;
				case 3:
					strs[4] = s;
					continue STRING0;
				case 4:
					strs[5] = s;
					continue STRING0;
				case 5:
					strs[6] = s;
					continue STRING0;
				case 6:
					strs[7] = s;
					continue STRING0;
				case 7:
					strs[8] = s;
					strings = strs;
					break STRING0;
				default:
					strs[0] = s;
					continue STRING0;
			}
		}
	}
	
	private String title;
	private boolean cancelled = false;
	JLabel statusLabel;
	JTextArea messageArea;
	JProgressBar progressBar;
	private JButton closeButton;
	private JButton cancelButton;
	private boolean successful = true;
	public static int sentinel;
	private static final long serialVersionUID = 8840440465288241664L;

	/**
	 *
	 * Constructor.
	 * @param window the window holding the dialog.
	 * @param title the desired title of the dialog.
	 */
	public ProgressMonitorDialog(Dialog window, String title){
		super (window);
		this.title=title;
		init();
	}

	/**
	 * Constructor.
	 * @param frame the frame holding the dialog.
	 * @param title the desired title of the dialog.
	 */
	public ProgressMonitorDialog(JFrame frame, String title){
		super (frame);
		this.title=title;
		init();
	}

	/**
	 * Returns a string describing the dialog. The standard
	 * implementation returns the title passed to the constructor,
	 * but can be overridden to provide a dynamic title.
	 * @return a string describing the dialog.
	 */
	protected String getTitleString (){
		return title;    
	}

	protected void localInit(){
		setTopPanelEnabled (false);
		setBottomPanelEnabled (true);
		setSize (440,170);
		setModal (true);
		addWindowListener(this);

		messageArea = new JTextArea();
		messageArea.setEditable (false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord (true);
		messageArea.setFont (new JLabel().getFont());
		progressBar = new JProgressBar();
		cancelButton = new JButton(strings[4]);
		cancelButton.setActionCommand(strings[3]);
		cancelButton.addActionListener(this);
		closeButton = new JButton(strings[5]);
		closeButton.setActionCommand(strings[2]);
		closeButton.addActionListener(this);
		closeButton.setEnabled (false);
		addRightComponent(cancelButton);
		addRightComponent(closeButton);
		statusLabel = new JLabel();
		Font f = statusLabel.getFont();
		statusLabel.setFont (f.deriveFont (Font.BOLD));
		JPanel mainPanel = getMainPanel();
		mainPanel.setLayout (new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints (1, 0, 4, 1, 0, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets (0, 20, 3, 20), 0, 0);
		c.weightx = 0.1;
		mainPanel.add (statusLabel, c);
		c.gridy=2;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add (messageArea, c);
		c.insets = new Insets (15, 30, 0, 30);
		c.gridy=3;
		c.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add (progressBar, c);
		if (sentinel != 0) {
			AbstractDrawingNode.a_2++;
		}
	}

	/**
	  * Notification to the TaskMonitor that the current subTask has ended 
	  * with an error.
	  * @param errorSummary The error message of the error.
	  * @param errorDescription A long description of the error.
	  */
	public void endSubTaskWithError (String errorSummary, String errorDescription){
		final String title=errorSummary;
		final String description=errorDescription;
		successful = false;
		SwingUtilities.invokeLater (new Runnable() {
			private static final String logPrefix;

			// Decodes the XOR-masked log prefix.
			static {
				char[] arr = "".toCharArray();
				final int sz = arr.length;
				int i = 0;
				if (arr.length > 0) do {
					int p = i % 5;
					int key = p == 0 ? 0x7a : p == 1 ? 0x0b : p == 2 ? 0x1b : p == 3 ? 0x16 : 0x1a;
					arr[i] = (char)(arr[i] ^ key);
					i++;
				} while (i < sz);
				logPrefix = new String(arr).intern();
			}

		 	public void run(){
				System.out.println(logPrefix + description);
				statusLabel.setText (title);
				messageArea.setText (description);
				toFront();
			}    
		});	    

	}

	/**
	  * Notification to the TaskMonitor that the current subTask has ended 
	  * with success.
	  * @param resultName Name of result to be displayed in the TaskMonitor.
	  * @param resultDescription Description of result to be displayed in the TaskMonitor.
	  */
	public void endSubTaskWithSuccess(final String resultName, final String resultDescription){
		SwingUtilities.invokeLater (new Runnable() {
			private static final String logPrefix;

			// Decodes the XOR-masked log prefix.
			static {
				char[] arr = "".toCharArray();
				final int sz = arr.length;
				int i = 0;
				if (arr.length > 0) do {
					int p = i % 5;
					int key = p == 0 ? 0x2c : p == 1 ? 0x17 : p == 2 ? 0x37 : p == 3 ? 0x11 : 0x21;
					arr[i] = (char)(arr[i] ^ key);
					i++;
				} while (i < sz);
				logPrefix = new String(arr).intern();
			}

			public void run(){
				System.out.println(logPrefix + resultDescription);
				statusLabel.setText (resultName);
				messageArea.setText (resultDescription);
				toFront();
			}    
		});	    
	}

	/**
	 * Checks if the user has canceled the task.
	 * @return true if the task was cancelled, otherwise false.
	 */
	public boolean isCancelled(){
		return cancelled;    
	}

	/**
	 * Notification to the TaskMonitor that a new subprocess has started.
	 * @param taskName Description of subtask to start
	 * @param maxValue Work amount to be reported before the subprocess is completed
	 */
	public void startSubTask(String taskName, int maxValue){
		System.out.println(strings[8] + taskName + strings[7] + maxValue);
		if (sentinel == 0) {
			if (maxValue <= 0 ){
				progressBar.setIndeterminate (true);
				statusLabel.setText (taskName);
				messageArea.setText ("");
				refreshDisplay();
				return;
			} else {
				progressBar.setIndeterminate (false);
				progressBar.setMinimum (0);
				progressBar.setValue (0);
				progressBar.setMaximum (maxValue);
			}
		}
		if (sentinel != 0) {
			progressBar.setIndeterminate(true);
		}
		statusLabel.setText (taskName);
		messageArea.setText ("");
		refreshDisplay();
	}

	/**
	 * Increment the current step in the progress bar.
	 * @param description description of the current step. Is updated below the progress bar.
	 */
	public void step (String description){ 
		messageArea.setText (description);
		JProgressBar progressBar = this.progressBar;
		if (sentinel == 0) {
			if (progressBar.isIndeterminate()){    
				return;
			}
			progressBar = this.progressBar;
		}
		progressBar.setValue (progressBar.getValue() + 1);
	}

	/**
	 * Set the current step in the progress bar. Typically the
	 * current subtask has been split into N steps, and the method is called
	 * one ore more times along the way.
	 * @param description description of the current step. Is updated below the progress bar.
	 * @param currentProgress work steps completed so far.
	 */
	public void step (String description, int currentProgress){
		progressBar.setValue (currentProgress);
		messageArea.setText (description);  
	}

	/**
	 * Notification about the end of the whole task. Removes the
	 * progress bar, enables the close button and disables the
	 * cancel button.
	 */
	public void completeTask(){
		System.out.println(strings[6]);
		
		SwingUtilities.invokeLater(new Runnable(){
		 	public void run(){
				getMainPanel().remove(progressBar);
				closeButton.setEnabled (true);
				cancelButton.setEnabled(false);
				getMainPanel().revalidate();
				repaint();
			}
		});
	}

	/**
	 * Checks if the task ended successfully.
	 * @return false if the task ended with an error, otherwise true.
	 */
	public boolean isSuccessful(){
		return successful;    
	}	

	private void refreshDisplay(){

		SwingUtilities.invokeLater (new Runnable() {
			public void run(){
				progressBar.repaint();
				statusLabel.repaint ();
				messageArea.repaint();
			}
		});
	}

	/**
	 * Always returns true without prompting the user.
	 *
	 * @param summary short description of the issue to confirm.
	 * @param description textual description of the issue to confirm.
	 */
	public boolean confirm (String summary, String description){
		return true;
	}

	public void actionPerformed (ActionEvent e){
		boolean b = (e.getActionCommand().equals(strings[2]));
		//it's the close button
		if (sentinel == 0) {
			if (!b){
				b=e.getActionCommand().equals(strings[0]);
			}
			if (b){
				closeIfOkEnabled();
				return;
			}
		}
		b=e.getActionCommand().equals(strings[3]);
		//it's the cancel button
		if (sentinel == 0) {
			if (b){
				cancelIfEnabled();
				return;
			}
			b=e.getActionCommand().equals(strings[1]);
			if (!b){
				return;
			}
			b=cancelButton.isEnabled();
		}
		if (b){
			cancelIfEnabled();
			if (sentinel == 0) {
				return;
			}
		}
		closeIfOkEnabled();
	}

	private void closeIfOkEnabled(){
		if (sentinel == 0) {
			if (!closeButton.isEnabled()){
				return;
			}
		}
		dispose();
	}


	private void cancelIfEnabled(){
		if (sentinel == 0) {
			if (!cancelButton.isEnabled()){
				return;
			}
			cancelled = true;
		}
		dispose();
	}

	public void windowActivated(WindowEvent e) { }
	public void windowClosed(WindowEvent e) { }
	public void windowDeactivated(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) { }
	public void windowIconified(WindowEvent e) { }
	public void windowOpened(WindowEvent e) { }

	public void windowClosing(WindowEvent e) {
		if (sentinel == 0) {
			if (cancelButton.isEnabled()){
				cancelIfEnabled();
				return;
			}
		}
		closeIfOkEnabled();
	}
}
