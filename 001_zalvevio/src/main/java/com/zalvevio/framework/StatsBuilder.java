/*
 * Shows a small modal, undecorated dialog and reports which button closed it. showAndGetResult
 * makes it visible, which blocks until actionPerformed hides it, and then returns the confirmed
 * flag that actionPerformed set. The public static reverseButtonOrder is read here during layout
 * and event handling, and ProxySettingsDialog reads it too. The JFrame constructor can flip it,
 * which changes later dialogs of both classes.
 */
package com.zalvevio.framework;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Undecorated modal dialog showing a main and a secondary line of text above two buttons.
 * {@link #showAndGetResult()} reports whether the confirming button was pressed.
 */

public class StatsBuilder extends JDialog implements ActionListener {
    private static final long serialVersionUID = -6144386144576727228L;

    /**
     * Set only by the preview command and never reset, so a second showAndGetResult after a
     * confirmation still returns true.
     */
    private boolean confirmed = false;

    private Component owner;

    public StatsBuilder(JDialog owner, String mainText, String subText) {
        super(owner);
        this.owner = owner;

        buildLayout(mainText, subText);
    }

    /**
     * The flag is flipped after buildLayout, so this dialog keeps the old button order and only
     * later dialogs see the change.
     */
    public StatsBuilder(JFrame owner, String mainText, String subText) {
        super(owner);
        boolean reversed = reverseButtonOrder;
        this.owner = owner;

        buildLayout(mainText, subText);
        if (AbstractDrawingNode.stateCounter != 0) {
            reverseButtonOrder = !reversed;
        }
    }

    private void buildLayout(String mainText, String subText) {
        //Panel enclosing everything, for border
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new LineBorder(Color.BLACK));
        getContentPane().add(panel);

        //Upper panel containing the two labels
        JPanel mainPanel = new JPanel(new GridLayout(2, 1));
        mainPanel.setBackground(Color.WHITE);

        JLabel primaryLabel = new JLabel(mainText, SwingConstants.CENTER);
        primaryLabel.setBackground(Color.WHITE);
        JLabel secondaryLabel = new JLabel(subText, SwingConstants.CENTER);
        secondaryLabel.setBackground(Color.WHITE);
        // The secondary line keeps the label's font family, at 11 points.
        secondaryLabel.setFont(secondaryLabel.getFont().deriveFont(11.0F));

        mainPanel.add(primaryLabel);
        mainPanel.add(secondaryLabel);
        panel.add(mainPanel, lookupStrings[5]);

        //Bottom panel containing the buttons
        JButton previewButton = new JButton(lookupStrings[1]);
        previewButton.setBackground(Color.WHITE);
        previewButton.setActionCommand(lookupStrings[4]);
        previewButton.addActionListener(this);
        JButton cancelButton = new JButton(lookupStrings[3]);
        cancelButton.setBackground(Color.WHITE);
        cancelButton.setActionCommand(lookupStrings[2]);
        cancelButton.addActionListener(this);
        // Being the default button lets Enter trigger the preview command.
        getRootPane().setDefaultButton(previewButton);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setBackground(Color.WHITE);
        boolean reversed = reverseButtonOrder; 
        // With the flag false, Mac gets cancel then preview and other platforms get preview then
        // cancel; with the flag true, only cancel is added.
        if (!reversed) {
            if (Platform.getCurrentPlatform() == Platform.MAC) {
                bottomPanel.add(cancelButton);
                bottomPanel.add(previewButton);
                if (reversed) {
                    bottomPanel.add(previewButton);
                    bottomPanel.add(cancelButton);
                }
            } else {
                bottomPanel.add(previewButton);
                bottomPanel.add(cancelButton);
            }
        } else {
            bottomPanel.add(cancelButton);
        }
        panel.add(bottomPanel, lookupStrings[6]);
        panel.setBackground(Color.WHITE);

        setUndecorated(true);
        setTitle(lookupStrings[0]);
        // A fixed size is set before setLocationRelativeTo, so centring uses 300 by 100 pixels.
        setSize(300, 100);
        setLocationRelativeTo(owner);
        // Modality makes setVisible in showAndGetResult block until the dialog is hidden.
        setModal(true);
    }

    public boolean showAndGetResult() {
        // Returns only after actionPerformed hides the dialog.
        setVisible(true);
        return confirmed;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        boolean reversed = reverseButtonOrder; 
        String actionCommand = actionEvent.getActionCommand();
        
        // With the flag false, the preview command sets confirmed and hides the dialog, and the
        // cancel command only hides it. With the flag true, only the cancel command acts: it hides
        // the dialog and leaves confirmed unchanged.
        boolean preview = lookupStrings[4].equals(actionCommand);
        if (!reversed) {
            if (preview) {
                confirmed = true;
                setVisible(false);
                if (!reversed) return;
            }
            preview = lookupStrings[2].equals(actionCommand);
        }
        if (preview) {
            setVisible(false);
        }
    }
	
    /**
     * Shared by every StatsBuilder and by ProxySettingsDialog, which read it on each layout and
     * event.
     */
    public static boolean reverseButtonOrder=false;

    /**
     * Filled once by the static block below; indices 5 and 6 are the layout constraints for the
     * two panels.
     */
    private static final String[] lookupStrings;
    static {
        String[] strings = new String[7];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        lookupStrings = strings;
    }

    // Strings are stored XOR-encoded and decoded once when the class is loaded
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
