/*
 * Runs a toolbar-only open action and, on request, opens a file in a browser. execute finds the
 * workspace's current container. When that container is a Navigator, it gathers the objects and
 * stops if there are none or if any is an unknown file object. It also stops if the navigator
 * refuses to launch them. Otherwise, and for every other container, it shows a busy window that
 * runs an OpenToolbarActionTask. openFileInBrowser shows a confirmation dialog, or replays the
 * stored answer, before opening a file URL. Both methods rely on init having stored the workbench
 * manager.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FileObject;
import com.zalvevio.api.free.datatypes.project.UnknownClcFileObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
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

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class OpenToolbarAction extends ClcAction{

	private static final long serialVersionUID = -3027750210257378740L;

	/**
	 * Set by init and read by execute and openFileInBrowser, so init must run before either is
	 * called.
	 */
	WorkbenchManager workbenchManager;

	@Override
	public boolean appliesTo(Class<?>[] classArray) {
		// Any non-null array with at least one class qualifies; null or an empty array does not.
		return classArray != null && classArray.length >= 1;
	}

	@Override
	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		// Mnemonic and accelerator both use the O key; the accelerator adds the platform's menu
		// shortcut modifier so the binding follows each platform's convention.
		putValue(strings[15], new Integer(KeyEvent.VK_O));
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.workbenchManager = workbenchManager;
		// The action starts disabled and relies on the framework to enable it.
		setEnabled(false);
		StaticActionGroupDefinitions.FILE_NEW_GROUP.addAction(this);
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[11]);
	}

	@Override
	public String getName() {
		return strings[10];
	}
	@Override
	public double getVersion() {
		return 1;
	}
	@Override
	public String getClassKey() {
		return strings[0];
	}
	protected void execute(ActionEvent e) {
		final CurrentObjectsContainer container = workbenchManager.getWorkspaceManager().getCurrentWorkspace()
				.getCurrentContainerManager().getCurrentContainer();
		
		if (container instanceof Navigator) {
			ClcObject[] objects = null;
			JComponent panel = new JLabel();
			// The event source decides where objects come from: an array passed as source is used
			// directly with a placeholder label as the panel, otherwise the container's current
			// objects are used and the source itself must be a JComponent for the cast to succeed.
			if(e.getSource() instanceof ClcObject[]) {
				objects = (ClcObject[])e.getSource();
			} else {
				objects = container.getCurrentObjects();
				panel = (JComponent) e.getSource();
			}			
			// With no objects, execution stops before any busy window appears.
			if (objects == null)
				return;

			// A single unknown file object anywhere in the selection cancels the whole launch
			// after an information message.
			for (int i = 0; i < objects.length; i++) {
				ClcObject clcObject = objects[i];
				if (clcObject instanceof  UnknownClcFileObject) {
					// we don't know how to handle this object, so tell the user and stop
					ClcMessages.showInformation(workbenchManager.getMainFrame(), strings[12], strings[13]);
					return;
				}
			}
			
			// The navigator gets the final say; a false answer ends the action without any
			// message.
			if (!((Navigator) container).canLaunchObjects(panel, objects))
				return;
		}
				
		// Containers that are not navigators skip all the checks above and come straight here; the
		// task receives the action, the event and the container.
		BusyWindow.showBusyMessage(strings[14], getManager().getMainFrame(), new OpenToolbarActionTask(this, e, container));
	}

	/**
	 * Asks whether to open the file in a browser unless the dialog is suppressed, in which case
	 * the answer stored the last time it was shown is reused.
	 */
	final void openFileInBrowser(FileObject fileObject) {
		try {
			String dialogKey = strings[4];
			ClcMessages.NeverShowAgainResult neverShowAgainResult = new ClcMessages.NeverShowAgainResult();
			String dialogCountKey = strings[7];
			
			boolean show = workbenchManager.getUserSettingsManager().shouldDialogShow(dialogKey);
			int result = -1;
			if(show) {
				result = ClcMessages.showConfirm(workbenchManager.getMainFrame(), strings[9] + Platform.getLineSeparator() + Platform.getLineSeparator() + strings[1], strings[3], JOptionPane.YES_NO_OPTION, neverShowAgainResult);                
				// The answer is persisted every time the dialog shows, so a later suppressed call
				// replays the same choice; the never-show-again flag decides whether the next call
				// shows it at all.
				workbenchManager.getUserSettingsManager().setDialogShouldShow(dialogKey, !(neverShowAgainResult.isSet()));
				workbenchManager.getUserSettingsManager().putObject(dialogCountKey, new Integer(result));
			} else {
				result = Integer.parseInt(workbenchManager.getUserSettingsManager().getObject(dialogCountKey).toString());            	
			}

			// Only a result of 3 opens the browser; any other returned or stored value does
			// nothing.
			if(result == 3) {
				String URLString = strings[6] + fileObject.getFile().getAbsolutePath();
				// Spaces in the path are substituted only when not running on Windows.
				if (!Platform.isWindows())  {
					URLString = URLString.replaceAll(" ", strings[8]);
				}
				System.out.println(URLString);
				BrowserLauncher.openURL(URLString);
			}
		} catch (final IOException dummy) {				
			String title = strings[2];
			dummy.printStackTrace();
			ClcMessages.showError( //
					getManager().getMainFrame(), //
					strings[5], //
					title, //
					dummy, //
					BugSubmission.CLC_URL);
		}
	}

	/**
	 * Decoded once when the class loads; every name, key and message in this class is read by
	 * index from this array.
	 */
	private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "" });

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String[] decode(String[] encoded) {
		// Works in place: each entry is replaced and the same array is returned.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				// Each character is XORed with the key for its position, so position 7 uses
				// keyAt(7), which falls to case 2 and returns 5.
				chars[position] = (char) (chars[position] ^ keyAt(position));
			}
			// Interning lets equal decoded values share one instance.
			encoded[index] = new String(chars).intern();
		}
		return encoded;
	}

	private static int keyAt(int position) {
		// The key repeats every five characters; positions 0, 5, 10 and so on all get the same
		// value.
		switch (position % 5) {
		case 0:
			return 81;
		case 1:
			return 29;
		case 2:
			return 5;
		case 3:
			return 86;
		default:
			return 69;
		}
	}

	@Override
	public int getPreferredMenuLocation() {
		// Placement hint 10; the action appears in the toolbar but not in a menu.
		return 10;
	}
	public boolean isInToolBar() {
		return true;
	}
	@Override
	public boolean isInMenu() {
		return false;
	}
	public JComponent getToolbarComponent() {
		return null;
	}
}
