/*
 * Lists every workflow known to the workbench's workflow manager, one WorkflowActionsPanel per
 * workflow, with a bold title and a smaller subtitle shown while the list is empty. Each item
 * panel reports selections both to the outside listener and to this panel, which stores the
 * selected workflow. populate relies on that stored selection when the list is rebuilt, to show a
 * message with the selected workflow's id.
 */
package com.zalvevio.plugins.workflow.manager;

import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.ItemListPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

final class WorkflowListPanel extends ItemListPanel implements WorkflowSelectionListener
{
    private static final long serialVersionUID = -3112749321673303580L;
    private final WorkbenchManager workbenchManager;
    private final WorkflowSelectionListener listener;
    /**
     * Last workflow reported by an item panel; populate compares it by reference.
     */
    private Workflow selectedWorkflow;
    private static final String[] strings = {
            unmask(""), unmask("")
    };

    // Each string is stored XOR-masked with a repeating five-value key
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    WorkflowListPanel(WorkbenchManager wbm, WorkflowSelectionListener listener) {
        super();
        boolean flag = WorkflowManagerImpl.controlFlag;
        this.workbenchManager = wbm;
        this.listener = listener;
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 2, new Insets(2, 2, 2, 2), 0, 0);
        JLabel title = new JLabel(strings[0], SwingConstants.CENTER);
        title.setOpaque(false);
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        panel.add(title, constraints);
        // The same constraints object is moved to row 1 for the subtitle; GridBagLayout copied it
        // on the first add, so the title stays in row 0.
        constraints.gridy = 1;
        JLabel subtitle = new JLabel(strings[1], SwingConstants.CENTER);
        subtitle.setOpaque(false);
        // Only the size changes here, to 11 points, while the title is bold at its default size.
        subtitle.setFont(subtitle.getFont().deriveFont(11.0F));
        panel.add(subtitle, constraints);
        this.setEmptyPanel(panel);
        if (AbstractDrawingNode.controlFlag != 0) {
            WorkflowManagerImpl.controlFlag = !flag;
        }
    }

    @Override
    public void setWorkflow(Workflow workflow) {
        this.selectedWorkflow = workflow;
    }

    @Override
    protected void populate() throws Exception {
        boolean flag = WorkflowManagerImpl.controlFlag;
        Iterator workflows = this.workbenchManager.getWorkflowManager().getWorkflows().iterator();

        while(workflows.hasNext()) {
            Workflow wf = (Workflow)workflows.next();
            WorkflowActionsPanel actionsPanel = new WorkflowActionsPanel(this, this.workbenchManager, wf);
            actionsPanel.addListener(this.listener);
            // Registering this panel as a listener is what keeps selectedWorkflow current for the
            // next populate.
            actionsPanel.addListener(this);
            this.addItem(actionsPanel);
            // The id is shown only for the item whose workflow is the same object as the stored
            // selection, so an equal but distinct Workflow instance does not match.
            if (flag || this.selectedWorkflow == wf) {
                this.showMessage(this.selectedWorkflow.getUniqueId());
            }

            if (flag) {
                break;
            }
        }

    }

}
