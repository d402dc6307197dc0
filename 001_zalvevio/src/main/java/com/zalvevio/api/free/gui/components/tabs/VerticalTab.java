/*
 * Provides one clickable vertical tab: a panel holding an icon label, and optionally a text label
 * below it, that carries the JComponent to show when the tab is active and paints its background
 * through a ClcComponentRenderer. A single MouseAdapter shared by the panel and its labels drives
 * the renderer between its original and hot states on hover, and reports every press to the
 * registered TabListeners. The tab never selects itself; a listener must call setSelected, which
 * also puts the renderer into the selected state. Many branches depend on the static
 * VerticalTabs.mode, and the default path is mode 0.
 */
package com.zalvevio.api.free.gui.components.tabs;

import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.gui.ClcComponentRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

/**
 * A Vertical Tab representation.
 */
public final class VerticalTab extends JPanel {

	private static final long serialVersionUID = 258644524433677112L;
	/**
	 * Changed only by setSelected, so it reflects what the listeners decided rather than which tab
	 * was last pressed.
	 */
	private boolean selected = false;
	private JComponent component;
	/**
	 * Listeners are called in the order they were added.
	 */
	private List<TabListener> listeners = new ArrayList<TabListener>();

	/**
	 * Paints on top of the normal panel background in paintComponent, and its current state is
	 * switched by the mouse handlers and setSelected.
	 */
	private ClcComponentRenderer renderer = new ClcComponentRenderer(this, ClcComponentRenderer.VERTICAL, 10);

	/**
	 * Key under which registerComponent binds the backslash keystroke in the icon label's input
	 * map; assigned once by the static initializer below.
	 */
	private static final String inputActionKey;

