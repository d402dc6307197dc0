/*
 * Holds an editable workflow as two sets, its elements and the connections between them, together
 * with version numbers and a unique id. The add and remove methods post an undoable edit from the
 * shared WorkflowEditFactory before changing a set, then fire a WorkflowElementEvent and mark the
 * object dirty. removeElements first detaches each element's connections through
 * removeConnections. isConnectionValid checks a proposed connection against element roles, handler
 * compatibility and the target's own rules. Because both sets are transient, persistence goes
 * through writeReplace, which copies state into a WorkflowValue, and restoreState, which reads it
 * back.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.workflow.WorkflowValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Default implementation of a workflow.
 */
final class EditableWorkflowImpl extends AbstractClcObject implements Replaceable, EditableWorkflowWriteable {

    /** The version that is stored in the api value */
    private String serializedVersion;

    /** Workflows are by default not unique */
    private String uniqueId;

    /* Properties defining the version of this workflow. */
    private int majorVersion;
    private int minorVersion;

    /**
     * Transient, so default serialization skips both sets; they travel only through the
     * WorkflowValue built in writeReplace and are replaced wholesale in restoreState.
     */
    private transient Set<EditableWorkflowConnection> connections;
    private transient Set<EditableWorkflowElement> elements;
    /**
     * Bound to this workflow at construction, so every edit it creates targets this instance.
     */
    private final transient WorkflowEditFactory editFactory;

    /** Apiversion */
    private long apiVersion;

