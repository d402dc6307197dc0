/*
 * Collects static helpers for the workflow plugin: checking whether a role may edit keys and
 * asking the user to confirm, numbering repeated elements, deciding whether a role overrules an
 * element's parameter keys, resolving an element's algorithm, keys and parameters through the
 * workbench action manager, copying action-group trees and writing zip files. Key lookup is a
 * chain: getElementKeys reads stored parameters with getElementAlgoParameters, then
 * getKeysForElement uses getAlgo or falls back to a server-side key factory. Shared static state
 * includes the restored text constants, one role mapper and the public-group filter.
 */
package com.zalvevio.plugins.workflow.util;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.algorithm.parameter.keys.ClcUrlKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.Keys;
import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflow.WorkflowActionGroup;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.help.HelpUser;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.server.facade.model.exception.CommandNotFoundException;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.api.server.transformation.ClientAlgoKeyFactory;
import com.zalvevio.plugins.workflow.actions.NamedActionGroup;
import com.zalvevio.plugins.workflow.WorkflowRoleMapper;
import com.zalvevio.plugins.workflow.manager.configure.ConfigurationWizardState;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * A set of general utility functions for use in the plugin.
 *
 */
public final class WorkflowUtil {
	
	public static final String value = decode("");

	/**
	 * Text constants restored once at class load: index 0 is the suffix writeZippedFile enforces,
	 * 1 and 2 go to the key confirmation dialog, 3 is a regular expression removed from element
	 * names and 4 goes between a name and its execution number.
	 */
	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Single mapper shared by every anyKeyOverruled call to resolve which role governs each key of
	 * an element.
	 */
	private static final WorkflowRoleMapper helper = new WorkflowRoleMapper();
	static final Map<String, Boolean> cache = new HashMap<String, Boolean>();

	private WorkflowUtil() {
	}

