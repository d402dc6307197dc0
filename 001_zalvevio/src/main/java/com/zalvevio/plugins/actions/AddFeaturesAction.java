/*
 * Base class for menu actions that add features to sequences. A subclass supplies the wizard, and
 * the sequences inside the objects picked in it are collected and locked. A background process
 * then asks the subclass for features for each sequence in turn. Finishing the wizard triggers
 * startProcessing, which saves the wizard step states, fills the shared sequences list and starts
 * SequenceFeatureProcess. The process applies each non-empty result on the Swing event thread
 * inside an undo block and gathers the sequences with nothing found into one information message.
 * While it runs, this action is the permission controller of every collected sequence; that
 * registration is removed on the event thread after the process stops.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.wizard.SelectObjectsWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardListenerAdapter;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * 
 * Abstract class for actions of the feature package for import of sites or features.
 * 
 */
public abstract class AddFeaturesAction extends ClcAction implements UserSettingsStateable, PermissionController
{
	private static final long serialVersionUID = 3674624714881990800L;

	/** Wizard model for gathering features. */
	protected SelectObjectsWizardModel wizardModel = null;

	/** Step states from the wizard model. */
	private Serializable stepStates = null;

	/** Sequences to gather features for. */
	private List<Sequence> sequences;

	@Override
	public boolean appliesTo(final Class<?>[] classesToApplyTo)
	{
		// Offered for any selection, because the objects to work on are chosen in the wizard
		// rather than taken from the current selection.
		return true;
	}

	@Override
	public boolean isInToolBar()
	{
		return false;
	}

	@Override
	public boolean isInMenu()
	{
		return true;
	}

	@Override
	public JComponent getToolbarComponent()
	{
		return null;
	}

	/**
	 * Add the listener that starts processing after the wizard is finished and runs the wizard.
	 */
	protected final void execute(final ActionEvent e)
	{
		// A new model is built on each run, so the finish listener below is attached only once per
		// model.
		wizardModel = createWizardModel();
		ClcWizardListenerAdapter listener = new ClcWizardListenerAdapter()
		{
			@Override
			public void userFinishes()
			{
				super.userFinishes();
				// Processing starts only from this callback, after the default finish handling has
				// run.
				startProcessing();
			}
		};
		wizardModel.addListener(listener);
		if (stepStates != null)
		{
			// Restores the step states saved by the previous run or by setUserState; the stored
			// value must be a HashMap or this cast throws ClassCastException.
			wizardModel.setStepStates((HashMap) stepStates);
		}
		new ClcWizardDialog(getManager().getMainFrame(), wizardModel).setVisible(true);
	}

	/**
	 * @return Created wizard model.
	 */
	protected abstract SelectObjectsWizardModel createWizardModel();

	/**
	 * @return String describing the task done.
	 */
	protected abstract String getActionLabel();

	/**
	 * Retrieves the sequences, locks them and creates a process.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected void startProcessing()
	{
		// Saved before any work, so the next wizard and getUserState both see these choices.
		stepStates = wizardModel.getStepStates();
		// A fresh list for each run; the process thread reads this field, so it is filled here
		// before the process starts.
		sequences = new ArrayList<Sequence>();
		ClcObject[] objects = wizardModel.getSelectedObjects();
		for (ClcObject selected : objects)
			addSequencesFrom(selected);
		// The process is created and started only after the collected sequences have this action
		// registered as permission controller.
		if (lockSequences())
		{
			SequenceFeatureProcess p = new SequenceFeatureProcess(this.manager);
			manager.getProcessManager().addProcess(p);
			p.start();
		}
	}

	/**
	 * Releases sequences after a process has finished a task.
	 */
	protected void releaseSequences()
	{
		unlockSequences();
	}

	/**
	 * Lock the sequences.
	 * 
	 * @return true if all sequences were lockable.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private boolean lockSequences()
	{
		// Registers this action on each sequence, so getDeniedPermissions blocks residue edits
		// while features are computed.
		for (Iterator it = sequences.iterator(); it.hasNext();)
		{
			Sequence current = (Sequence) it.next();
			current.addPermissionController(this);
		}
		return true;
	}

	/**
	 * Unlock all sequences.
	 */
	private void unlockSequences()
	{
		// Removes the registration from each sequence in the current list, which is the list
		// lockSequences used unless startProcessing ran again in the meantime.
		for (Sequence current: sequences)
			current.removePermissionController(this);
	}

