package com.zalvevio.framework.general;

import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A layer over the workspace view that shows short messages in a bubble. The bubble fades in, stays a
 * while and fades out; while more messages wait, it shows the next one instead of fading out. A click on
 * the bubble dismisses it and runs the bubble's action (for the part of the workspace that has the focus).
 */
public class WorkspaceOverlay extends JComponent {

	/**
	 * Bubble size and its gap to the lower right edge, in pixels.
	 */
	private static final long serialVersionUID = -3409260914628117702L;
	private static final int BUBBLE_WIDTH = 300;
	private static final int BUBBLE_HEIGHT = 120;
	private static final int MARGIN = 20;

	final WorkbenchManager application;

	/** The messages waiting to be shown, each a title and a text. */
	final ArrayList<String[]> animators = new ArrayList<String[]>();

	/** Drives the opacity of the bubble while it is shown; null when no bubble is shown. */
	Fader fader;

	/** The bubble. */
	final MessageBubble fadeComponent;

	/**
	 * While set, showMessage only queues the message. access$700 clears it.
	 */
	boolean animating;

	/** The component of a view that had the focus last, and the objects container of the view last focused or pressed. */
	JComponent currentComponent;
	CurrentObjectsContainer currentContainer;

	private WorkspaceView workspaceView;
	private Timer timer;

