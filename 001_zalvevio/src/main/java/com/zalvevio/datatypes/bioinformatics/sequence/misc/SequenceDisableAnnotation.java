/*
 * Records, for each residue of a sequence, whether that position is enabled, and keeps these flags
 * as an annotation on the sequence that denies inserting or deleting residues. addAnnotation
 * attaches an instance under a fixed key, and getAnnotation reads it back only when its flag array
 * still matches the sequence length. When residues are replaced anyway, notifyResiduesReplaced
 * resizes the flag array and posts an undoable edit that holds the previous array. For
 * persistence, writeReplace hands out a value object and restoreState copies its two fields back.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.misc;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.CloneableAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.framework.permission.NotifyResiduesReplacedPermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.SequenceDisableAnnotationValue;

import java.io.ObjectStreamException;

import javax.swing.undo.CannotRedoException;

public class SequenceDisableAnnotation implements
		NotifyResiduesReplacedPermissionController, Replaceable,
		CloneableAnnotation {

	/**
	 * Returns null when the object under the key is missing, is of another type, or has a flag
	 * array whose length differs from the sequence; setting guardFlag bypasses both checks.
	 */
	public static SequenceDisableAnnotation getAnnotation(
			final BasicSequence seq) {
		final boolean flag = SequenceDisableAnnotation.guardFlag;
		final Object annotation = seq
				.getAnnotation(SequenceDisableAnnotation.lookupStrings[2]);
		if (flag || annotation instanceof SequenceDisableAnnotation) {
			final SequenceDisableAnnotation disabled =
					(SequenceDisableAnnotation) annotation;
			if (flag || disabled.isEnabled.length == seq.getLength()) {
				return disabled;
			}
		}
		return null;
	}

	/**
	 * The array is stored as given, not copied, so later changes by the caller show through the
	 * annotation; a length mismatch raises IllegalArgumentException unless guardFlag is set.
	 */
	public static void addAnnotation(final BasicSequence seq,
			final boolean[] isEnabled, final String infoProviderName) {
		if (!SequenceDisableAnnotation.guardFlag
				&& seq.getLength() != isEnabled.length) {
			throw new IllegalArgumentException(
					SequenceDisableAnnotation.lookupStrings[1]
							+ seq.getLength()
							+ SequenceDisableAnnotation.lookupStrings[3]
							+ isEnabled.length);
		}
		final SequenceDisableAnnotation data = new SequenceDisableAnnotation(
				isEnabled, infoProviderName);
		seq.addAnnotation(SequenceDisableAnnotation.lookupStrings[2], data);
	}

	/**
	 * Leaves both fields null until restoreState fills them.
	 */
	public SequenceDisableAnnotation() {
	}

	private SequenceDisableAnnotation(final boolean[] isEnabled,
			final String infoProviderName) {
		this.isEnabled = isEnabled;
		this.infoProviderName = infoProviderName;
	}

	@Override
	public SequenceDisableAnnotation clone() {
		// The clone shares the same flag array reference; notifyResiduesReplaced assigns a fresh
		// array to its own field instead of writing into the shared one.
		return new SequenceDisableAnnotation(this.isEnabled,
				this.infoProviderName);
	}

	/**
	 * An index outside the recorded array length throws ArrayIndexOutOfBoundsException.
	 */
	public boolean isEnabled(final int index) {
		return this.isEnabled[index];
	}

	public String getInfoProviderName() {
		return this.infoProviderName;
	}

	/**
	 * Residue insertion and deletion are both denied here and listed again in
	 * getNotifyPermissions; nothing is warned about or reserved.
	 */
	public Permissions getDeniedPermissions(final ClcObject annotatedObject,
			final Object key) {
		return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
	}

	@Override
	public Permissions getNotifyPermissions(final ClcObject annotatedObject,
			final Object key) {
		return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
	}

	public Permissions getWarnPermissions(final ClcObject annotatedObject,
			final Object key) {
		return Permissions.NO_PERMISSIONS;
	}

	public Permissions getReservedPermissions(final ClcObject annotatedObject,
			final Object key) {
		return Permissions.NO_PERMISSIONS;
	}

	public String getReason() {
		return SequenceDisableAnnotation.lookupStrings[0];
	}

	/**
	 * Called for a insertion/deletion of an edit range. The input array
	 * <code>insertedResidues</code> is the new residues of the edit range
	 * without the residues of the region being removed in the region from
	 * <code>from</code> to <code>to</code>
	 */
	@Override
	public void notifyResiduesReplaced(final ClcObject annotatedObject,
			final byte[] insertedResidues, final int from, final int to) {
		// Example: with 10 flags, from 3, to 5 and four inserted residues, sizeChange is 2 and the
		// new array holds 12; flags 0..2 are kept, old flags 5..9 move to 7..11, and slots 3..6
		// for the inserted residues start as false.
		final int sizeChange = insertedResidues.length - (to - from);
		// A same-length replacement leaves the existing flags untouched and posts no undo edit.
		if (sizeChange != 0) {
			final boolean[] oldEnabled = this.isEnabled;
			this.isEnabled = new boolean[oldEnabled.length + sizeChange];
			System.arraycopy(oldEnabled, 0, this.isEnabled, 0, from);
			System.arraycopy(oldEnabled, to, this.isEnabled,
					from + insertedResidues.length, oldEnabled.length - to);
			// The edit keeps the old array, so undoing restores both the previous length and the
			// previous flags.
			if (SequenceDisableAnnotation.guardFlag
					|| annotatedObject != null) {
				annotatedObject.postEdit(new EnableStateUndoableEdit(
						annotatedObject, oldEnabled));
			}
		}
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		final boolean flag = SequenceDisableAnnotation.guardFlag;
		final SequenceDisableAnnotationValue value = new SequenceDisableAnnotationValue();
		value.isEnabled = this.isEnabled;
		value.infoProviderName = this.infoProviderName;
		if (flag) {
			AbstractDrawingNode.guardCounter++;
		}
		return value;
	}

	public void restoreState(final Object valueObject)
			throws ObjectStreamException {
		final SequenceDisableAnnotationValue value = (SequenceDisableAnnotationValue) valueObject;
		this.isEnabled = value.isEnabled;
		this.infoProviderName = value.infoProviderName;
	}

	private boolean[] isEnabled;
	private String infoProviderName;
	/**
	 * Index 2 is the annotation key, 1 and 3 are the pieces of the length-mismatch message, and 0
	 * is the reason text.
	 */
	private static final String[] lookupStrings;
	public static boolean guardFlag;

	// Decodes the lookup strings with a repeating five-value XOR key.
	static {
		final String[] encoded = new String[] { "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int shiftRes;
				switch (pos % 5) {
				case 0: {
					shiftRes = 74;
					break;
				}
				case 1: {
					shiftRes = 58;
					break;
				}
				case 2: {
					shiftRes = 118;
					break;
				}
				case 3: {
					shiftRes = 71;
					break;
				}
				default: {
					shiftRes = 124;
					break;
				}
				}
				chars[pos] = (char) (chars[pos] ^ shiftRes);
			}
			decoded[index] = new String(chars).intern();
		}
		lookupStrings = decoded;
	}

	/**
	 * Restores an earlier flag array; undo and redo perform the same swap, so each call exchanges
	 * the saved array with the current one.
	 */
	private class EnableStateUndoableEdit extends ClcUndoableEdit {

		public EnableStateUndoableEdit(final ClcObject annotatedObject,
				final boolean[] savedEnabled) {
			super(annotatedObject);
			this.savedEnabled = savedEnabled;
		}

		protected void performUndo() throws CannotRedoException {
			final boolean flag = SequenceDisableAnnotation.guardFlag;
			final boolean[] oldEnabled = this.savedEnabled;
			// Swapping rather than copying leaves the replaced array in savedEnabled, which is
			// what lets performRedo simply call performUndo to reverse the step.
			this.savedEnabled = SequenceDisableAnnotation.this.isEnabled;
			SequenceDisableAnnotation.this.isEnabled = oldEnabled;
			if (AbstractDrawingNode.guardCounter != 0) {
				SequenceDisableAnnotation.guardFlag = !flag;
			}
		}

		protected void performRedo() throws CannotRedoException {
			this.performUndo();
		}

		private static final long serialVersionUID = 5875552264847524805L;
		private boolean[] savedEnabled;
	}
}
