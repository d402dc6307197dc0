package com.zalvevio.api.clc.workflow.util;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.Channel;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.ParameterGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers shared by the workflow model, editor and execution: element and channel ids,
 * connection lookups, type checks of handlers and the ordering of elements.
 */
public final class WorkflowBaseTool {

	/** Class key of the element that feeds the workflow input. Unique ids of its elements start with it. */
	public static final String WORKFLOW_INPUT_KEY = "workflow_input";

	/** Class key of the element that collects the workflow output. */
	public static final String WORKFLOW_OUTPUT_KEY = "workflow_output";

	/** Annotation keys that output objects of a workflow carry. */
	public static final String WORKFLOW_NAME_ANNOTATION = "workflow_name";
	public static final String WORKFLOW_VERSION_ANNOTATION = "workflow_version";

	/** Separates the element id from the channel id in a formatted element id. */
	private static final String CHANNEL_SEPARATOR = "::";

	private WorkflowBaseTool() {
	}

	public static boolean isInputAction(String classKeyOrId) {
		// A prefix match, so unique ids that start with the key count as well. Null gives false.
		return classKeyOrId != null && classKeyOrId.startsWith(WORKFLOW_INPUT_KEY);
	}

	public static boolean isOutputAction(String classKeyOrId) {
		return classKeyOrId != null && classKeyOrId.startsWith(WORKFLOW_OUTPUT_KEY);
	}

	/**
	 * Combines an element id and the class key of one of its channels.
	 */
	public static String formatElement(String elementId, String channelId) {
		// The separator is not escaped, so element ids must not contain "::". formatElement("e1",
		// "out") gives "e1::out".
		return elementId + CHANNEL_SEPARATOR + channelId;
	}

	/**
	 * The element id part of an id made by {@link #formatElement(String, String)}; a plain id is returned as is.
	 */
	public static String unFormatToElementId(String id) {
		if (id == null) {
			return null;
		}
		int index = id.indexOf(CHANNEL_SEPARATOR);
		// Splits at the first separator. A plain id gives the same result from both unformat
		// methods.
		return index < 0 ? id : id.substring(0, index);
	}

	/**
	 * The channel id part of an id made by {@link #formatElement(String, String)}; a plain id is returned as is.
	 */
	public static String unFormatToChannelId(String id) {
		if (id == null) {
			return null;
		}
		int index = id.lastIndexOf(CHANNEL_SEPARATOR);
		// Splits at the last separator, so "a::b::c" gives element "a" and channel "c".
		return index < 0 ? id : id.substring(index + CHANNEL_SEPARATOR.length());
	}

	public static List<WorkflowHandler> asHandler(List<? extends Channel<?>> channels) {
		// One handler per channel, in the order of the channels.
		List<WorkflowHandler> handlers = new ArrayList<WorkflowHandler>(channels.size());
		for (Channel<?> channel : channels) {
			handlers.add(WorkflowFactory.getInstance().createWorkflowHandler(channel));
		}
		return handlers;
	}

	public static Class<?> asType(String type) throws ClassNotFoundException {
		// Not initialized, so checking a type runs no static code. A type this class's loader
		// cannot see throws ClassNotFoundException.
		return Class.forName(type, false, WorkflowBaseTool.class.getClassLoader());
	}

