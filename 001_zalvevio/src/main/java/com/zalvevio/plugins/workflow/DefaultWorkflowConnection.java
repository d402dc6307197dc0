/*
 * An edge in an editable workflow that links a source element to a target element through an input
 * handler and an output handler. Whether the connection starts at a workflow input or ends at a
 * workflow output is decided by asking the source or target element. Equality and hashing cover
 * the same four references and allow null in each, so two connections match when they join equal
 * elements through equal handlers. writeReplace and restoreState move these references to and from
 * a WorkflowConnectionValue. The no-argument constructor leaves them null until restoreState runs.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.workflow.WorkflowConnectionValue;

import java.io.ObjectStreamException;

final class DefaultWorkflowConnection implements EditableWorkflowConnection, Replaceable {

    /**
     * inputReference and outputReference are stored as inputHandler and outputHandler, which the
     * get…Reference getters return.
     */
    DefaultWorkflowConnection(EditableWorkflowElement source, EditableWorkflowElement target,
                              WorkflowHandler inputReference, WorkflowHandler outputReference) {
        this.target = target;
        this.source = source;
        this.inputHandler = inputReference;
        this.outputHandler = outputReference;
    }

    DefaultWorkflowConnection() {
    }
    

    @Override
    public EditableWorkflowElement getSource() {
        return source;
    }



    @Override
    public WorkflowHandler getInputReference() {
        return inputHandler;
    }

    @Override
    public WorkflowHandler getOutputReference() {
        return outputHandler;
    }

    @Override
    public boolean isWorkflowInput() {
        // Throws NullPointerException while source is still null, as after the no-argument
        // constructor and before restoreState.
        return source.isInput();
    }

    @Override
    public boolean isWorkflowOutput() {
        return target.isOutput();
    }

    @Override
    public EditableWorkflowElement getTarget() {
        return target;
    }

    /**
     * Returns the same object as getInputReference.
     */
    public WorkflowHandler getInputHandler() {
        return inputHandler;
    }


    @Override
    public String toString() {
        // labels[1] comes before the source and labels[0] sits between source and target. Elements
        // print through their own toString, which for AbstractClcWorkflowElement is the name.
        return labels[1] + source + labels[0] + target + "";
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each part is mixed in by multiplying by 31. With all four parts null the result is 31^4
        // = 923521, and each non-null part adds its hash scaled by a power of 31 that depends on
        // its position.
        result = prime * result + ((getInputReference() == null) ? 0 : getInputReference().hashCode());
        result = prime * result + ((getOutputReference() == null) ? 0 : getOutputReference().hashCode());
        result = prime * result + ((source == null) ? 0 : source.hashCode());
        result = prime * result + ((target == null) ? 0 : target.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class check rejects any other class; since this class is final, it behaves
        // like an instanceof test.
        if (getClass() != obj.getClass())
            return false;
        DefaultWorkflowConnection other = (DefaultWorkflowConnection) obj;
        if (getInputReference() == null) {
            if (other.getInputReference() != null)
                return false;
        } else if (!getInputReference().equals(other.getInputReference()))
            return false;
        if (getOutputReference() == null) {
            if (other.getOutputReference() != null)
                return false;
        } else if (!getOutputReference().equals(other.getOutputReference()))
            return false;
        if (source == null) {
            if (other.source != null)
                return false;
        } else if (!source.equals(other.source))
            return false;
        if (target == null) {
            if (other.target != null)
                return false;
        } else if (!target.equals(other.target))
            return false;
        return true;
    }
    
    
    private static final String[] labels = new String[]{decode(""), decode("")};

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Same scheme as the other elements, with a different set of five keys: each character is
        // XORed with the key at its index modulo 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


	@Override
	public Object writeReplace() throws ObjectStreamException {
		// The live element and handler references are assigned to the value as they are, without
		// being converted to value forms here.
		WorkflowConnectionValue c = new WorkflowConnectionValue();
		c.target = target;
		c.source = source;
		c.input = getInputReference();
		c.output = getOutputReference();
		return c;
	}
	
	public void restoreState(Object input) throws ObjectStreamException {
        WorkflowConnectionValue con = (WorkflowConnectionValue)input;
		// Casts expect the stored objects to be an EditableWorkflowElement and a WorkflowHandler;
		// any other type raises ClassCastException.
		target = (EditableWorkflowElement)con.target;
		source = (EditableWorkflowElement)con.source;
		inputHandler = (WorkflowHandler)con.input;
		outputHandler = (WorkflowHandler)con.output;
		
	}

    private WorkflowHandler inputHandler;
    private WorkflowHandler outputHandler;
    private EditableWorkflowElement target;
    private EditableWorkflowElement source;
}
