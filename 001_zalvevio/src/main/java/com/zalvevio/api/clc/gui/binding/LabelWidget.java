package com.zalvevio.api.clc.gui.binding;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * An external label for another widget.
 */
public class LabelWidget extends AbstractWidget {


	private final JLabel label;

	public static LabelWidget create(final WidgetId id) {
		return new LabelWidget(id, new JLabel(id.name));
	}

	/**
	 * Some times, labels have to be added with a specific font and
	 * color...
	 * 
	 * @param text
	 *            The label text, also used as the ID
	 * @param fontSize
	 *            The font size passed to {@link Font#deriveFont(float)}
	 * @param color
	 *            The foreground color
	 * @return The label
	 */
	public static LabelWidget create(final String text, final int fontSize,
			final Color color) {
		final JLabel jlabel = new JLabel(text);
		final Font font = jlabel.getFont();
		final Font newFont = font.deriveFont((float) fontSize);
		jlabel.setFont(newFont);
		jlabel.setForeground(color);
		final WidgetId widgetId = WidgetId.of(text, text);
		return new LabelWidget(widgetId, jlabel);
	}
	
	/**
	 * The text is converted to a string based label
	 * 
	 * @param text
	 *            The label text, also used as the ID
	 * @return The label
	 */
	public static LabelWidget create(final String text) {
		 return new LabelWidget(WidgetId.of(text, text), new JLabel(text));
	}

	/**
	 * Create a widget that will show the html text
	 * 
	 * @param shortText
	 *            The ID
	 * @param htmlContent
	 *            The html text to show
	 * @return The label
	 */
	public static LabelWidget createHtml(final String shortText,
			final String htmlContent) {
		final JLabel jlabel = new JLabel(textAffixes[0]
				+ htmlContent + textAffixes[1]);
		final WidgetId widgetId = WidgetId.of(shortText, shortText);
		return new LabelWidget(widgetId, jlabel);
	}

	private static final String[] textAffixes = { decode(""), decode("") };

	// Stored strings are XOR-encoded with a repeating five-value key.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Factory method for interesting {@link Widget}s that need a simple label
	 * for itself.
	 * 
	 * @param widget
	 *            The widget to label
	 * @return a new label with the widget's name as text and anchored for the
	 *         others mnemonic.
	 */
	public static LabelWidget createFor(final Widget widget) {
		final LabelWidget label = create(widget.getWidgetId());
		final JLabel jcomp = label.getComponent();
		jcomp.setLabelFor(widget.getComponent());
		Binder.bindOneWay(label.getEnabledProperty(), widget.getEnabledProperty());
		Binder.bindOneWay(label.getVisibleProperty(), widget.getVisibleProperty());
		return label;
	} // createFor

	private LabelWidget(final WidgetId widgetId, final JLabel label) {
		super(widgetId);
		this.label = label;
		registerComponent(label);
		label.setName(widgetId.id);
		label.setToolTipText(widgetId.description);
	} // Constructor

	@Override
	public JLabel getComponent() {
		return label;
	}

	/**
	 * This is somewhat uncontroversial, but the {@link JLabel} is not a real
	 * input component, just a visual label.
	 */
	@Override
	public boolean componentIncludesName() {
		return true;
	}
	
}
