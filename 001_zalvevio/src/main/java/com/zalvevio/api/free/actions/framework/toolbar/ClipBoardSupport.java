package com.zalvevio.api.free.actions.framework.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.DefaultEditorKit;

/**
 * Support for the clipboard operations (copy, cut, paste and delete) of the
 * components of the workbench. A component offers an operation by an action
 * in its {@link ActionMap} under the key of the operation (the keys of
 * {@link ClipBoardAction}); the clipboard actions of the workbench run and
 * enable themselves from those.
 */
public final class ClipBoardSupport {

	/**
	 * Asks a component whether it can do a clipboard operation now.
	 */
	public interface ClipOperationTarget {
		boolean canDoClipOperation(String operation);

		void deleteSelection();
	}

	/* Stands in the action map for an operation that the component does not offer */
	private static final Action DISABLED = new AbstractAction() {
		private static final long serialVersionUID = -5873212384957345447L;

		// isEnabled is overridden instead of relying on setEnabled, so this one shared instance
		// stays disabled whatever a caller sets on it; running it does nothing.
		@Override
		public boolean isEnabled() {
			return false;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
		}
	};

	private ClipBoardSupport() {
	}

	/**
	 * Null and unknown operations give false, because equals is called on the constant key; the
	 * same holds for the three checks below.
	 */
	public static boolean isCopy(String operation) {
		return ClipBoardAction.KEYID_COPY.equals(operation);
	}

	public static boolean isCut(String operation) {
		return ClipBoardAction.KEYID_CUT.equals(operation);
	}

	public static boolean isPaste(String operation) {
		return ClipBoardAction.KEYID_PASTE.equals(operation);
	}

	public static boolean isDelete(String operation) {
		return ClipBoardAction.KEYID_DELETE.equals(operation);
	}

	/**
	 * Picks the flag of the operation.
	 * 
	 * @return {@code canCopy} for copy, {@code canCut} for cut, and so on;
	 *         {@code false} for an unknown operation
	 */
	public static boolean getCanDoOperation(boolean canCopy, boolean canCut, boolean canPaste,
			boolean canDelete, String operation) {
		if (isCopy(operation)) {
			return canCopy;
		}
		if (isCut(operation)) {
			return canCut;
		}
		if (isPaste(operation)) {
			return canPaste;
		}
		if (isDelete(operation)) {
			return canDelete;
		}
		return false;
	}

	/**
	 * Removes the clipboard operations from the action map, so that the
	 * component no longer offers them.
	 * 
	 * @param removeCopy whether copying is removed too; cut, paste and delete
	 *            are always removed (also the text editing keys for them)
	 */
	public static void removeClipActions(ActionMap map, boolean removeCopy) {
		map.put(ClipBoardAction.KEYID_CUT, DISABLED);
		map.put(ClipBoardAction.KEYID_PASTE, DISABLED);
		map.put(ClipBoardAction.KEYID_DELETE, DISABLED);
		// The DefaultEditorKit names are covered too, because text components bind their own cut
		// and paste under those keys. Delete has no editor kit key here.
		map.put(DefaultEditorKit.cutAction, DISABLED);
		map.put(DefaultEditorKit.pasteAction, DISABLED);
		if (removeCopy) {
			map.put(ClipBoardAction.KEYID_COPY, DISABLED);
			map.put(DefaultEditorKit.copyAction, DISABLED);
		}
	}

	/**
	 * Puts the clipboard operations of the target component into its action
	 * map: each is enabled as the target's
	 * {@link ClipOperationTarget#canDoClipOperation(String)} says; copy, cut
	 * and paste go through the transfer handler of the component, delete
	 * through {@link ClipOperationTarget#deleteSelection()}.
	 */
	public static void installClipActions(JComponent component) {
		// Components that are not targets keep their action map as it is.
		if (!(component instanceof ClipOperationTarget)) {
			return;
		}
		ClipOperationTarget target = (ClipOperationTarget) component;
		ActionMap map = component.getActionMap();
		map.put(ClipBoardAction.KEYID_COPY, new ClipOperation(target, ClipBoardAction.KEYID_COPY,
				TransferHandler.getCopyAction()));
		map.put(ClipBoardAction.KEYID_CUT, new ClipOperation(target, ClipBoardAction.KEYID_CUT,
				TransferHandler.getCutAction()));
		map.put(ClipBoardAction.KEYID_PASTE, new ClipOperation(target, ClipBoardAction.KEYID_PASTE,
				TransferHandler.getPasteAction()));
		// A null transfer action marks delete: ClipOperation then calls deleteSelection instead of
		// a transfer handler action.
		map.put(ClipBoardAction.KEYID_DELETE, new ClipOperation(target, ClipBoardAction.KEYID_DELETE, null));
	}

	/* A clipboard operation of a component */
	private static final class ClipOperation extends AbstractAction {

		private static final long serialVersionUID = 2218063012474618214L;

		private final ClipOperationTarget target;
		private final String operation;
		private final Action transferAction;

		ClipOperation(ClipOperationTarget target, String operation, Action transferAction) {
			super(operation);
			this.target = target;
			this.operation = operation;
			this.transferAction = transferAction;
		}

		/**
		 * The target is asked on every call, so the state follows its current selection without a
		 * listener.
		 */
		@Override
		public boolean isEnabled() {
			return target.canDoClipOperation(operation);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// This is checked again here, because a key binding can fire the action while the
			// target cannot do the operation.
			if (!isEnabled()) {
				return;
			}
			if (transferAction == null) {
				target.deleteSelection();
			} else {
				// The TransferHandler actions work on the component that is the event's source, so
				// the target is the source here. The command is the operation key.
				transferAction.actionPerformed(new ActionEvent(target, e.getID(), operation));
			}
		}
	}
}
