/*
 * An action that, when run, locks the first object in the current container and holds the lock
 * while a background process counts its progress from 0 to 100. The process advances one step
 * about every 25 ms unless it is suspended, and it stops early once it reports done. If the lock
 * is refused, it shows an error naming the current lock owner and removes itself from the process
 * manager. Menu and name text comes from a string table that is decoded once when the class loads.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class TimeConsumingTestAction extends ClcAction {

	/**
	 * Kept so that execute can reach the current container and the process manager, and so that
	 * the inner process can remove itself after a failed lock.
	 */
	private WorkbenchManager manager;

	public void init(WorkbenchManager manager) {
		super.init(manager);
		this.manager = manager;
		// The action starts disabled; nothing in this class enables it.
		setEnabled(false);

		StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addAction( this );
	}

	@Override
	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	/**
	 * Runs on its own thread after start and is also the lock owner, so the object's lock is tied
	 * to this process until it finishes.
	 */
	private class TimeConsumingProcess extends ClcProcess
			implements ClcObjectLockOwner {

		/**
		 * Progress counter from 0 to 100, read by getProgress and releaseLock and advanced only by
		 * run.
		 */
		private int p;
		private ClcObject object;

		/**
		 * Process texts, indexed by the getters and by the error dialog in run.
		 */
		private static final String[] messages;

		/* the messages are stored XOR-encoded and decoded on class load */
		static {
			String[] encoded = { "", "", "", "", "" };
			messages = new String[encoded.length];
			for (int n = 0; n < encoded.length; n++) {
				char[] chars = encoded[n].toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int mask;
					// The mask cycles with the character's position: index 7 gives 7 % 5 = 2 and
					// mask 102, and index 10 wraps back to mask 91.
					switch (i % 5) {
						case 0:
							mask = 91;
							break;
						case 1:
							mask = 53;
							break;
						case 2:
							mask = 102;
							break;
						case 3:
							mask = 108;
							break;
						default:
							mask = 80;
							break;
					}
					chars[i] = (char) (chars[i] ^ mask);
				}
				// Interning lets equal decoded texts share one instance.
				messages[n] = new String(chars).intern();
			}
		}

		public TimeConsumingProcess(WorkbenchManager manager,
				ClcObject object) {
			super(manager);
			p=0;
			this.object = object;
		}

		public boolean isStoppable() {
			return true;
		}

		public String getDescription() {
			return messages[0];
		}

		public String getDescToolTip() {
			return messages[4];
		}

		public boolean isSuspendable() {
			return true;
		}

		public void cleanup() { }

		public boolean releaseLock(ClcObject lockedObject) {
			// Gives up the lock only once progress reaches 100, so any other request for the lock
			// fails while the count is running.
			return p == 100;
		}

		public int getProgress() {
			// Reports -1 until the count reaches 30: p = 29 gives -1, and p = 30 gives 30.
			return p < 30 ? -1 : p;
		}

		public void run() {
			boolean locked = object.requestLock(this);
			if (!locked) {
				ClcMessages.showError(
						TimeConsumingTestAction.this.getManager().getMainFrame(),
						messages[2],
						object.getOwner().getName() + messages[3] + Platform.getLineSeparator() +
						object.getOwner().getDescription() + messages[1] + Platform.getLineSeparator() + object.getName()
				);
				// Setting p to 100 makes releaseLock answer true and getProgress report 100 for a
				// process that never ran its loop.
				p = 100;
				doStop();
				// The process removes its own registration because it ends without the counting
				// loop.
				TimeConsumingTestAction.this.manager.getProcessManager().removeProcess(this);
				return;
			}
			// Each pass sleeps about 25 ms, so an uninterrupted, unsuspended run takes at least
			// 100 passes, roughly 2.5 seconds.
			while(true){
				if(isDone())
					break;
				if (p >= 100) {
					break;
				}
				// While suspended, the loop keeps sleeping and checking isDone but does not add
				// progress.
				if(!isSuspended()){
					p++;
				}
				try {
					sleep(25);
				}
				catch (InterruptedException e) {
					/* keep running until done or finished */
				}
			}
			// Forcing p to 100 before unlocking means that a run stopped early through isDone also
			// lets releaseLock answer true afterwards.
			p=100;
			object.unlock();
			doStop();
		}
	}

	public double getVersion() {
		return 1.0;
	}

	public String getName() {
		return strings[1];
	}

	public boolean appliesTo(Class[] ca) {
		return true;
	}

	public String getClassKey() {
		return strings[0];
	}

	public int getPreferredMenuLocation() {
		return 50;
	}

	public boolean isInToolBar() {
		return false;
	}

	public boolean isInMenu() {
		return true;
	}

	public JComponent getToolbarComponent() {
		return null;
	}

	protected void execute(ActionEvent event) {
		// Uses only element 0 of the current objects, so at least one object must be current; an
		// empty array throws ArrayIndexOutOfBoundsException.
		ClcObject target = manager.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer().getCurrentObjects()[0];
		TimeConsumingProcess process=new TimeConsumingProcess( manager,target);
		// Registered with the process manager before start, so the process is tracked before run
		// begins.
		manager.getProcessManager().addProcess(process);
		process.start();
	}

	private static final long serialVersionUID = 1972912014894232181L;

	private static final String[] strings;

	/* the strings are stored XOR-encoded and decoded on class load */
	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				// Same position-modulo-5 masking as the inner class, with its own masks; positions
				// 3 and 4 both use 71.
				switch (i % 5) {
					case 0:
						mask = 48;
						break;
					case 1:
						mask = 38;
						break;
					case 2:
						mask = 53;
						break;
					case 3:
						mask = 71;
						break;
					default:
						mask = 71;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			strings[n] = new String(chars).intern();
		}
	}
}
