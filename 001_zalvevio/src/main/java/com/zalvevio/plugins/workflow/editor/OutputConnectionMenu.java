/*
 * Fills the menu with one item that makes the handler a workflow output, and supplies the plugin
 * source and connection creator for the other choices; the element, handler, actions and checker
 * fields come from ConnectionMenu and are read by the helpers built here.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.plugins.workflow.actions.WorkflowOutputAction;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.awt.event.ActionListener;

/**
 * Connection menu for an output handler of a workflow element.
 */
final class OutputConnectionMenu extends ConnectionMenu {
    /**
     * Menu item text, produced once when the class loads.
     */
    private static final String strings = decode("");

	OutputConnectionMenu(EditableWorkflowElement element, 
			WorkflowEditorActions actions, WorkflowHandler handler,
			EditableWorkflow workflow) {
		super(element, actions, workflow, handler);
	}


	@Override
	protected void populate() {
        // With WorkflowMouseHandler.forceFlag clear, the item is enabled only when the handler is
        // not already a workflow output and the element's id is a plain action.
        boolean enabled = checker.isWorkflowOutput(element, handler);
        if (!WorkflowMouseHandler.forceFlag) enabled = enabled ? false : WorkflowUtil.isPlainAction(element.getId());
		MenuItemBuilder.create()
            .withText(strings)
            .withClcIcon(WorkflowOutputAction.ICON)
            .withActionListener(createActionListener())
            .withEnabled(enabled)
            .addTo(this); 
	}
		
	
	private ActionListener createActionListener() {
        return new OutputActionListener(this);
	}


	@Override
	protected PluginMenuSource createSourceFilter() {
		// Passes onlyInputs as true, and the source reads back this menu's element and handler.
		return new PluginHandlerSource(this, actions, true);
	}
    
    
    @Override
    protected ConnectionSource createConnector() {
        return new ConnectionCreator(this);
    }

    // Removes the XOR masking from a string constant.
    private static String decode(String text) {
        // Each character is XORed with a key picked by its index modulo 5, so the five keys repeat
        // every five characters; as XOR is its own inverse, a second pass returns the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the shared pooled instance of the result.
        return new String(chars).intern();
    }


}
