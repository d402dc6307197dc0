package com.zalvevio.api.free.gui;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel with associated help text and options that can be shown/selected in a popup window.
 * 
 * @param <C> the type of component wrapped by this class
 * @param <H> the type of the help objects shown in the helpers popup
 */
public abstract class HelpfulComponent<C extends JComponent, H> extends JPanel {
	
	private static final long serialVersionUID = -6790700937708671410L;
	
	/**
	 * Wrapped component.
	 */
	private final C component;
	
	/**
	 * Helptext.
	 */
	private final JLabel helpTextLabel;
	
	/**
	 * Popup window showing helpers.
	 */
	private JWindow win;
	
	/**
	 * List showing helpers in the popup.
	 */
	private JList selectionList;
	
	/**
	 * The last location on the component a popup was triggered. In local coordinates of the wrapped component.
	 */
	private Point lastLocation;
	
	/**
	 * Has this component been used?
	 */
	private boolean isUsed;
	
	/**
	 * Listener that should also get events.
	 */
	private MouseListener mouseListener = null;
	
	/**
	 * Listener that should also get events.
	 */
	private MouseMotionListener mouseMotionListener = null;
	
	/**
	 * Listener that should also get events.
	 */
	private KeyListener keyListener = null;
	
	/**
	 * Does the window still need to add some listeners - i.e. still needs to be added?
	 */
	private boolean addListeners = true;
	
	/**
	 * Constructor. 
	 * 
	 * @param component the wrapped component
	 * @param helpText a text describing the helpful component
	 */
	public HelpfulComponent(C component, String helpText) {
		this.component = component;
		component.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
				boolean flag = StandardLayout.controlFlag;
				if (!flag) {
					if (isHelpPopupTrigger(e)) {
						setHelpPopupVisible(true, e);
						if (!flag) return;
					}
					if (keyListener == null && !flag) return;
				}
				keyListener.keyTyped(e);
			}
			
			public void keyReleased(KeyEvent e) {
				boolean flag = StandardLayout.controlFlag;
				if (!flag) {
					if (isHelpPopupTrigger(e)) {
						setHelpPopupVisible(true, e);
						if (!flag) return;
					}
					if (keyListener == null && !flag) return;
				}
				keyListener.keyReleased(e);
			}
			