	/**
	 * True when objects of the type that <code>provided</code> gives may go where <code>receiver</code>
	 * takes objects: the receiving type is the provided type or a supertype of it.
	 */
	public static boolean isAssignable(WorkflowHandler receiver, WorkflowHandler provided) {
		if (receiver == null || provided == null) {
			return false;
		}
		// Equal type names count as assignable without loading, even when the class cannot be
		// found.
		if (receiver.getType().equals(provided.getType())) {
			return true;
		}
		try {
			// The receiving type must be the provided type or a supertype of it, never the other
			// way round.
			return asType(receiver.getType()).isAssignableFrom(asType(provided.getType()));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * A group is shown to the user of a workflow unless it is the null group or one that the workflow's
	 * output elements take care of.
	 */
	public static boolean isPublicGroup(ParameterGroup group) {
		// Walks up the parents. A group below one of the excluded groups is excluded too.
		for (ParameterGroup g = group; g != null; g = g.getParent()) {
			if (g.equals(ParameterGroup.NULL) || g.equals(ParameterGroup.RESULT_HANDLING)
					|| g.equals(ParameterGroup.OUTPUT_OPTIONS)) {
				return false;
			}
		}
		// The null reference is not public either.
		return group != null;
	}

	/**
	 * An algorithm can be a workflow element when it takes input and gives output through channels.
	 */
	public static boolean isWorkflowEnabled(Algo algo, String classKey) {
		// The class key is only checked for null.
		return algo != null && classKey != null && !algo.getInputChannels().isEmpty()
				&& !algo.getOutputChannels().isEmpty();
	}

	public static Key<?> filterUniqueKey(Collection<Key<?>> keys, String uniqueKey) {
		for (Key<?> key : keys) {
			// The first key with the unique key wins. Null is returned when none has it, including
			// for a null unique key.
			if (key.getUniqueKey().equals(uniqueKey)) {
				return key;
			}
		}
		return null;
	}

	public static int sizeOf(Workflow workflow) {
		return workflow.getWorkflowElements().size();
	}

	@SuppressWarnings("unchecked")
	public static <C> List<C> findConnectionForSource(Workflow workflow, WorkflowElement source) {
		List<C> result = new ArrayList<C>();
		for (WorkflowConnection<? extends WorkflowElement> connection : workflow.getWorkflowConnections()) {
			if (source.equals(connection.getSource())) {
				result.add((C) connection);
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <C> List<C> findConnectionForTarget(Workflow workflow, WorkflowElement target) {
		List<C> result = new ArrayList<C>();
		for (WorkflowConnection<? extends WorkflowElement> connection : workflow.getWorkflowConnections()) {
			if (target.equals(connection.getTarget())) {
				result.add((C) connection);
			}
		}
		return result;
	}

	/**
	 * The elements in an order where each element comes after all elements connected into it, found by
	 * a depth first walk from the elements that nothing feeds.
	 */
	@SuppressWarnings("unchecked")
	public static <E extends WorkflowElement> List<E> orderElementsDepthFirst(Workflow workflow) {
		Collection<? extends WorkflowElement> elements = workflow.getWorkflowElements();
		Collection<? extends WorkflowConnection<? extends WorkflowElement>> connections = workflow.getWorkflowConnections();
		// Elements that some connection feeds. The others are where the walk starts.
		Set<WorkflowElement> targets = new HashSet<WorkflowElement>();
		for (WorkflowConnection<? extends WorkflowElement> connection : connections) {
			targets.add(connection.getTarget());
		}
		List<WorkflowElement> postOrder = new ArrayList<WorkflowElement>();
		Set<WorkflowElement> visited = new HashSet<WorkflowElement>();
		for (WorkflowElement element : elements) {
			if (!targets.contains(element)) {
				visit(element, connections, visited, postOrder);
			}
		}
		// Picks up elements reached only through cycles, where every element is fed. Visited ones
		// are skipped.
		for (WorkflowElement element : elements) {
			visit(element, connections, visited, postOrder);
		}
		List<E> result = new ArrayList<E>(postOrder.size());
		// Reversed post order puts sources first: A→B→C is visited as C, B, A and returned as A,
		// B, C. Inside a cycle no order can put every element after its inputs.
		for (int i = postOrder.size() - 1; i >= 0; i--) {
			result.add((E) postOrder.get(i));
		}
		return result;
	}

	private static void visit(WorkflowElement element,
			Collection<? extends WorkflowConnection<? extends WorkflowElement>> connections,
			Set<WorkflowElement> visited, List<WorkflowElement> postOrder) {
		// Set.add is false for an element already seen, which stops the walk on cycles. A null
		// target is skipped.
		if (element == null || !visited.add(element)) {
			return;
		}
		// Scans every connection for each element, so the cost is elements times connections.
		for (WorkflowConnection<? extends WorkflowElement> connection : connections) {
			if (element.equals(connection.getSource())) {
				visit(connection.getTarget(), connections, visited, postOrder);
			}
		}
		postOrder.add(element);
	}

	public static void addWorkflowAnnotations(ClcObject object, Workflow workflow) {
		object.addAnnotation(WORKFLOW_NAME_ANNOTATION, workflow.getName());
		// The version is stored boxed as a Double.
		object.addAnnotation(WORKFLOW_VERSION_ANNOTATION, Double.valueOf(workflow.getVersion()));
	}

	/**
	 * Puts the history of the objects that went into the workflow in front of the history of its output.
	 */
	public static void cloneHistoryFromInputObjects(ClcObject object, Collection<ClcObject> inputObjects,
			Collection<ClcObject> otherInputs) {
		// Keeps the first place of each entry and drops repeats, as judged by HistoryEntry
		// equality. Entries of inputObjects come before those of otherInputs.
		Set<HistoryEntry> merged = new LinkedHashSet<HistoryEntry>();
		addEntries(merged, inputObjects, object);
		addEntries(merged, otherInputs, object);
		History history = object.getHistory();
		// With nothing to merge, or no history on the output, the history is left unchanged.
		if (merged.isEmpty() || history == null) {
			return;
		}
		// The output's own entries go last. Any already taken from an input keep their earlier
		// place.
		merged.addAll(history.getEntries());
		history.setEntries(new ArrayList<HistoryEntry>(merged));
	}

	private static void addEntries(Set<HistoryEntry> merged, Collection<ClcObject> inputs, ClcObject object) {
		if (inputs == null) {
			return;
		}
		for (ClcObject input : inputs) {
			// Skips null inputs, the output itself and inputs without a history.
			if (input == null || input == object || input.getHistory() == null) {
				continue;
			}
			merged.addAll(input.getHistory().getEntries());
		}
	}
}
