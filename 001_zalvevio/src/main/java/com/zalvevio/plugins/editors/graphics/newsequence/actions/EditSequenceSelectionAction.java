/*
 * Lets the user retype one selected stretch of a sequence in a modal dialog and writes the typed
 * residues back as a single undoable change. setContext enables the action only when the ordered,
 * non-overlapping selection has exactly one interval whose last max minus first min is at most
 * 1000; in each other case it stores a value under the STRINGS[3] key and disables the action.
 * execute checks residue permissions before it opens the dialog. The dialog's constructor creates
 * the shared historyEntry, and confirmPressed validates the input, fills that entry and replaces
 * the interval.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListSelectionActionGroup;
import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.audit.AuditHelper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.gui.components.SequenceInputComponent;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Changes residues of selection in sequence
 * 
 * 
 */
public class EditSequenceSelectionAction extends AbstractSequenceTypeFeatureAction {
	private static final long serialVersionUID = -8437482547133104394L;

	/**
	 * Shared between the action and its dialog: each dialog constructor replaces it with a new
	 * entry, and that dialog's confirmPressed adds parameters to it before it is attached to the
	 * sequence.
	 */
	private HistoryEntry historyEntry;

	/**
	 * Built once at class load by decode; index 3 is the key that setContext writes under, and
	 * other indices supply the class key, name, icon and the values stored when the action is
	 * disabled.
	 */
	private static final String[] STRINGS = decode(new String[] { "", "", "", "", "", "", "", "", "" },
			new int[] { 4, 78, 47, 122, 85 });

	/**
	 * Decodes the stored strings by XOR-ing each character with a repeating
	 * five-value key
	 */
	private static String[] decode(String[] encoded, int[] key) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// The index j % 5 needs a key of at least five entries, or it throws; for example,
				// character 7 uses key[2] and character 3 uses key[3].
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			// intern returns the pooled instance, so equal decoded texts share one String object.
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Initialize the action
	 * 
	 * @param wbmanager
	 *            to initialize with
	 */
	@Override
	public void init(WorkbenchManager wbmanager) {
		super.init(wbmanager);
		// The one instance is added to both groups, so its enabled state and stored values are the
		// same wherever it is listed.
		wbmanager.getActionManager().findActionGroup(SequenceSelectionActionGroup.ID).addAction(this);
		wbmanager.getActionManager().findActionGroup(SequenceListSelectionActionGroup.ID).addAction(this);
	}

	/**
	 * Sets context for the feature action
	 * 
	 * @param typeEditor
	 *            the type editor the action acts on
	 */
	@Override
	public void setContext(SequenceTypeEditor typeEditor, Sequence sequence, FeatureInfo fi) {
		super.setContext(typeEditor, sequence, fi);

		// The selection is normalised into ordered, non-overlapping intervals before they are
		// counted; a null result disables the action.
		Region r = RegionTools.getOrderedRegionWithoutOverlaps(sequence.getSelection().getRegion());
		if (r == null) {
			this.putValue(STRINGS[3], STRINGS[2]);
			this.setEnabled(false);
			return;
		}

		Iterator<Interval> it = r.getIntervalIterator();

		if (!it.hasNext()) {
			this.putValue(STRINGS[3], STRINGS[2]);
			this.setEnabled(false);
			return;
		}
		Interval interval = it.next();
		// A second interval marks a split selection, and the action is disabled because
		// confirmPressed replaces only the first interval.
		boolean multipleIntervals = it.hasNext();
		long size;
		if (multipleIntervals) {
			this.putValue(STRINGS[3], STRINGS[4]);
			this.setEnabled(false);
			return;
		}
		// For example, first min 10 and last max 510 gives 500, which is allowed; 10 and 1020
		// gives 1010, which disables the action.
		size = interval.getLastPos().getMax() - interval.getFirstPos().getMin();

		if (size > 1000) {
			this.putValue(STRINGS[3], STRINGS[1]);
			this.setEnabled(false);
			return;
		}

		// Clears any value left by an earlier context that disabled the action.
		this.putValue(STRINGS[3], null);
		this.setEnabled(true);
	}

	/**
	 * Returns the name of the action
	 * 
	 * @return the name of the action
	 */
	@Override
	public String getName() {
		return STRINGS[8];
	}

