/*
 * Shows one installable plugin as a selectable list row and turns its buttons into background
 * plugin-manager work. The constructor reads the descriptor and whether the plugin directory is
 * writable, then activate builds every label and the button panel once on a GridBagLayout. Clicks
 * arrive in actionPerformed, which starts a worker thread for an install, update, disable or
 * enable task and then tells the task runner of a change. The disable and enable tasks call back
 * into setEnabledState through the Swing event queue. select and deselect show the button panel
 * only for the selected row.
 */
package com.zalvevio.plugins;

import com.zalvevio.api.base.framework.installables.InstallableDescriptor;
import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.free.gui.CLCStyles;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.LicenseStatusDialog;
import com.zalvevio.framework.components.ItemListPanel;
import com.zalvevio.framework.components.ListItemPanel;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * List item panel representing a single plugin
 */
public class PluginPanel extends ListItemPanel implements ActionListener{

    private static final long serialVersionUID = 1193883993397500076L;
    /**
     * Attached plugin descriptor
     */
    /*package local*/ InstallableDescriptor descriptor;
    /**
     * Passed to every monitor dialog and license dialog this panel creates, and notified right
     * after each install, update, disable or enable is started.
     */
    private DialogTaskRunner taskRunner;
    
    /*package local*/WorkbenchManager workbenchManager;

    /**
     * The list that shows this panel
     */
    /*package local*/ final ItemListPanel owner;

    private Font smallFont, defaultFont, strongFont;

    private JLabel statusIcon;
    private JLabel updateIcon;
    private JLabel nameLabel;
    private JLabel versionLabel;
    private JLabel vendorLabel;
    private JTextArea descriptionArea;
    private JLabel errorLabel;

    /**
     * Built in activate but added to the panel only while the row is selected; setEnabledState
     * swaps the enable and disable buttons inside it.
     */
    private JPanel buttonPanel;
    private JButton installButton, disableButton, enableButton, updateButton;
        
    /**
     * Read once in the constructor, so a later change in writability is not reflected in the
     * buttons.
     */
    private boolean pluginDirectoryWritable;
    /**
     * Shared constraints object changed step by step in activate and left at row 6, column 0,
     * three columns wide. select places the button panel with it, so editing the last steps of
     * activate also moves the buttons.
     */
    private GridBagConstraints layoutConstraints;

    /**
     * Creates a new PluginPanel from a supplied InstallableDescriptor and ItemListPanel.
     *
     * @param descriptor Plug-in descriptor to show
     * @param owner source ItemList for this panel
     * @param runner task runner that is notified of changes
     * @param wbManager workbench manager giving access to the plug-in manager
     */
    public PluginPanel(InstallableDescriptor descriptor, ItemListPanel owner, DialogTaskRunner runner, WorkbenchManager wbManager) {
        super(owner, descriptor.getId());
        this.owner = owner;
        this.descriptor = descriptor;

        this.taskRunner = runner;
        workbenchManager = wbManager;
        // Must be set before activate runs, because activate uses it to decide whether the action
        // buttons are disabled.
        pluginDirectoryWritable = workbenchManager.getPluginManager().isPluginDirectoryWritable();

        // Called last because activate reads descriptor, workbenchManager and
        // pluginDirectoryWritable; strings is already filled by the static initializer, which runs
        // before any instance exists.
        activate();
    }

    @Override
    public void select() {
        super.select();
        // Reuses layoutConstraints as activate left it. revalidate is needed because the component
        // tree changed after the last layout.
        add(buttonPanel, layoutConstraints);
        revalidate();
    }

    @Override
    public void deselect() {
        super.deselect();
        // Once revalidated, the row collapses back to its information-only height.
        remove(buttonPanel);
        revalidate();
    }


