/*
 * Wizard step that lets the user choose where a workflow is installed and then performs that
 * install when the step is committed. The radio buttons built by getUI write their action command
 * into the shared InstallerStepModel as the install location. updateUI reads that location back to
 * restore the selection, and commit runs a WorkflowInstaller for the chosen target. Login state
 * from the server facade decides whether the server option can be used. Dialog titles, labels and
 * action commands come from a table decoded once at class load.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.server.facade.impl.ServerFacadeImpl;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class WorkflowInstallerLocationView extends ClcWizardStepView
{
    private ClcWizardStepLayout component;
    private JTextField userNameField;
    private JPasswordField passwordField;
    private JTextField serverHostField;
    private JTextField serverPortField;
    private JRadioButton localButton;
    private JRadioButton remoteButton;
    private JRadioButton serverButton;
    private JRadioButton otherServerButton;
    private final EditableWorkflow workflow;
    private final WorkbenchManager manager;
    private final boolean otherServerLogin;
    
    public WorkflowInstallerLocationView(final ClcWizardStepModel model, final EditableWorkflow _workflow, final WorkbenchManager _manager)
    {
        super(model);
        otherServerLogin = false;
        workflow = _workflow;
        manager = _manager;
    }
    
    public boolean commit()
    {
        // When the user is going back, the step is accepted without installing anything.
        final WorkflowInstallerWizard.InstallerStepModel stepModel = this.model();
        if (stepModel.getModel().isMovingBackwards())
        {
            return true;
        }
        final WorkflowInstallerWizard.InstallerStepModel model = this.model();
        final String workflowName = model.getWorkflowName();
        final String workflowDescription = model.getWorkflowDescription();
        final WorkflowInstaller inst = new WorkflowInstaller(this.workflow, this.manager, workflowName, workflowDescription);
        // The location is stored before the install runs, so it stays recorded even when the
        // install fails and commit returns false.
        if (localButton.isSelected())
        {
            model.setInstallLocation(localButton.getActionCommand());
            return this.installLocal(inst);
        }
        if (remoteButton.isSelected())
        {
            model.setInstallLocation(remoteButton.getActionCommand());
            // The remote choice calls saveWorkflowAs with this step's component, and that call's
            // result becomes the commit result.
            return inst.saveWorkflowAs(this.component);
        }
        if (serverButton.isSelected())
        {
            model.setInstallLocation(serverButton.getActionCommand());
            return this.installOnServer(inst);
        }
        // When there is no other-server button, no choice has matched by this point and the step
        // is accepted.
        if (otherServerButton == null)
        {
            return true;
        }
        // For the other-server choice, the credentials and server address are only copied into the
        // model; nothing is installed, and commit still returns true.
        if (otherServerButton.isSelected())
        {
            model.setPassword(this.passwordField.getPassword());
            model.setUserName(this.userNameField.getText());
            model.setServerHost(this.serverHostField.getText());
            model.setServerPort(this.serverPortField.getText());
        }
        return true;
    }
    
    /**
     * When logged in, a returned message that Null.isEmpty treats as empty counts as success; any
     * other message is shown as an error and the commit fails.
     */
    private boolean installOnServer(final WorkflowInstaller workflowInstaller)
    {
        if (this.isLoggedIn())
        {
            final String errorMessage = workflowInstaller.installOnServer();
            final boolean res = Null.isEmpty(errorMessage);
            if (res)
            {
                this.showSuccessMessage();
                return true;
            }
            this.showErrorMessage(errorMessage);
            return false;
        }
        else
        {
            // When not logged in, an error is shown and the commit fails without any install
            // attempt.
            ClcMessages.showError(this.component, WorkflowInstallerLocationView.STRINGS[0], WorkflowInstallerLocationView.STRINGS[1]);
            return false;
        }
    }
    
    /**
     * Uses the same success test as the server path, but calls installWorkflow2 and does no login
     * check.
     */
    private boolean installLocal(final WorkflowInstaller inst)
    {
        final String errorMessage = inst.installWorkflow2();
        final boolean res = Null.isEmpty(errorMessage);
        if (res)
        {
            this.showSuccessMessage();
            return true;
        }
        this.showErrorMessage(errorMessage);
        return false;
    }
    
    private void showSuccessMessage()
    {
        ClcMessages.showInformation(this.component, WorkflowInstallerLocationView.STRINGS[11], WorkflowInstallerLocationView.STRINGS[10]);
    }
    
    private void showErrorMessage(final String errorMessage)
    {
        // The error text is appended to a fixed prefix and shown in a dialog sized for long
        // messages.
        ClcMessages.showError(this.component, WorkflowInstallerLocationView.STRINGS[13], WorkflowInstallerLocationView.STRINGS[12] + errorMessage, ClcMessages.getDimensionForLongMessage());
    }
    
    private WorkflowInstallerWizard.InstallerStepModel model()
    {
        return (WorkflowInstallerWizard.InstallerStepModel)this.getModel();
    }
    
    /**
     * Restores the radio selection by matching each button's action command against the model's
     * location; null buttons are skipped, and a null or unknown location matches no button. It
     * dereferences serverButton and localButton, so getUI must have built them first.
     */
    public void updateUI()
    {
        final WorkflowInstallerWizard.InstallerStepModel stepModel = this.model();
        final String actionCmd = stepModel.getInstallLocation();
        final Iterator<JRadioButton> iterator = Arrays.asList(this.localButton, this.remoteButton, this.serverButton, this.otherServerButton).iterator();
        while (iterator.hasNext())
        {
            final JRadioButton button = iterator.next();
            if (button != null && button.getActionCommand().equals(actionCmd))
            {
                button.setSelected(true);
            }
        }
        // If the server choice is restored while not logged in, it falls back to local.
        if (this.serverButton.isSelected() && !this.isLoggedIn())
        {
            this.localButton.setSelected(true);
        }
        // Credential fields are filled only when the other-server option exists; a null password
        // leaves the password field unchanged.
        if (this.otherServerButton != null)
        {
            final char[] pw = stepModel.getPassword();
            if (pw != null)
            {
                this.passwordField.setText(new String(pw));
            }
            this.userNameField.setText(stepModel.getUserName());
            this.serverHostField.setText(stepModel.getServerHost());
            this.serverPortField.setText(stepModel.getServerPort());
        }
    }
    
    /**
     * Builds the UI lazily on the first call; later calls return the same component, so the
     * buttons and listeners are created only once.
     */
    public JComponent getUI()
    {
        if (this.component == null)
        {
            this.initUI();
        }
        return this.component;
    }
    
    private void initUI()
    {
        this.component = new ClcWizardStepLayout();
        final StandardLayout sl = new StandardLayout();
        final ItemListener itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                // Only SELECTED events (value 1) update the model; the DESELECTED event from the
                // button that loses selection is ignored, so it cannot overwrite the location.
                if (e.getStateChange() != 1) {
                    return;
                }
                final AbstractButton b = (AbstractButton)e.getSource();
                WorkflowInstallerLocationView.this.model().setInstallLocation(b.getActionCommand());
            }
        };
        // The group makes the buttons mutually exclusive. Local is selected before its listener is
        // attached, so this default reaches the model only when the user changes the choice or
        // commit stores it.
        final ButtonGroup saveGroup = new ButtonGroup();
        (this.localButton = new JRadioButton(WorkflowInstallerLocationView.STRINGS[3], true)).setActionCommand(WorkflowInstallerLocationView.STRINGS[5]);
        this.localButton.addItemListener(itemListener);
        saveGroup.add(this.localButton);
        sl.addComp(this.localButton);
        (this.serverButton = new JRadioButton(WorkflowInstallerLocationView.STRINGS[4])).setActionCommand(WorkflowInstallerLocationView.STRINGS[6]);
        // Login is checked only once here, so the server button's enabled state does not follow
        // later login changes; updateUI and installOnServer check again.
        final boolean loggedIn = this.isLoggedIn();
        if (loggedIn) {
            this.serverButton.setEnabled(true);
        }
        else {
            this.serverButton.setEnabled(false);
            this.serverButton.setToolTipText(WorkflowInstallerLocationView.STRINGS[7]);
        }
        this.serverButton.addItemListener(itemListener);
        this.serverButton.setEnabled(loggedIn);
        saveGroup.add(this.serverButton);
        sl.addComp(this.serverButton);
        (this.remoteButton = new JRadioButton(WorkflowInstallerLocationView.STRINGS[2])).setActionCommand(WorkflowInstallerLocationView.STRINGS[9]);
        this.remoteButton.addItemListener(itemListener);
        saveGroup.add(this.remoteButton);
        sl.addComp(this.remoteButton);
        this.component.addComponentGroup(WorkflowInstallerLocationView.STRINGS[8], sl);
    }
    
    /**
     * Queries the login manager on every call, so each caller sees the current state.
     */
    private boolean isLoggedIn()
    {
        return ServerFacadeImpl.getFacade().getLoginManager().isLoggedIn();
    }
    
    private static final String[] STRINGS;
    
    // The strings are stored XOR-encoded and decoded once when the class is loaded.
    static
    {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            STRINGS[index] = decode(encoded[index]);
        }
    }
    
    private static String decode(final String encoded)
    {
        // Uses the same XOR scheme as InstallWorkflowListener, but with a different five-value
        // key.
        final int[] key = { 108, 62, 74, 121, 36 };
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            chars[index] = (char) (chars[index] ^ key[index % 5]);
        }
        return new String(chars).intern();
    }
}