	/**
	 * Returns the version of the plugin
	 * 
	 * @return the version of the plugin
	 */
	@Override
	public double getVersion() {
		return 1.0;
	}

	/**
	 * Returns true since this action displays a dialog
	 * 
	 * @return true
	 */
	public boolean invokesDialog() {
		return true;
	}

	/**
	 * Returns the key for this action
	 * 
	 * @return key for this action
	 */
	@Override
	public String getClassKey() {
		return STRINGS[0];
	}

	/**
	 * Returns the preferred location for this action
	 * 
	 * @return the preferred location
	 */
	@Override
	public int getPreferredMenuLocation() {
		return 10;
	}

	protected void execute(ActionEvent e) {
		// Both permissions are asked for because the typed text may be longer, shorter or
		// different; if either is refused, no dialog opens.
		if (!PermissionToolsUi.seekPermission(sequence, Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES,
				Permissions.SEQUENCE_CHANGE_RESIDUES), sequence, manager.getMainFrame())) {
			return;
		}
		// The dialog is modal, so setVisible blocks until the user closes it.
		SequenceEditDialog dialog = new SequenceEditDialog();
		dialog.setSize(420, 240);
		dialog.setVisible(true);
	}

	/**
	 * Creates an icon for this action
	 * 
	 * @return icon for this action
	 */
	@Override
	public ClcIcon createIcon() {
		return new DefaultClcIcon(STRINGS[5]);
	}

	/**
	 * A dialog for changing the sequence selection
	 * 
	 *  
	 */
	private class SequenceEditDialog extends ClcDialog {
		private static final long serialVersionUID = 4306853253248396524L;

		private static final String[] DIALOG_STRINGS = decode(new String[] { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" }, new int[] { 93, 98, 36, 92, 94 });

		private SequenceInputComponent sequenceInput;
		Icon dnaIcon = IconLoader.loadIcon(DIALOG_STRINGS[5]);
		Icon rnaIcon = IconLoader.loadIcon(DIALOG_STRINGS[4]);
		Icon defaultIcon = IconLoader.loadIcon(DIALOG_STRINGS[9]);

		/**
		 * Creates the dialog
		 */
		public SequenceEditDialog() {
			super(editor.getManager().getMainFrame(), DIALOG_STRINGS[0], DIALOG_STRINGS[2], DIALOG_STRINGS[7]);
			setModal(true);
			// Input verification drives the confirm button, and pressing Enter confirms as the
			// button does.
			sequenceInput = new SequenceInputComponent(DIALOG_STRINGS[6], sequence.getAlphabet(), false, true) {

				private static final long serialVersionUID = 3664770750022620417L;

				protected void verificationStatusChanged(boolean verified) {
					SequenceEditDialog.this.getConfirmButton().setEnabled(verified);
				}

				protected void returnHit() {
					SequenceEditDialog.this.confirmPressed();
				}
			};
			historyEntry = new HistoryEntry(DIALOG_STRINGS[3], manager);

			// The input starts with the currently selected residues, so the user edits them rather
			// than typing from scratch.
			String residues = sequence.extractSelection().getString();
			sequenceInput.setSymbols(residues);
			manager.getHelpBroker().enableHelpOnButton(this.getHelpButton(), HelpFetcher.fetchHelpReference(DIALOG_STRINGS[8]), manager.getHelpBroker().getHelpSet());
			setTitle(DIALOG_STRINGS[1]);
			setComponent(sequenceInput);
			setIcon(chooseIcon());
			setLocationRelativeTo(EditSequenceSelectionAction.this.getManager().getMainFrame());
		}

		private Icon chooseIcon() {
			Alphabet alphabet = sequence.getAlphabet();
			Icon icon = defaultIcon;
			// Compares by identity with the shared alphabet instances; any other alphabet keeps
			// the default icon.
			if (alphabet == AlphabetTools.getDnaAlphabet()) {
				icon = dnaIcon;
			} else if (alphabet == AlphabetTools.getRnaAlphabet()) {
				icon = rnaIcon;
			}
			return icon;
		}

		@Override
		protected void confirmPressed() {

			// Check illegal characters
			Alphabet alphabet = sequence.getAlphabet();
			String userData = sequenceInput.getSymbols();
			// The first character that the alphabet does not know (index -1) is named in a modal
			// message, and the method returns with the dialog still open.
			for (int i = 0; i < userData.length(); i++) {
				char ch = userData.charAt(i);
				if (alphabet.getSymbolIndex(ch) == -1) {
					ClcDialog dialog = new ClcDialog(this, DIALOG_STRINGS[0], null, null);
					dialog.setComponent(new JLabel(DIALOG_STRINGS[17] + ch + DIALOG_STRINGS[11]));
					dialog.pack();
					dialog.setModal(true);
					dialog.setVisible(true);
					return;
				}
			}
			
			// A temporary sequence turns the typed text into symbol bytes for the same alphabet
			// type.
			Sequence newSequence = FactoryManager.getInstance().getSequenceFactory().createSequence("", sequenceInput.getSymbols(), alphabet.getType());
			// Recomputed the same way as in setContext, so the first interval is the single one
			// that setContext checked.
			Region region = RegionTools.getOrderedRegionWithoutOverlaps(sequence.getSelection().getRegion());

			Interval interval = (Interval) region.getIntervalIterator().next();
			int start = interval.getFirstPos().getMin();
			// For example, min 10 and max 15 gives start 10 and end 15, a selection of length 5.
			int end = interval.getLastPos().getMax();

			byte[] newSeq = newSequence.getSymbols(0, newSequence.getLength());
			newSequence.increaseUsage();
			newSequence.decreaseUsage();
			historyEntry.addParameterEntry(DIALOG_STRINGS[10], sequence.getAlphabetType());

			historyEntry.addParameterEntry(DIALOG_STRINGS[16], region.toUserString());
			// Old residues
			byte[] oldSeq = sequence.getSymbols(region);
			historyEntry.addParameterEntry(DIALOG_STRINGS[12], AlphabetTools.convertToString(oldSeq, alphabet));
			// New residues
			String input = AlphabetTools.convertToString(newSeq, alphabet);
			// When all residues are deleted, a separate placeholder value is recorded in place of
			// an empty string.
			if (0 == input.length()) {
				historyEntry.addParameterEntry(DIALOG_STRINGS[15], DIALOG_STRINGS[14]);
			} else {
				historyEntry.addParameterEntry(DIALOG_STRINGS[15], input);
			}

			long selectionLength = end - start;
			boolean permission;
			// A length change, for example 5 selected and 3 typed, asks for insert/delete
			// permission again; a refusal ends through super.confirmPressed with no change made.
			if (selectionLength != newSeq.length) {
				permission = PermissionToolsUi.seekPermissionAlreadyWarned(sequence, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.SEQUENCE_CHANGE_RESIDUES, sequence, manager.getMainFrame());
				if (!permission) {
					super.confirmPressed();
					return;
				}
				permission = false;
			} else {
				permission = false;
			}

			/*
			 * Change sequence
			 */
			boolean audit = permission;
			// The change is written only if the length differs or some byte differs; for example,
			// ACGT to ACGA differs at index 3, while identical input adds no undo step or history.
			if (newSeq.length != end - start) {
				audit = true;
			} else {
				for (int i = 0; i < oldSeq.length; i++) {
					if (oldSeq[i] != newSeq[i]) {
						audit = true;
						break;
					}
				}
			}

			// For a minus-strand selection, the new bytes are reverse-complemented in place before
			// they are written.
			if (sequence.getSelection().getRegion().getStrand() == Region.STRAND_MINUS) {
				AlphabetTools.reverseComplement(newSeq, alphabet);
			}

			if (audit) {
				// The replacement, audit data and history are grouped into one undo step;
				// endUndoAndEventBlock must follow this start.
				sequence.startUndoAndEventBlock(DIALOG_STRINGS[13]);
				sequence.replaceSymbols(newSeq, start, end);

				// The audited region covers the new length: start 10 with 3 typed residues gives
				// 10 to 13.
				AuditHelper.addAuditInformation(manager, sequence, historyEntry, new Region(start, start + newSeq.length));
				sequence.addHistory(historyEntry);
				sequence.endUndoAndEventBlock();
			}
			// Reached after a write and also when nothing changed.
			super.confirmPressed();
		}
	}
}
