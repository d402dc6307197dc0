package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.Font;

/**
 * The text settings of a view: the font name, the text size and whether the text is bold. The text size
 * is a step from 0 (smallest) to 4 (largest), as the views scale their zoom by it; the font takes the
 * point size of that step.
 */
public class TextLayoutModel extends SidePanelModel {

	public static final String DEFAULT_FONT_NAME = "SansSerif";
	/**
	 * The point size for each text size step: the default step 2 gives 10 points.
	 */
	public static final int[] POINT_SIZES = { 8, 9, 10, 12, 14 };
	public static final int DEFAULT_TEXT_SIZE = 2;

	private static final String KEY_FONT_NAME = "fontName";
	private static final String KEY_TEXT_SIZE = "textSize";
	private static final String KEY_BOLD = "bold";

	private String fontName = DEFAULT_FONT_NAME;
	private int textSize = DEFAULT_TEXT_SIZE;
	private boolean bold = false;
	/**
	 * Built on demand and dropped by changed, so it always matches the settings.
	 */
	private Font font;

	public TextLayoutModel() {
		super("");
	}

	/**
	 * @return the font made of the settings.
	 */
	public Font getFont() {
		if (font == null) {
			font = new Font(fontName, bold ? Font.BOLD : Font.PLAIN, POINT_SIZES[textSize]);
		}
		return font;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		if (fontName == null || fontName.equals(this.fontName)) {
			return;
		}
		this.fontName = fontName;
		changed();
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		// Steps outside the range are ignored, which keeps POINT_SIZES[textSize] valid; setting
		// the same step fires no change.
		if (textSize < 0 || textSize >= POINT_SIZES.length || textSize == this.textSize) {
			return;
		}
		this.textSize = textSize;
		changed();
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		if (bold == this.bold) {
			return;
		}
		this.bold = bold;
		changed();
	}

	public void setToFactory() {
		fontName = DEFAULT_FONT_NAME;
		textSize = DEFAULT_TEXT_SIZE;
		bold = false;
		// Fires a change even when nothing differed.
		changed();
	}

	/**
	 * Clears the cached font before listeners are told, so they read the new one.
	 */
	private void changed() {
		font = null;
		fireModelChanged();
	}

	@Override
	public void loadModel(State state) {
		fontName = (String) state.get(KEY_FONT_NAME, String.class, fontName);
		textSize = (Integer) state.get(KEY_TEXT_SIZE, Integer.class, textSize);
		bold = (Boolean) state.get(KEY_BOLD, Boolean.class, bold);
		changed();
	}

	@Override
	public State saveModel() {
		State state = new State();
		state.put(KEY_FONT_NAME, fontName);
		state.put(KEY_TEXT_SIZE, textSize);
		state.put(KEY_BOLD, bold);
		return state;
	}

	@Override
	public String getId() {
		return "TextLayoutModel";
	}
}