	/**
	 * 
	 * Add the sequence or all sequences within a container to the current list of sequences
	 * 
	 * @param selected Object to extract sequences from
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void addSequencesFrom(final ClcObject selected)
	{
		// A selected object may yield several sequences, and all of them are appended in order.
		sequences.addAll(SequenceTools.getSequences(selected));
	}

	/**
	 * 
	 * Abstract representation of the tasks specific to the feature type found.
	 * 
	 * 
	 * @param sequence Sequence to extract features for
	 * @param activity Activity reporting on progress and stopping
	 * @return List of Feature objects with features suitable for adding to a sequence and a history
	 *         entry describing the task done
	 * @throws PersistenceException On persistence errors
	 */
	protected abstract FeatureAndHistory createFeatures(Sequence sequence, Activity activity) throws PersistenceException;

	class SequenceFeatureProcess extends ClcProcess
	{
		/**
		 * Parent activity whose share is split among the sequences; it also carries the suspend
		 * and stop flags that the run loop polls.
		 */
		private Activity progress = new ProgressMeasurer();

		public SequenceFeatureProcess(WorkbenchManager manager)
		{
			super(manager);
		}

		@Override
		public int getProgress()
		{
			// Scales the activity fraction to a percentage and truncates it, so 0.257 becomes 25.
			return (int) (progress.getProgress() * 100);
		}

