package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.math.misc.SingleReference;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.util.bugsubmission.BugSubmitter;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * <p>
 * A small helper class for showing errors, warnings, and information to the user.<br />
 * A number of different methods are provided to support different types of messages:
 * </p>
 *
 * <ul>
 * <li>Information (confirm only).
 * <li>Information with a check box question.
 * <li>Warning (confirm only).
 * <li>Warning with a check box question.
 * <li>Warning with the option to 'never show again'.
 * <li>Confirmation with "OK"/"Cancel" or "Yes"/"No" choice and the option to 'never show again'.
 * <li>Error (confirm only).
 * <li>Error with advanced details for a single exception or a list of exceptions.
 * <li>Error with advanced details and bug report submission option.
 * <li>Input from user.
 * <li>Input from user by dropdown.
 * <li>A decision between a number of options, shown in a combo box or as radio buttons.
 * </ul>
 */
public class ClcMessages {

	/*****
	 * Constants.
	 *****/

	/**
	 * The name given to the created dialogs.
	 */
	public static final String DIALOG_NAME;

	/**
	 * The constant for identifying the main input widget in the input dialogs.
	 */
	public static final String INPUT_WIDGET_NAME;

	/**
	 * Bit flags for the 'confirm' buttons shown in a dialog.
	 */
	private static final int OK_BUTTON = 1, CANCEL_BUTTON = 2, HELP_BUTTON = 4, YES_BUTTON = 8, NO_BUTTON = 16;

	/**
	 * Options for pushed buttons in a dialog when a result should be returned.
	 */
	public static final int CANCEL_OPTION = 0;
	public static final int OK_OPTION = 1;
	public static final int NO_OPTION = 2;
	public static final int YES_OPTION = 3;

	/**
	 * Standard sets of buttons.
	 */
	public static final int YES_NO_OPTIONS = 0;
	public static final int OK_CANCEL_OPTIONS = 1;
	public static final int YES_NO_CANCEL_OPTIONS = 2;
	public static final int ONLY_OK_BUTTON = 4;

	/**
	 * The keys for icon types.
	 */
	private static final String INFO_ICON, WARNING_ICON, ERROR_ICON, QUESTION_ICON;

	/**
	 * The icon-size to use for messages.
	 */
	private static final ClcIconSize ICONSIZE = ClcIconSize.size48;

	/**
	 * The icon-type to use for messages.
	 */
	private static final ClcIconType ICONTYPE = ClcIconType.NORMAL;

	/*****
	 * Static variables.
	 *****/

	/**
	 * A map containing the loaded icons.
	 */
	private static final Map<String, Icon> icons = new HashMap<String, Icon>();

	/**
	 * Variables for remembering the result of a confirm dialog.
	 */
	private static int result = 0;
	private static boolean checked = false;

	/**
	 * Buffers containing the names of the strings to display on the confirm buttons.
	 */
	private static String confirmButtonName;
	private static String cancelButtonName;
	private static String helpButtonName;

	/**
	 * The dimensions used for displaying messages.<br />
	 * These are platform specific.
	 */
	private static Dimension SHORT_MESSAGE_DIMENSION;
	private static Dimension LONG_MESSAGE_DIMENSION;
	private static Dimension TABBED_MESSAGES_DIMENSION;

	/**
	 * The injected wizard model for bug submission.<br />
	 * This is normally <code>null</code>.
	 */
	private static ClcWizardModel injectedBugSubmitWizardModel = null;

	/**
	 * The decoded strings used by the dialogs.
	 */
	private static final String[] lookupStrings;

	/*****
	 * Static initialization.
	 *****/
	static {
		// Decodes the encoded string constants.
		QUESTION_ICON = decode("", 81, 84, 63, 92, 15);
		INPUT_WIDGET_NAME = decode("", 81, 84, 63, 92, 15);
		INFO_ICON = decode("", 81, 84, 63, 92, 15);
		DIALOG_NAME = decode("", 81, 84, 63, 92, 15);
		WARNING_ICON = decode("", 81, 84, 63, 92, 15);
		ERROR_ICON = decode("", 81, 84, 63, 92, 15);
		String[] encodedLookupStrings = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		lookupStrings = new String[encodedLookupStrings.length];
		for (int i = 0; i < encodedLookupStrings.length; i++) {
			lookupStrings[i] = decode(encodedLookupStrings[i], 81, 84, 63, 92, 15);
		}
		if (Platform.getCurrentPlatform() == Platform.MAC) {
			SHORT_MESSAGE_DIMENSION = new Dimension(400, 300);
			LONG_MESSAGE_DIMENSION = new Dimension(500, 375);
			TABBED_MESSAGES_DIMENSION = new Dimension(510, 405);
		} else {
			SHORT_MESSAGE_DIMENSION = new Dimension(360, 200);
			LONG_MESSAGE_DIMENSION = new Dimension(450, 250);
			TABBED_MESSAGES_DIMENSION = new Dimension(460, 280);
		}
	}

	/*****
	 * Static helper methods.
	 *****/

