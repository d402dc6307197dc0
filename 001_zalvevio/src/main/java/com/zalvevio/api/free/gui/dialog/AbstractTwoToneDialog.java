/*
 * Base for modal dialogs with a white header panel, a white main panel and a button bar split into
 * left- and right-aligned panels, separated by gray lines. A subclass must call init(), which
 * builds the panels, lets localInit fill them, and then assembles them in a BorderLayout and
 * positions the dialog over its owner. Buttons added through addLeftButton and addRightButton, and
 * the Enter and Escape keys, all arrive at this dialog's actionPerformed with their action
 * command, which a concrete subclass must implement. Closing the window does nothing unless a
 * subclass overrides windowClosing.
 */
package com.zalvevio.api.free.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public abstract class AbstractTwoToneDialog extends JDialog implements ActionListener, WindowListener {
	private static final long serialVersionUID = -3686274019142106305L;
	private JPanel rightButtonPanel;
	private JPanel leftButtonPanel;
	private JPanel topPanel;
	private JPanel mainPanel;
	public static final String ACTION_ENTER;
	public static final String ACTION_ESCAPE;
	private boolean topPanelEnabled = true;
	private boolean bottomPanelEnabled = true;
	private Border topPanelBorder;
	private Frame ownerFrame;
	private Dialog ownerDialog;
	/**
	 * Constraint strings for the BorderLayouts built in setup, indexed 0 to 4.
	 */
	private static final String[] borderPositions;

	// Decodes the XOR-masked string constants.
	static {
		// Decodes six strings in a chain driven by step: 4 gives the Enter key, 5 gives the Escape
		// key, then -1, 0, 1, 2 and 3 fill values[0] through values[4]. Step 3 publishes the array
		// as borderPositions and leaves the loop.
		String[] values = new String[5];
		String[] target = values;
		int slot = 0;
		String encoded = "";
		int step = 4;
		String enterKey = null;
		String escapeKey = null;
		decode: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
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
								key = 49;
								break;
							case 1:
								key = 12;
								break;
							case 2:
								key = 101;
								break;
							case 3:
								key = 101;
								break;
							default:
								key = 19;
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
					switch (current) {
						case 0:
							target[slot] = decoded;
							target = values;
							slot = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[slot] = decoded;
							target = values;
							slot = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							target[slot] = decoded;
							target = values;
							slot = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							target[slot] = decoded;
							borderPositions = values;
							break decode;
						case 4:
							enterKey = decoded;
							encoded = "";
							step = 5;
							continue decode;
						case 5:
							escapeKey = decoded;
							encoded = "";
							step = -1;
							continue decode;
						default:
							target[slot] = decoded;
							target = values;
							slot = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				state = 0;
			}
		}
		ACTION_ENTER = enterKey;
		ACTION_ESCAPE = escapeKey;
	}

	protected abstract void localInit();

	public AbstractTwoToneDialog(final Frame owner) {
		super(owner);
		this.ownerFrame = owner;
	}

	public AbstractTwoToneDialog(final Dialog owner) {
		super(owner);
		this.ownerDialog = owner;
	}

	/**
	 * The order matters: localInit sees the panels that create made, and setup only places panels
	 * after the subclass has filled them and set the enable flags.
	 */
	public final void init() {
		create();
		localInit();
		setup();
	}

	/**
	 * setTopPanelBorder must be called from localInit, because this method replaces any border set
	 * earlier; the 300x200 size can likewise be overridden there.
	 */
	private void create() {
		topPanel = new JPanel(new BorderLayout());
		topPanel.setBackground(Color.WHITE);
		topPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		topPanelBorder = new MatteBorder(0, 0, 1, 0, Color.gray);
		mainPanel = new JPanel();
		mainPanel.setBackground(Color.WHITE);
		rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		leftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// getTitleString is called here, after construction, so it can use the subclass's own
		// fields.
		this.setTitle(getTitleString());
		this.setSize(300, 200);
		this.setModal(true);
		this.setResizable(false);

		// Closing from the title bar is left to windowClosing, which is empty here.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(this);
	}

	private void setup() {
		// With ClcDialog.skipChecks set, the header is never added, and the bottom bar follows
		// topPanelEnabled instead of bottomPanelEnabled.
		final boolean disabled = ClcDialog.skipChecks;

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		getContentPane().add(panel);
		boolean enabled = topPanelEnabled;
		if (!disabled) {
			if (enabled) {
				// The header is wrapped so the top border draws under it without replacing its
				// empty border.
				JPanel top = new JPanel();
				top.setBorder(topPanelBorder);
				top.setLayout(new BorderLayout());
				top.add(topPanel, borderPositions[1]);
				panel.add(top, borderPositions[2]);
			}
			if (disabled) {
				updatePosition();
				return;
			}
			enabled = bottomPanelEnabled;
		}

		if (enabled) {
			JPanel bottom = new JPanel();
			bottom.setBorder(new MatteBorder(1, 0, 0, 0, Color.gray));
			bottom.setLayout(new BorderLayout());
			bottom.add(rightButtonPanel, borderPositions[3]);
			bottom.add(leftButtonPanel, borderPositions[0]);
			panel.add(bottom, borderPositions[4]);
		}

		panel.add(mainPanel, borderPositions[1]);
		updatePosition();
	}

	@Override
	protected JRootPane createRootPane() {
		JRootPane newRoot = new JRootPane();
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		newRoot.registerKeyboardAction(this, ACTION_ESCAPE, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		newRoot.registerKeyboardAction(this, ACTION_ENTER, enter, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return newRoot;
	}

	/**
	 * Centres on the owner dialog when there is one, otherwise on the owner frame. With skipChecks
	 * set, the owner frame is always used; it is null for a dialog-owned instance, and
	 * setLocationRelativeTo(null) centres on the screen.
	 */
	protected void updatePosition() {
		final boolean disabled = ClcDialog.skipChecks;
		if (!disabled) {
			if (ownerDialog != null) {
				setLocationRelativeTo(ownerDialog);
				return;
			}
		}
		if (disabled || ownerFrame != null) {
			setLocationRelativeTo(ownerFrame);
		}
	}

	/**
	 * The action command is what actionPerformed receives to tell the buttons apart.
	 */
	protected void addRightButton(String text, String action) {
		JButton button = new JButton(text);
		button.setActionCommand(action);
		button.addActionListener(AbstractTwoToneDialog.this);
		getRightButtonPanel().add(button);
	}

	protected void addRightButton(String text, String action, String tooltip) {
		JButton button = new JButton(text);
		button.setActionCommand(action);
		button.addActionListener(AbstractTwoToneDialog.this);
		button.setToolTipText(tooltip);
		getRightButtonPanel().add(button);
	}

	protected void addLeftButton(String text, String action) {
		JButton button = new JButton(text);
		button.setActionCommand(action);
		button.addActionListener(AbstractTwoToneDialog.this);
		getLeftButtonPanel().add(button);
	}

	protected void addLeftButton(String text, String action, String tooltip) {
		JButton button = new JButton(text);
		button.setActionCommand(action);
		button.addActionListener(AbstractTwoToneDialog.this);
		button.setToolTipText(tooltip);
		getLeftButtonPanel().add(button);
	}

	protected void addLeftComponent(Component comp) {
		getLeftButtonPanel().add(comp);
	}

	protected void addRightComponent(Component comp) {
		getRightButtonPanel().add(comp);
	}

	protected abstract String getTitleString();

	protected JPanel getTopPanel() {
		return topPanel;
	}

	protected JPanel getRightButtonPanel() {
		return rightButtonPanel;
	}

	protected JPanel getLeftButtonPanel() {
		return leftButtonPanel;
	}

	protected void setTopPanelEnabled(boolean topPanelEnabled) {
		this.topPanelEnabled = topPanelEnabled;
	}

	protected void setBottomPanelEnabled(boolean bottomPanelEnabled) {
		this.bottomPanelEnabled = bottomPanelEnabled;
	}

	protected void setTopPanelBorder(Border topPanelBorder) {
		this.topPanelBorder = topPanelBorder;
	}

	protected JPanel getMainPanel() {
		return mainPanel;
	}

	/**
	 * Empty hook for subclasses that show several panels.
	 */
	public void selectPanel(String panelId) {
	}

	public void announceChange() {
	}

	@Override
	public void windowClosing(WindowEvent e) {
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Builds a transparent, read-only text area that wraps at word boundaries, for showing
	 * messages on the white panels.
	 */
	public static JTextArea createJTextArea() {
		JTextArea area = new JTextArea();
		area.setOpaque(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		return area;
	}
};