		@SuppressWarnings({"rawtypes", "unchecked"})
		@Override
		public void run()
		{
			final StringBuffer changeOfBases = new StringBuffer();
			for (final Sequence sequence: sequences)
			{
				try
				{
					// Each sequence gets an equal child share of progress; with 4 sequences each
					// child covers 0.25. This call runs on the process thread, not the event
					// thread.
					final FeatureAndHistory result = createFeatures(sequence,
						this.progress.getChildActivity(1.0d / sequences.size()));
					// Waits in 100 ms steps while suspended; an interrupt ends the wait instead of
					// propagating.
					while (this.progress.isSuspended())
					{
						try
						{
							Thread.sleep(100);
						}
						catch (InterruptedException interrupted)
						{
							break;
						}
					}
					// Checked after createFeatures, so a stop request discards the current
					// sequence's result and skips the remaining sequences.
					if (this.progress.shouldStop())
						break;
					// A null result, a null list and an empty list all count as nothing found and
					// add a line to the message.
					if ((result == null) || (result.getFeatures() == null) || (result.getFeatures().size() == 0))
					{
						changeOfBases.append(sequence
							.getName() + separator + AddFeaturesAction.this.getActionLabel());
						changeOfBases.append(Platform.getLineSeparator());
						continue;
					}
					// Sequence changes are posted to the event thread without waiting, so later
					// sequences may be computed before earlier ones are updated.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							String name = AddFeaturesAction.this.getName();
							if ((name == null) || (name.length() == 0))
							{
								name = "";
							}
							else
							{
								// The undo label is the action name with its first letter
								// lowercased, so "Add Sites" becomes "add Sites"; a null or empty
								// name gives an empty label.
								name = name.substring(0, 1).toLowerCase() + name.substring(1);
							}
							// Features and history go into one undo step and one block of events.
							sequence.startUndoAndEventBlock(name);
							sequence.addFeatures(result.getFeatures());
							if (result.getHistory() != null)
								sequence.addHistory(result.getHistory());
							sequence.endUndoAndEventBlock();
							// A sequence with a usage count of zero is passed to the current
							// workspace's edit call.
							if (sequence.getUsage() == 0)
							{
								AddFeaturesAction.this.getManager().getWorkspaceManager().getCurrentWorkspace()
									.edit(new ClcObject[] { sequence});
							}
						}
					});
					continue;
				}
				catch (PersistenceException e)
				{
					// A persistence failure is printed, and the loop moves on to the next sequence
					// without adding a message line.
					e.printStackTrace();
				}
			}
			// Posted after all the change runnables, so the message is shown after the queued
			// updates have run.
			if (changeOfBases.length() > 0)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					private static final String title;

					public void run()
					{
						ClcMessages.showInformation(AddFeaturesAction.this.getManager().getMainFrame(),
							changeOfBases.toString(), title);
					}

					// Decodes the obfuscated title.
					static
					{
						// The title is fixed at class load by XORing each character with a key
						// chosen by its position modulo 5.
						char[] chars = "".toCharArray();
						int length = chars.length;
						int i = 0;
						if (chars.length > 0) do
						{
							int key;
							switch (i % 5)
							{
							case 0:
								key = 121;
								break;
							case 1:
								key = 87;
								break;
							case 2:
								key = 120;
								break;
							case 3:
								key = 122;
								break;
							default:
								key = 102;
							}
							chars[i] = (char) (chars[i] ^ key);
							i++;
						}
						while (length > i);
						title = new String(chars).intern();
					}
				});
			}
			// Stops only through the superclass; the overriding doStop, which also stops the
			// activity, is bypassed here.
			super.doStop();
			// Release is queued behind the feature updates, so the sequences stay protected until
			// every queued change has been applied.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					AddFeaturesAction.this.releaseSequences();
				}
			});
		}

		public String getDescription()
		{
			return AddFeaturesAction.this.getProcessDescription();
		}

		public String getDescToolTip()
		{
			return AddFeaturesAction.this.getProcessToolTip();
		}

		public boolean isStoppable()
		{
			return true;
		}

		public void doStop()
		{
			super.doStop();
			// The activity's stop flag is what the run loop checks after each createFeatures call.
			this.progress.stopProcess();
		}

		public boolean isSuspendable()
		{
			return true;
		}

		public void doSuspend()
		{
			// The run loop sees this flag between sequences and waits there until doResume clears
			// it.
			this.progress.setSuspended(true);
			super.doSuspend();
		}

		public void doResume()
		{
			this.progress.setSuspended(false);
			super.doResume();
		}

		public void cleanup()
		{
		}

		/**
		 * Placed between the sequence name and the action label in each message line; set once at
		 * class load, like the title.
		 */
		private static final String separator;

		// Decodes the obfuscated separator.
		static
		{
			char[] chars = "".toCharArray();
			int length = chars.length;
			int i = 0;
			if (chars.length > 0) do
			{
				int key;
				switch (i % 5)
				{
				case 0:
					key = 94;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 19;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			while (length > i);
			separator = new String(chars).intern();
		}
	}

	/**
	 * @return Description of the process
	 */
	protected String getProcessDescription()
	{
		// Both the process description and the tooltip default to the action name.
		return getName();
	}

	/**
	 * @return Tooltip of the process
	 */
	protected String getProcessToolTip()
	{
		return getName();
	}

	/**
	 * 
	 * Class for holding results from the task of extracting and presenting features.
	 * 
	 */
	protected class FeatureAndHistory
	{
		private List<Feature> features;

		private HistoryEntry history;

		public FeatureAndHistory(List<Feature> features, HistoryEntry history)
		{
			this.features = features;
			this.history = history;
		}

		public List<Feature> getFeatures()
		{
			return features;
		}

		public HistoryEntry getHistory()
		{
			return history;
		}
	}

	/**
	 * This state is stepStates, the same field that execute reads and startProcessing writes, so a
	 * stored value becomes the next wizard's starting point.
	 */
	public Serializable getUserState()
	{
		return stepStates;
	}

	public void setUserState(Serializable state)
	{
		stepStates = state;
	}

	public Permissions getDeniedPermissions(ClcObject object, Object modificationContext)
	{
		// Any sequence that has this action registered refuses residue changes and residue
		// insertion or deletion; no permission is set to notify or warn.
		return Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES,
			Permissions.SEQUENCE_INSERT_DELETE_RESIDUES);
	}

	public Permissions getNotifyPermissions(ClcObject object, Object modificationContext)
	{
		return Permissions.NO_PERMISSIONS;
	}

	public Permissions getWarnPermissions(ClcObject object, Object modificationContext)
	{
		return Permissions.NO_PERMISSIONS;
	}

	private static final String reasonSuffix;

	// Decodes the obfuscated reason suffix.
	static
	{
		char[] chars = "".toCharArray();
		int length = chars.length;
		int i = 0;
		if (chars.length > 0) do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 46;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 8;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 86;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (length > i);
		reasonSuffix = new String(chars).intern();
	}

	public String getReason()
	{
		// The reason text is the action name followed by a suffix fixed at class load.
		return getName() + reasonSuffix;
	}
}