    @Override
    /**
     * lay out the user interface of the panel
     */
    protected void activate() {	
        defaultFont = new JLabel().getFont();
        strongFont = CLCStyles.FONT_STRONG;
        smallFont = CLCStyles.FONT_SMALL;

        // Icon
        setLayout(new GridBagLayout());
        // The icon sits in column 0 and spans rows 0 to 2, beside the name, vendor and version
        // labels.
        layoutConstraints = new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 7, 2, 7), 0, 0);
        // Modules and non-modules get different icons, and the icon is greyed when the descriptor
        // is disabled.
        if (!descriptor.isModule()){
            statusIcon = new JLabel(IconLoader.loadIcon(strings[15]));			
        } else {
            statusIcon = new JLabel(IconLoader.loadIcon(strings[9]));			
        }
        statusIcon.setEnabled(!descriptor.isDisabled());
        add(statusIcon, layoutConstraints);

        // Update indicator
        layoutConstraints.gridheight = 5;
        layoutConstraints.gridx = 2;
        layoutConstraints.anchor = GridBagConstraints.NORTHEAST;
        layoutConstraints.insets = new Insets(5, 5, 0, 10);

        if (descriptor.isUpdateAvailable()){
            // An update marked as uninstall gets its own icon and, further down, no update button.
            if (descriptor.getUpdate().isUninstall()) {
                updateIcon = new JLabel(IconLoader.loadIcon(strings[21]));
            } else {
                updateIcon = new JLabel(IconLoader.loadIcon(strings[18]));
            }
            add(updateIcon, layoutConstraints);
        }

        // Name label
        layoutConstraints.gridheight = 1;
        layoutConstraints.gridx = 1;
        layoutConstraints.weightx = 1.0;
        layoutConstraints.anchor = GridBagConstraints.WEST;
        layoutConstraints.insets = new Insets(0, 0, 0, 0);
        String name = descriptor.getName();
        // The beta suffix is appended before the disabled suffix, so a disabled beta gets both.
        if (descriptor.isBeta()){
            name = name + strings[22];
        }
        if (descriptor.isDisabled()){
            name = name + strings[20];
        }
        nameLabel = new JLabel(name);
        nameLabel.setEnabled(!descriptor.isDisabled());
        nameLabel.setFont(strongFont);
        add(nameLabel, layoutConstraints);

        // Vendor label
        layoutConstraints.gridy += 1;
        layoutConstraints.anchor = GridBagConstraints.WEST;
        vendorLabel = new JLabel(descriptor.getVendorName() + strings[19] + descriptor.getVendorEmail());
        vendorLabel.setFont(smallFont);
        vendorLabel.setEnabled(!descriptor.isDisabled());
        add(vendorLabel, layoutConstraints);

        // version label
        layoutConstraints.gridy += 1;
        layoutConstraints.anchor = GridBagConstraints.WEST;
        String versionLabelText = strings[23] + descriptor.getVersion();
        if (descriptor.isBeta()){
            versionLabelText = versionLabelText + strings[17] + descriptor.getBetaVersion();
        }
        // The build id part is appended only when the descriptor reports a non-empty build id.
        if (!descriptor.getBuildId().equals("")) {
            versionLabelText = versionLabelText + strings[8] + descriptor.getBuildId() + "";
        }
        versionLabel = new JLabel(versionLabelText);
        versionLabel.setFont(smallFont);
        versionLabel.setEnabled(!descriptor.isDisabled());
        add(versionLabel, layoutConstraints);

        // Description
        layoutConstraints.gridy += 1;
        layoutConstraints.gridx = 0;
        layoutConstraints.gridwidth = 2;
        layoutConstraints.insets = new Insets(5, 5, 1, 5);
        layoutConstraints.anchor = GridBagConstraints.WEST;
        descriptionArea = new JTextArea(descriptor.getDescription());
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setFont(smallFont);
        descriptionArea.setOpaque(false);
        descriptionArea.setEnabled(!descriptor.isDisabled());
        add(descriptionArea, layoutConstraints);
        // Registers this panel for mouse events on the text area too; this compiles only because
        // ListItemPanel makes the panel a MouseListener.
        descriptionArea.addMouseListener(this);

        // Beta info (if applicable)
        layoutConstraints.gridy += 1;
        Date betaExp = descriptor.getBetaExpirationDate();
        if (betaExp != null){
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            JLabel betaInfo = new JLabel(strings[16] + df.format(betaExp));
            betaInfo.setFont(smallFont);
            add(betaInfo, layoutConstraints);
        }
        // Error label
        layoutConstraints.gridy += 1;
        layoutConstraints.anchor = GridBagConstraints.WEST;
        errorLabel = new JLabel("");
        errorLabel.setFont(smallFont);
        errorLabel.setEnabled(!descriptor.isDisabled());
        errorLabel.setForeground(CLCStyles.COLOR_ERROR);
        // At most one message is shown. A plugin not loaded at startup takes priority over a
        // denied plugin's message.
        if (!descriptor.isLoadedAtStartup()){
            errorLabel.setText(strings[10]);
            add(errorLabel, layoutConstraints);
        } else if (descriptor.isDenied()){
            errorLabel.setText(descriptor.getDeniedMsg());
            add(errorLabel, layoutConstraints);
        }

        // Button panel
        layoutConstraints.gridy += 1;
        layoutConstraints.gridwidth = 3;
        layoutConstraints.insets = new Insets(1, 5, 2, 5);
        // The button panel is created here but added to the row only by select.
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setOpaque(false);

        // Buttons
        JButton viewLicenseButton = new JButton(strings[12]);
        viewLicenseButton.setOpaque(false);
        viewLicenseButton.setActionCommand(strings[3]);
        viewLicenseButton.addActionListener(this);

        installButton = new JButton(strings[7]);
        installButton.setOpaque(false);
        installButton.setActionCommand(strings[2]);
        installButton.addActionListener(this);

        disableButton = new JButton(strings[13]);
        disableButton.setOpaque(false);
        disableButton.setActionCommand(strings[1]);
        disableButton.addActionListener(this);


        enableButton = new JButton(strings[14]);
        enableButton.setOpaque(false);
        enableButton.setActionCommand(strings[0]);
        enableButton.addActionListener(this);


        updateButton = new JButton(strings[11]);
        updateButton.setOpaque(false);
        updateButton.setActionCommand(strings[4]);
        updateButton.addActionListener(this);


        // Add buttons
        if (descriptor.isUpdateAvailable()){
            if (!descriptor.getUpdate().isUninstall()){
                buttonPanel.add(updateButton);
            }
        }
        if (descriptor.isCommercial()){
            buttonPanel.add(viewLicenseButton);
        }
        buttonPanel.add(installButton);		
        if (descriptor.isDisabled()){
            buttonPanel.add(enableButton);
        } else {
            buttonPanel.add(disableButton);
        }

        // If plugin directory is not writable, disable the action buttons
        if (!pluginDirectoryWritable) {
            disableButton.setEnabled(false);
            disableButton.setToolTipText(DialogTaskRunner.disabledTooltip);
            enableButton.setEnabled(false);
            enableButton.setToolTipText(DialogTaskRunner.disabledTooltip);
            installButton.setEnabled(false);
            installButton.setToolTipText(DialogTaskRunner.disabledTooltip);
            updateButton.setEnabled(false);
            updateButton.setToolTipText(DialogTaskRunner.disabledTooltip);
            viewLicenseButton.setEnabled(false);
            viewLicenseButton.setToolTipText(DialogTaskRunner.disabledTooltip);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each of the four plugin actions starts its worker thread and calls announceChange at
        // once, before the task has finished. The license action only opens a dialog and announces
        // nothing.
        if (e.getActionCommand().equals(strings[2])){
            installPlugin();
            taskRunner.announceChange();
        } else if (e.getActionCommand().equals(strings[4])){
            updatePlugin();
            taskRunner.announceChange();
        } else if (e.getActionCommand().equals(strings[1])){
            disablePlugin();
            taskRunner.announceChange();
        } else if (e.getActionCommand().equals(strings[0])){
            enablePlugin();
            taskRunner.announceChange();
        } else if (e.getActionCommand().equals(strings[3])){
            LicenseStatusDialog lsd = new LicenseStatusDialog(taskRunner, this.descriptor, true);
            lsd.open();
        }
    }

    /**
     * Called on the event thread by the enable and disable refresh runnables. true restores the
     * plain name and offers disable; false appends the disabled suffix and offers enable. The
     * error label is left untouched.
     */
    void setEnabledState(boolean state){
        nameLabel.setEnabled(state);
        versionLabel.setEnabled(state);
        vendorLabel.setEnabled(state);
        descriptionArea.setEnabled(state);
        statusIcon.setEnabled(state);
        if (state){
            nameLabel.setText(descriptor.getName());
            buttonPanel.remove(enableButton);
            buttonPanel.add(disableButton);
            buttonPanel.revalidate();
            buttonPanel.repaint();
        } else {
            nameLabel.setText(descriptor.getName() + strings[20]);
            buttonPanel.remove(disableButton);
            buttonPanel.add(enableButton);
            buttonPanel.revalidate();
        }
        buttonPanel.repaint();
    }

    /**
     * Installs the plug-in
     */
    private void installPlugin(){
        // The dialog is built on the calling thread but made visible later through the event
        // queue, while the install thread starts at once. The task can therefore begin reporting
        // to the monitor before the dialog is showing.
        ProgressMonitorDialog monitor = new ProgressMonitorDialog(taskRunner, strings[6]);
        SwingUtilities.invokeLater(new ShowInstallMonitor(this, monitor));

        Thread installTask = new Thread(new InstallPluginTask(this, monitor));
        installTask.setPriority(Thread.NORM_PRIORITY);
        installTask.start();
    }

    /**
     * Updates the plug-in
     */
    private void updatePlugin(){
        // Same ordering as installPlugin, with UpdatePluginTask installing from the descriptor's
        // update entry.
        ProgressMonitorDialog monitor = new ProgressMonitorDialog(taskRunner, strings[25]);
        SwingUtilities.invokeLater(new ShowUpdateMonitor(this, monitor));

        Thread updateTask = new Thread(new UpdatePluginTask(this, monitor));
        updateTask.setPriority(Thread.NORM_PRIORITY);
        updateTask.start();
    }

    /**
     * Disables the plug-in
     */
    private void disablePlugin(){
        // Disable and enable show no dialog up front; the ErrorTaskDialog is only passed to the
        // plugin manager as its monitor.
        ErrorTaskDialog monitor = new ErrorTaskDialog(taskRunner, strings[24]);
        Thread disableTask = new Thread(new DisablePluginTask(this, monitor));
        disableTask.setPriority(Thread.NORM_PRIORITY);
        disableTask.start();
    }

    /**
     * Enables the plug-in
     */
    public void enablePlugin(){
        ErrorTaskDialog monitor = new ErrorTaskDialog(taskRunner, strings[5]);
        Thread enableTask = new Thread(new EnablePluginTask(this, monitor));
        enableTask.setPriority(Thread.NORM_PRIORITY);
        enableTask.start();
    }

    /**
     * Filled once by the static initializer below and indexed by fixed positions for the icon
     * names, label texts, suffixes and action commands in this class.
     */
    private static final String[] strings;

    // Decodes the encoded string table by XOR-ing each character with a rotating key
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each entry is transformed on its own char array, and the key position restarts at 0 for
        // every entry.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // The length check keeps a zero-length entry from indexing chars[0]; such an entry
            // yields an empty string.
            if (chars.length > 0) do {
                int key;
                // Keys repeat every five characters, so positions 0 to 6 of a seven-character
                // entry use 8, 123, 122, 90, 7, 8 and 123.
                switch (pos % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 7;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            // intern lets equal entries share one instance; actionPerformed compares commands with
            // equals, so nothing depends on that sharing.
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
