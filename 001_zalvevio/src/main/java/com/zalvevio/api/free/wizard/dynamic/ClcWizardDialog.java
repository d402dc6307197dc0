package com.zalvevio.api.free.wizard.dynamic;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.gui.components.MultiSelectPanel;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconButton;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.theme.TitlePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;

/**
 * This is the visible part of WizardModel. It is a dialog that can display all aspects of a Wizard on screen.
 * <p>
 * An instance of WizardModel manages this dialog.
 */
public class ClcWizardDialog extends JDialog implements HelpUserActivatable {

	private static final long serialVersionUID = 5935622838365088351L;

	/** The model of this wizard. */
	private ClcWizardModel wizardModel = null;

	/** Button to go to the next step in the wizard. */
	public ClcIconButton nextButton;
	/** Button to go to the previous step. */
	public ClcIconButton previousButton;
	/** Button to finish the wizard. */
	public ClcIconButton finishButton;
	/** Button to cancel the wizard. */
	public ClcIconButton cancelButton;

	/** Generel panel for all progress buttons. */
	private JPanel bottomPanel;
	/** The generel main panel. */
	private JPanel mainPanel;
	/** Le panel for the steps to the left. */
	private JPanel stepPanel;

	/**
	 * Panel for the views of the current step.
	 */

	private JPanel componentPanel;
	/** Help button to be activated if help is available for this wizard. */
	private ClcIconButton hButton;

	/** Button restoring the factory settings of the current step. */
	private ClcIconButton factoryButton;

	/** The tool tip dismissal length of time. */
	private int tooltipLength;

	/** Was the last action of the user to press the finish button? */
	private boolean userHasApproved = false;

	/** The tool tip dismissal time used while the wizard is visible. */
	private static final int WIZARD_TOOLTIP_DISMISSDELAY = 50000;

	/**
	 * Is this wizard only allowed to work on a single step (only the current step)
	 * instead of a whole sequence of steps?
	 */
	private boolean isSingleStep = false;

