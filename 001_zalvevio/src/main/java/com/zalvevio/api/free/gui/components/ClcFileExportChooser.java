package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * A file chooser for saving (exporting) a file. It starts in the directory
 * last used for the same kind of export (remembered in the user settings
 * under the settings key) with a suggested file name, and keeps the
 * extension of the file name in line with the chosen file filter.
 */
public class ClcFileExportChooser extends ClcFileChooser {

	private static final long serialVersionUID = 3011405366683233573L;

	private final String settingsKey;
	private boolean approved = false;

	/**
	 * @param settingsKey the key under which the directory last used is kept
	 * @param fileName the suggested name of the file
	 */
	public ClcFileExportChooser(String settingsKey, String fileName) {
		this(settingsKey, null, fileName);
	}

	/**
	 * @param settingsKey the key under which the directory last used is kept
	 * @param defaultDirectory the directory to start in when none was used
	 *            before, or {@code null}
	 * @param fileName the suggested name of the file
	 */
	public ClcFileExportChooser(String settingsKey, String defaultDirectory, String fileName) {
		// Worked out before super runs, since the chooser is built with it. Null makes the chooser
		// start in the user's default directory.
		super(startDirectory(settingsKey, defaultDirectory));
		this.settingsKey = settingsKey;
		init(fileName);
	}

	/**
	 * @param settingsKey the key under which the directory last used is kept
	 * @param defaultDirectory the directory to start in when none was used
	 *            before, or {@code null}
	 * @param fileName the suggested name of the file
	 * @param view the file system view to use
	 */
	public ClcFileExportChooser(String settingsKey, String defaultDirectory, String fileName, FileSystemView view) {
		super(startDirectory(settingsKey, defaultDirectory), view);
		this.settingsKey = settingsKey;
		init(fileName);
	}

