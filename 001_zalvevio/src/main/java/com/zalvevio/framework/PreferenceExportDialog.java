/*
 * Shows a modal dialog where the user picks preference plugins and, on confirm, writes their
 * preferences to a chosen file as XML. The constructor places the export panel and a
 * confirm/cancel button panel in the dialog. Confirming runs exportPreferences and then disposes
 * the dialog, while cancelling only disposes it. exportPreferences asks for a target file, saves
 * each chosen plugin, and collects its preferences keyed by class key. It then encodes that map
 * with XMLEncoder, or shows an information message if saving did not succeed.
 */
package com.zalvevio.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.gui.components.ClcFileExportChooser;
import com.zalvevio.api.free.gui.components.FileChooserFactory;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.ConfirmButtonPanel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JDialog;

/**
 * Dialog for export of preferences
 *
 *
 */
public class PreferenceExportDialog extends JDialog {

    private static final long serialVersionUID = -2344964842044297887L;
    private ConfirmButtonPanel buttonPanel;
    private ClcWizardStepLayout stepLayout;

    public PreferenceExportDialog(Dialog dialog, WorkbenchManager workbenchManager) {
        // The dialog is modal with the passed dialog as owner, so a caller showing it blocks until
        // one of the buttons disposes it.
        super(dialog, strings[0], true);
        int flag = RuntimeFlags.pending;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        PreferenceExportPanel preferenceExportPanel = new PreferenceExportPanel(workbenchManager.getPreferenceManager());
        // The anonymous subclass ties the buttons to this dialog, and the export panel is captured
        // so confirm can read the plugin selection.
        buttonPanel = new ConfirmButtonPanel(strings[4], strings[2], null) {

            private static final long serialVersionUID = -1439858038723122627L;

            @Override
            protected void confirmPressed() {
                // The superclass handling runs first, then the export. The export opens its own
                // save dialog while this one is still showing.
                super.confirmPressed();
                PreferenceExportDialog.this.exportPreferences(preferenceExportPanel);
                PreferenceExportDialog.this.dispose();
            }

            @Override
            protected void cancelPressed() {
                super.cancelPressed();
                PreferenceExportDialog.this.dispose();
            }
        };
        stepLayout = new ClcWizardStepLayout();
        stepLayout.addComponentGroup("", preferenceExportPanel);
        getContentPane().add(stepLayout, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(640, 480);
        setLocationRelativeTo(dialog);
        // pack() resizes the dialog to its preferred size, so the 640x480 set above does not stay
        // as the final size.
        pack();
        if (AbstractDrawingNode.branchFlag != 0) {
            RuntimeFlags.pending = flag + 1;
        }
    }

    private void exportPreferences(final PreferenceExportPanel preferenceExportPanel) {
        int flag = RuntimeFlags.pending;
        Collection pluginCollection = preferenceExportPanel.getPlugins();
        HashMap map = new HashMap();
        // The chooser is built per export and is offered only the preference file filter below,
        // with the accept-all filter turned off.
        ClcFileExportChooser clcFileExportChooser = FileChooserFactory.getClcFileExportChooser(strings[4], null, strings[7]);
        boolean success;
        clcFileExportChooser.addChoosableFileFilter(WorkbenchManager.getSharedInstance().getPreferenceManager().getPrefFileFilter());
        clcFileExportChooser.setFileFilter(WorkbenchManager.getSharedInstance().getPreferenceManager().getPrefFileFilter());
        clcFileExportChooser.setAcceptAllFileFilterUsed(false);
        clcFileExportChooser.setApproveButtonText(strings[4]);
        // The return value of showSaveDialog is not used; approval is read afterwards through
        // userApproved().
        clcFileExportChooser.showSaveDialog(preferenceExportPanel);
        success = clcFileExportChooser.userApproved();
        if (flag == 0) {
            // Cancelling the file chooser returns before any plugin is saved and before any
            // message is shown.
            if (!success) {
                return;
            }
            success = true;
        }
        Iterator iterator = pluginCollection.iterator();
        while (iterator.hasNext()) {
            PreferencePlugin preferencePlugin = (PreferencePlugin) iterator.next();
            if (flag != 0) {
                break;
            }
            // once a plugin fails to save, the remaining ones are not saved
            success = success && preferencePlugin.saveAndSetClean();
            // Every plugin is still added to the map even after a failure, but the map is then
            // never written because success stays false.
            map.put(preferencePlugin.getClassKey(), preferencePlugin.getPreferences());
        }
        if (success) {
            File selectedFile = clcFileExportChooser.getSelectedFile();
            // The file is written only when this check on the selected file returns true;
            // otherwise nothing is saved to disk and no message appears.
            if (ClcFileExportChooser.checkForFileExistance(preferenceExportPanel, selectedFile)) {
                try {
                    // XMLEncoder serializes the whole HashMap in one call, and close() flushes the
                    // buffered stream so the file is complete.
                    XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(selectedFile)));
                    encoder.writeObject(map);
                    encoder.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Reached when any plugin's save returned false, so the user is told the export did
            // not happen.
            ClcMessages.showInformation(this, strings[6], strings[5]);
        }
    }

    // Reverses the XOR encoding of the string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * The labels are decoded once at class initialization, which happens before any dialog is
     * built, so the constructor and exportPreferences can read them.
     */
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")};
}
