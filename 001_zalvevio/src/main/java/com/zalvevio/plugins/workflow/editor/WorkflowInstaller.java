package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.ListTarget;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.clc.workflow.WorkflowServerTool;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.free.gui.components.ClcFileExportChooser;
import com.zalvevio.api.free.gui.components.FileChooserFactory;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.server.command.CommandHelper;
import com.zalvevio.api.server.command.client.PublicCommandKeys;
import com.zalvevio.api.server.facade.impl.ServerFacadeImpl;
import com.zalvevio.api.server.facade.model.CLCServerFacade;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.client.thin.model.command.plugin.ServerPluginManagementCommandReference;
import com.zalvevio.client.thin.model.command.plugin.ServerPluginManagementParameters;
import com.zalvevio.client.thin.model.processes.ClcProcessReflection;
import com.zalvevio.server.model.SOAPBinaryData;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

import javax.activation.DataHandler;

/**
 * Installs the workflow in the editor locally or on a server, or saves it to a file.
 */
class WorkflowInstaller {

    // The editable workflow to install
    private final EditableWorkflow workflow;

    final WorkbenchManager workbenchManager;

    private final File file;

    private final boolean overwrite;

    private static final String[] strings;

    // Strings used while waiting for the server upload
    private static final String[] uploadStrings;

