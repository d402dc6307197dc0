package com.zalvevio.api.clc.framework.action.tree;

/**
 * This interface allows actions to know in which context they are performed.
 * In particular, ClcActions that are subclassing
 * <code>AbstractActionTreeContextAction</code>
 * should respond to invocations to the <code>setContext()</code> method.
 * Knowing their context provides them the opportunity to configure their state
 * based on the context. 
 */
public interface ActionTreeContextAction
{
	void setContext( String classKey, Object context );
}
