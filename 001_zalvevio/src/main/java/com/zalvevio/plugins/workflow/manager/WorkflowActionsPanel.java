/*
 * Builds one entry of a workflow list: a GridBagLayout panel showing a workflow's name, icon,
 * simple id, property lines and any validation errors, plus a row of action buttons that appears
 * only while the entry is selected. Selecting or deselecting the entry tells registered listeners
 * which workflow is current. Each button's text doubles as its action command, and actionPerformed
 * dispatches on it to uninstall, rename, configure or export the workflow. One GridBagConstraints
 * object serves as a row cursor shared by the label and button adders, so they must run in the
 * order activate calls them.
 */
package com.zalvevio.plugins.workflow.manager;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.keys.Keys;
import com.zalvevio.api.base.math.misc.ListTarget;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureResultHandler;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.clc.workflows.WorkflowIdClassification;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.actions.framework.SaveInFolderStep;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.gui.CLCStyles;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.workbench.WorkflowManager;
import com.zalvevio.framework.components.ItemListPanel;
import com.zalvevio.framework.components.ListItemPanel;
import com.zalvevio.plugins.DialogTaskRunner;
import com.zalvevio.plugins.workflow.WorkflowRoleMapper;
import com.zalvevio.plugins.workflow.manager.configure.ConfigureWizardBuilder;
import com.zalvevio.plugins.workflow.manager.configure.DefaultElementConfigurer;
import com.zalvevio.plugins.workflow.manager.configure.ValidationStrategies;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class WorkflowActionsPanel extends ListItemPanel implements ActionListener {

	private static final long serialVersionUID = 1193883993397500076L;
	final WorkbenchManager workbenchManager;
	/**
	 * Read once at construction; when false, every action button is disabled.
	 */
	private final boolean locallyWriteable;
	/**
	 * Validation result computed before activate runs, because addValidationMessages reads it
	 * while the panel is built.
	 */
	private final ListTarget<String> requiredItems;
	final Workflow workflow;
	/**
	 * Copy-on-write iteration works over a snapshot, so a listener added during notification
	 * cannot cause a ConcurrentModificationException.
	 */
	private final List<WorkflowSelectionListener> listeners= new CopyOnWriteArrayList<WorkflowSelectionListener>();
	private final WorkflowRoleMapper parameterMerger = new WorkflowRoleMapper();
	private JPanel buttonPanel;
	/**
	 * Row cursor shared by all adders; after activate it still holds the row and width prepared
	 * for the button panel, which select reuses.
	 */
	private GridBagConstraints constraints;

	WorkflowActionsPanel(final ItemListPanel owner, final WorkbenchManager workbenchManager, final Workflow workflow) {
		super(owner, workflow.getUniqueId());
		this.workbenchManager=workbenchManager;
		this.workflow=workflow;
		locallyWriteable=workbenchManager.getWorkflowManager().isLocallyWriteable();
		requiredItems=workbenchManager.getWorkflowManager().validate(workflow);
		activate();
	}

	void addListener(final WorkflowSelectionListener listener) {
		listeners.add(listener);
	}

	@Override
	public void select() {
		super.select();
		// The button panel is added and removed on selection rather than shown and hidden, so only
		// the selected entry carries buttons.
		add(buttonPanel, constraints);
		notifyListeners(workflow);
		revalidate();
	}

	@Override
	public void deselect() {
		super.deselect();
		remove(buttonPanel);
		// Passing null tells listeners that no workflow is selected.
		notifyListeners(null);
		revalidate();
	}

	private void notifyListeners(final Workflow workflow) {
		for (final WorkflowSelectionListener listener : listeners) {
			listener.setWorkflow(workflow);
		}
	}

	@Override
	protected void activate() {
		final WorkflowManager manager=workbenchManager.getWorkflowManager();
		// initLayout must run first, because every later step reads and advances the constraints
		// it creates.
		initLayout();
		addTitle(manager);
		final Properties props=manager.getWorkflowProperties(workflow);
		// Two workflow properties are joined by one separator text into a single info line.
		addInfoLabel(props.getProperty(s[18]) + s[17] + props.getProperty(s[19]));
		addInfoLabel(props.getProperty(s[20]));
		addValidationMessages(manager);
		addButtonPanel();
	}

	private void addButtonPanel() {
		// Without validation errors the cursor moves from row 4 to row 5, leaving the button panel
		// a full three-column row below the labels.
		constraints.gridy++;
		constraints.gridwidth=3;
		constraints.insets=new Insets(1,5,2,5);
		buttonPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.setOpaque(false);
		// Buttons are added left to right: configure (only when configuration is needed), rename,
		// export (only when a file exists) and uninstall.
		final boolean requiresConfiguration=(workbenchManager.getWorkflowManager().requiresConfiguration(workflow));
		if (requiresConfiguration) {
			addButton(s[4]);
		}
		addButton(s[3]);
		final File f = workbenchManager.getWorkflowManager().getClcFile(workflow);
		if (f!=null) {
			addButton(s[5]);
		}
		addButton(s[2]);
	}

	private void addButton(final String commandAndText) {
		final JButton btn=new JButton(commandAndText);
		btn.setOpaque(false);
		// actionPerformed compares this command against the same entries of s, so a label and its
		// command cannot drift apart.
		btn.setActionCommand(commandAndText);
		btn.addActionListener(this);
		buttonPanel.add(btn);
		if (!locallyWriteable) {
			btn.setEnabled(false);
			btn.setToolTipText(DialogTaskRunner.NOT_WRITEABLE_MESSAGE);
		}
	}

	private void addValidationMessages(final WorkflowManager manager) {
		if (!requiredItems.isEmpty()) {
			addErrorLabel(s[0] + IterableTools.toString(requiredItems.getList(), s[1]));
		}
	}
	/**
	 * Unlike addInfoLabel, this advances the row before adding. With two info lines the cursor
	 * stands at 4 and the error lands on 5; GridBagLayout gives the empty row no height.
	 */
	private void addErrorLabel(final String msg) {
		constraints.gridy++;
		final JLabel lbl=new JLabel(StringTools.getLabelText(msg, 60));
		lbl.setFont(CLCStyles.FONT_SMALL);
		lbl.setForeground(CLCStyles.COLOR_ERROR);
		add(lbl, constraints);
	}

	private void addInfoLabel(final String info) {
		final JLabel lblWorkflowInfo = new JLabel(info);
		lblWorkflowInfo.setOpaque(false);
		lblWorkflowInfo.setFont(CLCStyles.FONT_SMALL);
		lblWorkflowInfo.setForeground(Color.BLACK);
		add(lblWorkflowInfo, constraints);
		constraints.gridy++;
	}

	private void addTitle(final WorkflowManager manager) {
		final JLabel lblWorkflowName = new JLabel(workflow.getName());
		final File icon = manager.getIconFile(workflow);
		if (icon!=null) {
			lblWorkflowName.setIcon(new ImageIcon(icon.getAbsolutePath()));
		}
		lblWorkflowName.setFont(CLCStyles.FONT_STRONG);
		lblWorkflowName.setForeground(Color.BLACK);
		add(lblWorkflowName, constraints);
		constraints.gridy++;
		// Left alignment is set after the title, so the title keeps the anchor chosen in
		// initLayout and the following rows align to the west.
		constraints.anchor=GridBagConstraints.WEST;		
		final String simpleClass=WorkflowIdClassification.getSimpleIdFromPluginId(workflow.getUniqueId());
		add(new JLabel(s[6]+simpleClass), constraints);
		constraints.gridy++;
	}

	private void initLayout() {
		setLayout(new GridBagLayout());
		final Insets insets = new Insets(2, 7, 2, 7);
		// The column 0, height 3 and zero weight given here are overridden on the next line; the
		// entry's labels end up in column 1, stretching horizontally.
		constraints = new GridBagConstraints(0,0,1,3,0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,insets,0,0);
		constraints.gridheight=1; constraints.gridx=1; constraints.weightx=1.0;
		constraints.insets = new Insets(0, 5, 2, 0);
		constraints.anchor=GridBagConstraints.WEST;
	}

	@Override
	@SuppressWarnings("boxing")
	public void actionPerformed(final ActionEvent arg) {
		final WorkflowManager manager=workbenchManager.getWorkflowManager();
		String cmd=arg.getActionCommand();
		if (cmd.equals(s[2])) {
			final int option = ClcMessages.showConfirm(owner, s[14] + workflow.getName() + s[9], s[15], 0, workbenchManager, s[11]);
			// Only a confirm result of 3 proceeds; any other result leaves the workflow installed.
			if (option==3) {
				final boolean uninstalled=manager.uninstallWorkflow(workflow);
				if (!uninstalled) {
					ClcMessages.showError(this, s[16], s[7]);
				} else {
					// After a successful uninstall, listeners are cleared before the list reloads,
					// since this entry's workflow is gone.
					notifyListeners(null);
					owner.loadInBackground();
				}
			}
			return;
		}
		if (cmd.equals(s[3])) {
			final String newName=ClcMessages.showInputDialog(workbenchManager.getCurrentMainFrame(), s[8], s[13]);
			// The list reloads whether the rename succeeds, fails or is cancelled with empty
			// input.
			if (StringTools.isNotEmpty(newName)) {
				final boolean changedName=manager.renameWorkflow(workflow, newName);
				if (!changedName) {
					ClcMessages.showError(this, s[10], s[12]);
				}
				owner.loadInBackground();
			} else {
				owner.loadInBackground();
			}
			return;
		}
		if (cmd.equals(s[4])) {
			// update elements parameters
			updateParameters(workflow, workbenchManager);
			// Role maps are brought up to date first, so the wizard sees a role entry for every
			// current parameter key.
			configureParameters();
			owner.loadInBackground();
			return;
		}
		if (cmd.equals(s[5])) {
			exportWorkflow();
		}
	}

	private void exportWorkflow() {
		final File clcFile = workbenchManager.getWorkflowManager().getClcFile(workflow);
		if (clcFile!=null) {
			final ClcWizardDialog wizard=new ClcWizardDialog(workbenchManager.getCurrentMainFrame(), new ClcWizardModel(workbenchManager) {
				// Created in getFirstStep, so isFinishable and finish depend on the wizard having
				// requested the first step.
				private SaveInFolderStep saveStep;
				public boolean isFinishable(final ClcStack<ClcWizardStepModel> history) {
					return saveStep.isCommitable();
				}
				protected ClcWizardStepModel getFirstStep() {
					saveStep = new SaveInFolderStep();
					return saveStep;
				}
				public String getDescription() {
					return exportDescription;
				}
				@Override
				public void finish() {
					ClcObject[] selectedObjects = saveStep.getSelectedObjects();
					// With nothing selected, finish returns without writing or telling the user
					// anything.
					if (selectedObjects==null || selectedObjects.length<=0) {
						return;
					}
					// Only the first selected object is used as the destination container.
					final PersistenceContainer dest=PersistenceUtil.asContainer(selectedObjects[0]);
					dest.insertFileBefore(new PersistenceStructureResultHandler() {
						@Override
						protected void handleResult(PersistenceStructure result) {
							ClcMessages.showInformation(owner, exportMessages[2] + result.getName() + exportMessages[4] + result.getParent().getName(), exportMessages[3]);
						}
						@Override
						protected void handleException(PersistenceException e) {
							ClcMessages.showError(owner, exportMessages[1], exportMessages[0]);
						}
					}, clcFile, null, dest);
				}
			});
			wizard.setVisible(true);
		}
	}

	private void configureParameters() {
		final ConfigureWizardBuilder builder = 
				ConfigureWizardBuilder.of(workflow.getWorkflowElements());
		builder.setRole(WorkflowRole.ADMINISTRATOR).setManager(workbenchManager)
		.setConfigurer(new DefaultElementConfigurer() {
			@Override
			public void configure(Map<String, WorkflowRole> oldSettings,
					AlgoParameters params, WorkflowElement element) {
				// correctly set the parameters to their updated values...
				final WorkflowElementBeanParameterInternal wrapper = new WorkflowElementBeanParameterInternal();
				wrapper.setInternalAlgoParameters(params.asMap());
				element.setParameters(wrapper);
				element.setParametersByRole(oldSettings);
				// Called once per configured element, so a workflow with several elements is
				// marked configured several times.
				workbenchManager.getWorkflowManager().configured(workflow);
			}
		}).setValidator(ValidationStrategies.filteredValidation())
		.showWizard();
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void updateParameters(final Workflow w, final WorkbenchManager mgr) {
		for (final WorkflowElement el : w.getWorkflowElements()) {
			// Collects every parameter key known for the element's algorithm and its current
			// parameter values; the raw Collection is why the unchecked warning is suppressed.
			Collection allKeys = Keys.getAllKeys(WorkflowUtil.getAlgo(el, mgr), WorkflowUtil.getElementAlgoParameters(el));
			// Merges the element's existing role assignments with the full key set; the merged map
			// replaces the old one.
			Map<String, WorkflowRole> newers = parameterMerger.resolveRoles(el.getParametersByRole(), allKeys);
			el.setParametersByRole(newers);
		}
	}

	/**
	 * Button labels, action commands and dialog texts, looked up by index throughout the class.
	 */
	private static final String[] s;
	private static final String exportDescription;
	/**
	 * Dialog texts for the export result: indexes 2, 3 and 4 on success, 0 and 1 on failure.
	 */
	private static final String[] exportMessages;

	// texts are stored XOR-encoded with a five-value key
	static {
		s = decodeAll(new String[] {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		}, new int[] { 83, 33, 110, 76, 31 });
		exportDescription = decode("", new int[] { 8, 115, 116, 62, 41 });
		exportMessages = decodeAll(new String[] { "", "", "", "", "" }, new int[] { 80, 89, 100, 42, 10 });
	}

	/**
	 * Decodes each entry with the same key, keeping the array order so the indexes used elsewhere
	 * stay valid.
	 */
	private static String[] decodeAll(final String[] encoded, final int[] key) {
		final String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i], key);
		}
		return decoded;
	}

	private static String decode(final String encoded, final int[] key) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key repeats every five characters; with a five-value key, the character at index
			// 6 is XORed with key[1]. An empty input gives an empty result.
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		// Interning makes equal decoded texts share one instance; the command checks still compare
		// with equals.
		return new String(chars).intern();
	}

}