    // Decodes the string constants used by this class
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i], 5, 58, 89, 86, 43);
        }

        String[] encodedUpload = { "", "" };
        uploadStrings = new String[encodedUpload.length];
        for (int i = 0; i < encodedUpload.length; i++) {
            uploadStrings[i] = decode(encodedUpload[i], 92, 125, 107, 92, 102);
        }
    }

    private static String decode(String s, int mask0, int mask1, int mask2, int mask3, int mask4) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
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
        return new String(chars).intern();
    }

    /**
     * An installer of the workflow under the given name and description, with no extra file in its package.
     */
    WorkflowInstaller(EditableWorkflow workflow, WorkbenchManager workbenchManager, String name, String description) {
        this(workflow, workbenchManager, (File) null, false);
        if (name != null && name.trim().length() > 0) {
            workflow.setName(name.trim());
        }
        if (description != null) {
            workflow.setDescription(description);
        }
    }

    WorkflowInstaller(EditableWorkflow workflow, WorkbenchManager workbenchManager, File file, boolean overwrite) {

        this.workflow = workflow;
        this.workbenchManager = workbenchManager;
        this.file = file;
        this.overwrite = overwrite;
    }

    /**
     * Installs the workflow into the local workflow manager.
     *
     * @return empty string on success or error message in case of error.
     */
     String installWorkflow2() {

         // The file to use for the newly created workflow.
         File workflowPackage = createTempFile(buildDefaultFileName());

         // Build the workflow
         try {
             writeWorkflowPackage(workflowPackage);

             // Install the package into the workbench manager
             ListTarget installed = workbenchManager.getWorkflowManager().installWorkflow(workflowPackage);

             // Handle the installed workflows
             if (installed.isEmpty()) {
                 return "";
             } else {
                 return IterableTools.toString(installed.getList(), Platform.getLineSeparator());
             }

         } catch (IOException e) {
             e.printStackTrace();
             return e.getMessage();
         }
    }

    /**
     * Create a CPA file (in the file system) with a supplied file name
     *
     * @param workflowPackage the file to write the package to
     * @throws java.io.IOException if the package cannot be written
     */
    private void writeWorkflowPackage(File workflowPackage) throws IOException {

        WorkflowPackager workflowPackager = new WorkflowPackager();
        workflowPackager.writePackage(workflow, workflowPackage, file, workbenchManager, overwrite);
    }

    private File createTempFile(String fileName) {

        File workflowPackage = null;
        try {
            workflowPackage = FileUtil.getTempFile(FileUtil.getTempDir(), fileName, strings[6]);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return workflowPackage;
    }

    /**
     * Builds a default file name (base name) for e.g. saving
     * @return A default file name for the workflow based on its name and version
     */
    private String buildDefaultFileName() {

        return String.format(strings[1], workflow.getName(), workflow.getMajorVersion(), workflow.getMinorVersion());
    }


    boolean saveWorkflowAs(Component component) {

        // Name of CPA file
        String suggestedName = buildDefaultFileName();

        String lastSaveDirectory = (String) workbenchManager.getUserSettingsManager().getObject(strings[4]);

        ClcFileExportChooser exportChooser = FileChooserFactory.getClcFileExportChooser(strings[5], lastSaveDirectory, suggestedName);

        boolean result;
        exportChooser.setAcceptAllFileFilterUsed(false);
        exportChooser.addChoosableFileFilter(new WorkflowPackager.WorkflowFileFilter());

        exportChooser.showSaveDialog(component);
        if (exportChooser.userApproved()) {

            File selected = exportChooser.getSelectedFile();

            if (ClcFileExportChooser.checkForFileExistance(component, selected) &&
                    !ClcFileExportChooser.checkIllegalChars(component, selected)) {

                try {
                    writeWorkflowPackage(selected);

                    // If it was OK, save the new save location
                    workbenchManager.getUserSettingsManager().putObject(strings[4], selected.getParent());
                    result = true;

                } catch (IOException e) {

                    ClcMessages.showError(component, strings[3], strings[2] + e.getMessage());

                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Upload command to install the workflow to the server.
     *
     * @return empty string or error message in case of install error
     */
    String installOnServer() {

        File workflowPackage = createTempFile(buildDefaultFileName());

        try {
            writeWorkflowPackage(workflowPackage);
        } catch (IOException e) {
            return e.getMessage();
        }

        // Initialize
        final CLCServerFacade facade = ServerFacadeImpl.getFacade();
        final AtomicReference<String> executeId = new AtomicReference<>();

        try {
            // Get the command reference
            ServerPluginManagementCommandReference serverCommandReference =
                    (ServerPluginManagementCommandReference) CommandHelper.getInstance().getServerCommandReference(PublicCommandKeys.PLUGIN_MANAGEMENT_COMMAND_KEY);

            // Retrieve the command parameters.
            ServerPluginManagementParameters commandParameters = serverCommandReference.getCommandParameters();

            // The plugin to install
            SOAPBinaryData soapFile = new SOAPBinaryData();
            soapFile.dataHandler = new DataHandler(workflowPackage.toURI().toURL());
            soapFile.setDataName(workflowPackage.getName());

            // Set the command parameters.
            commandParameters.setOperation(ServerPluginManagementParameters.Operation.INSTALL_PLUGIN);
            commandParameters.setCpaFileToInstall(soapFile);

            // Execute the command remotely on the server.
            executeId.set(facade.execute(serverCommandReference));

        } catch (ServerException e) {
            return e.getMessage();
        } catch (MalformedURLException e) {
            return e.getMessage();
        }

        final AtomicReference<String> installMessage = new AtomicReference<>("");

        BusyDialog.showBusyMessage(strings[0], workbenchManager.getCurrentMainFrame(), true, new Runnable() {
            @Override
            public void run() {

                // Verify that process completes properly on server.
                try {
                    String processId = executeId.get();

                    // Get the session process.
                    ClcProcessReflection process = facade.getSessionProcess(processId);

                    // Keep polling until process completes (or is terminated).
                    while (!(process.isDone() || process.isSuspended())) {
                        try {
                            // Ensure that we don't bombard the server with requests.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // Terminate the process if the user cancels
                            facade.doStopProcess(processId);

                            // Notify user about the cancellation.
                            installMessage.set(uploadStrings[0]);
                        }

                        // Get the session process.
                        process = facade.getSessionProcess(processId);
                    }

                    Collection<?> installed = WorkflowServerTool.registerWorkflowsFromServer(workbenchManager);

                    if (installed.size() == 0) {
                        installMessage.set(uploadStrings[1]);
                    }


                } catch (ServerException e) {
                    installMessage.set(e.getHumanMessage());
                }
            }
        }, true);

        return installMessage.get();
    }

}
