/*
 * Shows a modal dialog previewing the parameter keys of each element in a workflow. The
 * constructor and showDialog both call collectKeys, which rebuilds keysByElement and keeps only
 * elements with at least one key; hasKeys reports whether any were kept. showDialog then builds
 * one side panel per kept element inside a MigLayout panel. Each view's preferred size grows a
 * shared Dimension, and that Dimension sizes the scroll pane window.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.MapOfLists;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowParametersRetrieval;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.manager.configure.WorkflowWizardState;
import com.zalvevio.plugins.workflow.manager.configure.singleview.ComponentSidePanelView;
import com.zalvevio.plugins.workflow.manager.configure.singleview.ConfigurationSidePanelModel;
import com.zalvevio.plugins.workflow.manager.configure.singleview.WorkflowKeyConfigurationStepView;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.awt.Dimension;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

class ParametersPreviewDialog extends ClcDialog {

    ParametersPreviewDialog(WorkbenchManager manager, AlgoWizardStepModel stepModel,
            Workflow workflow, WorkflowParametersRetrieval store) {
        super(manager.getCurrentMainFrame(), TEXTS[1], null, null);
        this.manager = manager;
        this.stepModel = stepModel;
        this.workflow = workflow;
        this.parametersRetrieval = store;
        // This title overrides whatever the superclass set, combining TEXTS[0] with the workflow
        // name.
        this.setTitle(TEXTS[0] + workflow.getName());
        // Keys are collected here so hasKeys can be answered before showDialog is called.
        collectKeys();
    }

    void showDialog() {
        int counter = GenericWorkflowAction.sharedCounter;
        // Width starts at 0 and height at 250; grow widens to the widest view and adds each view's
        // height, so views of 300x100 and 200x150 give 300x500.
        final Dimension dimension = new Dimension(0, 250);
        /*
         * each component gets its own panel with its own key configuration
         * view.
         */
        final JPanel panel = new JPanel(new MigLayout(TEXTS[3],
                TEXTS[2],
                ""));
        // Keys are collected again, so the views reflect the parameters as they are when the
        // dialog opens, not at construction.
        collectKeys();
        // After all panels are added, the width gains 125 and the height is capped at 500, so
        // 300x500 becomes 425x500 and 300x620 also becomes 425x500.
        sizing: {
            for (Map.Entry<WorkflowElement, List<Key<?>>> node : keysByElement) {
                addElementPanel(dimension, panel, node, manager);
                if (counter != 0)
                    break sizing;
                if (counter != 0)
                    AbstractDrawingNode.counter++;
            }
            /* we need to adjust so everything is lined up correctly */
            dimension.setSize(dimension.getWidth() + 125,
                    Math.min(dimension.getHeight(), 500));
        }

        // The scroll pane lets content taller than the 500 cap stay reachable; both bars move 75
        // pixels per unit step.
        final JScrollPane s = new JScrollPane(panel);
        s.getVerticalScrollBar().setUnitIncrement(75);
        s.getHorizontalScrollBar().setUnitIncrement(75);

        this.setComponent(s);
        this.setSize(dimension);
        // The dialog is made modal before setVisible, so setVisible blocks the caller until the
        // dialog is closed.
        this.setModal(true);
        this.setLocationRelativeTo(manager.getCurrentMainFrame());
        this.setVisible(true);
    }

    boolean hasKeys() {
        // True only when the last collectKeys call kept at least one element.
        return keysByElement.iterator().hasNext();
    }

    /**
     * Builds the key configuration view for one element, wraps its UI in a side panel titled with
     * the element name, adds it to the shared panel, calls updateUI on the view, then grows the
     * dimension by the view's preferred size.
     */
    private void addElementPanel(Dimension dimension, JPanel panel,
            Map.Entry<WorkflowElement, List<Key<?>>> node, WorkbenchManager manager) {
        WorkflowElement element = node.getKey();
        WorkflowKeyConfigurationStepView view = createView(
                element,
                node.getValue());
        JComponent comp = view.getUI();
        ComponentSidePanelView elementPanel = new ComponentSidePanelView(
                new ConfigurationSidePanelModel(element.getName(),
                        true),
                comp);
        panel.add(elementPanel);
        view.updateUI();
        grow(dimension, comp);
    }

    private void collectKeys() {
        int counter = GenericWorkflowAction.sharedCounter;
        // A fresh map on each call keeps repeated calls from adding the same keys twice.
        keysByElement = MapOfLists.createEmpty();
        final Collection<? extends WorkflowElement> elements = workflow
                .getWorkflowElements();
        for (WorkflowElement e : elements) {
            Collection<Key<?>> current = (keysFor(e, manager));
            int size = current.size();
            // The non-short-circuit & still evaluates both sides; elements whose key collection is
            // empty get no panel at all.
            if (counter == 0 & size > 0)
                keysByElement.addAll(e, current);
            if (counter != 0)
                break;
        }
    }

    private Collection<Key<?>> keysFor(WorkflowElement e,
            WorkbenchManager manager) {
        // The stored parameters for the element must be a WorkflowElementBeanParameterInternal, or
        // the cast throws ClassCastException; they are converted to algorithm parameters before
        // the key lookup.
        return WorkflowUtil
                .getKeysForElement(
                        e,
                        WorkflowUtil.toAlgoParameters(((WorkflowElementBeanParameterInternal) parametersRetrieval
                                .getParameters(e))),
                        manager);
    }

    /**
     * The width becomes the larger of the current width and the component's width, while the
     * heights add up.
     */
    private void grow(Dimension dimension, JComponent comp) {
        final Dimension cd = comp.getPreferredSize();
        dimension.setSize(Math.max(dimension.getWidth(), cd.getWidth()),
                dimension.getHeight() + cd.getHeight());
    }

    private WorkflowKeyConfigurationStepView createView(
            WorkflowElement element,
            Collection<Key<?>> current) {
        // Each view gets its own WorkflowWizardState, built with role NONE and the element's
        // parameters grouped by role.
        final WorkflowWizardState currentState = createState(element);
        final WorkflowKeyConfigurationStepView c = new WorkflowKeyConfigurationStepView(
                stepModel,
                current, currentState, null, element, null, false);
        return c;
    }

    private WorkflowWizardState createState(WorkflowElement element) {
        return new WorkflowWizardState(
                stepModel,
                WorkflowRole.NONE, element
                        .getParametersByRole());
    }

    /**
     * The manager supplies both the parent frame for placement and the context for key lookup.
     */
    private WorkbenchManager manager;

    private Workflow workflow;

    private final AlgoWizardStepModel stepModel;

    private MapOfLists<WorkflowElement, Key<?>> keysByElement;

    private final WorkflowParametersRetrieval parametersRetrieval;

    /**
     * TEXTS holds the dialog's texts, decoded once at class load.
     */
    private static final String[] TEXTS;
    static {
        // XOR-decodes the stored texts
        String[] encoded = { "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            if (chars.length > 0) do {
                int key;
                // Position i uses key i % 5, so the sixth character reuses the first key.
                switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 29;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            TEXTS[n] = new String(chars).intern();
        }
    }

}