	/**
	 * Decodes a string constant by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Helper method for retrieving the specified icon and (if necessary) creating and caching it.
	 *
	 * @return An <code>Icon</code> object.
	 */
	private static synchronized Icon getIcon(String iconName) {
		if (!icons.containsKey(iconName)) {
			try {
				addIconIfNotPresent(QUESTION_ICON);
				addIconIfNotPresent(WARNING_ICON);
				addIconIfNotPresent(INFO_ICON);
				addIconIfNotPresent(ERROR_ICON);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return icons.get(iconName);
	}

	/**
	 * Help method for if an icon is not already present it in the buffer, it will be added.
	 *
	 * @param iconName
	 *            A string identifying the icon type.
	 */
	private static void addIconIfNotPresent(String iconName) {
		// Uses the default icon set.
		if (!icons.containsKey(iconName)) {
			DefaultClcIcon infoIcon = new DefaultClcIcon(iconName);
			icons.put(iconName, infoIcon.deriveIconVariant(ICONSIZE, ICONTYPE));
		}
	}

	/**
	 * Resets the static variables before a new dialog is created and used.
	 */
	private static void resetResults() {
		result = 0;
		checked = false;
	}

	/*****
	 * Help methods for creating a standard ClcDialog.
	 *****/

	public static ClcDialog createDialog(Component ui, String title, JComponent component, Dimension dimension) {
		return createDialog(ui, title, component, dimension, false);
	}

	public static Window getDialogOrFrame(Component ui) {
		if (!(ui instanceof Frame || ui instanceof Dialog)) {
			if (ui != null) {
				Window won = SwingUtilities.getWindowAncestor(ui);
				if (won instanceof Dialog || won instanceof Frame) {
					return won;
				}
			}
			return WorkbenchManager.DUMMYFRAME;
		}
		return (Window) ui;
	}

	private static ClcDialog createDialog(Component ui, String title, JComponent component, Dimension dimension, boolean addInScrollPane) {
		Window dof = getDialogOrFrame(ui);
		ClcDialog dlg;
		if (dof instanceof Dialog) {
			dlg = new ClcDialog((Dialog) dof, confirmButtonName, cancelButtonName, helpButtonName);
		} else {
			dlg = new ClcDialog((Frame) dof, confirmButtonName, cancelButtonName, helpButtonName);
		}
		dlg.setName(DIALOG_NAME);
		dlg.setModal(true);
		dlg.setTitle(title);
		if (addInScrollPane) {

			// Wraps the component in a bordered panel whose width is fixed by an empty label.
			JPanel jp = new JPanel(new GridBagLayout());
			jp.setBorder(BorderFactory.createEtchedBorder());

			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
					0, 0, 0, 0), 0, 0);

			JLabel jl = new JLabel();
			jl.setPreferredSize(new Dimension(dimension.width, 0));
			jp.add(jl, c);
			c.gridy = 1;

			jp.add(component, c);

			dlg.setComponent(jp);
			dlg.pack();

		} else {
			dlg.setComponent(component);
			dlg.setSize(dimension);
		}
		dlg.setLocationRelativeTo(dof);
		return dlg;
	}

	/*****
	 * Help methods for retrieving the standard messages icons.
	 *****/

	public static Icon getErrorIcon() {
		return getIcon(ERROR_ICON);
	}

	public static Icon getWarningIcon() {
		return getIcon(WARNING_ICON);
	}

	public static Icon getInfoIcon() {
		return getIcon(INFO_ICON);
	}

	public static Icon getQuestionIcon() {
		return getIcon(QUESTION_ICON);
	}

	/*****
	 * Methods related to building the error panel in the main frame.
	 *****/

	public static Component createMainFrameErrorComponent(JFrame mainFrame, String mainMessage, Exception exception, URL bugSubmissionURL,
			Icon messageIcon) {
		return createMainFrameErrorComponent(mainFrame, mainMessage, createStackTraceString(exception), bugSubmissionURL, messageIcon);
	}

