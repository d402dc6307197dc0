/*
 * Holds the choices for installing an editable workflow in a wizard of exactly one step: the
 * install location, plus user name, host, port and password for a server. The wizard hands out
 * that single step model as its first step. The step builds its view once, passing itself and the
 * workflow, so the view reads and writes the step through the package-private getters and setters.
 * loadModel and saveModel exchange location, user, host and port with a map under fixed keys; the
 * password lives only in its field.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.HashMap;

/**
 * The wizard that installs the edited workflow: in this workbench, as a file, or on a server.
 */
final class WorkflowInstallerWizard extends ClcWizardModel {

    /**
     * Created once per wizard, so every call to getFirstStep returns the same model, with its
     * values and view.
     */
    private final InstallerStepModel step;

    WorkflowInstallerWizard(WorkbenchManager manager, EditableWorkflow workflow) {
        super(manager, "");
        step = new InstallerStepModel(workflow, manager);
    }

    @Override
    protected ClcWizardStepModel getFirstStep() {
        return step;
    }

    /**
     * Where the workflow goes, and the login for a server.
     */
    static final class InstallerStepModel extends ClcWizardStepModel {

        /**
         * Shared by loadModel and saveModel; renaming a key means a value saved under the old key
         * is no longer found by loadModel.
         */
        private static final String KEY_LOCATION = "installLocation";
        private static final String KEY_USER = "userName";
        private static final String KEY_HOST = "serverHost";
        private static final String KEY_PORT = "serverPort";

        private final EditableWorkflow workflow;
        private final ClcWizardStepView view;
        /**
         * The text fields start as empty strings, so the getters return non-null values before
         * loadModel or any setter runs.
         */
        private String installLocation = "";
        /**
         * Null until setPassword is called, and never put in the map from saveModel.
         */
        private char[] password;
        private String userName = "";
        private String serverHost = "";
        private String serverPort = "";

        InstallerStepModel(EditableWorkflow workflow, WorkbenchManager manager) {
            this.workflow = workflow;
            // The workflow is assigned first, so the view may already call getWorkflowName or
            // getWorkflowDescription while it is being built.
            this.view = new WorkflowInstallerLocationView(this, workflow, manager);
        }

        String getWorkflowName() {
            return workflow.getName();
        }

        String getWorkflowDescription() {
            return workflow.getDescription();
        }

        String getInstallLocation() {
            return installLocation;
        }

        void setInstallLocation(String installLocation) {
            this.installLocation = installLocation;
        }

        char[] getPassword() {
            return password;
        }

        void setPassword(char[] password) {
            this.password = password;
        }

        String getUserName() {
            return userName;
        }

        String getServerHost() {
            return serverHost;
        }

        String getServerPort() {
            return serverPort;
        }

        void setUserName(String userName) {
            this.userName = userName;
        }

        void setServerHost(String serverHost) {
            this.serverHost = serverHost;
        }

        void setServerPort(String serverPort) {
            this.serverPort = serverPort;
        }

        @Override
        public void loadModel(HashMap parameters) {
            // Only keys with a non-null value replace a field; a map holding just serverHost
            // leaves location, user and port as they were. Each cast assumes the stored value is a
            // String.
            if (parameters.get(KEY_LOCATION) != null) {
                installLocation = (String) parameters.get(KEY_LOCATION);
            }
            if (parameters.get(KEY_USER) != null) {
                userName = (String) parameters.get(KEY_USER);
            }
            if (parameters.get(KEY_HOST) != null) {
                serverHost = (String) parameters.get(KEY_HOST);
            }
            if (parameters.get(KEY_PORT) != null) {
                serverPort = (String) parameters.get(KEY_PORT);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public HashMap saveModel() {
            // Always holds all four keys, even when values are still empty.
            HashMap map = new HashMap();
            map.put(KEY_LOCATION, installLocation);
            map.put(KEY_USER, userName);
            map.put(KEY_HOST, serverHost);
            map.put(KEY_PORT, serverPort);
            return map;
        }

        @Override
        public String getUniqueStepID() {
            return "workflowInstallLocation";
        }

        @Override
        public ClcWizardStepView getView() {
            return view;
        }
    }
}
