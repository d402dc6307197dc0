/*
 * A base class for editable workflow elements that keeps a class key, a display name, an execution
 * number and a version, and derives identity from them. The unique id joins the class key with a
 * suffix that appears only when the execution number is not 1, and getId uses that id while
 * toString uses the name. Input and output handlers are found by comparing channel ids after both
 * sides pass through WorkflowBaseTool.unFormatToChannelId. Renaming posts an undo edit holding the
 * old name, then fires a rename event and marks the element dirty. Subclasses copy these fields
 * into a WorkflowElementValue for serialization and read them back on restore.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.workflow.WorkflowElementValue;

import java.io.ObjectStreamException;
import java.util.Collection;

public abstract class AbstractClcWorkflowElement extends AbstractClcObject implements EditableWorkflowElement, 
		Replaceable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 1, the one value for which getUniqueId adds no suffix.
	 */
	private int executionNumber = 1;
    private String elementName;
    private String classKey;
    /**
     * Assigned from the stored value in restoreState, while writeReplace stores getVersion()
     * rather than reading this field directly.
     */
    protected double version;

    protected AbstractClcWorkflowElement() {
    }


    @Override
    public final WorkflowHandler findInputHandler(String name) {
        // Handlers are matched by their normalized channel id, not by their display name.
        return findHandler(name, getInputHandlers());
    }


    @Override
    public final WorkflowHandler findOutputHandler(String name) {
        return findHandler(name, getOutputHandlers());
    }



    protected final void setClassKey(String classKey) {
        this.classKey = classKey;
    }



    @Override
    public final String getClassKey() {
        return classKey;
    }





    @Override
    public final int getExecutionNumber() {
        return executionNumber;
    }


    @Override
    public final String getName() {
        return getElementName();
    }


    @Override
    public final void setExecutionNumber(int executioNumber) {
        this.executionNumber = executioNumber;
    }


    @Override
    public final String getElementName() {
        return elementName;
    }


    @Override
    public final void setElementName(String name) {
        // The edit is posted before the field changes so that it can capture the previous name. A
        // null argument fails at trim after the edit has already been posted.
        postEdit(new ElementNameUndoableEdit(this, getElementName()));
        this.elementName = name.trim();
        // The event carries a null workflow, so listeners receive only the element and the RENAME
        // operation.
        fireEvent(new WorkflowElementEvent((EditableWorkflow) null, WorkflowElementEvent.EditOperation.RENAME, this));
        setDirty(true);
    }

    @Override
    public boolean isInput() {
        return WorkflowBaseTool.isInputAction(classKey);
    }

    @Override
    public boolean isOutput() {
        return WorkflowBaseTool.isOutputAction(classKey);
    }

    /**
     * Both isInput and isOutput can be overridden, so a subclass that reclassifies input or output
     * also changes this result.
     */
    @Override
    public final boolean isInternal() {
        return !(isInput() || isOutput());
    }

    @Override
    public final String getUniqueId() {
        // For example, class key K with execution number 1 gives K alone, and with execution
        // number 3 it gives K, then executionPrefix, then 3, then a closing parenthesis.
        return getClassKey() + formatExecutionNumber();
    }

    @Override
    public final String getId() {
        return getUniqueId();
    }


    @Override
    public final String toString() {
        return getName();
    }


    private String formatExecutionNumber() {
        return getExecutionNumber() == 1 ? "" : executionPrefix + getExecutionNumber() + ")";
    }

    private static WorkflowHandler findHandler(String name, Collection<WorkflowHandler> handlers) {
        // Returns whatever IterableTools.filter produces for the handlers that ChannelIdFilter
        // accepts.
        return IterableTools.filter(handlers, new ChannelIdFilter(name));
    }

    private static final class ChannelIdFilter implements Filter<WorkflowHandler> {

        private final String channelId;

        private ChannelIdFilter(String channelId) {
            this.channelId = channelId;
        }

        @Override
        public boolean doesInclude(WorkflowHandler handler) {
            // Both the handler's class key and the requested id are normalized before the
            // comparison, so formatted and plain forms of the same channel id match.
            return WorkflowBaseTool.unFormatToChannelId(handler.getClassKey()).equals(WorkflowBaseTool.unFormatToChannelId(channelId));
        }
    }

    private static final String executionPrefix = decode("");

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the key
        // cycle repeats every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share a single String instance.
        return new String(chars).intern();
    }


    /**
     * The execution number goes into the value's index field. Base object state is written last,
     * through writeReplaceClcObject on the same value.
     */
    protected final void writeReplace(WorkflowElementValue value) throws ObjectStreamException {
    	value.classKey = classKey;
    	value.elementName = elementName;
    	value.index = executionNumber;
    	value.version = getVersion();
    	super.writeReplaceClcObject(value);
    }
    
    /**
     * This mirrors writeReplace. Unlike setElementName, it posts no undo edit, fires no event and
     * does not trim the name.
     */
    protected final void restoreState(WorkflowElementValue v) {
    	classKey = v.classKey;
    	elementName = v.elementName;
    	executionNumber = v.index;
    	version = v.version;
    	super.restoreStateClcObject(v);
    }
}
