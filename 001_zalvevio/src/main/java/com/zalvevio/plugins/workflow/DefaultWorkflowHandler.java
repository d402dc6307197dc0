/*
 * A value holder that describes one channel endpoint by id, name, type name and description, and
 * serves as the WorkflowHandler form of a Channel. The channel constructor takes the id from the
 * channel's class key and the type from the fully qualified name of the channel's type class,
 * which CollectorWorkflowElement later passes to Class.forName. Equality and hashing compare all
 * four strings and allow nulls. writeReplace and restoreState copy the strings to and from a
 * WorkflowHandlerValue.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.algorithm.Channel;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.workflow.WorkflowHandlerValue;

import java.io.ObjectStreamException;

final class DefaultWorkflowHandler implements WorkflowHandler, Replaceable {

    DefaultWorkflowHandler(String id, String name, String type, String description) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.description = description;
    }

    DefaultWorkflowHandler(Channel<?> channel) {
        // getType().getName() gives the Class name, so the type is kept as a string that can be
        // loaded again later.
        this(channel.getClassKey(), channel.getName(), channel.getType().getName(), channel.getDescription());
    }

    DefaultWorkflowHandler() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getClassKey() {
        // The class key is the stored id, and AbstractClcWorkflowElement normalizes this value
        // when it matches handlers.
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        final WorkflowHandlerValue value = new WorkflowHandlerValue();
        value.id = id;
        value.description = description;
        value.type = type;
        value.name = name;
        return value;
    }
    
    /**
     * Overwrites all four fields, filling an instance made with the no-argument constructor.
     */
    public void restoreState(Object input) throws ObjectStreamException {
        final WorkflowHandlerValue wh = (WorkflowHandlerValue)input;
		description = wh.description;
		id = wh.id;
		name = wh.name;
		type = wh.type;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Same 31-based mixing as DefaultWorkflowConnection: four null fields give 923521, and
        // field order affects the result.
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An instanceof check is enough here because the class is final.
        if (!(obj instanceof DefaultWorkflowHandler))
            return false;
        DefaultWorkflowHandler other = (DefaultWorkflowHandler) obj;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // The fields print in the order type, id, name, description, each preceded by labels[2],
        // labels[1], labels[0] and labels[3] in turn.
        return labels[2] + type + labels[1] + id + labels[0] + name + labels[3] + description + "";
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private String type;
    private String id;
    private String name;
    private String description;
    /**
     * Built once during class initialization by calling decode, and shared by every instance.
     */
    private static final String[] labels = new String[]{decode(""), decode(""), decode(""), decode("")};
}
