/*
 * Menu action that opens the selected workspace objects. init registers its mnemonic, its
 * accelerator and its menu group, and leaves the action disabled. execute checks the selection and
 * then hands the loading to an OpenActionTask, which runs under a busy dialog that shows progress.
 * When the current container is a Navigator, the selection comes either from an object array
 * carried as the event source or from the container, and an object of unknown file type or a veto
 * from the navigator stops the action before anything loads. All user-visible text and keys come
 * from the strings table filled in the static initializer.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FileObject;
import com.zalvevio.api.free.datatypes.project.UnknownClcFileObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.util.BrowserLauncher;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

public class OpenAction extends ClcAction {

	private static final long serialVersionUID = 270876236963172445L;
	
	/**
	 * Logger named by entry 16 of the strings table; instance initializers run after class
	 * initialization, so strings is already filled here even though its static block comes later
	 * in the class.
	 */
	private Logger logger = Logger.getLogger(strings[16]);
	
	/**
	 * Set in init and read by execute and openFileInBrowser, so init must run before either of
	 * them is used.
	 */
	WorkbenchManager workbenchManager;

	@Override
	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);

		// Mnemonic stored under the key at index 15 using the H key code; the accelerator pairs O
		// with the platform's menu shortcut modifier from the AWT Toolkit.
		putValue(strings[15], new Integer(KeyEvent.VK_H));
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		
		this.workbenchManager = workbenchManager;

		// Starts disabled; nothing in this class turns it on again.
		setEnabled(false);

		StaticActionGroupDefinitions.FILE_NEW_GROUP.addAction(this);
	}
	
	protected void execute(ActionEvent e) {
		
		// Container holding the current selection of the current workspace; it is also passed to
		// the task so the task can fetch the selection again.
		CurrentObjectsContainer currentObjectsContainer = workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer();

		
		
		// Find the correct objects to launch, if appropriate

		
		if (currentObjectsContainer instanceof Navigator) {
			
			// Placeholder used when the event source is an object array rather than a component,
			// so canLaunchObjects still receives a component.
			JComponent navigationArea = new JLabel();
			
			ClcObject[] currentObjects = null;
			
			// A caller may put the objects to open directly in the event source; otherwise the
			// source is cast to the component that fired the event and the selection comes from
			// the container.
			if (e.getSource() instanceof ClcObject[]) {

				currentObjects = (ClcObject[]) e.getSource();

			} else {

				currentObjects = currentObjectsContainer.getCurrentObjects();

				navigationArea = (JComponent) e.getSource();

			}
			
			// A container with no selection ends the action quietly.
			if (currentObjects == null) {
				return;
			}
			
			// Objects of an unknown file type cannot be opened
			for (int i = 0; i < currentObjects.length; i++) {
				
				ClcObject theObject = currentObjects[i];
				
				// One unknown-type object aborts the whole open, e.g. in a selection of three
				// files where only the second is unknown, none of them open.
				if (theObject instanceof UnknownClcFileObject) {

					ClcMessages.showInformation(workbenchManager.getMainFrame(), strings[11], strings[10]);

					return;

				}
				
			}

			// The navigator gets a final veto given the area and the objects; false ends the
			// action without any message from this method.
			if (!((Navigator) currentObjectsContainer).canLaunchObjects(navigationArea, currentObjects)) {

				return;

			}
			
		}

		
		
		// Perform the load while a busy dialog shows the progress
		
		
		ProgressMeasurer progressMeasurer = new ProgressMeasurer();
		
		
		
		// Reached for every container type, but only Navigator selections are checked above; the
		// task reads the selection again from the event or the container and reports its progress
		// through progressMeasurer.
		BusyDialog.showBusyMessageWithProgress(strings[9], getManager().getCurrentMainFrame(), progressMeasurer, new OpenActionTask(this, e, currentObjectsContainer, progressMeasurer));
		
	}
	
	/**
	 * Asks for confirmation unless that dialog was switched off, remembers the answer, and for a
	 * stored or given answer of 3 hands the file's absolute path, with a prefix added, to
	 * BrowserLauncher.
	 */
	private void openFileInBrowser(FileObject fileObject) {
		
		try {
			
			String msg = strings[0]; 
			
			String dontshowKey = strings[8];
			
			ClcMessages.NeverShowAgainResult dontShowResult = new ClcMessages.NeverShowAgainResult();
				
			// Ask the user unless the dialog was turned off, and remember the answer
			
			String shouldShowDialogKey = strings[1];

			// Nothing here counts calls; the flag is only the stored show-dialog setting for
			// dontshowKey.
			boolean firstTwoTimes = workbenchManager.getUserSettingsManager().shouldDialogShow(dontshowKey);
			
			int option;

			if (firstTwoTimes) {

				option = ClcMessages.showConfirm(workbenchManager.getMainFrame(), strings[2] + Platform.getLineSeparator() + Platform.getLineSeparator() + msg, strings[7], 0, dontShowResult);

				// Ticking the never-show box stores false, so later calls skip the dialog and take
				// the else branch, which relies on the answer saved on the next line.
				workbenchManager.getUserSettingsManager().setDialogShouldShow(dontshowKey, !dontShowResult.isSet());

				workbenchManager.getUserSettingsManager().putObject(shouldShowDialogKey, new Integer(option));
				
			} else {

				// Reuses the answer saved the last time the dialog was shown by parsing its string
				// form, e.g. a stored Integer 3 becomes 3 again.
				option = Integer.parseInt(workbenchManager.getUserSettingsManager().getObject(shouldShowDialogKey).toString());

			}
			
			// Only an answer equal to 3 opens the file; any other answer returns without doing
			// anything.
			if (option == 3) {

				String browserPath = strings[3] + ((FileObject) fileObject).getFile().getAbsolutePath();
				
				// Outside Windows every space in the path is replaced by the string at index 5
				// before the path is passed to the launcher as a URL.
				if (!Platform.isWindows()) {
					
					browserPath = browserPath.replaceAll(" ", strings[5]);

				}

				System.out.println(browserPath); 
				
				BrowserLauncher.openURL(browserPath);
				
			}
				
		} catch (IOException ex) {
			
			// Any IOException thrown in the try block is printed, logged as severe and shown in an
			// error dialog that carries the bug-submission link.
			String exceptionMessage = strings[6];
			
			ex.printStackTrace();
			
			logger.log(Level.SEVERE, exceptionMessage, ex);
			
			ClcMessages.showError(getManager().getMainFrame(), strings[4], exceptionMessage, ex, BugSubmission.CLC_URL);
			
		}
	
	}
	
	// Get the name of the action
	
	@Override
	public String getName() {
		
		return strings[13];
		
	}
	
	// Get a tooltip describing the action
	
	@Override
	public String getToolTip() {
		
		return strings[12];
		
	}
	
	// Get the version
	
	@Override
	public double getVersion() {
		
		return 1.0d;
		
	}

	// Determines whether the action should be added to the toolbar
	
	public boolean isInToolBar() {
		return false;
	}

	// Determines whether the action should be added to the menu
	
	@Override
	public boolean isInMenu() {
		return true;
	}

	// Determines the menu location of the action
	
	@Override
	public int getPreferredMenuLocation() {
		return 10;
	}

	// Tells whether the action applies to the specified set of objects
	
	@Override
	public boolean appliesTo(Class<?>[] selectedClasses) {
		// True for any non-empty selection whatever its classes: null or a zero-length array gives
		// false, and a single class gives true.
		return ((selectedClasses != null) && (selectedClasses.length > 0));
	}

	// Constructs the icon for the action
	
	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[18]);
	}
	
	// Returns a unique key for the action
	
	@Override
	public String getClassKey() {
		return strings[17];
	}
	
	/**
	 * No custom toolbar component; isInToolBar also keeps the action off the toolbar.
	 */
	public JComponent getToolbarComponent() {
		return null;
	}

	/**
	 * Package-level static bridge that lets other classes in this package run the private
	 * openFileInBrowser on a given action.
	 */
	static void access$100(OpenAction action, FileObject fileObject) {
		action.openFileInBrowser(fileObject);
	}

	/**
	 * Table of 19 strings used as the logger name, action keys, labels and messages; the static
	 * block below fills it once and it is only read by index afterwards.
	 */
	private static final String[] strings;
	static {
		String[] stringArray = new String[19];
		String string = "";
		int stringIndex = 0;
		// Small state machine: starting at -1 sends the first pass to the default branch, which
		// fills slot 0; each case k then fills slot k+1 and moves on to k+1, until case 17 fills
		// slot 18.
		int currentStringArrayIndex = -1;
		while (true) {
			char[] charArray = string.toCharArray();
			int charIndex = 0;
			// XOR each character with a key that repeats every five characters
			if (charArray.length > 0) do {
				int key;
				// Key chosen by position modulo 5, e.g. the character at index 7 uses 7 % 5 = 2,
				// giving 40; XOR undoes itself, so the same key applied twice restores a
				// character.
				switch (charIndex % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 112;
					break;
				}
				charArray[charIndex] = (char) (charArray[charIndex] ^ key);
				charIndex++;
			} while (charIndex < charArray.length);
			// Interned so that equal texts share one instance.
			string = new String(charArray).intern();
			switch (currentStringArrayIndex) {
			case 0: {
				stringArray[stringIndex] = string;
				stringIndex = 2;
				string = "";
				currentStringArrayIndex = 1;
				continue;
			}
			case 1: {
				stringArray[stringIndex] = string;
				stringIndex = 3;
				string = "";
				currentStringArrayIndex = 2;
				continue;
			}
			case 2: {
				stringArray[stringIndex] = string;
				stringIndex = 4;
				string = "";
				currentStringArrayIndex = 3;
				continue;
			}
			case 3: {
				stringArray[stringIndex] = string;
				stringIndex = 5;
				string = "";
				currentStringArrayIndex = 4;
				continue;
			}
			case 4: {
				stringArray[stringIndex] = string;
				stringIndex = 6;
				string = "";
				currentStringArrayIndex = 5;
				continue;
			}
			case 5: {
				stringArray[stringIndex] = string;
				stringIndex = 7;
				string = "";
				currentStringArrayIndex = 6;
				continue;
			}
			case 6: {
				stringArray[stringIndex] = string;
				stringIndex = 8;
				string = "";
				currentStringArrayIndex = 7;
				continue;
			}
			case 7: {
				stringArray[stringIndex] = string;
				stringIndex = 9;
				string = "";
				currentStringArrayIndex = 8;
				continue;
			}
			case 8: {
				stringArray[stringIndex] = string;
				stringIndex = 10;
				string = "";
				currentStringArrayIndex = 9;
				continue;
			}
			case 9: {
				stringArray[stringIndex] = string;
				stringIndex = 11;
				string = "";
				currentStringArrayIndex = 10;
				continue;
			}
			case 10: {
				stringArray[stringIndex] = string;
				stringIndex = 12;
				string = "";
				currentStringArrayIndex = 11;
				continue;
			}
			case 11: {
				stringArray[stringIndex] = string;
				stringIndex = 13;
				string = "";
				currentStringArrayIndex = 12;
				continue;
			}
			case 12: {
				stringArray[stringIndex] = string;
				stringIndex = 14;
				string = "";
				currentStringArrayIndex = 13;
				continue;
			}
			case 13: {
				stringArray[stringIndex] = string;
				stringIndex = 15;
				string = "";
				currentStringArrayIndex = 14;
				continue;
			}
			case 14: {
				stringArray[stringIndex] = string;
				stringIndex = 16;
				string = "";
				currentStringArrayIndex = 15;
				continue;
			}
			case 15: {
				stringArray[stringIndex] = string;
				stringIndex = 17;
				string = "";
				currentStringArrayIndex = 16;
				continue;
			}
			case 16: {
				stringArray[stringIndex] = string;
				stringIndex = 18;
				string = "";
				currentStringArrayIndex = 17;
				continue;
			}
			case 17: {
				stringArray[stringIndex] = string;
				break;
			}
			default: {
				stringArray[stringIndex] = string;
				stringIndex = 1;
				string = "";
				currentStringArrayIndex = 0;
				continue;
			}
			}
			// The break in case 17 leaves only the switch; this break leaves the while loop, while
			// every other case continues with the next string.
			break;
		}
		strings = stringArray;
	}
}
