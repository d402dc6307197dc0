package com.zalvevio.api.free.util;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Imports a file with the import plugins of the workbench. The plugins whose
 * format accepts the file are tried; when none can import it, the user
 * chooses a plugin, or to keep the file as an external file.
 */
public final class ImportUtil {

	private ImportUtil() {
	}

	/**
	 * Imports the file.
	 * 
	 * @param manager the workbench manager
	 * @param file the file to import
	 * @param properties the properties passed to the import plugin
	 * @return the imported objects, or {@code null} when the user chose to
	 *         keep the file as an external file or cancelled
	 */
	@SuppressWarnings("unchecked")
	public static ClcObject[] importFile(WorkbenchManager manager, File file, Map properties) {
		// A plugin without an import format is never matched here; it can only be picked in the
		// fallback dialog.
		List<ImportPlugin> suitable = new ArrayList<ImportPlugin>();
		for (ImportPlugin plugin : manager.getImportPluginManager().getAllImportPlugins(manager)) {
			if (plugin.getImportFormat() != null && plugin.getImportFormat().accept(file)) {
				suitable.add(plugin);
			}
		}
		// These references carry results out of the busy tasks and the dialogs.
		AtomicReference clcObjectsRef = new AtomicReference();
		AtomicReference pluginRef = new AtomicReference();
		AtomicBoolean externalFileRef = new AtomicBoolean(false);
		String busyText = "" + file.getName();
		// Several matching plugins: the user picks one. Leaving pluginRef unset cancels the
		// import.
		if (suitable.size() > 1) {
			PluginChoiceDialog dialog = new PluginChoiceDialog(manager, suitable, pluginRef);
			showModal(dialog);
			if (pluginRef.get() == null) {
				return null;
			}
		} else if (suitable.size() == 1) {
			BusyWindow.showBusyMessage(busyText, manager.getMainFrame(), new SuitablePluginsImportTask(suitable,
					clcObjectsRef, file, properties, pluginRef, externalFileRef));
			if (!externalFileRef.get()) {
				return (ClcObject[]) clcObjectsRef.get();
			}
			// The single plugin is given up, and the user is asked below as if none had matched.
			pluginRef.set(null);
		}
		// Reached without a plugin when none matched or the single one was given up. The flag is
		// reset so only the user's answer counts.
		if (pluginRef.get() == null) {
			externalFileRef.set(false);
			ImportChoiceDialog dialog = new ImportChoiceDialog(manager, ""
					+ file.getName() + "", pluginRef,
					externalFileRef);
			showModal(dialog);
			// Keeping the file external and cancelling both end without importing.
			if (externalFileRef.get() || pluginRef.get() == null) {
				return null;
			}
		}
		// Runs the plugin the user picked, either from several matches or in the fallback dialog.
		BusyWindow.showBusyMessage(busyText, manager.getMainFrame(), new SelectedPluginImportTask(clcObjectsRef,
				pluginRef, file, properties));
		return (ClcObject[]) clcObjectsRef.get();
	}

	private static void showModal(ClcDialog dialog) {
		// Modal, so setVisible returns only after the dialog closes, and the references then hold
		// the user's choice.
		dialog.setModal(true);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	/* Shows the import plugins by the descriptions of their formats */
	private static JComboBox createPluginBox(List<ImportPlugin> plugins) {
		JComboBox box = new JComboBox(plugins.toArray());
		box.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 2406214427658224318L;

			@Override
			public java.awt.Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Plugins are shown by their format description. One without a format falls back
				// to the default rendering.
				Object shown = value instanceof ImportPlugin && ((ImportPlugin) value).getImportFormat() != null
						? ((ImportPlugin) value).getImportFormat().getDescription() : value;
				return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
			}
		});
		return box;
	}

	/**
	 * The dialog for a file that no importer recognises: the user chooses an
	 * importer, or to keep the file as an external file.
	 */
	public static class ImportDialog extends ClcDialog {

		private static final long serialVersionUID = -4720106418216364227L;

		private final JRadioButton pluginOption = new JRadioButton("", true);
		private final JRadioButton externalOption = new JRadioButton("");
		private final JComboBox pluginBox;

		public ImportDialog(WorkbenchManager manager, String dialogText) {
			super(manager.getMainFrame(), "", "", null);
			setTitle("");
			// Lists every plugin, not just those matching the file, since none matched.
			pluginBox = createPluginBox(manager.getImportPluginManager().getAllImportPlugins(manager));
			ButtonGroup group = new ButtonGroup();
			group.add(pluginOption);
			group.add(externalOption);
			// The plugin box is enabled only while the plugin option is selected.
			ActionListener enabler = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					pluginBox.setEnabled(pluginOption.isSelected());
				}
			};
			pluginOption.addActionListener(enabler);
			externalOption.addActionListener(enabler);
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(2, 2, 8, 2), 0, 0);
			panel.add(new JLabel(dialogText), c);
			c.gridy = 1;
			c.gridwidth = 1;
			c.weightx = 0.0;
			c.insets = new Insets(2, 2, 2, 2);
			panel.add(pluginOption, c);
			c.gridx = 1;
			c.weightx = 1.0;
			panel.add(pluginBox, c);
			c.gridx = 0;
			c.gridy = 2;
			c.gridwidth = 2;
			panel.add(externalOption, c);
			setComponent(panel);
		}

		/**
		 * @return the importer chosen, or {@code null} when the file is kept
		 *         as an external file
		 */
		public ImportPlugin getSelectedPlugin() {
			// Null while the external option is selected, whatever the box shows.
			return externalOption.isSelected() ? null : (ImportPlugin) pluginBox.getSelectedItem();
		}

		/**
		 * @return whether the user chose to keep the file as an external file
		 */
		public boolean useExternalFile() {
			return externalOption.isSelected();
		}
	}

	/**
	 * The dialog for a file that several importers recognise: the user
	 * chooses one of them.
	 */
	public static class SelectPluginDialog extends ClcDialog {

		private static final long serialVersionUID = 6613346000312925713L;

		private final JComboBox pluginBox;

		public SelectPluginDialog(WorkbenchManager manager, List<ImportPlugin> plugins) {
			super(manager.getMainFrame(), "", "", null);
			setTitle("");
			pluginBox = createPluginBox(plugins);
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(2, 2, 8, 2), 0, 0);
			panel.add(new JLabel(""), c);
			c.gridy = 1;
			panel.add(pluginBox, c);
			setComponent(panel);
		}

		/**
		 * @return the importer chosen
		 */
		public ImportPlugin getSelectedPlugin() {
			return (ImportPlugin) pluginBox.getSelectedItem();
		}
	}
}
