package com.zalvevio.api.free.algorithm.wizard;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.border.Border;
import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An error in the input of a wizard step: a message for the user and the components whose input is wrong.
 * {@link #show()} marks the components, {@link #hide()} takes the mark away again.
 */
public final class InputError {

	/**
	 * The kinds of input errors.
	 */
	public enum Type {
		/** A value that must be given is missing. */
		MISSING_INPUT,
		/** A value is not allowed. */
		ILLEGAL_INPUT,
		/** Values that are allowed each on their own do not fit together. */
		INCONSISTENT_INPUT
	}

	private static final Border ERROR_BORDER = BorderFactory.createLineBorder(Color.RED);

	public final Type type;
	public final String message;
	private final Component[] components;
	private final Map<JComponent, Border> savedBorders = new HashMap<JComponent, Border>();

	private InputError(final Type type, final String message, final Component[] components) {
		this.type = type;
		this.message = message;
		// Copied so that later changes to the array of the caller do not change which components
		// are marked. Null means no components.
		this.components = components == null ? new Component[0] : components.clone();
	}

	public static InputError createMissingInputError(final String message, final Component... components) {
		return new InputError(Type.MISSING_INPUT, message, components);
	}

	public static InputError createIllegalInputError(final String message, final Component... components) {
		return new InputError(Type.ILLEGAL_INPUT, message, components);
	}

	public static InputError createInconsistentInputError(final String message, final Component... components) {
		return new InputError(Type.INCONSISTENT_INPUT, message, components);
	}

	/**
	 * @return the message shown to the user
	 */
	public String toUserString() {
		return message;
	}

	/**
	 * Marks the components with the wrong input.
	 */
	public void show() {
		for (final Component component : components) {
			// Only Swing components can take a border. Others are not marked but still count for
			// the focus.
			if (component instanceof JComponent) {
				final JComponent c = (JComponent) component;
				// Only the first border is kept, so after repeated calls to show, hide still
				// restores the border from before the first call.
				if (!savedBorders.containsKey(c)) {
					savedBorders.put(c, c.getBorder());
				}
				c.setBorder(ERROR_BORDER);
			}
		}
	}

	/**
	 * Takes away the marks that {@link #show()} set.
	 */
	public void hide() {
		for (final Map.Entry<JComponent, Border> e : savedBorders.entrySet()) {
			e.getKey().setBorder(e.getValue());
		}
		// Clearing lets the next show save the current borders again.
		savedBorders.clear();
	}

	/**
	 * Moves the focus to the first component with wrong input.
	 */
	public void requestFocus() {
		if (components.length > 0) {
			components[0].requestFocusInWindow();
		}
	}

	/**
	 * Marks the components of all errors and tells the user the messages.
	 *
	 * @param parent the component the message is shown over
	 * @param errors the errors
	 */
	public static void displayErrors(final Component parent, final List<InputError> errors) {
		// With no errors no dialog is shown and nothing is marked.
		if (errors.isEmpty()) {
			return;
		}
		final StringBuilder text = new StringBuilder();
		for (final InputError error : errors) {
			error.show();
			// Messages are joined one per line.
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(error.toUserString());
		}
		// The dialog is modal, so this returns only after the user closes it.
		JOptionPane.showMessageDialog(parent, text.toString(), "", JOptionPane.WARNING_MESSAGE);
	}

	@Override
	public String toString() {
		return type + ": " + message;
	}
}