	public static Component createMainFrameErrorComponent(final JFrame mainFrame, String mainMessage, final String stackTrace, URL bugSubmissionURL,
			Icon messageIcon) {
		final JPanel errorPanel = new JPanel(new BorderLayout());
		JComponent messageComponent = getMessageComponent(mainMessage, messageIcon);
		messageComponent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		if (stackTrace != null) {
			final JComponent advancedPane = getAdvancedMessageComponent(stackTrace);
			advancedPane.setVisible(false);
			advancedPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), advancedPane.getBorder()));
			final JButton showHideButton = new JButton(lookupStrings[2]);
			showHideButton.addActionListener(new ActionListener() {
				private final String[] showHideTexts = { decode("", 3, 30, 102, 6, 8), decode("", 3, 30, 102, 6, 8) };

				public void actionPerformed(ActionEvent e) {
					advancedPane.setVisible(!advancedPane.isVisible());
					showHideButton.setText(advancedPane.isVisible() ? showHideTexts[0] : showHideTexts[1]);
					errorPanel.revalidate();
					errorPanel.repaint();
				}
			});
			JPanel showButPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			showButPanel.add(showHideButton);
			if (bugSubmissionURL != null) {
				showButPanel.add(createBugSubmissionButton(BugSubmission.CLC_URL, mainFrame, null, stackTrace, null));
			}
			JPanel messageButtonPanel = new JPanel(new BorderLayout());
			messageButtonPanel.add(messageComponent, lookupStrings[3]);
			messageButtonPanel.add(showButPanel, lookupStrings[4]);
			errorPanel.add(messageButtonPanel, lookupStrings[5]);
			errorPanel.add(advancedPane, lookupStrings[3]);
		} else {
			errorPanel.add(messageComponent, lookupStrings[5]);
		}
		return errorPanel;
	}

	/*****
	 * A help method for retrieving a good component for showing messages of different lengths.
	 *****/

	private static JComponent getMessageComponent(String message, Icon icon) {
		JPanel messagePanel = new JPanel(new GridBagLayout());

		GridBagConstraints bgc = new GridBagConstraints();

		bgc.gridx = 0;
		bgc.gridy = 0;
		bgc.weightx = 0.0;
		bgc.weighty = 0.0;
		bgc.fill = GridBagConstraints.NONE;
		bgc.anchor = GridBagConstraints.CENTER;
		bgc.insets = new Insets(0, 0, 0, 12);
		messagePanel.add(new JLabel(icon), bgc);

		bgc.gridx = 1;
		bgc.gridy = 0;
		bgc.weightx = 1.0;
		bgc.weighty = 1.0;
		bgc.fill = GridBagConstraints.HORIZONTAL;
		bgc.anchor = GridBagConstraints.WEST;
		bgc.insets = new Insets(0, 0, 0, 0);

		JTextArea textArea = new JTextArea();
		textArea.setName(lookupStrings[20]);
		textArea.setText(message);
		textArea.setCaretPosition(0);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setFont(UIManager.getFont(lookupStrings[7]));
		textArea.setEditable(false);
		textArea.setBackground(UIManager.getColor(lookupStrings[6]));

		messagePanel.add(new JScrollPane(textArea) {
			private static final long serialVersionUID = -314615548836692341L;
			private final Dimension SIZE = new Dimension(200, 200);

			@Override
			public Dimension getMinimumSize() {
				return SIZE;
			}

			@Override
			public Dimension getPreferredSize() {
				return SIZE;
			}

			@Override
			public Dimension getMaximumSize() {
				return SIZE;
			}
		}, bgc);

		return messagePanel;

	}

	/*****
	 * A help method for creating an advanced message component.
	 *****/

	private static JComponent getAdvancedMessageComponent(String message) {
		JTextArea textArea = new JTextArea(message);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setBackground(UIManager.getColor(lookupStrings[6]));
		JScrollPane advancedPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		return advancedPane;
	}

	/**
	 * Sets up the correct buttons in the confirm buffers.
	 */
	private static void createButtons(int confirmButtons) {
		confirmButtonName = null;
		cancelButtonName = null;
		helpButtonName = null;

		if ((confirmButtons & OK_BUTTON) == OK_BUTTON) {
			confirmButtonName = lookupStrings[10];
		}

		if ((confirmButtons & CANCEL_BUTTON) == CANCEL_BUTTON) {
			cancelButtonName = lookupStrings[11];
		}

		if ((confirmButtons & YES_BUTTON) == YES_BUTTON) {
			confirmButtonName = lookupStrings[14];
		}

		if ((confirmButtons & NO_BUTTON) == NO_BUTTON) {
			cancelButtonName = lookupStrings[12];
		}

		if ((confirmButtons & HELP_BUTTON) == HELP_BUTTON) {
			helpButtonName = lookupStrings[9];
		}
	}

	/**
	 * Adds mnemonics and actions to ClcDialog composite.
	 */
	private static void addMnemonicAndAction(int confirmButtons, ClcDialog dlg, ActionListener okAction, ActionListener cancelAction, ActionListener helpAction) {
		if ((confirmButtons & OK_BUTTON) == OK_BUTTON) {
			JButton confirmButton = dlg.getConfirmButton();
			dlg.getRootPane().setDefaultButton(confirmButton);
			confirmButton.addActionListener(okAction);
		}

		if ((confirmButtons & CANCEL_BUTTON) == CANCEL_BUTTON) {
			dlg.getCancelButton().addActionListener(cancelAction);
		}

		if ((confirmButtons & YES_BUTTON) == YES_BUTTON) {
			JButton confirmButton = dlg.getConfirmButton();
			dlg.getRootPane().setDefaultButton(confirmButton);
			confirmButton.addActionListener(okAction);
		}

		if ((confirmButtons & NO_BUTTON) == NO_BUTTON) {
			dlg.getCancelButton().addActionListener(cancelAction);
		}

		if ((confirmButtons & HELP_BUTTON) == HELP_BUTTON) {
			dlg.getHelpButton().addActionListener(helpAction);
		}
	}

	/**
	 * Help-method for creating quick Question-Panel
	 */
	private static JPanel createQuestionPanel() {
		JPanel extension = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.5;
		c.weighty = 0.0;

		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;

		JCheckBox checkBox = new JCheckBox(lookupStrings[0], false);
		checkBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int i = e.getStateChange();
				if (i == ItemEvent.DESELECTED) {
					checked = false;
				} else {
					checked = true;
				}
			}
		});
		extension.add(checkBox, c);

		return extension;
	}

	/*****
	 * Public methods for error dialogs.
	 *****/

	/**
	 * Shows an error with the 'OK' button only.
	 *
	 * @param ui
	 *            The parent in the UI.
	 * @param title
	 *            The title in the dialog to show.
	 * @param message
	 *            The message in the dialog to show.
	 */
	public static void showError(Component ui, String title, String message) {
		showError(ui, title, message, SHORT_MESSAGE_DIMENSION);
	}

	public static void showError(Component ui, String title, String message, Dimension dimensionSize) {
		ClcDialog errorDialog = createError(ui, title, message, dimensionSize);
		errorDialog.setVisible(true);
	}

	/**
	 * Creates an error dialog with the 'OK' button only.<br />
	 * <br />
	 * This method requires <code>setVisible(boolean)</code> to be called afterwards.
	 *
	 * @param ui
	 *            The parent in the UI.
	 * @param title
	 *            The title in the dialog to show.
	 * @param message
	 *            The message in the dialog to show.
	 * @return The newly created ClcDialog.
	 */
	public static ClcDialog createError(Component ui, String title, String message) {
		return createError(ui, title, message, SHORT_MESSAGE_DIMENSION);
	}

	public static ClcDialog createError(Component ui, String title, String message, Dimension dimensionSize) {
		resetResults();
		JComponent messageComponent = getMessageComponent(message, getErrorIcon());
		createButtons(OK_BUTTON);
		ClcDialog errorDialog = createDialog(ui, title, messageComponent, dimensionSize);
		addMnemonicAndAction(OK_BUTTON, errorDialog, new CloseAction(), null, null);
		return errorDialog;
	}

	public static void showError(Component ui, String title, String message, String stackInfo) {
		showError(ui, title, message, stackInfo, TABBED_MESSAGES_DIMENSION);
	}

	public static void showError(Component ui, String title, String message, String stackInfo, Dimension dimensionSize) {
		showError(ui, title, message, stackInfo, null, dimensionSize, null);
	}

	private static void showError(Component ui, String title, String message, String stackInfo, URL bugSubmissionURL, Dimension dimensionSize, List<? extends Throwable> list) {
		resetResults();
		JComponent messageComponent = getMessageComponent(message, getErrorIcon());
		messageComponent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(lookupStrings[17], messageComponent);
		JComponent stackToUse = getAdvancedMessageComponent(stackInfo);
		tabbedPane.addTab(lookupStrings[16], stackToUse);
		createButtons(OK_BUTTON);
		ClcDialog errorDialog = createDialog(ui, title, tabbedPane, dimensionSize);
		addMnemonicAndAction(OK_BUTTON, errorDialog, new CloseAction(), null, null);
		if (bugSubmissionURL != null)
			errorDialog.addButton(createBugSubmissionButton(bugSubmissionURL, errorDialog, errorDialog, stackInfo, list));
		errorDialog.setVisible(true);
	}

	public static int showErrorConfirm(Component ui, String title, String message, List<Throwable> exceptions, URL bugSubmissionURL, int buttons) {
		resetResults();
		String stackInfo = createStackTraceString(exceptions);
		JComponent messageComponent = getMessageComponent(message, getErrorIcon());
		messageComponent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(lookupStrings[17], messageComponent);
		JComponent stackToUse = getAdvancedMessageComponent(stackInfo);
		tabbedPane.addTab(lookupStrings[16], stackToUse);
		CloseAction okAction, cancelAction;
		int confirmButtons = buttons == OK_CANCEL_OPTIONS ? (OK_BUTTON | CANCEL_BUTTON) : (YES_BUTTON | NO_BUTTON);
		createButtons(confirmButtons);

		cancelAction = new CloseAction() {
			public void actionPerformed(ActionEvent e) {
				result = 0;
				super.actionPerformed(e);
			}
		};
		okAction = new CloseAction() {
			public void actionPerformed(ActionEvent e) {
				result = 1;
				super.actionPerformed(e);
			}
		};

		ClcDialog errorDialog = createDialog(ui, title, tabbedPane, TABBED_MESSAGES_DIMENSION);
		addMnemonicAndAction(confirmButtons, errorDialog, okAction, cancelAction, null);
		if (bugSubmissionURL != null)
			errorDialog.addButton(createBugSubmissionButton(bugSubmissionURL, errorDialog, errorDialog, stackInfo, exceptions));
		errorDialog.setVisible(true);
		return result;
	}

	public static void showError(Component ui, String title, String message, Throwable exception, URL bugSubmissionURL) {
		List<Throwable> list = new ArrayList<Throwable>(1);
		list.add(exception);
		showError(ui, title, message, createStackTraceString(exception), bugSubmissionURL, TABBED_MESSAGES_DIMENSION, list);
	}

	public static void showError(Component ui, String title, String message, List<? extends Throwable> exceptions, URL bugSubmissionURL) {
		showError(ui, title, message, createStackTraceString(exceptions), bugSubmissionURL, TABBED_MESSAGES_DIMENSION, exceptions);
	}

	private static JButton createBugSubmissionButton(final URL bugSubmissionURL, final Component ui, final Dialog dialogToDispose, final String stackInfo,
			final List<? extends Throwable> exceptions) {
		JButton button = new JButton(lookupStrings[8]);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ClcWizardModel model = BugSubmitter.createWizardModel(bugSubmissionURL, dialogToDispose, stackInfo, exceptions);
				ClcWizardDialog d;
				Window w = SwingUtilities.getWindowAncestor(ui);
				if (w instanceof Dialog) {
					d = new ClcWizardDialog((Dialog) w, model);
				} else if (w instanceof Frame) {
					d = new ClcWizardDialog((Frame) w, model);
				} else {
					d = new ClcWizardDialog(WorkbenchManager.DUMMYFRAME, model);
				}
				// Sets the finish button label once the dialog has been set up.
				final ClcWizardDialog d1 = d;
				final String buttonLabel = decode("", 116, 56, 69, 87, 101);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						d1.getFinishButton().setText(buttonLabel);
					}
				});
				d.setVisible(true);

			}
		});
		return button;

	}

	public static String createStackTraceString(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		t.printStackTrace(pw);
		pw.close();
		try {
			sw.close();
		} catch (IOException e) {
		}
		return sw.toString();
	}

	private static String createStackTraceString(List<? extends Throwable> exceptions) {
		String stackToUse = "";
		int i = 1;
		for (Throwable thr : exceptions) {
			stackToUse += lookupStrings[19] + i + lookupStrings[18];
			stackToUse += createStackTraceString(thr);
			i++;
		}
		return stackToUse;
	}

	/*****
	 * Public methods for warning dialogs.
	 *****/

	public static void showWarning(Component ui, String message, String title, boolean longMessage) {
		ClcMessages.showWarning(ui, message, title, null, SHORT_MESSAGE_DIMENSION, longMessage);
	}

	public static void showWarning(Component ui, String message, String title) {
		ClcMessages.showWarning(ui, message, title, null, SHORT_MESSAGE_DIMENSION, false);
	}

	public static void showWarning(Component ui, String message, String title, Dimension dimensionSize) {
		ClcMessages.showWarning(ui, message, title, null, dimensionSize, false);
	}

	public static void showWarning(Component ui, String message, String title, NeverShowAgainResult answer) {
		ClcMessages.showWarning(ui, message, title, answer, SHORT_MESSAGE_DIMENSION, false);
	}

	public static void showWarning(Component ui, String message, String title, NeverShowAgainResult answer, Dimension dimensionSize) {
		ClcMessages.showWarning(ui, message, title, answer, dimensionSize, false);
	}

	/**
	 * Shows a warning dialog with the 'OK' button only, unless the user has chosen to never show it again.
	 *
	 * @param ui
	 *            The parent in the UI.
	 * @param message
	 *            The message in the dialog to show.
	 * @param title
	 *            The title in the dialog to show.
	 * @param wb
	 *            The manager holding the user settings.
	 * @param headingKKey
	 *            The key of the dialog in the user settings.
	 */
	public static void showWarning(Component ui, String message, String title, WorkbenchManager wb, String headingKKey) {
		UserSettingsManager usm = wb.getUserSettingsManager();
		if (usm.shouldDialogShow(headingKKey)) {
			NeverShowAgainResult answer = new NeverShowAgainResult();
			showWarning(ui, message, title, answer);
			usm = wb.getUserSettingsManager();
			usm.setDialogShouldShow(headingKKey, !answer.isSet());
		}
	}

	public static void showWarning(Component ui, String message, String title, NeverShowAgainResult answer, Dimension dimensionSize, boolean addScrollPane) {

		resetResults();
		JComponent messageComponent = getMessageComponent(message, getWarningIcon());
		createButtons(OK_BUTTON);
		ClcDialog warningDialog = createDialog(ui, title, messageComponent, dimensionSize, addScrollPane);
		addMnemonicAndAction(OK_BUTTON, warningDialog, new CloseAction(), null, null);

		if (answer != null)
			warningDialog.setShowNeverAgain(lookupStrings[1]);

		warningDialog.setVisible(true);

		if (answer != null)
			answer.set(warningDialog.shouldNeverShowAgain());

	}

	/**
	 * Shows a warning dialog with the 'OK' button, as a well as a check box question.
	 *
	 * @param ui
	 *            The parent in the UI.
	 * @param message
	 *            The message to show.
	 * @param warning
	 *            The title of the dialog.
	 * @return <code>true</code> if the user checks the check box, <code>false</code> otherwise.
	 */
	public static boolean showWarningWithQuestion(Component ui, String message, String warning) {
		resetResults();
		JComponent messageComponent = getMessageComponent(message, getWarningIcon());
		createButtons(OK_BUTTON);
		ClcDialog warningDialog = createDialog(ui, warning, messageComponent, SHORT_MESSAGE_DIMENSION);
		addMnemonicAndAction(OK_BUTTON, warningDialog, new CloseAction(), null, null);
		warningDialog.getContentPane().add(createQuestionPanel(),
				new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		warningDialog.setVisible(true);
		return checked;
	}

	/**
	 * Shows an information dialog.
	 *
	 * @param ui
	 *            The parent in the UI.
	 * @param message
	 *            The message in the dialog to show.
	 * @param title
	 *            The title in the dialog to show.
	 */
	public static void showInformation(Component ui, String message, String title) {
		resetResults();
		JComponent messageComponent = getMessageComponent(message, getInfoIcon());
		createButtons(OK_BUTTON);
		ClcDialog infoDialog = createDialog(ui, title, messageComponent, SHORT_MESSAGE_DIMENSION);
		addMnemonicAndAction(OK_BUTTON, infoDialog, new CloseAction(), null, null);
		infoDialog.setVisible(true);
	}

	/**
	 * Shows an information dialog with a given dimensions
	 *
	 * @param ui
	 *            The parent in the UI.
	 * @param message
	 *            The message in the dialog to show.
	 * @param title
	 *            The title in the dialog to show.
	 * @param dimensionSize
	 *            Size of the dialog.
	 */
	public static void showInformation(Component ui, String message, String title, Dimension dimensionSize) {
		resetResults();
		JComponent messageComponent = getMessageComponent(message, getInfoIcon());
		createButtons(OK_BUTTON);
		ClcDialog infoDialog = createDialog(ui, title, messageComponent, dimensionSize);
		addMnemonicAndAction(OK_BUTTON, infoDialog, new CloseAction(), null, null);
		infoDialog.setVisible(true);
	}

	public static boolean showInformationWithQuestion(Component ui, String message, String title) {
		resetResults();
		JComponent messageComponent = getMessageComponent(message, getInfoIcon());
		createButtons(OK_BUTTON);
		ClcDialog infoDialog = createDialog(ui, title, messageComponent, SHORT_MESSAGE_DIMENSION);
		addMnemonicAndAction(OK_BUTTON, infoDialog, new CloseAction(), null, null);
		infoDialog.getContentPane().add(createQuestionPanel(),
				new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 11, 0, 0), 0, 0));
		infoDialog.setVisible(true);
		return checked;
	}

	/**
	 * Help-method for creating a Component from the parameter
	 */
	private static JComponent createInputComponent(String[] parameters) {
		JComponent inputComponent;
		if (parameters.length == 1) {
			OutputableTextField tf = new OutputableTextField();
			tf.setName(INPUT_WIDGET_NAME);
			tf.setText(parameters[0]);
			tf.setSelectionStart(0);
			tf.setSelectionEnd(parameters[0].length());
			inputComponent = tf;
		} else {
			OutputableComboBox cbox = new OutputableComboBox(parameters);
			cbox.setName(INPUT_WIDGET_NAME);
			cbox.setEditable(true);
			Component jta = cbox.getEditor().getEditorComponent();
			if (jta instanceof JTextField) {
				((JTextField) jta).setSelectionStart(0);
				((JTextField) jta).setSelectionEnd(parameters[0].length());
			}
			inputComponent = cbox;
		}
		return inputComponent;
	}

	/**
	 * Shows input dialog with two buttons: "OK" and "Cancel", and an empty text field.
	 */
	public static String showInputDialog(Component ui, String mainMessage, String title) {

		final SingleReference answer = new SingleReference(null);
		Window xparent;
		JLabel textLabel = new JLabel(mainMessage);
		JPanel panel = new JPanel();

		panel.setLayout(new GridBagLayout());
		GridBagConstraints a = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0);
		panel.add(textLabel, a);
		a.gridy++;

		final JTextField inputter = new JTextField();
		inputter.setName(lookupStrings[15]);
		panel.add(inputter, a);

		xparent = getDialogOrFrame(ui);
		ClcDialog inputDialog;
		if (xparent instanceof Dialog) {
			inputDialog = new ClcDialog((Dialog) xparent, lookupStrings[10], lookupStrings[11], null) {
				private static final long serialVersionUID = 6221920729852853555L;

				protected void confirmPressed() {
					super.confirmPressed();
					answer.r = (inputter.getText());
				}
			};
		} else {
			inputDialog = new ClcDialog((Frame) xparent, lookupStrings[10], lookupStrings[11], null) {
				private static final long serialVersionUID = 6459693373392304984L;

				protected void confirmPressed() {
					super.confirmPressed();
					answer.r = (inputter.getText());
				}
			};
		}
		inputDialog.setName(DIALOG_NAME);
		inputDialog.setTitle(title);
		inputDialog.setIcon(getQuestionIcon());
		inputDialog.setComponent(panel);
		inputDialog.setSize(SHORT_MESSAGE_DIMENSION);
		inputDialog.setModal(true);
		inputDialog.setLocationRelativeTo(xparent);
		inputDialog.setVisible(true);

		return (String) answer.r;
	}

	/**
	 * Shows input dialog with two buttons: "OK" and "Cancel". <br>
	 * The possibilities can either consist of one String, which will be used as default text, or they can contain
	 * more strings, which will be used as the elements in a combo box.
	 */
	public static String showInputDialog(Component ui, String mainMessage, String title, String possibilites[]) {
		return showInputDialog(ui, mainMessage, title, null, null, possibilites);
	}

	/**
	 * Shows input dialog with two buttons: "OK" and "Cancel". <br>
	 * The possibilities can either consist of one String, which will be used as default text, or they can contain
	 * more strings, which will be used as the elements in a combo box.
	 */
	public static String showInputDialog(Component ui, String mainMessage, String title, String helpkey, HelpBroker hb, String[] possibilites, boolean wrap) {

		final SingleReference answer = new SingleReference(null);
		final JComponent inputter = createInputComponent(possibilites);
		Window xparent;
		JLabel textLabel = new JLabel(mainMessage);
		JPanel panel = new JPanel();

		panel.setLayout(new GridBagLayout());
		GridBagConstraints a = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0);
		panel.add(textLabel, a);
		a.gridy++;
		panel.add(inputter, a);

		String helpkeyToUse = null;
		if (helpkey != null) {
			helpkeyToUse = lookupStrings[9];

		}
		xparent = getDialogOrFrame(ui);

		ClcDialog inputDialog;
		if (xparent instanceof Dialog) {
			inputDialog = new ClcDialog((Dialog) xparent, lookupStrings[10], lookupStrings[11], helpkeyToUse) {
				private static final long serialVersionUID = 598516098068135775L;

				protected void confirmPressed() {
					super.confirmPressed();
					answer.r = (((Outputable) inputter).getOutput());
				}
			};
		} else {
			inputDialog = new ClcDialog((Frame) xparent, lookupStrings[10], lookupStrings[11], helpkeyToUse) {
				private static final long serialVersionUID = 5801761277942311661L;

				protected void confirmPressed() {
					super.confirmPressed();
					answer.r = (((Outputable) inputter).getOutput());
				}
			};
		}
		if (helpkey != null) {
			hb.enableHelpOnButton(inputDialog.getHelpButton(), HelpFetcher.fetchHelpReference(helpkey), hb.getHelpSet());
		}

		inputDialog.setName(DIALOG_NAME);
		inputDialog.setTitle(title);
		inputDialog.setIcon(getQuestionIcon());
		inputDialog.setComponent(panel);
		if (wrap) {
			inputDialog.pack();
		} else {
			inputDialog.setSize(SHORT_MESSAGE_DIMENSION);
		}
		inputDialog.setModal(true);
		inputDialog.setLocationRelativeTo(xparent);
		inputDialog.setVisible(true);

		return (String) answer.r;
	}

	public static String showInputDialog(Component ui, String mainMessage, String title, String helpkey, HelpBroker hb, String[] possibilites) {
		return showInputDialog(ui, mainMessage, title, helpkey, hb, possibilites, false);
	}

	/**
	 * Shows confirm dialog on which a message is displayed. Buttons available are determined by the type.
	 *
	 * @param ui
	 *            the parent in the UI.
	 * @param message
	 *            the text to show on the confirm dialog.
	 * @param title
	 *            title of the dialog.
	 * @param buttons
	 *            the buttons available to the user.
	 * @return one of the following options:<br>
	 *         <code>YES, NO</code>, <code>CANCEL</code> or <code>OK</code>.
	 */
	public static int showConfirm(Component ui, String message, String title, int buttons) {
		return showConfirm(ui, message, title, buttons, SHORT_MESSAGE_DIMENSION, null);
	}

	/**
	 * Shows confirm dialog on which a message is displayed. Buttons available are determined by the type and the dialog
	 * has the added feature that the user can choose to make it "Never show again".
	 *
	 * @param ui
	 *            the parent in the UI.
	 * @param message
	 *            the text to show on the confirm dialog.
	 * @param title
	 *            title of the dialog.
	 * @param buttons
	 *            the buttons available to the user.
	 * @param answer
	 *            the answer to the "Never show again" question if checkbox was checked.
	 * @return one of the following options:<br>
	 *         <code>YES, NO</code>, <code>CANCEL</code> or <code>OK</code>.
	 */
	public static int showConfirm(Component ui, String message, String title, int buttons, NeverShowAgainResult answer) {
		return showConfirm(ui, message, title, buttons, SHORT_MESSAGE_DIMENSION, answer);
	}

	public static int showConfirm(Component ui, String message, String title, int buttons, WorkbenchManager wb, String headingKey) {

		boolean showDialog = wb.getUserSettingsManager().shouldDialogShow(headingKey);
		if (showDialog) {
			NeverShowAgainResult answer = new NeverShowAgainResult();
			int choice = showConfirm(ui, message, title, buttons, answer);
			UserSettingsManager usm = wb.getUserSettingsManager();
			usm.setDialogShouldShow(headingKey, !answer.isSet());
			return choice;
		}
		if (buttons == OK_CANCEL_OPTIONS)
			return OK_OPTION;
		else
			return YES_OPTION;
	}

	public static int showConfirm(Component ui, String message, String title, int buttons, Dimension dimensionSize, NeverShowAgainResult answer) {

		resetResults();
		JComponent messageComponent = getMessageComponent(message, getQuestionIcon());
		int confirmButtons;
		CloseAction okAction, cancelAction;

		if (buttons == OK_CANCEL_OPTIONS) {
			confirmButtons = OK_BUTTON | CANCEL_BUTTON;
			okAction = new CloseAction() {
				public void actionPerformed(ActionEvent e) {
					result = OK_OPTION;
					super.actionPerformed(e);
				}
			};
			cancelAction = new CloseAction() {
				public void actionPerformed(ActionEvent e) {
					result = CANCEL_OPTION;
					super.actionPerformed(e);
				}
			};
		} else if (buttons == YES_NO_OPTIONS) {
			confirmButtons = YES_BUTTON | NO_BUTTON;
			okAction = new CloseAction() {
				public void actionPerformed(ActionEvent e) {
					result = YES_OPTION;
					super.actionPerformed(e);
				}
			};
			cancelAction = new CloseAction() {
				public void actionPerformed(ActionEvent e) {
					result = NO_OPTION;
					super.actionPerformed(e);
				}
			};
		} else if (buttons == ONLY_OK_BUTTON) {
			confirmButtons = OK_BUTTON;
			okAction = new CloseAction() {
				public void actionPerformed(ActionEvent e) {
					result = OK_OPTION;
					super.actionPerformed(e);
				}
			};
			cancelAction = null;
		} else {
			throw new IllegalStateException(lookupStrings[13]);
		}

		createButtons(confirmButtons);
		ClcDialog confirmDialog = createDialog(ui, title, messageComponent, dimensionSize);

		if (buttons == YES_NO_OPTIONS) {
			confirmDialog.mapKey(lookupStrings[14], KeyStroke.getKeyStroke('y'), okAction);
			confirmDialog.mapKey(lookupStrings[12], KeyStroke.getKeyStroke('n'), cancelAction);
		}

		addMnemonicAndAction(confirmButtons, confirmDialog, okAction, cancelAction, null);

		if (answer != null)
			confirmDialog.setShowNeverAgain(lookupStrings[1]);

		confirmDialog.setVisible(true);

		if (answer != null)
			answer.set(confirmDialog.shouldNeverShowAgain());

		return result;

	}

	public static int[] showDecisionCombo(Component ui, String message, String title, String[] combo) {
		return showDecisionCombo(ui, message, title, combo, null, null);
	}

	/**
	 * Shows a confirm dialog between a number of options, that user has defined.
	 *
	 * @param ui
	 *            The parent in the UI.
	 * @param message
	 *            The message in the dialog to show.
	 * @param title
	 *            The title in the dialog to show.
	 * @param combo
	 *            the possibilities of which the user has to choose.
	 * @return a two cell array where cell[0] contains the choice of the user between:
	 *         <code>OK_OPTION, CANCEL_OPTION</code> and cell[1] contains the index choosen by user.
	 */
	public static int[] showDecisionCombo(Component ui, String message, String title, String[] combo, String helpKey, HelpBroker hb) {
		resetResults();

		JPanel messagePanel = new JPanel(new GridBagLayout());

		GridBagConstraints bgc = new GridBagConstraints();

		bgc.gridheight = 2;
		bgc.fill = GridBagConstraints.NONE;
		bgc.anchor = GridBagConstraints.CENTER;
		bgc.insets = new Insets(0, 0, 0, 12);
		messagePanel.add(new JLabel(getQuestionIcon()), bgc);

		bgc.gridx = 1;
		bgc.gridy = 0;
		bgc.insets = new Insets(0, 0, 0, 0);
		bgc.fill = GridBagConstraints.HORIZONTAL;
		bgc.anchor = GridBagConstraints.NORTH;

		JTextArea textArea = new JTextArea(message);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setFont(UIManager.getFont(lookupStrings[7]));
		textArea.setBackground(UIManager.getColor(lookupStrings[6]));
		messagePanel.add(textArea, bgc);

		JPanel qtv = new JPanel();
		qtv.setLayout(new BorderLayout(0, 3));
		qtv.add(textArea, lookupStrings[5]);

		int confirmButtons = 0;
		CloseAction okAction = null, cancelAction = null;

		okAction = new CloseAction() {
			public void actionPerformed(ActionEvent e) {
				result = OK_OPTION;
				super.actionPerformed(e);
			}
		};
		cancelAction = new CloseAction() {
			public void actionPerformed(ActionEvent e) {
				result = CANCEL_OPTION;
				super.actionPerformed(e);
			}
		};

		confirmButtons = OK_BUTTON | CANCEL_BUTTON;

		if (helpKey != null)
			confirmButtons |= HELP_BUTTON;
		createButtons(confirmButtons);

		DefaultComboBoxModel cmodel = new DefaultComboBoxModel();
		{
			for (int i = 0; i < combo.length; i++)
				cmodel.addElement(combo[i]);
		}
		JComboBox cbox = new JComboBox(cmodel);

		qtv.add(cbox, lookupStrings[4]);

		bgc.gridx = 1;
		bgc.gridy = 1;
		bgc.insets = new Insets(0, 0, 0, 0);
		bgc.weightx = 1.0;
		bgc.weighty = 1.0;
		bgc.fill = GridBagConstraints.HORIZONTAL;
		bgc.anchor = GridBagConstraints.CENTER;
		messagePanel.add(qtv, bgc);

		ClcDialog decDialog = createDialog(ui, title, messagePanel, SHORT_MESSAGE_DIMENSION);
		if (helpKey != null)
			hb.enableHelpOnButton(decDialog.getHelpButton(), HelpFetcher.fetchHelpReference(helpKey), hb.getHelpSet());

		addMnemonicAndAction(confirmButtons, decDialog, okAction, cancelAction, null);
		decDialog.setVisible(true);
		int[] answer = new int[] { result, cbox.getSelectedIndex() };
		return answer;
	}

	public static int[] showDecision(Component ui, String message, String title, String[] possibilites) {
		resetResults();

		JPanel messagePanel = new JPanel(new GridBagLayout());

		GridBagConstraints bgc = new GridBagConstraints();

		bgc.gridheight = 2;
		bgc.fill = GridBagConstraints.NONE;
		bgc.anchor = GridBagConstraints.CENTER;
		bgc.insets = new Insets(0, 0, 0, 12);
		messagePanel.add(new JLabel(getQuestionIcon()), bgc);

		bgc.gridx = 1;
		bgc.gridy = 0;
		bgc.insets = new Insets(0, 0, 0, 0);
		bgc.fill = GridBagConstraints.HORIZONTAL;
		bgc.anchor = GridBagConstraints.NORTH;

		JLabel lbl = new JLabel(message);
		JPanel qtv = new JPanel();
		qtv.setLayout(new BorderLayout(0, 3));
		qtv.add(lbl, lookupStrings[5]);

		int confirmButtons = 0;
		CloseAction okAction = null, cancelAction = null;

		okAction = new CloseAction() {
			public void actionPerformed(ActionEvent e) {
				result = OK_OPTION;
				super.actionPerformed(e);
			}
		};
		cancelAction = new CloseAction() {
			public void actionPerformed(ActionEvent e) {
				result = CANCEL_OPTION;
				super.actionPerformed(e);
			}
		};

		confirmButtons = OK_BUTTON | CANCEL_BUTTON;

		createButtons(confirmButtons);

		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new GridLayout(0, 1));
		ButtonGroup radioGroup = new ButtonGroup();
		JRadioButton[] radioOptions = new JRadioButton[possibilites.length];
		for (int i = 0; i < possibilites.length; i++) {
			radioOptions[i] = new JRadioButton(possibilites[i]);
			radioGroup.add(radioOptions[i]);
			radioPanel.add(radioOptions[i]);
		}

		qtv.add(radioPanel, lookupStrings[4]);

		bgc.gridx = 1;
		bgc.gridy = 1;
		bgc.insets = new Insets(0, 0, 0, 0);
		bgc.weightx = 1.0;
		bgc.weighty = 1.0;
		bgc.fill = GridBagConstraints.HORIZONTAL;
		bgc.anchor = GridBagConstraints.CENTER;
		messagePanel.add(qtv, bgc);

		ClcDialog decDialog = createDialog(ui, title, messagePanel, SHORT_MESSAGE_DIMENSION);
		radioGroup.setSelected(radioOptions[0].getModel(), true);
		addMnemonicAndAction(confirmButtons, decDialog, okAction, cancelAction, null);

		decDialog.pack();
		decDialog.setVisible(true);
		int choice = 0;
		for (int i = 0; i < radioOptions.length; i++) {
			if (radioOptions[i].getModel() == radioGroup.getSelection()) {
				choice = i;
				break;
			}
		}

		return new int[] { result, choice };
	}

	/*****
	 * Public methods for retrieving constant dimensions for messages.
	 *****/

	public static Dimension getDimensionForShortMessage() {
		return new Dimension(SHORT_MESSAGE_DIMENSION);
	}

	public static Dimension getDimensionForLongMessage() {
		return new Dimension(LONG_MESSAGE_DIMENSION);
	}

	public static Dimension getDimensionForTabbedMessages() {
		return new Dimension(TABBED_MESSAGES_DIMENSION);
	}

	public static ClcWizardModel getInjectedBugSubmitWizardModel() {
		return injectedBugSubmitWizardModel;
	}

	/**
	 * Sets the injected bug submission wizard model.
	 *
	 * @param wm
	 *            the model to use.
	 */
	public static void setInjectedBugSubmitWizardModel(ClcWizardModel wm) {
		injectedBugSubmitWizardModel = wm;
	}

	/*****
	 * Helper class for closing dialog.
	 *****/

	private static class CloseAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JButton b = (JButton) e.getSource();
			Dialog w = (Dialog) SwingUtilities.getWindowAncestor(b);
			w.setVisible(false);
			w.dispose();
		}
	}

	private interface Outputable {
		public String getOutput();
	}

	private static class OutputableTextField extends JTextField implements Outputable {
		private static final long serialVersionUID = 2167562159263801111L;

		public String getOutput() {
			return getText();
		}
	}

	private static class OutputableComboBox extends JComboBox implements Outputable {
		private static final long serialVersionUID = -8103510602571171758L;

		public OutputableComboBox(Object[] objs) {
			super(objs);
		}

		public String getOutput() {
			return (String) getSelectedItem();
		}
	}

	/**
	 * Helper class for keeping the answer to a dialog, i.e., whether it should be skipped in the future.
	 */
	public static final class NeverShowAgainResult {
		private boolean value = false;

		public boolean isSet() {
			return value;
		}

		public void set(boolean shouldSkipInTheFuture) {
			this.value = shouldSkipInTheFuture;
		}
	}

}
