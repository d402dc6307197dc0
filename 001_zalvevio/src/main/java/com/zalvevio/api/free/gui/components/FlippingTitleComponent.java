/*
 * Builds a collapsible section: a title row holding a state icon and a title label, and below it a
 * body component shown only while the section is open. Mouse presses on the icon, and optionally
 * on the title label and title row, call toggle, which flips the open flag through setOpen.
 * setOpen refreshes the icon, the body's visibility and the enabled look via update, then fires a
 * property change under OPEN_PROPERTY. Extra title widgets are appended to the right of the title
 * through a shared GridBagConstraints whose column keeps advancing.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.free.gui.focus.ClcFocusLabel;
import com.zalvevio.api.free.gui.focus.ClcFocusPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class FlippingTitleComponent extends JPanel {

	private static final long serialVersionUID = 8020732598832928935L;
	/**
	 * Property name of the event setOpen fires; listeners registered under this name receive the
	 * old and new open state as booleans.
	 */
	public final static String OPEN_PROPERTY = decode("");

	public final static Icon OPENED_ICON = IconLoader.loadIcon(decode(""));
	public final static Icon CLOSED_ICON;

	static {
		CLOSED_ICON = IconLoader.loadIcon(decode(""));
	}

	/**
	 * Starts true, so a new section is expanded; the constructor's call to update applies this.
	 */
	private boolean isOpen = true;
	private final JLabel iconLabel;
	private JComponent component;
	private final JLabel titleLabel;
	private final JPanel titlePanel;

	/**
	 * Kept after construction with gridx already past the icon and title, so addTitleComponent
	 * puts each new widget in the next free column.
	 */
	private GridBagConstraints c;

	/**
	 * XOR-decodes an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five fixed keys chosen by its index modulo 5, so
		// applying the method twice returns the input; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FlippingTitleComponent(String title, JComponent sub, int indent){
		this(title, sub, indent, false);
	}

	/**
	 * Bridge constructor that keeps clicks on the title enabled.
	 */
	private FlippingTitleComponent(String title, JComponent sub, int indent, final boolean addSpacer) {
		this(title, sub, indent, addSpacer, true);
	}

	/**
	 * indent is the left inset of the body, addSpacer adds an empty stretching row 2, and
	 * clickOnTitle makes the title label and panel respond to presses like the icon.
	 */
	public FlippingTitleComponent(final String title, JComponent sub, int indent, final boolean addSpacer, boolean clickOnTitle) {
		super();

		setLayout(new GridBagLayout());
		iconLabel = new ClcFocusLabel();
		iconLabel.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// Presses are ignored while the whole section is disabled, and popup-trigger
				// presses are left for context menus.
				if (!isEnabled() || e.isPopupTrigger())
					return;
				if (!e.isPopupTrigger())
					toggle();
			};

		});
		titleLabel = new ClcFocusLabel(title);
		titlePanel = new ClcFocusPanel();
		if (clickOnTitle) {
			MouseAdapter mouseAdapter = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (!isEnabled() || e.getClickCount() <= 0 || e.isPopupTrigger())
						return;
					if (!e.isPopupTrigger())
						toggle();
				}
			};
			// The label needs its own listener because AWT delivers mouse events to the deepest
			// component that has a mouse listener, not to its parent panel.
			titleLabel.addMouseListener(mouseAdapter);
			titlePanel.addMouseListener(mouseAdapter);
		}
		titlePanel.setLayout(new GridBagLayout());

		c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0);
		titlePanel.add(iconLabel, c);
		c.gridx++;
		titlePanel.add(titleLabel, c);
		c.gridx++;

		this.add(titlePanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		this.component = sub;
		// The body sits in row 1 with horizontal weight 1; it stretches only for text components
		// or when fillHorizontal is overridden, and is indented by indent pixels.
		this.add(this.component, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				(this.component instanceof JTextComponent || this.fillHorizontal()) ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE, new Insets(0, indent, 0, 0), 0, 0));

		if (addSpacer) {
			add(new JLabel(), new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
		}

		// Syncs the icon and the body's visibility with the initial state; update dereferences
		// component, so sub must not be null.
		update();
	}

	/**
	 * Subclass hook read once in the constructor, before any subclass fields have been
	 * initialised.
	 */
	protected boolean fillHorizontal() {
		return false;
	}

	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		titlePanel.setFocusable(focusable);
		titleLabel.setFocusable(focusable);
		iconLabel.setFocusable(focusable);
		if (component == null)
			return;
		component.setFocusable(focusable);
	}

	public void addTitleComponent(JComponent titleComp) {
		titlePanel.add(titleComp, c);
		c.gridx++;
	}

	public JComponent getComponent() {
		return this.component;
	}

	public JLabel getIconLabel() {
		return this.iconLabel;
	}

	public void setBold() {
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
	}

	public void toggle() {
		setOpen(!isOpen);
		update();
	}

	public void setOpen(boolean isOpen) {
		// Returns early when the state is unchanged, so repeated calls cause no repaint and no
		// event.
		if (isOpen == this.isOpen)
			return;
		this.isOpen = isOpen;
		update();
		// Fired after update, so listeners see the body already shown or hidden; the old value is
		// the negation of the new one.
		firePropertyChange(OPEN_PROPERTY, !isOpen, isOpen);
	}

	public void setLFont(Font font) {
		titleLabel.setFont(font);
	}

	public Font getLFont() {
		return titleLabel.getFont();
	}

	public void setToolTip(String toolTipText) {
		titleLabel.setToolTipText(toolTipText);
	}

	private void update() {
		iconLabel.setIcon(isOpen ? OPENED_ICON : CLOSED_ICON);
		// The panel's enabled state is copied to the icon and title so that disabling the section
		// greys them out; the body's own enabled state is left alone.
		iconLabel.setEnabled(isEnabled());
		component.setVisible(isOpen);
		titleLabel.setEnabled(isEnabled());
		revalidate();
		repaint();
	}

	public boolean isOpen() {
		return isOpen;
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Runs after super.setEnabled, so isEnabled() already reports the new value when update
		// copies it to the labels.
		update();
	}

}
