/*
 * Builds a single-file chooser for preference files; the one-argument constructor sets the title,
 * the unmasked approve text and the workbench's preference file filter.
 */
package com.zalvevio.plugins.preferences;

import com.zalvevio.api.free.gui.components.ClcFileChooser;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/** 
 * File chooser for selecting a single preference file.
 */
public class PreferenceFileChooser extends ClcFileChooser {

	private static final long serialVersionUID = 9085068350715870293L;
	
	public PreferenceFileChooser(String approveButtonText) {
		super();
		setDialogTitle(approveButtonText);
		configure();
	}

	public PreferenceFileChooser(String approveButtonText, FileSystemView fh) {
		super(approveButtonText, fh);
	}

	private void configure() {
		setFileSelectionMode(JFileChooser.FILES_ONLY);
		setMultiSelectionEnabled(false);
		setApproveButtonText(strings);
		// The filter comes from the shared workbench instance at construction time, so the
		// workbench must be set up first.
		addChoosableFileFilter(WorkbenchManager.getSharedInstance().getPreferenceManager().getPrefFileFilter());
	}

	private static final int[] STRING_MASK = {125, 69, 54, 8, 62};

	/**
	 * Static fields initialize in order, so STRING_MASK is ready here.
	 */
	private static final String strings = unmask("");

	/**
	 * Strips the XOR mask from the approve button text.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The mask repeats every five chars: i equal to 5 reuses entry 125.
			chars[i] = (char) (chars[i] ^ STRING_MASK[i % STRING_MASK.length]);
		}
		return new String(chars).intern();
	}
}
