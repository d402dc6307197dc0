/*
 * Runs only for a non-empty selection: it asks the plugin manager which plugins suit the current
 * objects, offers each plugin's format as a filter in a save chooser with the first preselected,
 * and writes the file with the plugin that matches the filter left selected. The write runs
 * directly on the event thread when the plugin asks for it, and otherwise under a busy dialog that
 * shares the progress measurer with the plugin. On cancel or failure the partial file is closed
 * and deleted, and only failures are reported.
 */
package com.zalvevio.framework.action;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.base.util.IOUtil;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.gui.components.ClcFileExportChooser;
import com.zalvevio.api.free.gui.components.FileChooserFactory;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.export.ExportErrorReporter;
import com.zalvevio.plugins.exportplugins.ZipExportPlugin;

import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Exports the objects selected in the navigator into a file, with the export plugin
 * whose format the user chooses in the file chooser; the action manager hands it out as
 * {@link com.zalvevio.api.free.actions.framework.ActionManager#getExportAction()}.
 */
public class ExportAction extends DefaultClcAction {

	private static final long serialVersionUID = 4425139512076640735L;

	public ExportAction() {
		setMenuLoc(10);
	}

	@Override
	public void init(final WorkbenchManager manager) {
		super.init(manager);
		StaticActionGroupDefinitions.FILE_EXPORT_GROUP.addAction(this);
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getClassKey() {
		return getClass().getName();
	}

	@Override
	public boolean appliesTo(final Class<?>[] selectedClasses) {
		// Any non-empty selection enables the action; whether a format fits is decided only at run
		// time, so the action can open and then report that no plugin applies.
		return selectedClasses != null && selectedClasses.length > 0;
	}

	@Override
	public boolean invokesDialog() {
		return true;
	}

	@Override
	protected void execute(final ActionEvent e) {
		final CurrentObjectsContainer container = getManager().getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer();
		// A missing container gives no objects, and the early return then makes the action do
		// nothing rather than show a dialog.
		final ClcObject[] objects = container == null ? null : container.getCurrentObjects();
		if (objects == null || objects.length == 0) {
			return;
		}
		final List<ExportPlugin> plugins = getManager().getExportPluginManager().getSuitablePlugins(objects);
		if (plugins.isEmpty()) {
			ClcMessages.showInformation(getManager().getMainFrame(), "", getName());
			return;
		}
		// The suggested name is the first selected object's name with illegal characters removed;
		// exporting three objects proposes the name of the first.
		final ClcFileExportChooser chooser = FileChooserFactory.getClcFileExportChooser(getClassKey(), null,
				FileUtil.removeIllegalCharacters(objects[0].getName()));
		// With the accept-all filter off, the filter read back after the dialog is one of the
		// plugin formats added below.
		chooser.setAcceptAllFileFilterUsed(false);
		for (ExportPlugin plugin : plugins) {
			chooser.addChoosableFileFilter(plugin.getExportFormat());
		}
		chooser.setFileFilter(plugins.get(0).getExportFormat());
		chooser.showSaveDialog(getManager().getMainFrame());
		final File file = chooser.getSelectedFile();
		// Stops on cancel, on no file, when checkIllegalChars returns true, or when
		// checkForFileExistance returns false.
		if (!chooser.userApproved() || file == null || ClcFileExportChooser.checkIllegalChars(chooser, file)
				|| !ClcFileExportChooser.checkForFileExistance(chooser, file)) {
			return;
		}
		// The plugin comes from the selected filter, not from the extension typed in the file
		// name.
		final ExportPlugin plugin = getManager().getExportPluginManager().getPluginFromFilter((ClcFileFilter) chooser.getFileFilter());
		final ProgressMeasurer progress = new ProgressMeasurer();
		final Runnable export = new Runnable() {
			@Override
			public void run() {
				BufferedOutputStream os = null;
				try {
					os = new BufferedOutputStream(new FileOutputStream(file));
					final HashMap<String, Object> params = new HashMap<String, Object>();
					// The target file also goes in the parameters, under the zip plugin's key, for
					// plugins that need the file itself and not only the stream.
					params.put(ZipExportPlugin.TARGET_FILE, file);
					// A false result becomes an IOException naming the plugin, so it takes the
					// same cleanup and report path as a thrown error.
					if (!plugin.doExport(objects, os, params, progress)) {
						throw new IOException(plugin.getName() + "");
					}
					os.flush();
				} catch (InterruptedException cancelled) {
					IOUtil.silentClose(os);
					file.delete();
				} catch (Exception ex) {
					// The stream is closed before the delete so the file is no longer held open;
					// exceptions that are not IOExceptions are wrapped before reporting.
					IOUtil.silentClose(os);
					file.delete();
					ExportErrorReporter.reportError(file, ex instanceof IOException ? (IOException) ex : new IOException(ex));
				} finally {
					// Closes the stream on the success path as well.
					IOUtil.silentClose(os);
				}
			}
		};
		// Here the export blocks the event thread and no progress dialog is shown.
		if (plugin.exportOnEventDispatchThread()) {
			export.run();
		} else {
			BusyDialog.showBusyMessageWithProgress(getName(), getManager().getMainFrame(), progress, export);
		}
	}
}