	/** Restores a string that is stored in obfuscated form. */
	private static String decode(String encoded) {
		// Each character is XORed with a value chosen by its position modulo 5, so the key pattern
		// repeats every five characters.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns true when no key passes canEditKey. Otherwise it shows a confirmation for the key
	 * the filter returned and returns true only when the dialog result equals 2.
	 */
	public static boolean checkKeys(Collection<Key<?> > keys, final ConfigurationWizardState state, WorkbenchManager workbenchManager) {
		Key<?> badKey = IterableTools.filter(keys, new Filter<Key<?>>() {
			public boolean doesInclude(Key<?> obj) {
				return canEditKey(state, obj);
			}
		});

		if (badKey == null) {
			return true;
		}

		int result = showKeyConfirm(badKey, workbenchManager);
		return result == 2;
	}

	/**
	 * The dialog sits over the current main frame, with the key's short description as its message
	 * and strings[1] and strings[2] as the other texts. The int it returns is passed through
	 * unchanged.
	 */
	private static int showKeyConfirm(Key<?> badKey,
			WorkbenchManager workbenchManager) {
		return ClcMessages.showConfirm(workbenchManager.getCurrentMainFrame(), 
					strings[1], badKey.getShortDescription(), 0, workbenchManager, strings[2]);
	}

	/**
	 * The role and empty-key checks run first, so a non-creator role or a key whose getAll() is
	 * empty gives false without consulting the wizard state. Otherwise the key must be available
	 * in the state and be a ClcUrlKey.
	 */
	private static boolean canEditKey(ConfigurationWizardState state, Key<?> obj) {
		if (state.getRole() != WorkflowRole.CREATOR || obj.getAll().isEmpty()) {
			return false;
		}
		return state.isAvailable(obj) && obj instanceof ClcUrlKey;
	}

	public static ImageIcon loadIcon(String file) {
		// Resolves the path through the current thread's context class loader and returns null
		// instead of an icon when the resource is not found.
		URL url = Thread.currentThread().getContextClassLoader().getResource(file);
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}

	public static boolean isPlainAction(String classKey) {
		if (WorkflowBaseTool.isInputAction(classKey) || WorkflowBaseTool.isOutputAction(classKey)) {
			return false;
		}
		return true;
	}

	/**
	 * Only the two zoom modes give false; any other mode, null included, gives true.
	 */
	public static boolean isNotZoomMode(MouseMode mouseMode) {
		if (mouseMode == MouseMode.ZOOM_IN_MODE || mouseMode == MouseMode.ZOOM_OUT_MODE) {
			return false;
		}
		return true;
	}

	public static void numberElement(EditableWorkflow editableWorkflow, EditableWorkflowElement element) {
		// Example: if elements with this class key carry execution numbers 1 and 3,
		// executionNumber is 4. The name then loses its strings[3] matches and gets strings[4]
		// plus 4 appended. The first element of a class key gets 1 and keeps its name.
		int executionNumber = nextExecutionNumber(editableWorkflow, element.getClassKey());
		if (executionNumber > 1) {
			String elementName = element.getElementName().replaceAll(strings[3], "");
			element.setElementName(elementName + strings[4] + executionNumber + "");
		}
		element.setExecutionNumber(executionNumber);
	}

	public static int nextExecutionNumber(
			EditableWorkflow editableWorkflow, String classKey) {
		// Takes the largest execution number among elements with the same class key and adds one,
		// so gaps are not reused and no match gives 1. Example: numbers 2 and 5 give 6. An element
		// already in the workflow counts toward its own maximum.
		int executionNumber = 0;
		for (EditableWorkflowElement e : editableWorkflow.getWorkflowElements()) {
			if (e.getClassKey().equals(classKey)) {
				executionNumber = executionNumber < e.getExecutionNumber() ? e.getExecutionNumber() : executionNumber;
			}
		}
		executionNumber++;
		return executionNumber;
	}

	public static boolean anyElementMatches(Workflow workflow, final WorkflowRole role, final WorkbenchManager workbenchManager) {
		// An element matches when its unique id is a plain action and at least one of its keys
		// from getElementKeys has a role that the given role overrules. The workflow matches if
		// any element does.
		Predicate<WorkflowElement> p = new Predicate<WorkflowElement>() {

			public boolean isSatisfiedBy(WorkflowElement obj) {
				return isPlainAction(obj.getUniqueId())
						&& anyKeyOverruled(getElementKeys(obj, workbenchManager), obj, role);
			}
		};

		return IterableTools.satisfyAny(workflow.getWorkflowElements(), p);
	}

	public static boolean anyKeyOverruled(Collection<Key<?> > collection, WorkflowElement obj,
			final WorkflowRole role) {
		// Roles are resolved once from the element's parameters-by-role and the keys, then looked
		// up per key by unique key. A key missing from the map passes null into overrule.
		final Map<String, WorkflowRole> roles = helper.resolveRoles(obj.getParametersByRole(), collection);
		return IterableTools.satisfyAny(collection, new Predicate<Key<?>>() {
			public boolean isSatisfiedBy(Key<?> obj) {
				return role.overrule(roles.get(obj.getUniqueKey()));
			}
		});
	}

	public static HelpUser getHelpUser(WorkflowElement obj, WorkbenchManager workbenchManager) {
		// Also returns null when the action manager has no action for the class key or the action
		// is not a HelpUser, since instanceof rejects null.
		if (obj == null) {
			return null;
		}
		ClcAction action = workbenchManager.getActionManager().getAction(obj.getClassKey());
		if (!(action instanceof HelpUser)) {
			return null;
		}
		return (HelpUser) action;
	}

	public static Collection<Key<?>> getElementKeys(WorkflowElement element, WorkbenchManager workbenchManager) {
		return getKeysForElement(element, getElementAlgoParameters(element), workbenchManager);
	}

	public static Collection<Key<?>> getKeysForElement(WorkflowElement element, AlgoParameters parameters,
			WorkbenchManager workbenchManager) {
		// With a local algorithm, its keys are filtered to public groups. Otherwise the keys come
		// from a ClientAlgoKeyFactory built from the parameters and the element's command id,
		// without group filtering.
		Algo algo = getAlgo(element, workbenchManager);
		if (algo != null) {
			return IterableTools.getFilteredList(Keys.getAllKeys(algo, parameters), publicGroupFilter);
		}
		ClientAlgoKeyFactory factory = new ClientAlgoKeyFactory(parameters, element.getCommandId());
		try {
			return factory.createParameterKeys();
		} catch (CommandNotFoundException e) {
			e.printStackTrace();
		} catch (ServerException e) {
			e.printStackTrace();
		}
		return Collections.emptyList();
	}

	public static Algo getAlgo(WorkflowElement element, WorkbenchManager workbenchManager) {
		// Each call invokes createAlgo on the action. Null means the class key has no action or
		// the action is not an AlgoAction.
		ClcAction action = workbenchManager.getActionManager().getAction(element.getClassKey());
		if (action == null || !(action instanceof AlgoAction)) {
			return null;
		}
		return ((AlgoAction) action).createAlgo();
	}

	/**
	 * Keeps only keys whose group WorkflowBaseTool treats as public; getKeysForElement uses it on
	 * the local-algorithm path.
	 */
	private static final Filter<Key<?>> publicGroupFilter = new Filter<Key<?>>() {
		public boolean doesInclude(Key<?> obj) {
			return WorkflowBaseTool.isPublicGroup(obj.getGroup());
		}
	};

	/**
	 * Never returns null. A null bean parameter or a null internal map yields a new empty
	 * AlgoParameters; otherwise the map is restored into a new instance.
	 */
	public static AlgoParameters toAlgoParameters(WorkflowElementBeanParameterInternal parameter) {
		AlgoParameters params = new AlgoParameters();
		if (parameter == null) {
			return params;
		}
		Map<String, Parameter<?>> map = parameter.getInternalAlgoParameters();
		if (map == null) {
			return params;
		}
		params.restoreFromMap(map);
		return params;
	}

	public static AlgoParameters getElementAlgoParameters(WorkflowElement element) {
		WorkflowElementBeanParameterInternal parameter = WorkflowElementBeanParameterInternal.from(element);
		return toAlgoParameters(parameter);
	}

	/**
	 * Copies an ActionGroup tree: getMappingOf builds the root, then addChildGroups recurses
	 * depth-first. It makes each child a NamedActionGroup with the same class key, name, icons and
	 * contained actions and adds it under its parent.
	 */
	public static final Mapper<ActionGroup, WorkflowActionGroup> actionGroupMapper = new Mapper<ActionGroup, WorkflowActionGroup>() {

		public WorkflowActionGroup getMappingOf(ActionGroup obj) {
			WorkflowActionGroup group = createGroup(obj);
			addChildGroups(group, obj.getChildGroups());
			return group;
		}

		private WorkflowActionGroup createGroup(ActionGroup obj) {
			WorkflowActionGroup newGroup = new NamedActionGroup(obj.getClassKey(), obj.getName());
			newGroup.setOpenIcon(obj.getOpenIcon());
			newGroup.setCloseIcon(obj.getCloseIcon());
			newGroup.addAll(obj.getContainedActions());
			return newGroup;
		}

		private void addChildGroups(WorkflowActionGroup group,
				List<ActionGroup> childGroups) {
			for (ActionGroup child : childGroups) {
				WorkflowActionGroup group2 = createGroup(child);
				group.add(group2);
				addChildGroups(group2, child.getChildGroups());
			}
		}
	};

	public static void writeZippedFile(File target, File... files) throws IOException {
		// If the name lacks the strings[0] suffix, a new File is made from the absolute path plus
		// that suffix. The file written may then differ from the File the caller still holds.
		if (!target.getName().endsWith(strings[0])) {
			target = new File(target.getAbsolutePath() + strings[0]);
		}
		FileUtil.writeZippedFile(target, files);		
	}
}
