/*
 * A singleton source of editable workflow objects: during class initialization it decodes a class
 * name and instantiates that class reflectively. If that throws, it uses WorkflowFactoryImpl
 * instead. Subclasses build elements from a command id or an existing element, connections between
 * two elements over two channel handlers, handlers from channels, and workflows.
 */
package com.zalvevio.api.clc.workflows;

import com.zalvevio.api.base.algorithm.Channel;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.plugins.workflow.WorkflowFactoryImpl;

public abstract class WorkflowFactory {

	public static int factoryCount;

	/**
	 * This field is declared before INSTANCE so it is already set when createInstance runs during
	 * static initialization.
	 */
	private static final String implementationClassName = decode("");
	private static final WorkflowFactory INSTANCE = createInstance();

	/**
	 * Reverses the XOR encoding of a string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with one of five keys picked by its index modulo 5, and the
			// result is interned.
			switch (i % 5) {
				case 0:
					key = 29;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 68;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static WorkflowFactory createInstance() {
		try {
			return (WorkflowFactory) Class.forName(implementationClassName).newInstance();
		} catch (Exception e) {
			// Failures are only printed to standard error before falling back to the default
			// implementation.
			e.printStackTrace();
		}
		return new WorkflowFactoryImpl();
	}

	public static WorkflowFactory getInstance() {
		return INSTANCE;
	}

	public abstract EditableWorkflowElement newWorkflowElement(String commandId);
	public abstract EditableWorkflowElement newWorkflowElement(WorkflowElement element);

	public abstract EditableWorkflowConnection createWorkflowConnection(
			EditableWorkflowElement typedSource,
			EditableWorkflowElement typedTarget,
			WorkflowHandler sourceChannelId,
			WorkflowHandler targetChannelId);

	public abstract WorkflowHandler createWorkflowHandler(Channel<?> channel);

	public abstract EditableWorkflow createWorkflow();

}
