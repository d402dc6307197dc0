/*
 * Shows the current license from the shared Flags instance in an editable panel, with right-hand
 * buttons whose number and order depend on ConfirmDialog.reverseButtonOrder and the platform.
 * Confirming compares the edited settings with the snapshot taken at setup. In normal mode,
 * changed settings are saved to local settings and then applied through Flags. In reverse mode
 * they are applied directly. showDialog reports whether applying succeeded.
 */
package com.zalvevio.framework;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.persistence.PersistenceFactory;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.gui.dialog.AbstractTwoToneDialog;
import com.zalvevio.baseimplementation.license.Flags;
import com.zalvevio.baseimplementation.license.LicenseSettings;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;

public class LicenseDialog extends AbstractTwoToneDialog
{
    private static final long serialVersionUID = -4512924229590072107L;
    private ProxySettingsPanel licensePanel;
    /**
     * Set only after applyLicense returns without throwing; showDialog returns it.
     */
    private boolean accepted = false;
    /**
     * Snapshot read during localInit; actionPerformed compares the edited settings' properties
     * against it to detect changes.
     */
    private LicenseSettings license;
    /**
     * Labels and action commands filled once in the static initializer; index 0, and also 1 when
     * reverseButtonOrder is off, counts as the confirming command.
     */
    private static final String[] strings;
    
    public LicenseDialog(Dialog owner) {
        super(owner);
        this.init();
    }
        
    protected String getTitleString() {
        return strings[2];
    }
    
    protected void localInit() {
        final boolean reverseButtonOrder = ConfirmDialog.reverseButtonOrder;
        this.license = null;
        try {
            this.license = Flags.getInstance().getCurrentLicense();
        }catch(Exception e) {
            e.printStackTrace();
        }
        this.setTopPanelEnabled(true);
        this.setBottomPanelEnabled(true);
        this.setSize(510, 480);
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window disposes the dialog and
        // leaves accepted false.
        this.setDefaultCloseOperation(2);
        // Normal mode adds two buttons, in swapped order on macOS; reverse mode adds a single
        // button.
        if(!reverseButtonOrder) {
            if(Platform.isMacOSX()) {
                this.addRightButton(strings[3], strings[7]);
                this.addRightButton(strings[4], strings[0]);
            }
            else {
                this.addRightButton(strings[4], strings[0]);
                this.addRightButton(strings[3], strings[7]);
            }
        }
        else {
            this.addRightButton(strings[3], strings[7]);
        }
        final JLabel label = new JLabel(IconLoader.loadIcon(strings[6]), 0);
        this.getTopPanel().add(label);
        // The panel is built from the snapshot, and its enabled states are refreshed only after it
        // has been added.
        this.getMainPanel().add(this.licensePanel = new ProxySettingsPanel(this.license), strings[5]);
        this.licensePanel.updateEnabledStates();
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final boolean reverseButtonOrder = ConfirmDialog.reverseButtonOrder;
        boolean b = actionEvent.getActionCommand().equals(LicenseDialog.strings[0]);
        if (!reverseButtonOrder && !b) {
            b = actionEvent.getActionCommand().equals(LicenseDialog.strings[1]);
        }
        // Any non-confirming command closes the dialog without saving or applying anything.
        if (!b) {
            this.dispose();
            return;
        }
        final LicenseSettings settings = this.licensePanel.getSettings();
        b = settings.toProperties().equals(this.license.toProperties());
        // In normal mode, a failed save returns early, so the dialog stays open and nothing is
        // applied. Reverse mode skips both the equality check and the save.
        if (!reverseButtonOrder) {
            if (b) {
                // Nothing changed, so there is nothing to save or apply
                this.dispose();
                return;
            }
            try {
                PersistenceFactory.getLocalSettingsManager().saveLicenseSettings(settings.toProperties());
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        // If applying throws, accepted stays false and the dialog stays open in normal mode. In
        // reverse mode the dialog is disposed anyway.
        try {
            Flags.getInstance().applyLicense(settings);
            this.accepted = true;
            this.dispose();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (reverseButtonOrder) {
            this.dispose();
        }
    }
    
    public boolean showDialog() {
        this.show();
        return this.accepted;
    }
    
    static {
        final String[] table = new String[8];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        strings = table;
    }

    // Reverses the XOR scrambling of the string constants
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        int i = 0;
        // The length guard keeps the do-while body from running on an empty array.
        if (chars.length > 0) do {
            char c;
            // The key character cycles with period five by index, so applying decode twice to a
            // string returns the original.
            switch (i % 5) {
                case 0: {
                    c = '\u0074';
                    break;
                }
                case 1: {
                    c = '-';
                    break;
                }
                case 2: {
                    c = 'B';
                    break;
                }
                case 3: {
                    c = '}';
                    break;
                }
                default: {
                    c = ')';
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ c);
            ++i;
        } while (i < chars.length);
        // Interning makes equal decoded constants share one instance.
        return new String(chars).intern();
    }
}
