/*
 * Swing panel that shows a workflow details view beside a fixed-width right column holding the
 * workflow list, and refills the details view when a workflow is selected. buildPanel creates both
 * views, passing this panel to the list as its selection listener, and starts a background load of
 * the list. setWorkflow and refreshPanel use the views that buildPanel creates, so it has to run
 * first. The layout constraints come from the strings array, which the static initializer fills
 * once.
 */
package com.zalvevio.plugins.workflow.manager;

import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.RefreshablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A panel for configuring workflow, and displaying metadata about the workflow
 */
final class WorkflowConfigPanel extends RefreshablePanel implements WorkflowSelectionListener {
	private static final long serialVersionUID = 4270153042916997289L;

	/**
	 * The manager
	 */
	private final WorkbenchManager workbenchManager;
	
	/**
	 * The workflow list view
	 */
	private WorkflowListPanel parameterView;
	
	/**
	 * The view for metadata on the workflow
	 */
	private WorkflowDetailsPanel summaryView;

	/**
	 * Layout constraints, decoded at class initialization
	 */
	private static final String[] strings;

	static {
		// Builds the two-entry constraint array. Each pass turns one encoded literal into a char
		// array, XORs every character in place with a key chosen by its position, interns the
		// result and stores it in the next slot.
		String[] result = new String[2];
		String[] target = result;
		int index = 0;
		String encoded = "";
		int mode = -1;
		outer: while (true) {
			int currentMode = mode;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int remaining = length;
			char[] buffer = chars;
			int stage;
			// A one-character input goes straight to the XOR stage. Longer inputs start at the end
			// check in stage 1, which sends them back to stage 0 while characters remain.
			if (length == 1) {
				stage = 0;
			} else {
				stage = 1;
			}
			while (true) {
				if (stage == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						// The key repeats every five positions. For example, the character at
						// position 7 uses 7 % 5 = 2, so it is XORed with 125.
						switch (pos % 5) {
							case 0:
								key = 109;
								break;
							case 1:
								key = 86;
								break;
							case 2:
								key = 125;
								break;
							case 3:
								key = 109;
								break;
							default:
								key = 123;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (remaining != 0) {
							break;
						}
						work = buffer;
						at = remaining;
					}
					stage = 1;
					continue;
				}
				if (remaining <= pos) {
					String decoded = new String(buffer).intern();
					// mode is -1 on the first pass, so the default branch stores slot 0 and sets
					// up the second pass. mode 0 then stores slot 1, publishes the array to
					// strings and leaves both loops.
					switch (currentMode) {
						case 0:
							target[index] = decoded;
							strings = result;
							break outer;
						default:
							target[index] = decoded;
							target = result;
							index = 1;
							encoded = "";
							mode = 0;
							continue outer;
					}
				}
				stage = 0;
			}
		}
	}

	/**
	 * Constructor
	 * 
	 * @param workbenchManager The workbench manager
	 */
	WorkflowConfigPanel(WorkbenchManager workbenchManager) {
		this.workbenchManager = workbenchManager;
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.plugins.workflow.manager.WorkflowSelectionListener#setWorkflow(com.zalvevio.api.base.workflow.Workflow)
	 */
	@Override
	public void setWorkflow(Workflow workflow) {
		// Takes the details component out, lets summaryView show the new workflow, and puts the
		// component back at the strings[0] position. revalidate and repaint then make the
		// container lay out and draw the changed child.
		JComponent detailsComponent = summaryView.getComponent();
		remove(detailsComponent);
		summaryView.showWorkflow(workflow);
		add(detailsComponent, strings[0]);
		revalidate();
		repaint();
	}
	
	@Override
	protected void buildPanel() {
	    setLayout(new BorderLayout());
	    // Fixes the preferred width at 450 pixels while keeping the height its layout computes, so
	    // the right column keeps the same width whatever the list holds.
	    JPanel rightPanel = new JPanel(new BorderLayout()) {
            private static final long serialVersionUID = -4083662201661379550L;

            @Override
            public Dimension getPreferredSize() {
                return new Dimension(450,super.getPreferredSize().height);
            }
	    };
	    rightPanel.setOpaque(false);
	    rightPanel.setBorder(new EmptyBorder(10,10,10,5));

        // workflow summary view
        summaryView = new WorkflowDetailsPanel(workbenchManager);
        add(summaryView.getComponent(), strings[0]);
        add(rightPanel,strings[1]);

	    // workflow list view
	    parameterView = new WorkflowListPanel(workbenchManager,WorkflowConfigPanel.this);
	    // The list sits inside rightPanel under the same constraint, strings[0], that the details
	    // view uses in this panel.
	    rightPanel.add(parameterView,strings[0]);

	    //update lists
	    parameterView.loadInBackground();
	}

	@Override
    protected void refreshPanel() {
	    // Reloads the list with the same background load that buildPanel starts.
	    if (parameterView != null || WorkflowManagerImpl.checksDisabled) parameterView.loadInBackground();
    }
}
