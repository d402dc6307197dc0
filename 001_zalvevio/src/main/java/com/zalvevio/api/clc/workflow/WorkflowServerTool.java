/*
 * Registers, in the local workbench, the workflows that the server reports as loaded commands.
 * registerWorkflowsFromServer walks the server's command references, keeps those whose parameters
 * carry workflow data, and passes each to registerWorkflowFrom, which runs the bean through the
 * transformer and wraps it in a BaseWorkflow. registerWorkflow then builds an action for it, with
 * an icon that getIcon finds among the server's installed plugins. A workflow is kept only if both
 * its bean id and its action's class key are new to the action manager. Failures are printed and
 * skipped, so one bad reference does not stop the rest.
 */
package com.zalvevio.api.clc.workflow;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.clc.workflows.BaseWorkflow;
import com.zalvevio.api.clc.workflows.bean.WorkflowBean;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.server.facade.impl.ServerFacadeImpl;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.client.thin.model.admin.ThinPluginDescriptor;
import com.zalvevio.client.thin.model.command.ServerCommandParameters;
import com.zalvevio.client.thin.model.command.ServerCommandReference;
import com.zalvevio.client.thin.model.command.workflow.WorkflowCommandParameters;
import com.zalvevio.server.model.plugin.ThinPluginDescripterAttachment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.activation.DataHandler;
import javax.swing.ImageIcon;

import org.apache.commons.io.IOUtils;

public final class WorkflowServerTool {

    /**
     * Only static helpers are offered; the private constructor keeps the class from being
     * instantiated.
     */
    private WorkflowServerTool() {

    }

    /**
     * Returns only the workflows newly registered in this call. References skipped as duplicates,
     * or that failed, are left out, and the list may be empty.
     */
    public static Collection<Workflow> registerWorkflowsFromServer(WorkbenchManager workbenchManager) {
        Collection<Workflow> workflows = new ArrayList<Workflow>();

        try {
            Collection<ServerCommandReference> workflowsLoaded = ServerFacadeImpl.getFacade().getServerCommandRefsLoaded();
            for (ServerCommandReference serverCommandReference : workflowsLoaded) {
                ServerCommandParameters params = serverCommandReference.getCommandParameters();

                // if not workflow, don't do anything
                if(params instanceof WorkflowCommandParameters) {
                    Workflow w;
                    try {
                        // The server command id, not the bean id, is passed on, because it is the
                        // key used to find the icon and to create the action.
                        w = registerWorkflowFrom(params, serverCommandReference.getId(), workbenchManager);
                        if(w != null) {
                            workflows.add(w);
                        }
                    } catch (Exception e) {
                        System.out.println(strings[2]+serverCommandReference.getName()+strings[0]+serverCommandReference.getId()+strings[1]+serverCommandReference.getVersion());
                        e.printStackTrace();
                    }
                }

                // This check sits inside the loop, so after the first successful registration the
                // state check runs again for every remaining reference.
                if(workflows.size() > 0){
                    workbenchManager.getWorkflowManager().checkWorkflowsState();
                }
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }
        return workflows;
    }

    /**
     * Returns null when the bean id is empty or an action with that id is already registered. The
     * cast relies on the caller having already checked the parameter type.
     */
    private static Workflow registerWorkflowFrom(ServerCommandParameters commandParameters, String id, WorkbenchManager workbenchManager) {

        WorkflowBean bean = ((WorkflowCommandParameters)commandParameters).getWorkflowBean();
        if(StringTools.isNotEmpty(bean.getId())) {
            if(workbenchManager.getActionManager().getAction(bean.getId()) == null) {
                // The bean passes through the transformer before BaseWorkflow is built from it.
                ServerWorkflowTransformer.transform(bean);

                Workflow workflow = new BaseWorkflow(bean);

                return registerWorkflow(workflow, id, workbenchManager);
            }
        }

        return null;
    }

    /**
     * Also checks the created action's class key and returns null if an action is already
     * registered under it. Otherwise the action is initialised with the workbench before
     * registration, and the workflow manager is then told that the set changed.
     */
    private static Workflow registerWorkflow(Workflow workflow, String id, WorkbenchManager workbenchManager) {

        // The icon is null when no installed plugin supplies a matching icon.
        ClcIcon icon = getIcon(id);
        AlgoAction action = WorkflowActionFactory.getInstance().newServerInstalledWorkflow(workflow, id, icon);
        ActionManager am = workbenchManager.getActionManager();
        if(am.getAction(action.getClassKey()) == null) {
            action.init(workbenchManager);
            workbenchManager.getActionManager().registerAction(action);
            workbenchManager.getWorkflowManager().workflowsChanged();
            return workflow;
        }

        return null;
    }

    /**
     * Finds the installed plugin whose id equals the server command id and turns its attached icon
     * data into an icon. Returns null when no plugin matches, the attachment has no data handler,
     * reading fails or the server call fails.
     */
    private static ClcIcon getIcon(String id) {

        try {
            Collection<ThinPluginDescriptor> plugins = ServerFacadeImpl.getFacade().getInstalledPlugins();
            for (ThinPluginDescriptor thinPluginDescriptor : plugins) {
                if(thinPluginDescriptor instanceof ThinPluginDescripterAttachment) {
                    ThinPluginDescripterAttachment tpd = (ThinPluginDescripterAttachment)thinPluginDescriptor;
                    if(tpd.getId().equals(id)) {
                        DataHandler dataHandler = tpd.getIconAttachment().dataHandler;
                        if(dataHandler != null) {
                            try {
                                // The whole attachment stream is read into memory, so that
                                // ImageIcon can decode the image from a byte array.
                                byte[] byt = IOUtils.toByteArray(dataHandler.getInputStream());
                                ImageIcon icon = new ImageIcon(byt);
                                return new DefaultClcIcon(icon);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (ServerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the text pieces of the failure message in registerWorkflowsFromServer, set once when
     * the class loads: index 2 precedes the name, 0 the id and 1 the version.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[2] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal results share one String instance.
        return new String(chars).intern();
    }
}