    EditableWorkflowImpl() {
        majorVersion = 0;
        minorVersion = 1;
        connections = new HashSet<EditableWorkflowConnection>();
        elements = new HashSet<EditableWorkflowElement>();
        uniqueId = "";
        // New workflows start with the workflow version here, while writeReplace later overwrites
        // this field with the API version.
        apiVersion = ProgramInfo.getWorkflowVersion();
        editFactory = new WorkflowEditFactory(this);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public long getWorkflowApiVersion() {
        return apiVersion;
    }

    public void setUniqueId(String uniqueId) {
        // The dirty flag is passed as whether the id changed; a null argument throws
        // NullPointerException here before the field is touched.
        setDirty(!uniqueId.equals(this.uniqueId));
        this.uniqueId = uniqueId;
    }

    /**
     * Returns true only when the value differs, and only then marks the workflow dirty; setting
     * the current value again returns false and changes nothing.
     */
    public boolean setMajorVersion(int majorVersion) {
        if (majorVersion == this.majorVersion) {
            return false;
        } else {
            setDirty(true);

            this.majorVersion = majorVersion;
            return true;
        }
    }

    public boolean setMinorVersion(int minorVersion) {
        if (minorVersion == this.minorVersion) {
            return false;
        } else {
            setDirty(true);

            this.minorVersion = minorVersion;
            return true;
        }
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    /**
     * Treats the minor number as tenths: major 2 and minor 3 give (20 + 3) / 10.0 = 2.3, and the
     * constructor defaults give 0.1.
     */
    public double getVersion() {
        return (majorVersion * 10 + minorVersion) / 10.0;
    }

    public void addElements(Collection<EditableWorkflowElement> collection) {
        // An empty collection posts no edit and fires no event.
        if (collection.size() <= 0) {
            return;
        }

        // The undo edit is posted before the set changes and carries the same collection that is
        // added.
        postEdit(editFactory.addElementsEdit(collection));

        for (EditableWorkflowElement element : collection) {
            // Elements that already have a container keep it; only ones without a container are
            // attached to this workflow.
            if (element.getContainerObject() == null) {
                element.setContainerObject(this);
            }

            // The set ignores an element that is already present, yet the event below still lists
            // the whole collection.
            elements.add(element);
        }

        fireEvent(new WorkflowElementEvent(this, WorkflowElementEvent.EditOperation.ADD, collection));
        setDirty(true);
    }

    public EditableWorkflowElement getElementById(final String id) {
        // Scans every element, comparing the id with equals on each element's own id; the result
        // of IterableTools.filter is cast to a single element.
        return (EditableWorkflowElement) IterableTools.filter(elements, new Filter<EditableWorkflowElement>() {
            public boolean doesInclude(EditableWorkflowElement item) {
                return item.getId().equals(id);
            }
        });
    }

    public void removeConnections(Collection<EditableWorkflowConnection> connections)
    {
        if (connections.size() <= 0) {return;}
        postEdit(editFactory.removeConnectionsEdit(connections));

        // Connections that are not present are left out by removeAll but are still reported in the
        // UNCONNECTED event.
        this.connections.removeAll(connections);
        fireEvent(new WorkflowElementEvent(this, connections, WorkflowElementEvent.EditOperation.UNCONNECTED));
        setDirty(true);
    }

    public void addConnections(Collection<EditableWorkflowConnection> connections) {
        if (connections.size() <= 0) { return; }

        // Follows the same order as the other mutators: edit first, then the set update, the event
        // and the dirty flag.
        postEdit(editFactory.addConnectionsEdit(connections));
        this.connections.addAll(connections);
        fireEvent(new WorkflowElementEvent(this, connections, WorkflowElementEvent.EditOperation.CONNECTED));
        setDirty(true);
    }

    public boolean isConnectionValid(EditableWorkflowConnection connection) {
        // Both ends are cast to EditableWorkflowElement, so a connection whose ends are of another
        // type throws ClassCastException.
        EditableWorkflowElement target = (EditableWorkflowElement) connection.getTarget();
        EditableWorkflowElement source = (EditableWorkflowElement) connection.getSource();
        // Role checks come first: an input element is never a valid target and an output element
        // never a valid source, while links into an output or out of an input are accepted without
        // any further check.
        if (target.isInput() || source.isOutput()) {return false;}
        if (target.isOutput() || source.isInput()) { return true;}
        // A connection equal to one already held is rejected as a duplicate.
        if (connections.contains(connection)) {return false;}

        // outputReference holds the connection's input reference and inputReference its output
        // reference; the two checks below take them in opposite orders, and passing either one is
        // enough.
        WorkflowHandler outputReference = connection.getInputReference();
        WorkflowHandler inputReference = connection.getOutputReference();
        boolean isAssignable = WorkflowBaseTool.isAssignable(outputReference, inputReference);
        boolean isCompatible = HandlerCompatibility.isCompatible(inputReference, outputReference);

        if (!isAssignable && !isCompatible) { return false; }

        // Gathers the existing connections into the same target that use the same input reference,
        // then lets the target decide whether it accepts one more on that reference.
        List<EditableWorkflowConnection> filteredList = IterableTools.getFilteredList(connections,
                new ConnectionFilter(target, outputReference));
        return ((EditableWorkflowElement)connection.getTarget()).allowsConnection(filteredList, outputReference);
    }

    public Collection<EditableWorkflowConnection> findConnectionForTarget(EditableWorkflowElement target) {
        return WorkflowBaseTool.findConnectionForTarget(this, target);
    }

    public Collection<EditableWorkflowConnection> findConnectionForSource(EditableWorkflowElement source) {
        return WorkflowBaseTool.findConnectionForSource(this, source);
    }

    public boolean isWorkflowOutput(final EditableWorkflowElement element, final WorkflowHandler outputChannel) {
        // A null element or channel returns false without scanning.
        if (element == null || outputChannel == null) { return false; }

        // True when some connection leaves element on outputChannel and ends at an output element.
        return IterableTools.satisfyAny(connections, new Predicate<EditableWorkflowConnection>() {
            public boolean isSatisfiedBy(EditableWorkflowConnection connection) {
                return outputChannel.equals(connection.getOutputReference()) &&
                        ((EditableWorkflowElement) connection.getTarget()).isOutput() &&
                        ((EditableWorkflowElement) connection.getSource()).equals(element);
            }
        });
    }

    public Collection<EditableWorkflowConnection> getWorkflowConnections() {
        // Read-only views backed by the live sets, so callers see later edits but cannot change
        // the sets through them.
        return Collections.unmodifiableCollection(connections);
    }

    public Collection<EditableWorkflowElement> getWorkflowElements() {
        return Collections.unmodifiableCollection(elements);
    }

    public int size() {
        return WorkflowBaseTool.sizeOf(this);
    }

    /**
     * Returns every connection it detached; an empty argument changes nothing and returns an
     * immutable empty list.
     */
    public List<EditableWorkflowConnection> removeElements(Collection<EditableWorkflowElement> toRemove) {
        List<EditableWorkflowConnection> toUnconnect = new ArrayList<EditableWorkflowConnection>();

        if (toRemove.size() > 0) {

            for (EditableWorkflowElement element : toRemove) {
                // Connections where the element is source or target are removed first, each batch
                // through removeConnections, which posts its own undo edit and UNCONNECTED event
                // ahead of the element edit below.
                Collection<EditableWorkflowConnection> sourceConnections = findConnectionForSource(element);
                Collection<EditableWorkflowConnection> outputConnections = findConnectionForTarget(element);
                sourceConnections.addAll(outputConnections);

                removeConnections(sourceConnections);
                toUnconnect.addAll(sourceConnections);
            }

            // A single edit and a single REMOVE event cover all of the removed elements.
            postEdit(editFactory.removeElementsEdit(toRemove));

            elements.removeAll(toRemove);
            fireEvent(new WorkflowElementEvent(this, WorkflowElementEvent.EditOperation.REMOVE, toRemove));
            setDirty(true);
            return toUnconnect;
        }

        return Collections.emptyList();
    }

    public Collection<EditableWorkflowElement> getWorkflowInputs() {
        // AS_INPUT maps each connection flagged as a workflow input to its target and every other
        // connection to null.
        return IterableTools.getMappedAndNullFilteredList(connections, AS_INPUT);
    }

    private static final Mapper<EditableWorkflowConnection, EditableWorkflowElement> AS_INPUT = new Mapper<EditableWorkflowConnection, EditableWorkflowElement>() {
        public EditableWorkflowElement getMappingOf(EditableWorkflowConnection item) {
            return !item.isWorkflowInput() ? null : (EditableWorkflowElement) item.getTarget();
        }
    };

    /**
     * Only stored and returned here; writeReplace and restoreState carry it through WorkflowValue.
     */
    public void setSerializedVersion(String version) {
        this.serializedVersion = version;
    }

    public String getSerializedVersion() {
        return serializedVersion;
    }

    public String getClassKey() {
        // Returns the first entry of the static string table that the static initializer below
        // fills.
        return strings[0];
    }

    /**
     * Puts the same set references, not copies, into the value, and also updates this object's
     * apiVersion to the API version being written.
     */
    public Object writeReplace() throws ObjectStreamException {
        WorkflowValue value = new WorkflowValue();

        value.serialisedVersion = serializedVersion;
        value.majorVersion = majorVersion;
        value.minorVersion = minorVersion;
        value.uniqueId = uniqueId;
        value.connections = connections;
        value.elements = elements;
        value.apiversion = ProgramInfo.getAPIVersion();
        apiVersion = ProgramInfo.getAPIVersion();

        // The superclass adds its own state to the same value object before it is returned.
        super.writeReplaceClcObject(value);

        return value;
    }

    /**
     * Casts the argument to WorkflowValue, so any other type throws ClassCastException; the sets
     * it holds become this workflow's sets directly.
     */
    public void restoreState(Object obj) throws ObjectStreamException {
        WorkflowValue value = (WorkflowValue)obj;

        try {
            serializedVersion = value.serialisedVersion;
            majorVersion = value.majorVersion;
            minorVersion = value.minorVersion;
            uniqueId = value.uniqueId;
            elements = value.elements;
            connections = value.connections;
            apiVersion = value.apiversion;

            // A stored api version of 0 is replaced with the current API version.
            if (apiVersion == 0) {
                apiVersion = ProgramInfo.getAPIVersion();
            }

        }
        catch (RuntimeException e) {
            throw e;
        }
        // Superclass state is restored only after the workflow fields.
        super.restoreStateClcObject(value);

    }

    /**
     * Matches connections ending at target; with a null reference it matches all of them,
     * otherwise only those whose input reference is equal.
     */
    private static final class ConnectionFilter implements Filter<EditableWorkflowConnection> {
        private final EditableWorkflowElement target;
        private final WorkflowHandler inputReference;

        private ConnectionFilter(EditableWorkflowElement target, WorkflowHandler inputReference) {
            this.target = target;
            this.inputReference = inputReference;
        }

        public boolean doesInclude(EditableWorkflowConnection connection) {
            if (!target.equals(connection.getTarget())) {
                return false;
            }

            return inputReference == null || inputReference.equals(connection.getInputReference());
        }
    }

    /**
     * Returns the second entry of the static string table.
     */
    public String getTypeName() {
        return strings[1];
    }

    private static final String[] strings = new String[2];
    static {
        strings[0] = decode("");
        strings[1] = decode("");
    }

    /** XOR-decodes a string of the string table with a repeating five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
