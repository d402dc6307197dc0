/*
 * Shows a row with an icon label, a read-only text field that summarises the chosen files, and a
 * browse icon. Clicking the browse icon runs an action that opens a modal dialog around the view
 * of the SafeFileBrowser. When the dialog is confirmed, the browser's selected files are copied
 * into the field's own list, a subclass hook is told, and the text is rebuilt. setSafeFileBrowser
 * has to be called before browsing or before the selection-path methods, because those read the
 * browser field directly.
 */
package com.zalvevio.api.clc.gui.components;

import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.safefiles.SafeFileBrowser;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ActionIconLabel;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SafeFileBrowserField extends JPanel implements Cleanupable {
    
    private static final long serialVersionUID = -7761757044191416214L;
    private JTextField objectField;
    private JLabel iconLabel;
    private ActionIconLabel browseLabel;
    protected final WorkbenchManager manager;
    private DefaultClcAction browseAction;
    private Icon defaultIcon;
    private SafeFileBrowser browser;
    private final List<ClcUrlBean> files;
    /**
     * Entries are picked by use: 0 names the browse icon, 1 is the field tooltip, 2 to 4 go to the
     * dialog, 5 separates file names, and 6 and 7 wrap the file count.
     */
    private static final String[] TEXTS = decode(new String[] {"", "", "", "", "", "", "", ""}, 21, 111, 113, 73, 54);
    
    
    /**
     * The manager is assigned before init() runs because browseAction.init(manager) inside init
     * needs it.
     */
    public SafeFileBrowserField(WorkbenchManager manager) {
        super();
        this.manager = manager;
        files = new ArrayList<ClcUrlBean>();
        init();
    }

    /**
     * Decodes the given texts by XOR-ing each character with a mask that cycles over five values.
     */
    private static String[] decode(String[] encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask is chosen by position modulo five, so a seven-character string uses
                // mask0 to mask4 and then mask0 and mask1 again.
                switch (i % 5) {
                    case 0:
                        mask = mask0;
                        break;
                    case 1:
                        mask = mask1;
                        break;
                    case 2:
                        mask = mask2;
                        break;
                    case 3:
                        mask = mask3;
                        break;
                    default:
                        mask = mask4;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Interning makes equal decoded texts share one instance.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    
    public void setSafeFileBrowser(SafeFileBrowser browser) {
        this.browser = browser;
    }
    
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        iconLabel.setEnabled(b);
        objectField.setEnabled(b);
        browseAction.setEnabled(b);
    }


    /**
     * Delegates to the browser, so setSafeFileBrowser must have been called first.
     */
    public void setFirstSelectedElement(List<String> list) {
        this.browser.setSelectedElement(list);
    }
    


    public List<String> getNamesPathToFirstSelectedElement() {
        return browser.getNamesPathToFirstSelectedElement();
    }


    /**
     * @return the selected files
     */
    public List<ClcUrlBean> getSelectedFiles() {
        // Returns the live internal list, not a copy, and changing it does not refresh the text.
        return files;
    }

    public void setSelectedObjects(List<ClcUrlBean> b) {
            // The list is cleared and refilled instead of replaced, so a list already handed out
            // by getSelectedFiles stays current; a null argument simply empties it.
            files.clear();
            if (b!=null) {
                files.addAll(b);
            }
            // The hook receives the argument exactly as passed, which may be null, and then the
            // field text is refreshed.
            objectsSelected(b);
            updateText();
    }


    /**
     * Subclasses override this to react to a new selection; it runs before updateText.
     */
    protected void objectsSelected(List<ClcUrlBean> b) {
        // As Default nothing is done
    }


    private void init() {
        defaultIcon = null;
        final ClcIcon browseIcon = new DefaultClcIcon(TEXTS[0]);
        objectField = new JTextField();
        objectField.setColumns(40);
        iconLabel = new JLabel(defaultIcon);
        
        // Opening the dialog is wrapped in an action so that ActionIconLabel can show it with
        // browseIcon and the enabled state can be switched in one place.
        browseAction = new DefaultClcAction() {

            private static final long serialVersionUID = 1L;
            private static final String[] ACTION_TEXTS = decode(new String[] {"", ""}, 75, 68, 104, 11, 125);

            public String getName() {
                return ACTION_TEXTS[1];
            }

            @Override
            public String getClassKey() {
                return ACTION_TEXTS[0];
            }

            public double getVersion() {
                return 1.0;
            }

            @Override
            public ClcIcon createIcon() {
                return browseIcon;
            }

            
            protected void execute(ActionEvent e) {
                showBrowser();
            }

        };
        browseAction.init(manager);
        browseLabel = new ActionIconLabel(browseAction);
        browseLabel.setSize(ClcIconSize.size16);
        objectField.setEditable(false);
        setLayout(new GridBagLayout());
        // The same constraints object is reused for all three cells: column 0 holds the icon at
        // natural size, column 1 gets weightx 1 with horizontal fill so the text field takes the
        // extra width, and column 2 resets weight and fill for the browse label.
        GridBagConstraints gbc = new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,2,0,0),0,0);
        
        add(iconLabel,gbc);
        gbc.gridx++;
        gbc.weightx=1;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        add(objectField,gbc);
        gbc.gridx++;
        gbc.weightx=0;
        gbc.fill=GridBagConstraints.NONE;
        add(browseLabel,gbc);
        objectField.setToolTipText(TEXTS[1]);
    }


    /**
     * Does nothing while the field is disabled.
     */
    private void showBrowser() {
        if (isEnabled()){
            final ClcDialog dialog = new ClcDialog(manager.getMainFrame(), TEXTS[3], TEXTS[4],null) {
                
                private static final long serialVersionUID = 1L;

                @Override
                protected void confirmPressed() {
                    // The base confirm handling runs first, and then the browser's selection is
                    // copied into this field through setSelectedObjects.
                    super.confirmPressed();
                    final List<ClcUrlBean> selectedFiles = browser.getSelectedFiles();
                    setSelectedObjects(selectedFiles);
                }
            };
            // The preferred size is set before pack() so the dialog is sized around a 500 by 500
            // browser view.
            browser.getView().setPreferredSize(new Dimension(500,500));
            dialog.setComponent(browser.getView());
            dialog.setTitle(TEXTS[2]);
            // Because the dialog is modal, setVisible(true) blocks until the dialog is closed.
            dialog.setModal(true);
            dialog.pack();
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        }
    }

    public void updateText() {
        // There are three cases. An empty list gives an empty field. More than three files shows
        // only the count between TEXTS[6] and TEXTS[7], so five files give TEXTS[6] + "5" +
        // TEXTS[7]. Up to three files lists their names.
        if (files==null||files.isEmpty()) {
            objectField.setText("");
        } else if (files.size()>3) {
            
            objectField.setText(TEXTS[6]+files.size()+TEXTS[7]);
        } else {
            StringBuilder sb = new StringBuilder();
            for (ClcUrlBean f:files){
                // The separator is added only before the second and third names, never before the
                // first.
                if (sb.length()>0) {
                    sb.append(TEXTS[5]);
                }
                sb.append(f.getName());
            }
            objectField.setText(sb.toString());
            
        }
    }
    
    @Override
    public void cleanup() {
        browseLabel.cleanup();
    }

}
