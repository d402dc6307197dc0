/*
 * Builds the common frame for a settings page: a bold 16-point title on top and an empty,
 * transparent content panel below, in a BorderLayout. The constructor derives the page's fonts
 * from the default label font. Subclasses fill the content panel through getContentPanel and
 * supply the input, change, page-creation and close/save checks. The static block fills the string
 * table when the class loads, before any constructor reads it.
 */
package com.zalvevio.framework;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Abstract class that implements common functionality for the settings panels
 */
public abstract class AbstractSettingsPanel extends JPanel {

	
	private static final long serialVersionUID = 3367482695026697937L;
	protected LicenseStatusDialog owner;
	protected Font baseFont;
	protected Font captionFont;
    protected Font titleFont;
    protected Font boldFont;
    protected String title;
    protected JPanel contentPanel;
    protected JLabel titleLabel;

	public AbstractSettingsPanel(LicenseStatusDialog owner, String title) {
        this.owner = owner;

        // A throwaway label provides the look-and-feel default font, so every derived font follows
        // the current theme.
        JLabel label = new JLabel("");
        baseFont = label.getFont();
        // The caption font is set to 11 points; the bold font keeps the base size.
        captionFont = baseFont.deriveFont((float)11);
        boldFont = baseFont.deriveFont(Font.BOLD);

        // The title font is derived in two steps, first to 16 points and then to bold, giving a
        // 16-point bold font.
        titleFont = label.getFont();
        titleFont = titleFont.deriveFont((float)16);
        titleFont = titleFont.deriveFont(Font.BOLD);

        // The insets are 10 on top, 40 on the left, 0 at the bottom and 40 on the right, since 40
        // - 0 is 40.
        setBorder(new EmptyBorder(10,40 - 0,0,40));
        setOpaque(false);

        titleLabel = new JLabel(title);
        titleLabel.setOpaque(false);
        titleLabel.setFont(titleFont);

        contentPanel = new JPanel();
        contentPanel.setOpaque(false);


        setLayout(new BorderLayout());

        // Entries of the string table serve as the BorderLayout constraint names for the title and
        // the content area.
        add(titleLabel, strings[1]);
        add(contentPanel, strings[0]);
	}

	/**
	 * This hook does nothing by default, so subclasses override it only when they must react to
	 * being left.
	 */
	public void onDeactivate() {
		
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public abstract boolean isValidInput();

	public abstract boolean hasChanges();

	public abstract AbstractSettingsPanel createPage();

	public abstract boolean canClose();

    public abstract boolean canSave();

    /**
     * This public static counter is shared by every instance and every caller; this class never
     * reads it.
     */
    public static int counter = 0;

    private static final String[] strings;

    // String table, each entry XOR-decoded with a five-value key
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key that cycles every five positions; for example, index
        // 7 uses the case-2 key because 7 % 5 is 2.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 0x4a;
                        break;

                    case 1:
                        key = 0x5b;
                        break;

                    case 2:
                        key = 0x65;
                        break;

                    case 3:
                        key = 0x14;
                        break;

                    default:
                        key = 0x0c;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal decoded entries share one String instance.
            decoded[n] = (new String(chars)).intern();
        }
        strings = decoded;
    }
}
