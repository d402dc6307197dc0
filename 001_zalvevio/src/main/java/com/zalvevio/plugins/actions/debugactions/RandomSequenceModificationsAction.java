/*
 * Adds a debug menu action that switches on and off a background thread that keeps replacing
 * random stretches of the currently selected sequence with random symbols. The first run takes the
 * first current object as a Sequence and registers this action as a permission controller on it;
 * if that is refused, an error dialog shows the reason and nothing starts. The worker thread draws
 * each edit off the event thread, applies it on the event thread through Edt.executeAndWait, then
 * sleeps 200 ms. The next run interrupts the worker, unregisters the controller and clears the
 * shared fields.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.math.misc.RandomTools;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.Random;

public class RandomSequenceModificationsAction extends ClcAction implements PermissionController {
	private static final long serialVersionUID = 1990707495849462688L;
	private WorkbenchManager workbenchManager;
	/**
	 * Set together with worker while modifications run and cleared together with it, so execute
	 * can use worker != null as the on/off state.
	 */
	private Sequence sequence;
	private Thread worker;

	// Texts are stored masked and unmasked when the class is loaded
	private static final String[] TEXTS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	/**
	 * Each character is XORed with the key for its position and the result is interned; applying
	 * the same XOR again restores the input.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= mask(i);
		}
		return new String(chars).intern();
	}

	/**
	 * The key repeats every five positions, for example position 7 gives 7 % 5 = 2 and key 57.
	 */
	private static int mask(int position) {
		switch (position % 5) {
		case 0:
			return 14;
		case 1:
			return 71;
		case 2:
			return 57;
		case 3:
			return 20;
		default:
			return 2;
		}
	}



	@Override
	public Permissions getDeniedPermissions(ClcObject arg0, Object arg1) {
		// Reports insert/delete of residues as denied while this controller is registered on the
		// sequence.
		return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
	}



	@Override
	public Permissions getNotifyPermissions(ClcObject arg0, Object arg1) {
		return Permissions.NO_PERMISSIONS;
	}



	@Override
	public String getReason() {
		return TEXTS[5];
	}



	@Override
	public Permissions getReservedPermissions(ClcObject arg0, Object arg1) {
		// Claims both residue change and insert/delete, the two kinds of edit that replaceSymbols
		// can make.
		return Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES);
	}



	@Override
	public Permissions getWarnPermissions(ClcObject arg0, Object arg1) {
		return Permissions.NO_PERMISSIONS;
	}



	@Override
	public boolean appliesTo(Class[] classes) {
		// True only for exactly one non-null class that is Sequence or a subtype, which matches
		// execute reading element 0 and casting it to Sequence.
		return classes != null && classes.length == 1 && classes[0] != null && Sequence.class.isAssignableFrom(classes[0]);
	}

	@Override
	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		this.workbenchManager = workbenchManager;

		StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
	}


	@Override
	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	@Override
	public String getName() {
		return TEXTS[1];
	}

	@Override
	public double getVersion() {
		return 1;
	}

	@Override
	public String getClassKey() {
		return TEXTS[0];
	}

	@Override
	protected void execute(ActionEvent arg0) throws Exception {
		// A running worker means this run stops it: interrupt first, then remove the controller
		// before the sequence reference is dropped.
		if (worker != null) {
			worker.interrupt();
			sequence.removePermissionController(this);
			worker = null;
			sequence = null;
			// Puts TEXTS[1], the same text getName returns, back under key TEXTS[2], undoing the
			// TEXTS[4] set when the worker starts.
			putValue(TEXTS[2], TEXTS[1]);
			return;
		}

		sequence = (Sequence) workbenchManager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects()[0];
		StringBuffer message = new StringBuffer();
		// Returns false when registration is not allowed, and in that case message is used as the
		// dialog's detail text.
		boolean controllerAdded = PermissionToolsBasic.addPermissionControllerIfAllowed(sequence, this, message);
		if (! controllerAdded) {
			ClcMessages.showError(workbenchManager.getMainFrame(), TEXTS[3], message.toString());
			return;
		}

		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Random random = RandomTools.getRandom();
					while (true) {
						// nextInt needs a positive bound, so the sequence must be non-empty; from
						// lies in 0 to length - 1.
						final int from = random.nextInt(sequence.getLength());
						// The end is clamped to the length, for example length 100, from 95 and a
						// draw of 8 give min(100, 103) = 100.
						final int to = Math.min(sequence.getLength(), from + random.nextInt(10));
						// Between 0 and 9 new symbols, so a replacement can shorten, lengthen or
						// simply delete the range.
						final byte[] symbols = new byte[random.nextInt(10)];
						for (int i = 0; i < symbols.length; i++) {
							// Each symbol is an index below the alphabet's full size.
							symbols[i] = (byte) random.nextInt(sequence.getAlphabet().sizeFull());
						}

						// Waiting for the edit to finish means the next iteration reads the
						// updated length.
						Edt.executeAndWait(new Runnable() {
							@Override
							public void run() {
								try {
									sequence.replaceSymbols(symbols, from, to);
								} catch (Exception e) {
									// An edit that fails is only printed, so the loop goes on.
									e.printStackTrace();
								}
							}
						});

						// The interrupt from the next run usually arrives here, and the
						// InterruptedException ends the loop.
						Thread.sleep(200);
					}
				} catch (InterruptedException e) {
					// Interrupted when the action is executed again
				}
			}
		});
		worker.start();
		putValue(TEXTS[2], TEXTS[4]);
	}

	@Override
	public int getPreferredMenuLocation() {
		return 20;
	}


	@Override
	public boolean isInToolBar() {
		return false;
	}

	@Override
	public boolean isInMenu() {
		return true;
	}

}