	private void init(String fileName) {
		setDialogType(SAVE_DIALOG);
		if (fileName != null && fileName.length() > 0) {
			// The suggested name is placed in the start directory. Without a name the field starts
			// empty.
			setSelectedFile(new File(getCurrentDirectory(), fileName));
		}
		// When the user picks another filter, the typed name gets that filter's extension. An
		// empty name is left as it is.
		addPropertyChangeListener(FILE_FILTER_CHANGED_PROPERTY, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// If no text field is found, the two helpers fall back to the selected file.
				JTextField field = findTextField(ClcFileExportChooser.this);
				String name = getFileNameFromField(field);
				if (name != null && name.length() > 0) {
					updateTextField(field, withExtension(name, getFileFilter()));
				}
				filterUpdated();
			}
		});
		addPropertyChangeListener(DIRECTORY_CHANGED_PROPERTY, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				File directory = getCurrentDirectory();
				if (directory != null) {
					updateDirectoryField(directory.getAbsolutePath());
				}
			}
		});
	}

	/**
	 * @return whether the user approved a file in the last dialog
	 */
	public boolean userApproved() {
		return approved;
	}

	@Override
	public int showSaveDialog(Component parent) {
		// Reset, so that a dialog closed without approve or cancel, e.g. by closing its window,
		// does not report the last approval.
		approved = false;
		return super.showSaveDialog(parent);
	}

	@Override
	public void approveSelection() {
		File selected = getSelectedFile();
		if (selected != null) {
			// Added before super.approveSelection(), so the caller gets the file with the
			// extension. E.g. report with a csv filter becomes report.csv.
			File withExtension = new File(selected.getParentFile(), withExtension(selected.getName(), getFileFilter()));
			setSelectedFile(withExtension);
		}
		approved = true;
		File directory = getCurrentDirectory();
		WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		// Remembered only when a key was given and a settings manager exists. startDirectory reads
		// it back under the same key.
		if (settingsKey != null && directory != null && manager != null && manager.getUserSettingsManager() != null) {
			manager.getUserSettingsManager().putObject(settingsKey, directory.getAbsolutePath());
		}
		super.approveSelection();
	}

	@Override
	public void cancelSelection() {
		approved = false;
		super.cancelSelection();
	}

	/**
	 * Puts the file name into the name field of the chooser.
	 */
	protected void updateTextField(JTextField field, String fileName) {
		if (field != null) {
			field.setText(fileName);
		} else {
			// With no name field, the name becomes the selected file in the current directory.
			setSelectedFile(new File(getCurrentDirectory(), fileName));
		}
	}

	/**
	 * @return the file name in the name field of the chooser
	 */
	protected String getFileNameFromField(JTextField field) {
		if (field != null) {
			return field.getText();
		}
		return getSelectedFile() == null ? null : getSelectedFile().getName();
	}

	/**
	 * Called when the user has moved to another directory.
	 */
	protected void updateDirectoryField(String directory) {
	}

	/**
	 * Called when the user has chosen another file filter.
	 */
	protected void filterUpdated() {
	}

	/**
	 * Asks the user whether an existing file may be overwritten.
	 * 
	 * @return whether the file may be written: it does not exist, or the user
	 *         agreed to overwrite it
	 */
	public static boolean checkForFileExistance(Component parent, File file) {
		// A null file, or one that does not exist, needs no question.
		if (file == null || !file.exists()) {
			return true;
		}
		int answer = ClcMessages.showConfirm(parent, "" + file.getName()
				+ "", "", ClcMessages.YES_NO_OPTIONS);
		// Any answer but yes refuses the overwrite.
		return answer == ClcMessages.YES_OPTION;
	}

	/**
	 * Tells the user when the name of the file holds characters that file
	 * names may not hold.
	 * 
	 * @return whether the name holds such characters
	 */
	public static boolean checkIllegalChars(Component parent, File file) {
		if (file == null) {
			return false;
		}
		String name = file.getName();
		// A name that the character filter leaves unchanged is accepted without a message.
		if (FileUtil.removeIllegalCharacters(name).equals(name)) {
			return false;
		}
		ClcMessages.showError(parent, "", "" + name
				+ "");
		return true;
	}

	/* The name with the first extension of the filter, unless it has one of them already */
	private static String withExtension(String name, FileFilter filter) {
		if (!(filter instanceof ClcFileFilter)) {
			return name;
		}
		String[] extensions = ((ClcFileFilter) filter).getFileExtension();
		if (extensions == null || extensions.length == 0) {
			return name;
		}
		String lower = name.toLowerCase();
		for (String extension : extensions) {
			// Compared without case, so Report.CSV is kept as it is for the extension csv.
			if (lower.endsWith("." + extension.toLowerCase())) {
				return name;
			}
		}
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a leading dot, so .profile becomes .profile.csv. Otherwise the last
		// extension is replaced, e.g. data.txt becomes data.csv.
		String base = dot > 0 ? name.substring(0, dot) : name;
		return base + "." + extensions[0];
	}

	/* The directory to start in: the one last used, else the default one */
	private static File startDirectory(String settingsKey, String defaultDirectory) {
		WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		if (settingsKey != null && manager != null && manager.getUserSettingsManager() != null) {
			Object last = manager.getUserSettingsManager().getObject(settingsKey);
			// The remembered path is used only while it still names a directory.
			if (last instanceof String && new File((String) last).isDirectory()) {
				return new File((String) last);
			}
		}
		if (defaultDirectory != null && defaultDirectory.length() > 0 && new File(defaultDirectory).isDirectory()) {
			return new File(defaultDirectory);
		}
		return null;
	}

	/* The text field holding the file name, found among the components of the chooser */
	private static JTextField findTextField(Container container) {
		// Searched depth first; the first text field found wins.
		for (Component component : container.getComponents()) {
			if (component instanceof JTextField) {
				return (JTextField) component;
			}
			if (component instanceof Container) {
				JTextField field = findTextField((Container) component);
				if (field != null) {
					return field;
				}
			}
		}
		return null;
	}
}
