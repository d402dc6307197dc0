package com.zalvevio.api.free.wizard.stat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

/**
 * A wizard with a fixed sequence of steps ({@link #getSteps()}), shown in a
 * panel with the title of the current step, its details (and advanced
 * details on request) and the buttons Help, Previous, Next, Finish and
 * Cancel. {@link WizardListener}s are told when the step changes and when
 * the wizard is done.
 */
@Deprecated
public abstract class Wizard extends JPanel {

	private static final long serialVersionUID = -5226154216574963290L;

	private final String title;
	private final HelpBroker helpBroker;
	private final String helpId;
	private final List<WizardListener> listeners = new CopyOnWriteArrayList<WizardListener>();

	private final JLabel stepTitle = new JLabel();
	private final CardLayout cards = new CardLayout();
	private final JPanel stepPanel = new JPanel(cards);
	private final JButton helpButton = new JButton("");
	private final JButton previousButton = new JButton("");
	private final JButton nextButton = new JButton("");
	private final JButton finishButton = new JButton("");
	private final JButton cancelButton = new JButton("");
	private final JToggleButton advancedButton = new JToggleButton("");

	private WizardStep[] steps;
	/**
	 * -1 means no step has been shown yet; start resets it so that showStep(0) counts as entering
	 * a step.
	 */
	private int current = -1;
	private boolean finished = false;
	/**
	 * Guards fireDone, so the listeners hear about the end only once, however finish, cancel and
	 * closing the dialog follow each other.
	 */
	private boolean done = false;

	/**
	 * @param title the title of the wizard
	 * @param helpBroker the help of the wizard, or {@code null}
	 * @param helpId the id of the help page of the wizard
	 */
	public Wizard(String title, HelpBroker helpBroker, String helpId) {
		super(new BorderLayout());
		this.title = title;
		this.helpBroker = helpBroker;
		this.helpId = helpId;
		stepTitle.setFont(stepTitle.getFont().deriveFont(Font.BOLD, 14f));
		stepTitle.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(stepTitle, BorderLayout.NORTH);
		add(stepPanel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (helpBroker != null && helpId != null) {
			helpBroker.enableHelpOnButton(helpButton, helpId, helpBroker.getHelpSet());
			buttons.add(helpButton);
		}
		buttons.add(advancedButton);
		buttons.add(previousButton);
		buttons.add(nextButton);
		buttons.add(finishButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		previousButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An index out of range only refreshes the buttons, so Previous on the first step
				// does nothing.
				showStep(current - 1);
			}
		});
		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showStep(current + 1);
			}
		});
		finishButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				finish();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		advancedButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Showing the same index rebuilds the card with or without the advanced details,
				// and does not enter the step again.
				showStep(current);
			}
		});
	}

	/**
	 * @return the steps of the wizard, in order
	 */
	protected abstract WizardStep[] getSteps();

	/**
	 * @return the title of the wizard
	 */
	public String getTitle() {
		return title;
	}

	public JButton getFinishButton() {
		return finishButton;
	}

	/**
	 * @return whether the user finished the wizard (rather than cancelled it)
	 */
	public boolean isFinished() {
		return finished;
	}

	public void addWizardListener(WizardListener listener) {
		listeners.add(listener);
	}

	public void removeWizardListener(WizardListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Creates a dialog showing the wizard from its first step. Closing the
	 * dialog cancels the wizard.
	 */
	public static JDialog createDialog(JFrame parent, final Wizard wizard) {
		// Closing the window cancels; after a finish, done is already set, so a later close tells
		// no listener again.
		JDialog dialog = new JDialog(parent, wizard.getTitle());
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(wizard);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				wizard.cancel();
			}
		});
		// The first step is shown before pack, so the dialog is sized for it.
		wizard.start();
		dialog.pack();
		return dialog;
	}

	/* Shows the first step */
	private void start() {
		steps = getSteps();
		if (steps == null) {
			// With no steps, showStep(0) only updates the buttons and both Previous and Next stay
			// disabled.
			steps = new WizardStep[0];
		}
		stepPanel.removeAll();
		current = -1;
		finished = false;
		done = false;
		showStep(0);
	}

	private void showStep(int index) {
		if (index < 0 || index >= steps.length) {
			updateButtons();
			return;
		}
		// The old step is exited only on a real change of step, not when the same step is redrawn.
		if (current >= 0 && current != index) {
			steps[current].stepExit();
		}
		boolean entered = current != index;
		current = index;
		WizardStep step = steps[index];
		stepTitle.setText(step.getTitle());
		JComponent details = step.getDetailsComponent();
		JComponent advanced = step.getAdvancedDetailsComponent();
		JPanel card = new JPanel(new BorderLayout());
		if (details != null) {
			card.add(details, BorderLayout.CENTER);
		}
		if (advanced != null && advancedButton.isSelected()) {
			card.add(advanced, BorderLayout.SOUTH);
		}
		// The panel holds only the card of the current step; the CardLayout never has more than
		// one card.
		stepPanel.removeAll();
		stepPanel.add(card, String.valueOf(index));
		cards.show(stepPanel, String.valueOf(index));
		stepPanel.revalidate();
		stepPanel.repaint();
		advancedButton.setVisible(advanced != null);
		if (entered) {
			step.stepEntered();
			for (WizardListener listener : listeners) {
				listener.stepChanged(index);
				// In a wizard of one step, both stepCountLow and stepCountHigh are fired.
				if (index == 0) {
					listener.stepCountLow();
				}
				if (index == steps.length - 1) {
					listener.stepCountHigh();
				}
			}
		}
		updateButtons();
	}

	private void updateButtons() {
		previousButton.setEnabled(current > 0);
		nextButton.setEnabled(current >= 0 && current < steps.length - 1);
	}

	private void finish() {
		// Finishing exits the current step; cancelling does not.
		if (current >= 0 && current < steps.length) {
			steps[current].stepExit();
		}
		finished = true;
		fireDone(true);
	}

	private void cancel() {
		finished = false;
		fireDone(false);
	}

	/* Tells the listeners once that the wizard is done; true when finished */
	private void fireDone(boolean finishedByUser) {
		if (done) {
			return;
		}
		done = true;
		for (WizardListener listener : listeners) {
			listener.done(finishedByUser);
		}
	}
}
