package com.zalvevio.plugins;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.misc.TaskMonitor;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This class is an implementation of a TaskMonitor which is
 * on behalf of a worker thread to report to the user using a dialog
 * with a status message and an error description. The dialog is
 * only shown when a task ends with an error.
 *
 * For a dialog that also shows progress, see 
 * <code>com.zalvevio.plugins.ProgressMonitorDialog</code>. 
 *
 *@see com.zalvevio.plugins.ProgressMonitorDialog
 */
public class ErrorTaskDialog extends AbstractTwoToneDialog implements TaskMonitor {
	
	private static final String[] strings;

   /* 
    * Decodes the XOR-masked string table.
	*/ 
	static {
		String[] strs = new String[6];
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
				int key = p == 0 ? 0x32 : p == 1 ? 0x3f : p == 2 ? 0x10 : p == 3 ? 0x47 : 0x22;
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
	private JLabel statusLabel;
	private JLabel detailLabel = new JLabel();
	private JProgressBar progressBar;
	private JButton okButton;
	private JButton cancelButton;
	private static final long serialVersionUID = -8786016186956231777L;

	/**
	 * Constructor.
	 * @param owner the owner dialog.
	 * @param title the dialog title.
	 */
	public ErrorTaskDialog (Dialog owner, String title){
		super (owner);
		this.title=title;
		init();
	}

	protected String getTitleString (){
		return title;    
	}

	protected void localInit(){
		setTopPanelEnabled (true);
		setBottomPanelEnabled (true);
		setSize (440,220);
		setModal (true);

		JLabel dialogIcon = new JLabel(IconLoader.loadIcon (strings[4]),JLabel.LEFT);
		getTopPanel().add (dialogIcon);

		progressBar = new JProgressBar();
		cancelButton = new JButton(strings[5]);
		cancelButton.setActionCommand(strings[1]);
		cancelButton.addActionListener(this);
		okButton = new JButton(strings[3]);
		okButton.setActionCommand(strings[2]);
		okButton.addActionListener(this);
		okButton.setEnabled (false);
		addRightComponent(okButton);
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
		mainPanel.add (detailLabel, c);
		c.insets = new Insets (15, 30, 0, 30);
		c.gridy=3;
		c.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add (progressBar, c);
		if (AbstractDrawingNode.a_2 != 0) {
			ProgressMonitorDialog.sentinel++;
		}
	}

	public void actionPerformed (ActionEvent e){
		int sentinel = ProgressMonitorDialog.sentinel;
		boolean b = (e.getActionCommand().equals(strings[2]));
		if (sentinel == 0) {
			//it's the ok button
			if (b){
				dispose();
				return;
			}
			b=e.getActionCommand().equals(strings[1]);
		}
		//it's the cancel button
		if (b){
			cancelled = true;
			dispose();
		}
	}

	/**
	 * Ends the current task with an error and shows the dialog. 
	 *
	 */
	public void endSubTaskWithError(String errorMessage, String errorDescription) {
		System.out.println(strings[0] + errorDescription);
		
		statusLabel.setText(errorMessage);
		detailLabel.setText(errorDescription);
		progressBar.setEnabled(false);
		okButton.setEnabled(true);
		cancelButton.setEnabled(false);
		
		SwingUtilities.invokeLater(new Runnable(){

			public void run() {
				setVisible(true);
				
			} });
	}

	/**
	 * Ends the current task with success. Does nothing in this dialog.
	 */
	public void endSubTaskWithSuccess(String name, String results) {}

	/**
	 * Checks if the user has canceled the task.
	 * @return true if the task was cancelled, otherwise false.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Always returns true without prompting the user.
	 *
	 * @param summary short description of the issue to confirm.
	 * @param description textual description of the issue to confirm.
	 */
	public boolean confirm(String summary, String description) {
		return true;
	}

	/**
	 * Notification about the end of the whole task.
	 * Does nothing in this dialog.
	 */
	public void completeTask() {}

	/**
	 * Checks if the task ended successfully.
	 * @return always false.
	 */
	public boolean isSuccessful(){
		return false;
	}	

	/**
	 * Notification to the TaskMonitor that a new subprocess has started.
	 * Does nothing in this dialog.
	 * @param taskDescription Description of subtask to start
	 * @param maxValue Work amount to be reported before the subprocess is completed
	 */
	public void startSubTask(String taskDescription, int maxValue) {}
	/**
	 * Increment the current step in the progress bar.
	 * Does nothing in this dialog.
	 * @param description description of the current step.
	 */
	public void step(String description) {}
	/**
	 * Set the current step in the progress bar.
	 * Does nothing in this dialog.
	 * @param description description of the current step.
	 * @param currentProgress work steps completed so far.
	 */
	public void step(String description, int currentProgress) {}
}
