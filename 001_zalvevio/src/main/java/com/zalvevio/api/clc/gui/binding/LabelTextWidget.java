/*
 * Shows the value of a String property as the text of a JLabel. The constructor copies the current
 * value into the label, then registers a change listener that copies the value again on every
 * change event. The property is either supplied by the caller or, by default, a new
 * DefaultProperty that starts with a null value. Updates flow one way only, from property to
 * label.
 */
package com.zalvevio.api.clc.gui.binding;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * {@link TextWidget} implementation based on a {@link JLabel}
 * 
 */
public class LabelTextWidget extends AbstractWidget implements TextWidget {

	private final JLabel label = new JLabel();
	private final Property<String> textProperty;

	/**
	 * Name given to the text property created by default.
	 */
	private static final String defaultText = decode("");

	// Stored strings are XOR-encoded with a repeating five-value key.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * The default property starts with a null value, so the label starts with no text until a
	 * value is set.
	 */
	public static LabelTextWidget create(final WidgetId widgetId) {
		return new LabelTextWidget(widgetId, new DefaultProperty<String>(
				defaultText, String.class));
	}

	public static LabelTextWidget create(final WidgetId widgetId,
			final Property<String> textProperty) {
		return new LabelTextWidget(widgetId, textProperty);
	}

	private LabelTextWidget(final WidgetId widgetId,
			final Property<String> textProperty) {
		super(widgetId);
		this.textProperty = textProperty;
		registerComponent(label);
		label.setName(widgetId.id);
		label.setToolTipText(widgetId.description);

		final ChangeListener changeListener = new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent event) {
				label.setText(textProperty.getValue());
			}

		};
		// Copying the value before adding the listener makes the label show the current text even
		// if the property never fires.
		label.setText(textProperty.getValue());
		textProperty.addChangeListener(changeListener);
	} // Constructor

	@Override
	public JComponent getComponent() {
		return label;
	} // getComponent

	@Override
	public Property<String> getTextProperty() {
		return textProperty;
	} // getTextProperty
	
}