	/** Encoded texts of the dialog, decoded when the class is loaded. */
	private static final String[] strings = {
			decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2),
			decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2),
			decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2),
			decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2),
			decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2),
			decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2),
			decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2), decode("", 30, 125, 17, 94, 2) };

	/** Encoded texts of the help action. */
	private static final String[] helpActionStrings = { decode("", 15, 1, 99, 92, 106),
			decode("", 15, 1, 99, 92, 106), decode("", 15, 1, 99, 92, 106) };

	/** Encoded texts of the factory settings action. */
	private static final String[] factoryActionStrings = { decode("", 65, 121, 69, 126, 37),
			decode("", 65, 121, 69, 126, 37), decode("", 65, 121, 69, 126, 37) };

	/** Encoded texts of the error shown when the next step cannot be reached. */
	private static final String[] nextErrorStrings = { decode("", 37, 86, 13, 7, 8),
			decode("", 37, 86, 13, 7, 8) };

	/**
	 * Reverses the XOR encoding of a text, cycling through the five key values.
	 */
	private static String decode(final String encoded, final int key0, final int key1, final int key2,
			final int key3, final int key4) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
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
	 * Constructs a ClcWizardDialog.
	 *
	 * @param owner the owner of this dialog.
	 * @param model the model of this dialog.
	 */
	public ClcWizardDialog(final Dialog owner,
	                       final ClcWizardModel model) {
		super(owner);
		setTitle(model.getDescription());
		wizardModel = model;

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		init();
		setName(strings[14]);
		initSize();
		setTitle(wizardModel.getDescription());
		setModal(true);
		setLocationRelativeTo(owner);

	}

	/**
	 * Constructs a ClcWizardDialog.
	 *
	 * @param owner the owner of this dialog.
	 * @param model the model of this dialog.
	 */
	public ClcWizardDialog(final Frame owner,
	                       final ClcWizardModel model) {
		super(owner);
		setTitle(model.getDescription());
		wizardModel = model;
		init();
		initSize();
		setModal(true);
		setLocationRelativeTo(owner);
	}

	/**
	 * Wizards assume that tool tips may be long, so the tool tip dismiss delay is
	 * raised while the wizard is shown. The previous value is restored on dispose.
	 */
	@Override
	public final void setVisible(final boolean visible) {
		if (!ClcWizardStepModel.bypass) {
			if (visible) {
				tooltipLength = ToolTipManager.sharedInstance().getDismissDelay();
				ToolTipManager.sharedInstance().setDismissDelay(ClcWizardDialog.WIZARD_TOOLTIP_DISMISSDELAY);
			}
			super.setVisible(visible);
		}
	}

	/**
	 * Restores the tool tip delay and cleans up the model before disposing.
	 */
	@Override
	public void dispose() {
		ToolTipManager.sharedInstance().setDismissDelay(tooltipLength);
		wizardModel.getCurrentStep().stepExited();
		wizardModel.cleanup();
		MultiSelectPanel.clearNavigatorUserStates();
		super.dispose();
	}

	/**
	 * Did the user press finish rather than cancel.
	 *
	 * @return true if the last action of the user was to press the finish button.
	 */
	public final boolean userHasApproved() {
		return userHasApproved;
	}

	/**
	 * Sets the size of the wizard dialog. This is currently hard coded and cannot
	 * be changed externally.
	 */
	private void initSize() {
		boolean flag = ClcWizardStepModel.bypass;
		if (!flag) {
			if (Platform.getCurrentPlatform() == Platform.WINDOWS) {
				setSize(750, 580);
				return;
			}

			setSize(900, 580);
		}

		if (!flag) {
			return;
		}
		setSize(750, 580);
	}

	/**
	 * Access the button for finishing this wizard.
	 *
	 * @return the finish button.
	 */
	public final JButton getFinishButton() {
		return finishButton;
	}

	/**
	 * Builds the panels, installs the listeners and registers the dialog for help
	 * activation.
	 */
	private void init() {
		initButtonPanel();
		updateStepPanel();
		initMainPanel();
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(mainPanel, strings[1]);
		initModelListener();
		if (!ClcWizardStepModel.bypass) {
			if (finishButton != null) {
				getRootPane().setDefaultButton(finishButton);
			}
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(final WindowEvent e) {
					super.windowClosing(e);

					wizardModel.cancel();
					dispose();
				}
			});
			mapEscape();
		}

		wizardModel.setUserHelpActive(this);
	}

	/**
	 * Sets whether this wizard is to work on the whole sequence of steps, or
	 * whether it is only allowed to work on the current step. Default is full
	 * sequence.
	 *
	 * @param singleStep true means the current step has to be handled immediately.
	 *                   And the button just progresses to finish mode rather than
	 *                   proceeding on.
	 */
	public final void setSingleStep(final boolean singleStep) {

		boolean flag = ClcWizardStepModel.bypass;

		isSingleStep = singleStep;

		ClcIconButton ib = nextButton;
		if (!flag) {
			if (ib == null) {
				return;
			}
			ib = nextButton;
		}
		ib.setVisible(!singleStep);

		previousButton.setVisible(!singleStep);

		if (!flag) {
			if (!singleStep) {
				finishButton.setText(strings[3]);
				return;
			}

			finishButton.setText(strings[4]);
		}

		if (!flag) {
			return;
		}
		finishButton.setText(strings[3]);
	}

	/**
	 * Maps the Escape Button (The Cancel button) to fire its action when the
	 * Escape key is pressed.
	 */
	protected final void mapEscape() {

		getRootPane().getInputMap(1).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[0]);

		final ActionMap actionMap = getRootPane().getActionMap();

		final AbstractAction ba = new AbstractAction() {

			private static final long serialVersionUID = -6654485128705611406L;

			public void actionPerformed(final ActionEvent e) {
				wizardModel.cancel();
				dispose();
			}
		};
		actionMap.put(strings[0], ba);

	}

	/**
	 * Updates the step panel with all the texts of the current step.
	 */
	private void updateStepPanel() {
		boolean flag = ClcWizardStepModel.bypass;
		final GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0);

		if (!flag) {
			if (stepPanel == null) {
				final Image image = IconLoader.loadIcon(ProgramInfo.getWizardImagePath()).getImage();
				stepPanel = new JPanel() {

					private static final long serialVersionUID = -2834066551272196531L;

					@Override
					public void paintComponent(final Graphics g) {
						final Graphics2D g2 = (Graphics2D) g;
						final int w = (int) getBounds().getWidth();
						final int h = (int) getBounds().getHeight();
						g2.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255), w, h, getBackground()));
						g2.fillRect(0, 0, w, h);
						g2.drawImage(image, 5, getHeight() - image.getHeight(null) - 5, null);
					}

					@Override
					public Dimension getMinimumSize() {
						return getPreferredSize();
					}
				};
				stepPanel.setLayout(new GridBagLayout());
				stepPanel.setBorder(BorderFactory.createEtchedBorder());
			}
		}

		final List<ClcWizardStepModel> stepState = wizardModel.getStepHistory();

		stepPanel.removeAll();
		int stepNumber = 1;
		for (final ClcWizardStepModel step : stepState) {
			if (flag) {
				return;
			}

			String description = step.getDescription();
			if (!flag) {
				if (step.getShortDescription() != null) {
					description = step.getShortDescription();
				}
			}

			description = StringTools.wrapWholeWord(description, 25, strings[16]);
			final JLabel stepLabel = new JLabel(strings[18] + stepNumber + strings[17] + description + strings[15]) {

				private static final long serialVersionUID = -1569626477598112040L;

				@Override
				public Dimension getMinimumSize() {
					return getPreferredSize();
				}
			};

			stepLabel.setToolTipText(step.getDescription());
			stepPanel.add(stepLabel, gbc);

			gbc.gridy++;
			stepNumber++;
		}
		gbc.weighty = 1;
		stepPanel.add(new JLabel(), gbc);
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.insets.bottom = 5;

		stepPanel.revalidate();
		stepPanel.repaint();
	}

	/**
	 * Updates the component panel, i.e. updates the view, so that it displays the
	 * current step's view of the ClcWizardModel.
	 *
	 * @param newStep the next step.
	 */
	private void updateComponentPanel(final ClcWizardStepModel newStep) {

		componentPanel.removeAll();
		final JPanel header = new JPanel();
		header.setLayout(new GridBagLayout());
		header.add(new TitlePanel(wizardModel.getCurrentStep().getDescription()),
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));

		factoryButton.setEnabled(newStep instanceof FactoryRestorable);

		componentPanel.add(header, strings[2]);

		final JComponent component = wizardModel.getCurrentStep().getView().getUI();

		componentPanel.add(component, strings[1]);
		componentPanel.revalidate();
		componentPanel.repaint();
	}

	/**
	 * initializes the main panel, i.e. the panel with all the gui components that
	 * make up the whole panel.
	 */
	private void initMainPanel() {
		if (!ClcWizardStepModel.bypass) {
			if (mainPanel != null) {
				return;
			}
			mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			mainPanel.add(bottomPanel, strings[20]);
			mainPanel.add(stepPanel, strings[19]);
			componentPanel = new JPanel();
			componentPanel.setLayout(new BoxLayout(componentPanel, BoxLayout.Y_AXIS));
			componentPanel.setBorder(BorderFactory.createEtchedBorder());

		}
		mainPanel.add(componentPanel, strings[1]);
	}

	/**
	 * Keeps the buttons and panels in sync with the state of the model.
	 */
	private void initModelListener() {
		wizardModel.addListener(new ClcWizardListener() {

			public void update() {
			}

			public void finishableChanged(final boolean canFinish) {
				finishButton.setEnabled(canFinish);
			}

			public void nextableChanged(final boolean isNextable) {
				nextButton.setEnabled(isNextable);
			}

			public void currentStep(final ClcWizardStepModel oldStep, final ClcWizardStepModel newStep) {
				updateComponentPanel(newStep);
				factoryButton.setEnabled(newStep instanceof FactoryRestorable);
			}

			public void previousChanged(final boolean isPreviousable) {
				previousButton.setEnabled(isPreviousable);
			}

			public void historyChanged(final List history) {
				updateStepPanel();
			}

			public void userCancels() {
			}

			public void userFinishes() {
			}

		});
	}

	/**
	 * Makes the bottom button panel with previous, next, finish, and cancel.
	 */
	private void initButtonPanel() {

		boolean flag = ClcWizardStepModel.bypass;

		bottomPanel = new JPanel();
		bottomPanel.setLayout(new GridBagLayout());
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());

		final JPanel toolPanel = new JPanel();
		toolPanel.setLayout(new FlowLayout());

		final DefaultClcAction helpAction = new DefaultClcAction() {

			private static final long serialVersionUID = 5367138339488359955L;

			@Override
			public String getName() {
				return helpActionStrings[0] + wizardModel.getDescription()
						+ "";
			}

			@Override
			public double getVersion() {
				return 1;
			}

			@Override
			public String getClassKey() {
				return helpActionStrings[1];
			}

			@Override
			public ClcIcon createIcon() {
				return new DefaultClcIcon(helpActionStrings[2]);
			}

			@Override
			protected void execute(final ActionEvent e) throws Exception {

			}

		};
		helpAction.init(wizardModel.getManager());
		hButton = new ClcIconButton("", helpAction.getApplicationIcon(), true);
		hButton.addActionListener(helpAction);
		hButton.setToolTipText(helpAction.getName());
		hButton.setName(strings[6]);
		hButton.setEnabled(false);

		final DefaultClcAction factoryAction = new DefaultClcAction() {

			private static final long serialVersionUID = -8448227331891156732L;

			@Override
			public String getName() {
				return factoryActionStrings[1];
			}

			@Override
			public double getVersion() {
				return 1;
			}

			@Override
			public String getClassKey() {
				return factoryActionStrings[0];
			}

			@Override
			public ClcIcon createIcon() {
				return new DefaultClcIcon(factoryActionStrings[2]);
			}

			@Override
			protected void execute(final ActionEvent e) {

				final ClcWizardStepModel model = wizardModel.getCurrentStep();
				ClcWizardStepModel stepModel = model;
				if (!ClcWizardStepModel.bypass) {
					if (!(stepModel instanceof FactoryRestorable)) {
						return;
					}
					((FactoryRestorable) model).restoreToFactory();
					stepModel = model;
				}

				stepModel.fireModelChanged();

			}

		};
		factoryAction.init(wizardModel.getManager());
		factoryButton = new ClcIconButton("", factoryAction.getIcon(), true);
		factoryButton.addActionListener(factoryAction);
		factoryButton.setToolTipText(factoryAction.getName());
		factoryButton.setName(strings[11]);

		toolPanel.add(hButton);
		toolPanel.add(factoryButton);
		bottomPanel.add(toolPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
		bottomPanel.add(new JLabel(), new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		bottomPanel.add(buttonPanel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));

		final DefaultClcIcon iNext = new DefaultClcIcon(strings[12]);
		final DefaultClcIcon iPrevious = new DefaultClcIcon(strings[13]);
		final DefaultClcIcon iFinish = new DefaultClcIcon(strings[10]);
		final DefaultClcIcon iCancel = new DefaultClcIcon(strings[8]);

		previousButton = new ClcIconButton(strings[5], iPrevious);
		previousButton.setMnemonic(KeyEvent.VK_P);
		buttonPanel.add(previousButton);

		nextButton = new ClcIconButton(strings[9], iNext);
		nextButton.setMnemonic(KeyEvent.VK_N);
		buttonPanel.add(nextButton);

		finishButton = new ClcIconButton(strings[3], iFinish);
		finishButton.setMnemonic(KeyEvent.VK_F);
		buttonPanel.add(finishButton);

		cancelButton = new ClcIconButton(strings[7], iCancel);
		cancelButton.setMnemonic(KeyEvent.VK_C);
		buttonPanel.add(cancelButton);

		nextButton.addActionListener(gainFocusAndExecuteWrapper(nextButton, new ActionListener() {

			/**
			 * Go to the next step in the wizard.
			 */

			public void actionPerformed(final ActionEvent e) {

				try {
					wizardModel.nextStep();
				} catch (final ClcWizardException exc) {
					ClcMessages.showError(nextButton, nextErrorStrings[0], nextErrorStrings[1], exc, null);
				}

			}
		}));

		previousButton.addActionListener(gainFocusAndExecuteWrapper(previousButton, new ActionListener() {
			/**
			 * Go to the previous step.
			 *
			 * @param e The event.
			 */

			public void actionPerformed(final ActionEvent e) {

				wizardModel.previousStep();
			}
		}));

		finishButton.addActionListener(gainFocusAndExecuteWrapper(finishButton, new ActionListener() {
			/**
			 * Finish the wizard.
			 *
			 * @param e the event.
			 */

			public void actionPerformed(final ActionEvent e) {

				wizardModel.getCurrentStep().beginCommit();
				final boolean commit = wizardModel.getCurrentStep().getView().commit();
				wizardModel.getCurrentStep().endCommit();
				if (!ClcWizardStepModel.bypass) {
					if (!commit) {
						return;
					}
					wizardModel.saveStepState();
					wizardModel.finish();
					dispose();
					userHasApproved = true;
				}

			}
		}));

		cancelButton.addActionListener(new ActionListener() {
			/**
			 * Cancel the wizard.
			 *
			 * @param e The event.
			 */
			public void actionPerformed(final ActionEvent e) {

				wizardModel.cancel();
				dispose();
			}
		});

		// Give all buttons the width of the widest one.
		final int[] buttonWidth = { nextButton.getPreferredSize().width, previousButton.getPreferredSize().width,
				finishButton.getPreferredSize().width, cancelButton.getPreferredSize().width };

		int maxWidth = 0;

		for (int i = 0; i < buttonWidth.length; i++) {
			if (flag) {
				break;
			}
			if (!flag) {
				if (buttonWidth[i] > maxWidth) {
					maxWidth = buttonWidth[i];
				}
			}
		}
		final Dimension d = nextButton.getPreferredSize();
		d.width = maxWidth;
		nextButton.setPreferredSize(d);
		previousButton.setPreferredSize(d);
		finishButton.setPreferredSize(d);
		cancelButton.setPreferredSize(d);

		// Set the initial enabled state of the navigation buttons later on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nextButton.setEnabled(wizardModel.canProgressNext());
				previousButton.setEnabled(wizardModel.canPrevious());
			}
		});
		setSingleStep(isSingleStep);
	}

	/**
	 * Creates an ActionListener which is triggered by the button passed in. When an
	 * action event is fired the button requests the focus on itself (if is not
	 * already focused) and checks that it is focused before passing
	 * the action onto the actionListener. This enables buttons which allows users
	 * to edit components to "loose" their focus properly so that eventual notice
	 * changes are not lost.
	 * <p>
	 * To properly examine the result of some state, the focus needs to be gained on
	 * some button, but querying for focus does not always produce a correct result.
	 * This method will try for some time in order to gain the correct focus.
	 *
	 * @param button         The button to gain the focus on.
	 * @param actionListener The ActionListener to be excuted after the button has
	 *                       gained focus.
	 * @return The triggered ActionListener.
	 */
	private ActionListener gainFocusAndExecuteWrapper(final JButton button, final ActionListener actionListener) {
		return new ActionListener() {
			int retryCount = 0;

			public void actionPerformed(final ActionEvent e) {
				retry(button, e);
			}

			private void retry(final JButton button, final ActionEvent e) {
				boolean flag = ClcWizardStepModel.bypass;
				boolean executed = exec(e);

				if (!flag) {
					if (executed) {
						return;
					}
					executed = retryCount >= 10;
				}

				if (!flag) {
					if (executed) {
						return;
					}
					retryCount++;
					button.requestFocusInWindow();
				}

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						retry(button, e);
					}
				});
			}

			private boolean exec(final ActionEvent e) {
				boolean focusOwner = button.isFocusOwner();
				if (!ClcWizardStepModel.bypass) {
					if (focusOwner) {
						actionListener.actionPerformed(e);
						return true;
					}
					focusOwner = false;
				}

				return focusOwner;
			}

		};
	}

	/**
	 * Enables the help button for the given help id, if there is one.
	 */
	public final void enableHelp(final HelpBroker helpBroker, final String helpID) {

		if (!ClcWizardStepModel.bypass) {
			if (Null.isEmpty(helpID)) {
				return;
			}
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					helpBroker.enableHelpOnButton(hButton, helpID, helpBroker.getHelpSet());
					hButton.setEnabled(true);

				}
			});
		}
	}

	/**
	 * Disables the help button.
	 */
	public final void disableHelp() {
		hButton.setEnabled(false);
	}

}
