/*
 * Provides one shared locking facade: during class initialization it decodes a class name and
 * instantiates that class reflectively. If that throws, it uses WorkflowLockingFacadeImpl instead.
 * Callers reach the result through getInstance.
 */
package com.zalvevio.api.clc.workflow.util;

import com.zalvevio.plugins.workflow.util.WorkflowLockingFacadeImpl;

public abstract class WorkflowLockingFacade {
	/**
	 * This field must stay above INSTANCE, because static fields initialize in textual order and
	 * createInstance reads it.
	 */
	private static final String IMPLEMENTATION = decode("");
	private static final WorkflowLockingFacade INSTANCE = createInstance();

	/**
	 * Reverses the XOR encoding of a string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters and is chosen by index modulo 5, so index 7
			// uses the same key as index 2.
			switch (i % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 37;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static WorkflowLockingFacade createInstance() {
		try {
			return (WorkflowLockingFacade) Class.forName(IMPLEMENTATION).newInstance();
		} catch (Exception e) {
			// Any exception from loading or constructing the class is only printed to standard
			// error, and then the fallback below is used.
			e.printStackTrace();
		}
		return new WorkflowLockingFacadeImpl();
	}

	public static WorkflowLockingFacade getInstance() {
		return INSTANCE;
	}

	public abstract void disableLocking(String workflowToUnlock);

	public abstract boolean allowsLocking(String workflowElementToCheck);
}
