/*
 * Builds a Swing dialog holding a graph view of a workflow, with a title label above it and a
 * three-row legend of status labels coloured from the editor style, all inside a scroll pane. It
 * then acts as a JobListener, forwarding every execution event to the graph highlighter so the
 * view follows the run. If no graph view can be made the dialog gets no content and isReady
 * reports false; the callbacks use the highlighter directly, so they rely on isReady being true.
 * Showing and disposing are queued on the Swing event thread.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.editor.EditorRegistry;
import com.zalvevio.plugins.workflow.editor.WorkflowEditor;
import com.zalvevio.plugins.workflow.editor.WorkflowEditorStyle;
import com.zalvevio.plugins.workflow.editor.WorkflowGraphHighlighter;
import com.zalvevio.plugins.workflow.util.WorkflowGraphBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Contains a workflow view and reports the status of the workflow execution.
 */
final class WorkflowStatusDialog implements JobListener {

    /**
     * Created with the instance, before buildDialog runs, and visible within the package;
     * setDialogVisible touches it only on the event thread.
     */
    JDialog dialog = new JDialog();
    /**
     * Null when WorkflowGraphBuilder cannot build a view; every listener callback forwards to it.
     */
    private WorkflowGraphHighlighter panel;

    WorkflowStatusDialog(Workflow wf) {
        buildDialog(wf);
    }

    private void buildDialog(Workflow wf) {
        // The title is a fixed prefix followed by the workflow name, and is set even when the
        // graph view is missing.
        dialog.setTitle(lookupStrings[7] + wf.getName());

        WorkbenchManager manager = WorkbenchManager.getSharedInstance();
        WorkflowEditorStyle editor = EditorRegistry.getEditorFor(manager);

        panel = WorkflowGraphBuilder.createGraphView(wf, manager, editor);
        // Without a view no content pane is set and the dialog is never packed or positioned.
        if (panel != null) {
            JPanel content = new JPanel(new BorderLayout(5, 5));
            content.setOpaque(true);
            content.setBackground(WorkflowEditor.baseColor);
            content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            JLabel title = new JLabel(WorkflowStatusDialog.lookupStrings[6], JLabel.CENTER);

            // Title, graph and legend are placed by BorderLayout constraint strings kept in
            // lookupStrings, so their positions follow those entries.
            content.add(title, lookupStrings[2]);
            content.add(panel.getComponent(), lookupStrings[5]);

            // One row for each of the three addStatusLabel calls below, filled top to bottom.
            JPanel panelItemPanel = new JPanel(new GridLayout(3, 1));
            panelItemPanel.setOpaque(true);
            panelItemPanel.setBackground(WorkflowEditor.baseColor);

            String waiting = lookupStrings[0];
            // Each legend label takes its text colour from a different editor style colour:
            // background here, then border, then foreground.
            Color waitingColor = editor.getBackgroundColor();
            addStatusLabel(waitingColor, waiting, panelItemPanel);

            String completed = lookupStrings[3];
            Color completeColor = editor.getBorderColor();
            addStatusLabel(completeColor, completed, panelItemPanel);

            String error = lookupStrings[4];
            Color errorColor = editor.getForegroundColor();
            addStatusLabel(errorColor, error, panelItemPanel);

            content.add(panelItemPanel, lookupStrings[1]);

            // The whole content scrolls, so large workflows stay reachable; both bars move 40
            // pixels per unit step.
            JScrollPane scrollPane = new JScrollPane(content);
            scrollPane.getHorizontalScrollBar().setUnitIncrement(40);
            scrollPane.getVerticalScrollBar().setUnitIncrement(40);

            dialog.setContentPane(scrollPane);
            dialog.pack();
            // Passing null centres the dialog on the screen.
            dialog.setLocationRelativeTo(null);
        }
    }

    public boolean isReady() {
        return panel != null;
    }

    @Override
    public void onStart() {
        panel.onStart();
    }

    @Override
    public void onComplete(JobResult r) {
        panel.onComplete(r);
    }

    @Override
    public void onError(JobResult r) {
        panel.onError(r);
    }

    @Override
    public void onErrors(List<Throwable> r) {
        panel.onErrors(r);
    }

    /**
     * Both branches post to the event thread with invokeLater, so the call returns at once; hiding
     * disposes the dialog and frees its native resources.
     */
    public void setDialogVisible(boolean visible) {
        if (visible) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dialog.setVisible(true);
                }
            });
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dialog.dispose();
                }
            });
        }
    }

    /**
     * The parameter named waiting is simply the label text; lineColor becomes the text colour over
     * the editor's base colour.
     */
    private void addStatusLabel(Color lineColor, String waiting, JPanel content) {
        JLabel label = new JLabel(waiting);
        label.setOpaque(true);
        label.setForeground(lineColor);
        label.setBackground(WorkflowEditor.baseColor);
        Font f = label.getFont();
        // OR-ing keeps any existing style: PLAIN (0) becomes BOLD (1), and ITALIC (2) becomes BOLD
        // plus ITALIC (3).
        f = f.deriveFont(f.getStyle() | Font.BOLD);
        label.setFont(f);
        label.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        content.add(label);
    }

    // UI strings, stored encoded and decoded when the class is loaded.
    private static final String[] lookupStrings = decode(new String[] {"", "", "", "", "", "", "", ""});

    /**
     * Same per-character XOR with a repeating five-entry key as the decode in AlgoJobRunner, but
     * with its own key; results are interned and keep the input order.
     */
    private static String[] decode(String[] encoded) {
        char[] key = {70, 67, 65, 24, 125};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
}
