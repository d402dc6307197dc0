/*
 * Builds the main window and keeps its status area. The menu bar and toolbar are rebuilt from the
 * action manager when workflows or the toolbar preference change. Status messages carry an owner
 * object, so only the poster of the current message clears it, and a one-shot Swing timer can
 * clear it later. A message box is painted over the contents and removed by its own timer.
 * Components map to current-objects containers found by walking up the component tree.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ToolbarButton;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.preferences.PreferenceSubscriber;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.preferences.ToolbarPreference;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.Timer;

/**
 * The main window: the menu bar and the toolbar built from the action manager's groups
 * and actions, the current workspace's view (project tree, toolbox and editor area) and
 * a status bar with messages, the progress of the front-most process and the plugins'
 * status components.
 */
public class MainFrameImpl extends MainFrame {

	private static final long serialVersionUID = 3521796170212391174L;
	/**
	 * How long an auto-cleared status message stays; message boxes stay twice as long, 10000 ms.
	 */
	private static final int MESSAGE_MILLIS = 5000;

	private final WorkbenchManager manager;
	private final JMenuBar menuBar = new JMenuBar();
	private final JToolBar toolBar = new JToolBar();
	private final JLabel statusLabel = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar(0, 100);
	private final JPanel pluginStatusPanel = new JPanel();
	/**
	 * Keyed by identity, so two components that are equal still keep separate containers.
	 */
	private final Map<JComponent, CurrentObjectsContainer> containers = new IdentityHashMap<JComponent, CurrentObjectsContainer>();
	private Object informationOwner = NULLINFORMATIONOWNER;
	private Timer clearTimer;
	private String messageTitle;
	private String messageText;
	private Rectangle messageRect;

