/*
 * Shows a two-tone dialog that reports a licensing failure. The constructor turns the exception
 * into a message and a detail text. localInit then lays them out as a bold label over a wrapping,
 * read-only text area, with one button on the right. All visible text comes by index from the
 * static messages table. Pressing the button whose command is messages[1] disposes the dialog.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.gui.CLCStyles;
import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;
import com.zalvevio.baseimplementation.license.Flags;
import com.xformation.lmx.LmxException;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class LicenseErrorDialog extends AbstractTwoToneDialog {
    private static final long serialVersionUID = 4342990985692700886L;
    private boolean checked = false;

    private Exception exception;
    private String message = "";
    private String detail = "";
    private Flags license;

    /**
     * processException runs before init() because localInit builds its controls from message and
     * detail, so both must already hold their final text.
     */
    public LicenseErrorDialog(Frame parent, Flags license, Exception ex) {
        super(parent);
        this.exception = ex;
        this.license = license;
        processException(exception);
        init();
    }

    public LicenseErrorDialog(Dialog parent, Flags license, Exception ex) {
        super(parent);
        this.exception = ex;
        this.license = license;
        processException(exception);
        init();
    }

    /**
     * Only an LmxException changes the texts; any other exception, including null, leaves both as
     * empty strings. Each listed error code picks a fixed pair of entries. Any other code reuses
     * messages[8] as the message and appends the code itself to messages[3] for the detail.
     */
    private void processException(Exception ex) {
        if (ex instanceof LmxException) {
            LmxException exception = (LmxException) ex;
            System.out.println(exception.getErrorCode());
            switch (exception.getErrorCode()) {
                case LMX_FEATURE_NOT_FOUND:
                    message = messages[5];
                    detail = messages[4];
                    break;

                case LMX_NO_NETWORK_HOST:
                    message = messages[8];
                    detail = messages[7];
                    break;

                case LMX_NETWORK_DENY:
                    message = messages[6];
                    detail = messages[9];
                    break;

                case LMX_NOT_ENOUGH_LICENSES:
                    message = messages[10];
                    detail = messages[11];
                    break;

                default:
                    message = messages[8];
                    detail = messages[3] + exception.getErrorCode();
                    break;
            }
        }
    }

    @Override
    protected String getTitleString() {
        return messages[0];
    }

    @Override
    protected void localInit() {
        setTopPanelEnabled(true);
        setBottomPanelEnabled(true);
        setSize(375, 200);

        // actionPerformed compares the event's command against messages[1], so both uses must name
        // the same entry.
        addRightButton(messages[2], messages[1]);

        // Create the controls
        // ////////////////////////////////////////////////////
        JLabel label = new JLabel();
        // Taken from a plain JLabel before the variable is reused, so the detail text keeps the
        // default font while the message uses FONT_STRONG.
        Font font = label.getFont();

        JPanel mainPanel = getMainPanel();
        mainPanel.setLayout(new GridBagLayout());

        // Set initial constraints
        // //////////////////////////////////////////
        int row = 0;
        int col = 0;
        // Row 0, anchored top-left, with full horizontal weight and 30-pixel side margins. The
        // same object is then changed for row 1, which works because GridBagLayout copies the
        // constraints on add.
        GridBagConstraints gridConstraint = new GridBagConstraints(col, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 30, 10, 30),
                0, 0);

        // Add the message label
        // ////////////////////////////////////////////////
        label = new JLabel(message);
        label.setOpaque(false);
        label.setFont(CLCStyles.FONT_STRONG);

        mainPanel.add(label, gridConstraint);

        // Add detail text area
        // /////////////////////////////////////////////
        gridConstraint.gridy++;
        gridConstraint.insets = new Insets(0, 30, 5, 30);
        gridConstraint.fill = GridBagConstraints.BOTH;
        JTextArea txtDetail = new JTextArea();
        txtDetail.setOpaque(false);
        txtDetail.setFont(font);
        txtDetail.setAlignmentX(Component.LEFT_ALIGNMENT);
        txtDetail.setLineWrap(true);
        txtDetail.setWrapStyleWord(true);
        txtDetail.setEditable(false);
        txtDetail.setText(detail);

        mainPanel.add(txtDetail, gridConstraint);
    }

    public void displayDialog() {
        // Show the dialog!
        // ///////////////////////////////////////////////////
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Any other command is ignored and leaves the dialog open.
        if (event.getActionCommand().equals(messages[1])) {
            dispose();
        }

    }

    // Restores an obfuscated string literal.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys picked by its index modulo 5; for example
        // index 7 gives 7 % 5 = 2, so key 109. XORing twice restores the input, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 95;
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
     * Filled once when the class is initialized, before any constructor runs; its twelve entries
     * are indexed 0 to 11.
     */
    private static final String[] messages = { decode(""), decode(""), decode(""), // 0-2
            decode(""), decode(""), decode(""), decode(""), // 3-6
            decode(""), decode(""), decode(""), decode(""), // 7-10 
            decode("")}; // 11
}