	public WorkspaceOverlay(WorkbenchManager application) {
		this.application = application;
		// Not opaque, so the views below show through everywhere but the bubble.
		setOpaque(false);
		// No layout manager, so the bubble keeps the bounds that animateBounds gives it.
		setLayout(null);
		fadeComponent = new MessageBubble();
		fadeComponent.setText("");
		fadeComponent.setTitle("");
		fadeComponent.setVisible(false);
		fadeComponent.addMouseListener(new OverlayReleaseListener(this));
		fadeComponent.addMouseListener(new OverlayClickListener(this));
		add(fadeComponent);
		application.getWorkspaceManager().addWorkspaceListener(new OverlayWorkspaceListener(this));
		// Tracks the permanent focus owner, so temporary focus moves such as menus and popups
		// don't change the current container.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
				new FocusOwnerListener(this));
		// a press in a view makes it current as the focus does, also where the view takes no focus (a right-click)
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				// Only presses on Swing components count. A press on a plain AWT component is
				// ignored.
				if (event.getID() == MouseEvent.MOUSE_PRESSED && event.getSource() instanceof JComponent) {
					resolveCurrentObjectsContainer((JComponent) event.getSource());
				}
			}
		}, AWTEvent.MOUSE_EVENT_MASK);
		JLayeredPane layeredPane = application.getMainFrame().getLayeredPane();
		// The palette layer lies above the default layer, so the bubble draws over the views.
		layeredPane.add(this, JLayeredPane.PALETTE_LAYER);
		// Without a current workspace the overlay keeps its size until showWorkspaceView is
		// called.
		if (application.getWorkspaceManager().getCurrentWorkspace() != null) {
			showWorkspaceView(application.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView());
		}
	}

	/**
	 * Queue a message; it is shown in the lower right corner of the workspace view.
	 */
	public void showMessage(String title, String text) {
		animators.add(new String[] { title, text });
		if (!animating) {
			// Lower right corner with a 20-pixel margin, clamped at 0. On an 800 x 600 overlay the
			// bubble goes to (480, 460); an overlay narrower than 320 puts it at x = 0.
			int x = Math.max(0, getWidth() - BUBBLE_WIDTH - MARGIN);
			int y = Math.max(0, getHeight() - BUBBLE_HEIGHT - MARGIN);
			animateBounds(x, y, BUBBLE_WIDTH, BUBBLE_HEIGHT, true);
		}
	}

	/**
	 * Show the next waiting message in a bubble at the given bounds: fading in from nothing, or
	 * starting at full opacity.
	 */
	void animateBounds(int x, int y, int width, int height, boolean fadeIn) {
		// Only one fade timer runs, so a restart stops the one before.
		if (timer != null) {
			timer.stop();
		}
		// With an empty queue the bubble keeps its last title and text.
		if (!animators.isEmpty()) {
			String[] message = animators.remove(0);
			fadeComponent.setTitle(message[0]);
			fadeComponent.setText(message[1]);
		}
		animating = true;
		fadeComponent.setBounds(x, y, width, height);
		fadeComponent.setAlpha(fadeIn ? 0F : 1F);
		fader = new Fader();
		// The list passes the action the timer that drives it, since the timer can only be made
		// after the action.
		ArrayList<Timer> timers = new ArrayList<Timer>();
		// Ticks every 30 ms, about 33 times a second.
		timer = new Timer(30, new OverlayFadeAction(this, fadeIn, x, y, width, height, timers));
		timers.add(timer);
		timer.start();
	}

	/**
	 * Lay the overlay over the given workspace view.
	 */
	void showWorkspaceView(WorkspaceView view) {
		workspaceView = view;
		// A null view or a missing parent only records the view; the bounds stay as they are.
		if (view == null || getParent() == null) {
			return;
		}
		// The view's origin in the parent's coordinates, so the overlay lies exactly over the
		// view.
		Point location = SwingUtilities.convertPoint(view, 0, 0, getParent());
		setBounds(location.x, location.y, view.getWidth(), view.getHeight());
		revalidate();
		repaint();
	}

	/**
	 * Find the objects container (navigator or editor of the workspace) that the focused component is part
	 * of, and make it the workspace's current container; an editor also becomes the current editor.
	 */
	void resolveCurrentObjectsContainer(JComponent component) {
		// Cleared first. A component outside every navigator and editor leaves it null, and the
		// workspace's current container is then left unchanged.
		currentContainer = null;
		Workspace workspace = application.getWorkspaceManager().getCurrentWorkspace();
		if (workspace == null) {
			return;
		}
		// A new list, so adding the editors leaves the workspace's navigators as they are.
		List<CurrentObjectsContainer> containers = new ArrayList<CurrentObjectsContainer>(workspace.getNavigators());
		containers.addAll(workspace.getWorkspaceView().getEditorArea().getEditorsRecursive());
		// Walks up from the component. The innermost level that is a container, or is the
		// component of a navigator or editor, wins. On one level, a match with a listed
		// container's component overrides the level itself.
		for (Component c = component; c != null && currentContainer == null; c = c.getParent()) {
			if (c instanceof CurrentObjectsContainer) {
				currentContainer = (CurrentObjectsContainer) c;
			}
			for (CurrentObjectsContainer container : containers) {
				if (c == (container instanceof Editor ? ((Editor) container).getComponent() : ((Navigator) container).getComponent())) {
					currentContainer = container;
				}
			}
		}
		// An editor that is not yet current is selected through the workspace manager. Any other
		// container is set only when it differs, so no change event fires for the same container.
		if (currentContainer instanceof Editor && application.getEditorManager().getCurrentEditor() != currentContainer) {
			application.getWorkspaceManager().selectEditor((Editor) currentContainer, true);
		} else if (currentContainer != null && workspace.getCurrentContainerManager().getCurrentContainer() != currentContainer) {
			workspace.getCurrentContainerManager().setCurrentContainer(currentContainer);
		}
		// Runs on every press and focus change, even when nothing changed.
		application.getActionManager().updateClipBoardActions();
	}

	/**
	 * A mouse release on the bubble dismisses it and the messages that wait.
	 */
	static void access$700(WorkspaceOverlay overlay, MouseEvent event) {
		// The waiting messages go too, so none appears after the click.
		overlay.animators.clear();
		if (overlay.timer != null) {
			overlay.timer.stop();
		}
		overlay.animating = false;
		overlay.fader = null;
		overlay.fadeComponent.setVisible(false);
	}

	@Override
	public boolean contains(int x, int y) {
		// Only the bubble takes the mouse; the rest of the layer lets it through.
		return fadeComponent.isVisible() && fadeComponent.getBounds().contains(x, y);
	}

	/**
	 * Sets the opacity of the bubble.
	 */
	class Fader {
		/**
		 * Shows the bubble at whatever alpha animateBounds set.
		 */
		void activate() {
			fadeComponent.setVisible(true);
		}

		void setOpacity(float opacity) {
			// Clamped to 0..1; a step past an end, such as 1.05, is shown as 1.
			fadeComponent.setAlpha(Math.max(0F, Math.min(1F, opacity)));
			fadeComponent.repaint();
		}
	}
}