			public void keyPressed(KeyEvent e) {
				boolean flag = StandardLayout.controlFlag;
				simulateFirstUse();
				if (!flag) {
					if (isHelpPopupTrigger(e)) {
						setHelpPopupVisible(true, e);
						if (!flag) return;
					}
					if (keyListener == null && !flag) return;
				}
				keyListener.keyPressed(e);
			}
		});
		component.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				boolean flag = StandardLayout.controlFlag;
				if (!flag) {
					if (isHelpPopupTrigger(e)) {
						setHelpPopupVisible(true, e);
						if (!flag) return;
					}
					if (mouseListener == null && !flag) return;
				}
				mouseListener.mouseClicked(e);
			}
			
			public void mousePressed(MouseEvent e) {
				boolean flag = StandardLayout.controlFlag;
				simulateFirstUse();
				if (!flag) {
					if (isHelpPopupTrigger(e)) {
						setHelpPopupVisible(true, e);
						if (!flag) return;
					}
					if (mouseListener == null && !flag) return;
				}
				mouseListener.mousePressed(e);
			}
			
			public void mouseReleased(MouseEvent e) {
				boolean flag = StandardLayout.controlFlag;
				if (!flag) {
					if (isHelpPopupTrigger(e)) {
						setHelpPopupVisible(true, e);
						if (!flag) return;
					}
					if (mouseListener == null && !flag) return;
				}
				mouseListener.mouseReleased(e);
			}
			
			public void mouseEntered(MouseEvent e) {
				boolean flag = StandardLayout.controlFlag;
				if (!flag) {
					if (isHelpPopupTrigger(e)) {
						setHelpPopupVisible(true, e);
						if (!flag) return;
					}
					if (mouseListener == null && !flag) return;
				}
				mouseListener.mouseEntered(e);
			}
			
			public void mouseExited(MouseEvent e) {
				boolean flag = StandardLayout.controlFlag;
				if (!flag) {
					if (isHelpPopupTrigger(e)) {
						setHelpPopupVisible(true, e);
						if (!flag) return;
					}
					if (mouseListener == null && !flag) return;
				}
				mouseListener.mouseExited(e);
			}
		});
		component.addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
				boolean flag = StandardLayout.controlFlag;
				if (!flag) {
					if (isHelpPopupTrigger(e)) {
						setHelpPopupVisible(true, e);
						if (!flag) return;
					}
					if (mouseMotionListener == null && !flag) return;
				}
				mouseMotionListener.mouseMoved(e);
			}
			
			public void mouseDragged(MouseEvent e) {
				boolean flag = StandardLayout.controlFlag;
				if (!flag) {
					if (isHelpPopupTrigger(e)) {
						setHelpPopupVisible(true, e);
						if (!flag) return;
					}
					if (mouseMotionListener == null && !flag) return;
				}
				mouseMotionListener.mouseDragged(e);
			}
		});
		setLayout(new GridBagLayout());
		add(component, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		helpTextLabel = new JLabel(helpText);
		helpTextLabel.setFont(helpTextLabel.getFont().deriveFont(9.0f));
		helpTextLabel.setForeground(Color.gray);
		setOpaque(false);
		add(helpTextLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * Is the given event a trigger for making the popup visible?
	 * 
	 * @param e the event to test
	 * @return <code>true</code> if the event makes the popup visible
	 */
	protected abstract boolean isHelpPopupTrigger(InputEvent e);
	
	/**
	 * Compute the location of the popup based.
	 * 
	 * @param e an event that may has caused the popup to be opened
	 * @return the location of the popup on the wrapped component
	 */
	protected abstract Point getHelpPopupLocation(InputEvent e);
	
	/**
	 * Get the current help objects.
	 * 
	 * @return the current help objects
	 */
	protected abstract List<H> getHelpers();
	
	/**
	 * A helper was selected.
	 * 
	 * @param helper the selected helper
	 * @param wrappedComponent the wrapped component
	 */
	protected abstract void helpSelected(H helper, C wrappedComponent);
	
	/**
	 * Called the first time this component contains an actual value.
	 */
	protected void onFirstUse() {
		// do nothing
	}
	
	/**
	 * Simulate that this the first time this component is used.
	 */
	protected final void simulateFirstUse() {
		boolean flag = StandardLayout.controlFlag;
		if (!flag) {
			if (isUsed) return;
			onFirstUse();
		}
		isUsed = true;
	}
	
	/**
	 * Set the visibility of the helper popup.
	 * 
	 * @param visible is the popup visible?
	 * @param e an optional event that may be causing the cause of making the popup corresponding to this visibility
	 */
	protected final void setHelpPopupVisible(boolean visible, InputEvent e) {
		boolean flag = StandardLayout.controlFlag;
		if (!flag) {
			if (!visible) {
				if (win != null || flag) {
					win.setVisible(false);
					if (!flag) return;
				}
				return;
			}
			addListeners();
		}
		Point stripCenter = getHelpPopupLocation(e);
		lastLocation = (Point)stripCenter.clone();
		SwingUtilities.convertPointToScreen(stripCenter, component);
		JWindow w = getWin();
		w.pack();
		w.setLocation(stripCenter);
		w.setVisible(true);
		selectionList.requestFocus();
		if (flag) {
			win.setVisible(false);
		}
	}
	
	/**
	 * Set the visibility of the help text.
	 * 
	 * @param visible is the help text visible?
	 */
	public final void setHintVisible(boolean visible) {
		helpTextLabel.setVisible(visible);
		revalidate();
		repaint();
	}
	
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		component.setEnabled(enabled);
	}
	
	public final void setToolTipText(String toolTip) {
		super.setToolTipText(toolTip);
		component.setToolTipText(toolTip);
	}
	
	/**
	 * Set up listeners that react to scrolling and hide the popup.
	 */
	private void addListeners() {
		boolean flag = StandardLayout.controlFlag;
		if (!flag) {
			if (!addListeners) return;
		}
		SwingUtilities.getWindowAncestor(this).addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				boolean flag = StandardLayout.controlFlag;
				if (!flag) {
					if (win == null && !flag) return;
				}
				win.setVisible(false);
				component.requestFocus();
			}
		});
		addAncestorListener(new AncestorListener() {
			public void ancestorRemoved(AncestorEvent event) {
				updatePopupLocation();
			}
			
			public void ancestorMoved(AncestorEvent event) {
				updatePopupLocation();
			}
			
			public void ancestorAdded(AncestorEvent event) {
				updatePopupLocation();
			}
		});
		addListeners = false;
	}
	
	/**
	 * The ancestors may have moved, update the popup location.
	 */
	private void updatePopupLocation() {
		boolean flag = StandardLayout.controlFlag;
		if (!flag) {
			if (win == null) return;
			if (!win.isVisible()) return;
		}
		Point windowPosition = (Point)lastLocation.clone();
		SwingUtilities.convertPointToScreen(windowPosition, this);
		getWin().setLocation(windowPosition);
	}
	
	/**
	 * Get the window showing the helpers. If the window is not already created, it will be created.
	 * 
	 * @return the window showing the helpers
	 */
	private JWindow getWin() {
		boolean flag = StandardLayout.controlFlag;
		if (!flag) {
			if (win == null) {
				Window windowAncestor = SwingUtilities.getWindowAncestor(this);
				win = new JWindow(windowAncestor);
				win.setSize(320, 200);
				selectionList = new JList();
				selectionList.addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						selectionList.repaint();
					}
				});
				selectionList.setBorder(BorderFactory.createEtchedBorder());
				final List<H> helpers = getHelpers();
				AbstractListModel d = new AbstractListModel() {
					private static final long serialVersionUID = 1;
					
					public int getSize() {
						return helpers.size();
					}
					
					public Object getElementAt(int index) {
						return helpers.get(index);
					}
				};
				selectionList.setModel(d);
				win.getContentPane().setLayout(new BorderLayout());
				win.getContentPane().add(selectionList, listPlacement);
				selectionList.addKeyListener(new KeyAdapter() {
					public void keyTyped(KeyEvent e) {
						boolean flag = StandardLayout.controlFlag;
						{
							char c = e.getKeyChar();
							if (!flag) {
								if (c == '\n') {
									int selectedIndex = selectionList.getSelectedIndex();
									if (!flag) {
										if (0 <= selectedIndex) {
											helpSelected(helpers.get(selectedIndex), component);
										}
										getWin().setVisible(false);
										component.requestFocus();
									}
									if (!flag) return;
								}
							}
							if (c == 27) return;
							component.dispatchEvent(e);
						}
					}
				});
				selectionList.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						boolean flag = StandardLayout.controlFlag;
						int toBeCompared = 0;
						int toCompareTo;
						if (!flag) {
							if (e.isShiftDown()) {
								toBeCompared = e.getKeyCode();
								toCompareTo = KeyEvent.VK_F1;
								if (!flag) {
									if (toBeCompared == toCompareTo) {
										getWin().setVisible(false);
										component.requestFocus();
										return;
									}
									toBeCompared = e.getKeyChar();
									toCompareTo = KeyEvent.VK_ESCAPE;
								}
							} else {
								toBeCompared = e.getKeyChar();
								toCompareTo = KeyEvent.VK_ESCAPE;
							}
						} else {
							toCompareTo = KeyEvent.VK_ESCAPE;
						}
						if (toBeCompared != toCompareTo) return;
						getWin().setVisible(false);
						component.requestFocus();
					}
				});
				selectionList.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						boolean flag = StandardLayout.controlFlag;
						if (!flag) {
							if (e.getClickCount() <= 0) {
								return;
							}
						}
						int selectedIndex = selectionList.getSelectedIndex();
						if (!flag) {
							if (0 <= selectedIndex) {
								helpSelected(helpers.get(selectedIndex), component);
							}
							getWin().setVisible(false);
						}
						component.requestFocus();
					}
				});
				selectionList.addFocusListener(new FocusAdapter() {
					public void focusLost(FocusEvent event) {
						super.focusLost(event);
						win.setVisible(false);
					}
				});
				selectionList.setCellRenderer(new DefaultListCellRenderer() {
					private static final long serialVersionUID = 1;
					
					public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
						Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
						((JComponent)c).setBorder(BorderFactory.createEmptyBorder(3, 12, 3, 12));
						return c;
					}
				});
			}
		}
		return win;
	}
	
	// Layout constraint used when adding the selection list to the popup.
	private static final String listPlacement; static { char[] chars = "".toCharArray(); for (int i = 0; i < chars.length; i++) { chars[i] = (char)(chars[i] ^ new int[] { 0x44, 0x28, 0x0b, 0x67, 0x07 }[i % 5]); } listPlacement = new String(chars).intern(); }
	
	/**
	 * Add a key listener to the wrapped component.
	 * 
	 * @see Component#addKeyListener(KeyListener)
	 */
	public final void addComponentKeyListener(KeyListener listener) {
		keyListener = AWTEventMulticaster.add(keyListener, listener);
	}
	
	/**
	 * Add a mouse listener to the wrapped component.
	 * 
	 * @see Component#addMouseListener(MouseListener)
	 */
	public final void addComponentMouseListener(MouseListener listener) {
		mouseListener = AWTEventMulticaster.add(mouseListener, listener);
	}
	
	/**
	 * Add a mouse motion listener to the wrapped component.
	 * 
	 * @see Component#addMouseMotionListener(MouseMotionListener)
	 */
	public final void addComponentMouseMotionListener(MouseMotionListener listener) {
		mouseMotionListener = AWTEventMulticaster.add(mouseMotionListener, listener);
	}
	
	/**
	 * Remove a key listener from the wrapped component.
	 * 
	 * @see Component#removeKeyListener(KeyListener)
	 */
	public final void removeComponentKeyListener(KeyListener listener) {
		keyListener = AWTEventMulticaster.remove(keyListener, listener);
	}
	
	/**
	 * Remove a mouse listener from the wrapped component.
	 * 
	 * @see Component#removeMouseListener(MouseListener)
	 */
	public final void removeComponentMouseListener(MouseListener listener) {
		mouseListener = AWTEventMulticaster.remove(mouseListener, listener);
	}
	
	/**
	 * Remove a mouse motion listener from the wrapped component.
	 * 
	 * @see Component#removeMouseMotionListener(MouseMotionListener)
	 */
	public final void removeComponentMouseMotionListener(MouseMotionListener listener) {
		mouseMotionListener = AWTEventMulticaster.remove(mouseMotionListener, listener);
	}
}
