package com.zalvevio.api.free.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel laying out its components in rows from the top: one component per
 * row ({@link #addComp(JComponent)}), or a component with its label
 * ({@link #addComps(JComponent, JComponent)}). The rows keep their preferred
 * height and the space below them stays empty, unless a component was added
 * with {@link #addRubberComp(JComponent, boolean)}, which takes that space.
 */
public class StandardLayout extends JPanel {

	private static final long serialVersionUID = -3592001624876434573L;

	/** The component stretches across the width of the panel */
	public static final int FILL_ACROSS = 1;

	/** The component stretches to fit its cell in both directions */
	public static final int FILL_TO_FIT = 2;

	/** Flag of the obfuscator */
	public static boolean controlFlag;

	private static final int GAP = 2;
	private static final int INDENT = 16;

	/**
	 * The grid row the next component goes to.
	 */
	private int row = 0;
	private boolean hasRubber = false;
	/**
	 * An empty panel holding all the vertical weight. It sits in the row below the last one, so
	 * the rows stay at the top.
	 */
	private final JPanel filler = new JPanel();

	public StandardLayout() {
		super(new GridBagLayout());
		setOpaque(false);
		filler.setOpaque(false);
	}

	/**
	 * Adds the component on a row of its own, at its preferred size.
	 */
	public void addComp(JComponent comp) {
		addRow(comp, 0, GridBagConstraints.NONE);
	}

	/**
	 * Adds the component on a row of its own, filled as given by
	 * {@link #FILL_ACROSS} or {@link #FILL_TO_FIT}.
	 */
	public void addComp(JComponent comp, int fill) {
		addRow(comp, 0, toGridBagFill(fill));
	}

	/**
	 * Adds the component on a row of its own, indented by the given number of
	 * levels.
	 */
	public void addCompWithIndent(JComponent comp, int indentLevel) {
		addRow(comp, indentLevel * INDENT, GridBagConstraints.NONE);
	}

	/**
	 * Adds two components on one row, typically a label and the component it
	 * names. The second component keeps its preferred size.
	 */
	public void addComps(JComponent first, JComponent second) {
		addComps(first, second, 0);
	}

	/**
	 * Adds two components on one row; the second one is filled as given by
	 * {@link #FILL_ACROSS} or {@link #FILL_TO_FIT}.
	 */
	public void addComps(JComponent first, JComponent second, int fill) {
		GridBagConstraints c = constraints(0);
		c.gridx = 0;
		c.gridwidth = 1;
		// The first component gets no extra width; the second one takes it.
		c.weightx = 0;
		add(first, c);
		c = constraints(0);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = toGridBagFill(fill);
		add(second, c);
		nextRow();
	}

	/**
	 * Adds a component that takes the height left below the other rows.
	 * 
	 * @param fixedWidth {@code true} to keep the preferred width of the
	 *            component, {@code false} to stretch it across the panel
	 */
	public void addRubberComp(JComponent comp, boolean fixedWidth) {
		GridBagConstraints c = constraints(0);
		c.weighty = 1.0;
		c.fill = fixedWidth ? GridBagConstraints.VERTICAL : GridBagConstraints.BOTH;
		// Set before nextRow, so the filler is removed and not added back, and the rubber
		// component gets the spare height.
		hasRubber = true;
		add(comp, c);
		nextRow();
	}

	/**
	 * Puts a titled border around the panel.
	 */
	public void setTitledBorder(String title) {
		setBorder(BorderFactory.createTitledBorder(title));
	}

	@Override
	public void removeAll() {
		super.removeAll();
		// Lets the panel be filled again from the top. super.removeAll took the filler too; it
		// comes back with the next row unless a rubber component is added.
		row = 0;
		hasRubber = false;
	}

	private void addRow(JComponent comp, int indent, int fill) {
		GridBagConstraints c = constraints(indent);
		c.fill = fill;
		add(comp, c);
		nextRow();
	}

	private GridBagConstraints constraints(int indent) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1.0;
		c.weighty = 0;
		// GAP on every side; the indent only widens the left inset. E.g. indent level 2 gives 2 +
		// 32 = 34 pixels.
		c.insets = new Insets(GAP, GAP + indent, GAP, GAP);
		return c;
	}

	/* Moves to the next row and keeps the empty filler below the last row */
	private void nextRow() {
		row++;
		// Removing a filler that is not in the panel does nothing, so this also works for the
		// first row.
		remove(filler);
		if (!hasRubber) {
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = row;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			add(filler, c);
		}
	}

	private static int toGridBagFill(int fill) {
		switch (fill) {
		case FILL_ACROSS:
			return GridBagConstraints.HORIZONTAL;
		case FILL_TO_FIT:
			return GridBagConstraints.BOTH;
		default:
			// Any other value, such as the 0 from addComps(first, second), keeps the component at
			// its preferred size.
			return GridBagConstraints.NONE;
		}
	}
}
