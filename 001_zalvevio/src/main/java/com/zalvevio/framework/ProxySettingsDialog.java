/*
 * Shows a modal dialog that holds the view of a ProxyPreference above a row of buttons, and saves
 * that preference when one of the buttons is pressed. The constructor builds the dialog and then
 * makes it visible, and the dialog is modal, so the constructor returns only after actionPerformed
 * hides it. StatsBuilder.reverseButtonOrder is read in every method and changes where the
 * components go, which buttons appear and how events are handled. Labels, action commands, layout
 * constraints and the title all come from lookupStrings.
 */
package com.zalvevio.framework;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.plugins.preferences.ProxyPreference;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class ProxySettingsDialog extends JDialog implements ActionListener, ItemListener {
    private static final long serialVersionUID = 4588088417844782532L;

    /**
     * Kept only so buildDialog can centre the dialog on it.
     */
    private JDialog owner;
    private JTextField hostField;
    private JTextField portField;
    /**
     * Set in buildDialog; it supplies the embedded view, and actionPerformed saves through it.
     */
    private ProxyPreference proxyPreference;

    /**
     * The constructor blocks inside buildDialog until the modal dialog is hidden.
     */
    public ProxySettingsDialog(JDialog owner) {
        super(owner);
        this.owner = owner;
        buildDialog();
    }

    private void buildDialog() {
    	 // When the shared flag is false, a new ProxyPreference replaces a null instance and
    	 // components go into the content pane; when it is true, the instance is used as returned
    	 // and components are added to the dialog itself.
    	 boolean reverseButton = StatsBuilder.reverseButtonOrder;
        proxyPreference = ProxyPreference.getInstance();
        Container contentPane = this;
        if (!reverseButton) {
            if (proxyPreference == null) proxyPreference = new ProxyPreference();
            contentPane = getContentPane();
        }

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());

        JPanel orientationPanel = new JPanel();
        orientationPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        JButton ok = new JButton(lookupStrings[2]);
        // The command on this button (index 0) only hides the dialog; the command on the next
        // button (index 1) is the one actionPerformed saves on.
        ok.setActionCommand(lookupStrings[0]);
        ok.addActionListener(this);
        JButton cancel = new JButton(lookupStrings[6]);
        cancel.setActionCommand(lookupStrings[1]);
        cancel.addActionListener(this);

        // With the flag false, Mac gets ok then cancel and other platforms get cancel then ok;
        // with the flag true only ok is added.
        if (!reverseButton) {
            if (Platform.getCurrentPlatform() == Platform.MAC) {
                orientationPanel.add(ok);
                orientationPanel.add(cancel);
                if (reverseButton) {
                    orientationPanel.add(cancel);
                    orientationPanel.add(ok);
                }
            } else {
                orientationPanel.add(cancel);
                orientationPanel.add(ok);
            }
        } else {
            orientationPanel.add(ok);
        }
        JSeparator separator = new JSeparator();
        buttonPanel.add(separator, lookupStrings[4]);
        buttonPanel.add(orientationPanel, lookupStrings[3]);

        // The preference view and the button row share one container, under the layout constraints
        // stored at indices 3 and 7.
        contentPane.add(proxyPreference.getPreferenceView(), lookupStrings[3]);
        contentPane.add(buttonPanel, lookupStrings[7]);
        // updateUI runs after the view is in the dialog, so it refreshes what is about to be
        // shown.
        proxyPreference.updateUI();

        setTitle(lookupStrings[5]);
        setResizable(false);
        // Packing before setLocationRelativeTo gives the dialog its real size, so the centring is
        // right.
        pack();
        // Modality is set before setVisible, so setVisible blocks the caller.
        setModal(true);
        setLocationRelativeTo(owner);
        pack();
        setVisible(true);
    }

    public void actionPerformed(ActionEvent actionEvent) {
    	 boolean reverseButton = StatsBuilder.reverseButtonOrder;
        String actionCommand = actionEvent.getActionCommand();
        
        // With the flag false, the index 1 command saves, marks the preference clean and hides the
        // dialog; the index 0 command only hides it. With the flag true, only index 1 hides, and
        // nothing is saved.
        boolean ok = lookupStrings[1].equals(actionCommand);
        if (!reverseButton) { 
            if (ok) {
                proxyPreference.saveAndSetClean();
                setVisible(false);
                if (!reverseButton) return;
            }
            ok = lookupStrings[0].equals(actionCommand);
        }
        if (ok) {
            setVisible(false);
        }
    }

    /**
     * With the flag false, a DESELECTED event disables both fields and any other state change
     * enables both; with the flag true, only the port field is enabled.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
    	 boolean reverseButton = StatsBuilder.reverseButtonOrder;
        if (!reverseButton) {
            if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
                hostField.setEnabled(false);
                portField.setEnabled(false);
                if (!reverseButton) return;
            }
            hostField.setEnabled(true);
        }
        portField.setEnabled(true);
    }

    /**
     * Filled once by the static block below; each index is read by buildDialog and
     * actionPerformed.
     */
    private static final String[] lookupStrings;
    static {
        String[] strings = new String[8];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        lookupStrings = strings;
    }

    // Strings are stored XOR-encoded and decoded once when the class is loaded
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