	// Decodes the XOR-masked string constant.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int end = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		// Alternates between a check step (state 1), which finishes once index reaches the array
		// length, and a transform step (state 0), which changes the character at index in place
		// and advances index by one, so each character is processed exactly once.
		while (true) {
			if (state == 0) {
				char[] work = buffer;
				int pos = index;
				while (true) {
					char ch = work[pos];
					int key;
					// The key is chosen by the character's position modulo 5, so the same five
					// keys repeat along the array.
					switch (index % 5) {
						case 0:
							key = 52;
							break;
						case 1:
							key = 112;
							break;
						case 2:
							key = 110;
							break;
						case 3:
							key = 106;
							break;
						default:
							key = 50;
							break;
					}
					work[pos] = (char) (ch ^ key);
					index++;
					if ((end = end) != 0) {
						break;
					}
					work = buffer;
					pos = end;
				}
				state = 1;
				continue;
			}
			if ((end = end) <= index) {
				// The static final field must be assigned exactly once, so the loop ends right
				// after this assignment.
				String decoded = new String(buffer).intern();
				int pos = end;
				inputActionKey = decoded;
				break;
			}
			state = 0;
		}
	}

	/**
	 * Creates a VerticalTab using the supplied information.
	 *
	 * @param component The component to be shown when the tabs is active.
	 * @param icon The icon representing the Tab.
	 * @param text The Text of the Tab.
	 */
	public VerticalTab(JComponent component, Icon icon, String text) {
		this(component, icon, text, false, 0);
	}


	/**
	 *  Creates a VerticalTab using the supplied information.
	 * @param component The component to be shown when the tabs is active.
	 * @param icon The icon representing the Tab.
	 * @param text The Text of the Tab.
	 * @param showText Indicates whether the text should actually be displayed on the Tab.
	 * @param inset The inset used around the tab representation.
	 */
	public VerticalTab(JComponent component, Icon icon, String text, boolean showText, int inset) {
		setLayout(new GridBagLayout());
		// The grid has a single column, and the constraints object is reused with gridy moved down
		// so the text label lands under the icon; inset pads only the left and right sides.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, inset, 0, inset), 0, 0);
		setBorder(new TabBorder());


		// Final because the anonymous mouse adapter below refers to it.
		final JLabel icLabel = new JLabel(icon);
		MouseAdapter adapter = new MouseAdapter() {
			private static final String actionKey;

			// Decodes the XOR-masked string constant.
			static {
				char[] chars = "".toCharArray();
				int length = chars.length;
				int index = 0;
				int end = length;
				char[] buffer = chars;
				int state;
				if (length == 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state == 0) {
						char[] work = buffer;
						int pos = index;
						while (true) {
							char ch = work[pos];
							int key;
							switch (index % 5) {
								case 0:
									key = 54;
									break;
								case 1:
									key = 4;
									break;
								case 2:
									key = 118;
									break;
								case 3:
									key = 75;
									break;
								default:
									key = 42;
									break;
							}
							work[pos] = (char) (ch ^ key);
							index++;
							if ((end = end) != 0) {
								break;
							}
							work = buffer;
							pos = end;
						}
						state = 1;
						continue;
					}
					if ((end = end) <= index) {
						String decoded = new String(buffer).intern();
						int pos = end;
						actionKey = decoded;
						break;
					}
					state = 0;
				}
			}

			// Fires the action registered under actionKey on the icon label, then shows the hot
			// state.
			public void mouseEntered(MouseEvent e) {
				int mode = VerticalTabs.mode;
				Action a = icLabel.getActionMap().get(actionKey);
				if (mode != 0 || a != null) {
					a.actionPerformed(new ActionEvent(icLabel, ActionEvent.ACTION_PERFORMED, actionKey));
				}
				ClcComponentRenderer compRenderer = renderer;
				// In mode 0 a selected tab keeps its selected look while hovered; in other modes
				// the hot state is always applied.
				if (mode == 0) {
					if (compRenderer.getCurrentState() == ClcComponentRenderer.SELECTEDSTATE) {
						return;
					}
					compRenderer = renderer;
				}
				compRenderer.setCurrentState(ClcComponentRenderer.HOT_STATE);
			}

			public void mouseExited(final MouseEvent e) {
			   super.mouseExited(e);
			   ClcComponentRenderer compRenderer = renderer;
			   // Mirrors mouseEntered: leaving restores the original state unless the tab is
			   // selected in mode 0.
			   if (VerticalTabs.mode == 0) {
			      if (compRenderer.getCurrentState() == ClcComponentRenderer.SELECTEDSTATE) {
			         return;
			      }
			      compRenderer = renderer;
			   }
			   compRenderer.setCurrentState(ClcComponentRenderer.ORIGINAL_STATE);
			}

			// Any mouse button counts; the tab's own selected flag is left to the listeners.
			public void mousePressed(MouseEvent e) {
				notifyListeners(VerticalTab.this);
			}
		};

		// The labels get the same adapter because Swing delivers mouse events to the innermost
		// component that listens for them, so presses and hovers on a label would not reach the
		// panel.
		addMouseListener(adapter);
		icLabel.addMouseListener(adapter);

		boolean b = showText;
		// Outside mode 0 the icon label is never added, and only the text label can appear.
		if (VerticalTabs.mode == 0) {

			// Without visible text, the text becomes the tooltip of both the panel and the icon.
			if (!showText) {
				setToolTipText(text);
				icLabel.setToolTipText(text);
				registerComponent(icLabel);
			}


			add(icLabel, c);
			b = showText;
			c.gridy++;
		}

		if (b) {
			JLabel iLbl = new JLabel(text);
			add(iLbl, c);
				iLbl.addMouseListener(adapter);
		}



		// Adds 24 pixels to the icon label's preferred height, e.g. a 32x32 preferred size becomes
		// 32x56, giving the vertical tab extra room.
		Dimension pref = icLabel.getPreferredSize();
		pref.setSize(pref.getWidth(), pref.getHeight() + 24);
		icLabel.setPreferredSize(pref);


		this.component = component;

	}

	@Override
	protected void paintComponent(Graphics graphics) {
		// The super call paints the panel background first, so the renderer draws over it.
		super.paintComponent(graphics);
		renderer.render(graphics);
	}

	boolean isSelected() {
		return selected;
	}

	void addTabListener(TabListener listener) {
		listeners.add(listener);
	}

	/**
	 * In mode 0 every listener is told in order; in any other mode only the first one is, and the
	 * loop returns.
	 */
	void notifyListeners(VerticalTab tab) {
		int mode = VerticalTabs.mode;
		for (TabListener listener : listeners) {
			listener.tabSelected(tab);
			if (mode != 0) {
				return;
			}
		}
	}

	/**
	 * In mode 0, true shows the selected state and false the original state; in other modes the
	 * renderer always returns to the original state whatever the flag, while the flag itself is
	 * stored in every case.
	 */
	void setSelected(boolean flag) {
		int mode = VerticalTabs.mode;
		if (mode == 0) {
			if (!flag) {
				renderer.setCurrentState(ClcComponentRenderer.ORIGINAL_STATE);
				this.selected = flag;
				return;
			} else {
				renderer.setCurrentState(ClcComponentRenderer.SELECTEDSTATE);
			}
		}
		if (mode != 0) {
			renderer.setCurrentState(ClcComponentRenderer.ORIGINAL_STATE);
		}

		this.selected = flag;

	}

	JComponent getComponent() {
		return component;
	}

	/**
	 * In mode 0 it registers the label with the shared ToolTipManager; when Null.isEmpty reports
	 * the input map's keys empty, the backslash binding put into the map is removed again before
	 * returning.
	 */
	private void registerComponent(JComponent icLabel) {
		InputMap map = icLabel.getInputMap();
		boolean emp = Null.isEmpty(map.keys());
		if (VerticalTabs.mode == 0) {

			if (emp) {
				map.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SLASH, 0), inputActionKey);
				emp = true;
			}
			ToolTipManager.sharedInstance().registerComponent(icLabel);
		}
		if (emp) {
			map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SLASH, 0));
		}
	}

	/**
	 * Callback for a press on a tab; it receives the tab that was pressed.
	 */
	interface TabListener {
		void tabSelected(VerticalTab tab);
	}


	/**
	 * Draws the top, left and bottom edges only, leaving the right side open; the bottom line uses
	 * h - 1 so it falls inside the component's bounds.
	 */
	private class TabBorder implements Border {
		public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
			g.drawLine(x, y, x + w, y);
			g.drawLine(x, y, x, y + h);
			g.drawLine(x, y + h - 1, x + w, y + h - 1);
		}

		public Insets getBorderInsets(Component component) {
			// Two pixels on every side, one more than the single-pixel lines drawn.
			return new Insets(2, 2, 2, 2);
		}

		public boolean isBorderOpaque() {
			return true;
		}
	}
}
