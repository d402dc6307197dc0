/*
 * Collects six customer details in a modal dialog and reports whether the user confirmed them. The
 * constructor lays out one label and field row per detail through addRow, then wires the OK and
 * Cancel buttons. showDialog clears the approved flag and blocks in setVisible until a button
 * hides the dialog. The caller then reads the trimmed values through the getters. OK keeps the
 * dialog open unless a name is present and the e-mail has an '@' after at least one character.
 */
package com.zalvevio.plugins;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks the user for the customer details that a download requiring registration
 * sends to the server. Name and e-mail are required.
 */
public class RegistrationDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JTextField name = new JTextField(25);
    private final JTextField email = new JTextField(25);
    private final JTextField organization = new JTextField(25);
    private final JTextField address = new JTextField(25);
    private final JTextField country = new JTextField(25);
    private final JTextField phone = new JTextField(25);
    /**
     * Only the two button listeners set this to true or false; showDialog resets it first, so
     * closing the window any other way reports false.
     */
    private boolean approved;

    public RegistrationDialog(JDialog owner) {
        // Modal, so setVisible(true) in showDialog does not return until a button listener hides
        // the dialog.
        super(owner, "", true);
        JPanel fields = new JPanel(new GridBagLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // All rows share this one constraints object: addRow changes gridx, weightx and fill on it
        // and advances gridy, so rows appear in the order of the calls.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0);
        addRow(fields, c, "", name);
        addRow(fields, c, "", email);
        addRow(fields, c, "", organization);
        addRow(fields, c, "", address);
        addRow(fields, c, "", country);
        addRow(fields, c, "", phone);

        JButton ok = new JButton("");
        JButton cancel = new JButton("");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // indexOf('@') < 1 rejects a missing '@' (-1) and a leading one (0); "a@b" passes
                // with index 1. Both values are trimmed by the getters before the check.
                if (getCustomerName().length() == 0 || getCustomerEmail().indexOf('@') < 1) {
                    JOptionPane.showMessageDialog(RegistrationDialog.this, "",
                            "", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                approved = true;
                setVisible(false);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                approved = false;
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in any field triggers OK, so it goes through the same check.
        getRootPane().setDefaultButton(ok);
        // pack must come first so that setLocationRelativeTo centres the dialog at its final size.
        pack();
        setLocationRelativeTo(owner);
    }

    private static void addRow(JPanel panel, GridBagConstraints c, String label, JTextField field) {
        c.gridx = 0;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        // The label column keeps its preferred width, while the field column takes all extra width
        // and stretches horizontally.
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, c);
        // Leaves the shared constraints on the next row for the following call.
        c.gridy++;
    }

    /**
     * Shows the dialog and waits for the user.
     *
     * @return whether the user entered the details and approved
     */
    public boolean showDialog() {
        // Cleared so that an approval from an earlier showing does not carry over.
        approved = false;
        setVisible(true);
        return approved;
    }

    public String getCustomerName() {
        return name.getText().trim();
    }

    public String getCustomerEmail() {
        return email.getText().trim();
    }

    public String getCustomerOrganization() {
        return organization.getText().trim();
    }

    public String getCustomerAddress() {
        return address.getText().trim();
    }

    public String getCustomerCountry() {
        return country.getText().trim();
    }

    public String getCustomerPhone() {
        return phone.getText().trim();
    }
}
