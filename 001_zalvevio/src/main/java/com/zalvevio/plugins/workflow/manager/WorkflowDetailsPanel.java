/*
 * Builds a tabbed Swing component that shows details for one workflow: a read-only description tab
 * and an editor tab showing the workflow graph. The constructor fills both tabs for no workflow,
 * which gives an empty description pane and a placeholder label. showWorkflow clears the tabs and
 * rebuilds both in the same order, description first. The description text is trimmed at a marker
 * string and given a fixed prefix.
 */
package com.zalvevio.plugins.workflow.manager;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.editor.EditorRegistry;
import com.zalvevio.plugins.workflow.editor.WorkflowGraphHighlighter;
import com.zalvevio.plugins.workflow.util.WorkflowGraphBuilder;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

final class WorkflowDetailsPanel
{
    private static final String[] strings = {
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
    };
    /**
     * Shared by every placeholder panel; 18 is NORTHWEST and 2 is HORIZONTAL fill, and
     * GridBagLayout copies constraints on add, so sharing one instance is harmless.
     */
    private static final GridBagConstraints labelConstraints = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 2, new Insets(2, 2, 2, 2), 0, 0);
    private final JTabbedPane tabs;
    private final WorkbenchManager workbenchManager;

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
                    key = 7;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    WorkflowDetailsPanel(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
        this.tabs = new JTabbedPane();
        this.tabs.setOpaque(true);
        this.tabs.setBorder(new EmptyBorder(10, 5, 10, 10));
        this.addDescriptionTab((Workflow)null);
        this.addEditorTab((Workflow)null);
    }

    private void addDescriptionTab(Workflow workflow) {
        JEditorPane pane = null;
        // Without a workflow the pane is a plain empty editor, so buildDescription is never called
        // with null there.
        if(workflow == null) {
            pane = new JEditorPane();
        }
        if(workflow != null || WorkflowManagerImpl.controlFlag) {
            // strings[5] is passed as the content type that tells the editor how to render the
            // built description.
            pane = new JEditorPane(strings[5], this.buildDescription(workflow));
        }

        pane.setAutoscrolls(true);
        pane.setEditable(false);
        this.tabs.addTab(strings[6], new JScrollPane(pane));
    }

    /**
     * Turns the workflow description into display text: for a null tooltip text it returns an
     * empty string; otherwise it keeps only the text after the marker strings[3], prepends
     * strings[4], and appends strings[2] only when the marker is absent.
     */
    private String buildDescription(Workflow workflow) {
        boolean flag = WorkflowManagerImpl.controlFlag;
        StringBuilder sb = new StringBuilder();
        String description = StringTools.getTooltipText(workflow.getDescription());
        String marker = description;
        if(!flag) {
            if (marker == null) {
                return "";
            }
            marker = strings[3];
        }

        // Example: for a description of length 10 with a 2-character marker found at index 3, the
        // substring from index 5 is kept; with no marker, the index is -1 and the full text is
        // kept.
        int markerIndex = description.indexOf(marker);
        if(!flag) {
            if (markerIndex > -1) {
                sb.append(description.substring(markerIndex + marker.length()));
            } else {
                sb.append(description);
            }
        } else {
            sb.append(description);
        }

        sb.insert(0, strings[4]);
        if(!flag) {
            if(markerIndex < 0) {
                sb.append(strings[2]);
            }
        }

        return sb.toString();
    }

    /**
     * Shows the workflow's graph view when a workflow is given and a view can be built; otherwise
     * both paths fall back to a placeholder panel under the same tab title.
     */
    private void addEditorTab(Workflow workflow) {
        boolean flag = WorkflowManagerImpl.controlFlag;
        if(!flag) {
            if(workflow != null)
            {
                // The graph view uses the editor that the registry returns for this workbench
                // manager; a null result leads to the placeholder below.
                WorkflowGraphHighlighter highlighter = WorkflowGraphBuilder.createGraphView(workflow, this.workbenchManager, EditorRegistry.getEditorFor(this.workbenchManager));
                if(!flag)
                    if(highlighter != null)
                    {
                        this.tabs.addTab(strings[1], highlighter.getComponent());
                        return;
                    }
            }

            JPanel placeholder = this.createPlaceholderPanel();
            this.tabs.addTab(strings[1], placeholder);
        }
    }

    JComponent getComponent() {
        return this.tabs;
    }

    void showWorkflow(Workflow workflow) {
        // Removing all tabs first keeps the tab count at two after each switch, instead of adding
        // new tabs beside the old ones.
        this.tabs.removeAll();
        this.addDescriptionTab(workflow);
        this.addEditorTab(workflow);
    }

    private JPanel createPlaceholderPanel() {
        JPanel placeholder = new JPanel(new GridBagLayout());
        placeholder.setOpaque(false);

        JLabel label = new JLabel(strings[0], SwingConstants.CENTER);
        label.setOpaque(false);
        label.setFont(label.getFont().deriveFont(Font.BOLD));

        placeholder.add(label, labelConstraints);

        return placeholder;
    }
}
