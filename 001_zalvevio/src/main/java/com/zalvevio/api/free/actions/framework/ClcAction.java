package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.ClcWorkbenchPlugin;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * An action of the workbench. A ClcAction knows whether it applies to a
 * selection through {@link #appliesTo(Class[])}, and where it is placed
 * through {@link #getPreferredMenuLocation()}, {@link #isInMenu()},
 * {@link #isInToolBar()} and {@link #isInDesktop()}.
 * 
 * The work of the action is done in {@link #execute(ActionEvent)}, which
 * {@link #actionPerformed(ActionEvent)} runs after logging the action and
 * notifying the registered {@link ClcActionPerformListener}s.
 * 
 * Listeners can be registered for enabling changes ({@link EnableListener})
 * and icon changes ({@link IconListener}).
 */
public abstract class ClcAction extends AbstractAction implements
		Comparable<ClcAction>, ClcWorkbenchPlugin {

	/* Some constants */

	private static final long serialVersionUID = -1362084074251441974L;


	public WorkbenchManager manager = null;
	private List<EnableListener> enableListeners = new CopyOnWriteArrayList<EnableListener>();
	private List<ClcActionPerformListener> actionPerformedListeners = new CopyOnWriteArrayList<ClcActionPerformListener>();

	private List<IconListener> iconListeners = new CopyOnWriteArrayList<IconListener>();
	private ClcIcon icon;
	/*
	 * Application icon, null if not set
	 */
	private ClcIcon applicationIcon;


	public ClcAction() {
		super();
	}


	/**
	 * Returns whether this action applies to the given classes of the selected
	 * elements.
	 * 
	 * @param legalActions
	 *            the classes of the selected elements
	 */
	public abstract boolean appliesTo(Class<?>[] legalActions);

	public abstract String getName();

	/**
	 * Implement this if you want to be in the menu otherwise return false
	 */
	public abstract boolean isInMenu();

	
	/**
	 * Returns whether the action is shown in the toolbar
	 */
	public abstract boolean isInToolBar();

	public abstract int getPreferredMenuLocation();

	public boolean isInDesktop() {
		return false;
	}

	public Icon getHotDesktopIcon() {
		return null;
	}

	public Icon getNormalDesktopIcon() {
		return null;
	}

	public int getDesktopIndex() {
		return 0;
	}

	public boolean invokesDialog() {
		return false;
	}

	public boolean invokesPopup() {
		return false;
	}
	
	/**
	 * Performs the work of the action
	 */
	protected abstract void execute(ActionEvent e) throws Exception;

	/**
	 * Returns a component to show in the toolbar, or null if there is none
	 */
	public JComponent getToolbarComponent() {
		return null;
	}

	/**
	 * Enables or disables the action and notifies the enable listeners
	 */
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		for (EnableListener l : this.enableListeners) {
			l.enabled(enable);
		}

	}

	public final void addEnableListner(EnableListener l) {
		this.enableListeners.add(l);
	}

	public final void removeEnableListener(EnableListener l) {
		this.enableListeners.remove(l);
	}

	public final void addActionPerformedListener(
			ClcActionPerformListener listener) {
		this.actionPerformedListeners.add(listener);
	}

	public final void removeActionPerformedListener(
			ClcActionPerformListener listener) {
		this.actionPerformedListeners.remove(listener);
	}

	public final void addIconListener(IconListener listener) {
		this.iconListeners.add(listener);
	}

	public final void removeIconListener(IconListener listener) {
		this.iconListeners.remove(listener);
	}

	protected void fireIconChanged() {
		for (IconListener listener : this.iconListeners) {
			listener.iconChanged();
		}
	}

	private void fireActionPerformed(ActionEvent e) {

		for (ClcActionPerformListener actionPerformListener : this.actionPerformedListeners) {
			actionPerformListener.clcActionPerformed(this, e);
		}

	}

	/**
	 * Returns the icon presented for this action. Falls back to
	 * {@link #getIcon()} when no application icon has been set.
	 */
	public final ClcIcon getApplicationIcon() {
		if (this.applicationIcon == null) {
			this.applicationIcon = getIcon();
		}
		
		return this.applicationIcon;
	}

	/**
	 * we can also reset the application icon, returning us to the start of a possible chain
	 */
	public final void resetApplicationIcon() {
		this.applicationIcon = null;
		putValue(texts[2], getCurrentIcon());
	}

	private static final String[] texts = texts();

	private static final String[] executionTexts = executionTexts();
	
	private Icon getCurrentIcon() {
		ClcIcon currentIcon = getApplicationIcon();
		return currentIcon == null ? null : currentIcon.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL);
	}

	/**
	 * Logs the action, notifies the action performed listeners and runs
	 * {@link #execute(ActionEvent)} through the shared memory handler. Without
	 * a workbench manager the action is executed directly.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		WorkbenchManager workBenchMgr = this.manager;
		if (this.manager == null) {
			workBenchMgr = WorkbenchManager.getSharedInstance();
		}
		final WorkbenchManager manager2 = workBenchMgr;
		if (manager2 == null) {
			try {
				execute(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		String name = getName();
		if (name != null) {
			manager2.getActionManager().logAction(texts[1] + this.getValue(texts[0]));
		}
		fireActionPerformed(event);

		manager2.getActionManager().getSharedActionMemoryHandler().handle(new Runnable() {
			@Override
			public void run() {
				try {
					execute(event);
				} catch (Exception ex) {
					manager2.getActionManager().logAction(executionTexts[2] + ex.getClass().getName());
					GuiExceptionHandler geh = (GuiExceptionHandler) manager2
							.getExceptionHandlerRegister().getHandler(
									ex.getClass());
					geh.showOperationFailedDialog(manager2.getMainFrame(), ex,
							executionTexts[0], executionTexts[1]);
				}
			}

		});
	}

	public void init(WorkbenchManager mgr) {
		this.manager = mgr;
		this.putValue(texts[0], getName());
		this.putValue(texts[2], getCurrentIcon());
		
	}

	@Override
	public final WorkbenchManager getManager() {
		return manager;
	}

	/* Preferred behavior if the icon is not set for the action */
	protected ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	public String getToolbarDescription() {
		return getName();
	}

	/**
	 * Returns the icon of the action, creating it on first use
	 */
	public ClcIcon getIcon() {
		if (this.icon == null) {
			this.icon = createIcon();
		}
		return this.icon;
	}

	public String getToolTip() {
		return getName();
	}
	
	public String[] getToolTipHtmlParagraphs() {
		return new String[] {getToolTip()};
	}
	
	public boolean isInActionTree() {
		return true;
	}
	
	
	@Override
	public final int compareTo(ClcAction otherAction) {
		if (this == otherAction) {
			return 0;
		}
		int thisLocation = this.getPreferredMenuLocation();
		int otherLocation = otherAction.getPreferredMenuLocation();

		if (thisLocation < otherLocation) {
			return -1;
		}
		thisLocation = this.getPreferredMenuLocation();
		otherLocation = otherAction.getPreferredMenuLocation();
		if (thisLocation == otherLocation) {
			return this.getName().compareTo(otherAction.getName());
		}
		return 1;
	}

	public static int sequence = 0;

	public static int counter;

	public static int validationMode;

	public static int controlFlag;

	public static int actionCount;



	@Override
	public String toString() {
		return getClassKey();
	}

	public interface EnableListener {
		public void enabled(boolean enable);
	}

	public interface IconListener {
		public void iconChanged();
	}
	
	private static String[] texts() {
		return new String[] {
			unmask("", 43, 59, 18, 75, 111),
			unmask("", 43, 59, 18, 75, 111),
			unmask("", 43, 59, 18, 75, 111)
		};
	}

	private static String[] executionTexts() {
		return new String[] {
			unmask("", 65, 31, 77, 94, 125),
			unmask("", 65, 31, 77, 94, 125),
			unmask("", 65, 31, 77, 94, 125)
		};
	}

	/* Reverses the character masking of the stored strings */
	private static String unmask(String masked, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = k0;
				break;
			case 1:
				key = k1;
				break;
			case 2:
				key = k2;
				break;
			case 3:
				key = k3;
				break;
			default:
				key = k4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