	public MainFrameImpl(WorkbenchManager manager) {
		super(ProgramInfo.getProductName() + " " + ProgramInfo.getVersionString());
		this.manager = manager;
		// Closing is handed to exitWorkbench instead of disposing the frame, so the manager
		// decides whether the program ends.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				MainFrameImpl.this.manager.exitWorkbench(true);
			}
		});
		setJMenuBar(menuBar);
		toolBar.setFloatable(false);
		buildMenusAndToolbar();

		JPanel statusBar = new JPanel(new BorderLayout());
		progressBar.setVisible(false);
		statusBar.add(statusLabel, BorderLayout.CENTER);
		JPanel right = new JPanel(new BorderLayout());
		right.add(pluginStatusPanel, BorderLayout.CENTER);
		right.add(progressBar, BorderLayout.EAST);
		statusBar.add(right, BorderLayout.EAST);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(manager.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView(), BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		// Default size and centring come before the user settings registration below, so bounds
		// later handed to setUserState replace them.
		setSize(new Dimension(1200, 800));
		setLocationRelativeTo(null);
		manager.getUserSettingsManager().addUserSettingsSupportObj(this);
		manager.getWorkflowManager().addWorkflowChangeListener(this);
		// Rebuilds both bars when the toolbar preference is applied, picking up a new icon size or
		// caption setting.
		manager.getPreferenceManager().addPreferenceSubscriber(new PreferenceSubscriber(ToolbarPreference.class.getSimpleName()) {
			protected void preferencesApplied() {
				buildMenusAndToolbar();
			}
		});
	}

	/** Fills the menu bar from the top action groups and the toolbar from the actions shown there, at the toolbar preference's icon size and captions. */
	private void buildMenusAndToolbar() {
		// Emptied first, so repeated calls from the constructor, workflowsChanged and the
		// preference subscriber replace the menus instead of appending to them.
		menuBar.removeAll();
		List<ActionGroup> groups = new ArrayList<ActionGroup>(manager.getActionManager().getTopActionGroups());
		Collections.sort(groups);
		for (ActionGroup group : groups) {
			menuBar.add(group.getMenuFromGroup(null, true, true));
		}
		// Each old ToolbarButton gets cleanup() before the toolbar is emptied; components supplied
		// by actions themselves are only removed.
		for (Component old : toolBar.getComponents()) {
			if (old instanceof ToolbarButton) {
				((ToolbarButton) old).cleanup();
			}
		}
		toolBar.removeAll();
		ToolbarPreference preference = (ToolbarPreference) manager.getPreferenceManager().getPluginById(ToolbarPreference.class.getSimpleName());
		ClcIconSize iconSize = null;
		// Picks the constant whose getSize() equals the preference's icon size; with no size set
		// or no match, iconSize stays null and buttons keep their own size.
		for (ClcIconSize size : ClcIconSize.values()) {
			if (preference.hasIconSize() && size.getSize() == preference.getIconSize()) {
				iconSize = size;
			}
		}
		List<ClcAction> actions = new ArrayList<ClcAction>(manager.getActionManager().getAllActions());
		Collections.sort(actions);
		for (ClcAction action : actions) {
			if (!action.isInToolBar()) {
				continue;
			}
			JComponent component = action.getToolbarComponent();
			if (component == null) {
				ToolbarButton button = new ToolbarButton(action);
				if (iconSize != null) {
					button.setSize(iconSize);
				}
				button.setTitleVisibility(preference.getCaptionsEnabled());
				// Capping the maximum at the preferred size stops the toolbar layout from
				// stretching the button.
				button.setMaximumSize(button.getPreferredSize());
				component = button;
			}
			toolBar.add(component);
		}
		// The bars are already shown, so they are revalidated to lay out their new children.
		menuBar.revalidate();
		toolBar.revalidate();
	}

	public void workflowsChanged() {
		buildMenusAndToolbar();
	}

	@Override
	public JMenuBar getMenu() {
		return menuBar;
	}

	/** Paints the message frame posted last, if any. */
	public void paintMsgRect(Graphics g) {
		if (messageRect == null) {
			return;
		}
		g.setColor(new Color(255, 255, 225));
		g.fillRect(messageRect.x, messageRect.y, messageRect.width, messageRect.height);
		g.setColor(Color.black);
		g.drawRect(messageRect.x, messageRect.y, messageRect.width, messageRect.height);
		// Baselines sit one and two font heights below the box's top, 4 pixels in; with a 15-pixel
		// font the title lands at y+15 and the text at y+30.
		int line = g.getFontMetrics().getHeight();
		g.drawString(messageTitle, messageRect.x + 4, messageRect.y + line);
		g.drawString(messageText, messageRect.x + 4, messageRect.y + 2 * line);
	}

	@Override
	public void paint(Graphics g) {
		// The box is drawn after the children so it lies on top of them.
		super.paint(g);
		paintMsgRect(g);
	}

	public void postInformation(String message, boolean removeIn5Seconds, int messageTargets) {
		postInformation(message, removeIn5Seconds, messageTargets, NULLINFORMATIONOWNER);
	}

	public void postInformation(String message, boolean removeIn5Seconds, int messageTargets, Object owner) {
		informationOwner = owner;
		// A single space keeps the label's height when there is no text, so the status bar does
		// not collapse.
		statusLabel.setText(message == null || message.length() == 0 ? " " : message);
		// Any pending auto-clear is stopped first, so an earlier timer cannot erase this message.
		if (clearTimer != null) {
			clearTimer.stop();
			clearTimer = null;
		}
		if (removeIn5Seconds) {
			final Object postedBy = owner;
			clearTimer = new Timer(MESSAGE_MILLIS, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clearPostedInformation(postedBy);
				}
			});
			// One-shot: the timer fires once, on the event thread, after 5000 ms.
			clearTimer.setRepeats(false);
			clearTimer.start();
		}
	}

	public void postInformation(String message) {
		postInformation(message, false, 0, NULLINFORMATIONOWNER);
	}

	public void postInformation(String message, Object owner) {
		postInformation(message, false, 0, owner);
	}

	public Object getPostedInformationOwner() {
		return informationOwner;
	}

	public void clearPostedInformation(Object owner) {
		// Compared with ==, so only the exact posting object clears the label; anonymous messages
		// are cleared with the no-owner marker.
		if (owner == informationOwner) {
			statusLabel.setText(" ");
			informationOwner = NULLINFORMATIONOWNER;
		}
	}

	/**
	 * Clears whichever owner posted, unlike clearPostedInformation, and also hides the progress
	 * bar.
	 */
	public void resetStatusPanel() {
		statusLabel.setText(" ");
		informationOwner = NULLINFORMATIONOWNER;
		progressBar.setVisible(false);
	}

	public void setProgress(int progress, String message) {
		progressBar.setVisible(true);
		progressBar.setValue(progress);
		progressBar.setString(message);
		// With a null message the bar paints no text at all.
		progressBar.setStringPainted(message != null);
	}

	public JComponent getCurrentFocusOwner() {
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		return owner instanceof JComponent ? (JComponent) owner : null;
	}

	public void registerCurrentObjectsContainer(JComponent component, CurrentObjectsContainer container) {
		containers.put(component, container);
	}

	public void deRegisterCurrentObjectsContainer(JComponent component) {
		containers.remove(component);
	}

	public void deRegisterCurrentObjectsContainer(CurrentObjectsContainer container) {
		// Removes every component mapped to this container, not just the first one.
		containers.values().removeAll(Collections.singleton(container));
	}

	/** @return the container registered for the component or the nearest of its parents */
	public CurrentObjectsContainer resolveCurrentObjectsContainer(JComponent currentComponent) {
		// Returns the nearest registered ancestor; for example, a field inside a registered panel
		// resolves to the panel's container.
		for (Component c = currentComponent; c != null; c = c.getParent()) {
			CurrentObjectsContainer container = containers.get(c);
			if (container != null) {
				return container;
			}
		}
		return null;
	}

	public void cleanContainerRegistrants() {
		containers.clear();
	}

	/** Shows a message box for twice the status message's time; every caller passes the box's left, top, width and height. */
	public void postMessageFrame(String title, String text, int x, int y, int width, int height) {
		// Nulls become empty strings, since drawString rejects null.
		messageTitle = title == null ? "" : title;
		messageText = text == null ? "" : text;
		final Rectangle posted = new Rectangle(x, y, width, height);
		messageRect = posted;
		repaint();
		Timer timer = new Timer(2 * MESSAGE_MILLIS, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A box posted at 0 s and replaced at 3 s stays replaced when the first timer
				// fires at 10 s; the second box clears at 13 s.
				if (messageRect == posted) {
					messageRect = null;
					repaint();
				}
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	public void addPluginStatusPanelComponent(JComponent component) {
		pluginStatusPanel.add(component);
		pluginStatusPanel.revalidate();
	}

	public void removePluginStatusPanelComponent(JComponent component) {
		pluginStatusPanel.remove(component);
		pluginStatusPanel.revalidate();
	}

	public Serializable getUserStateKey() {
		return getClass().getName();
	}

	/** @return the bounds of the window */
	public Serializable getUserState() {
		return getBounds();
	}

	public void setUserState(Serializable state) {
		// States of any other type are ignored, and the window keeps its bounds.
		if (state instanceof Rectangle) {
			setBounds((Rectangle) state);
		}
	}
}
