/*
 * Runs an import of files as a background process, either by handing the whole request to a
 * server-side executer or by queuing each local file into an ImportTask with a chosen importer and
 * target structure. run drives the work. Until run creates the task, the progress, status, output,
 * log and message getters return defaults; after that they delegate to the task. The task calls
 * back through acceptFile, handleImportError and showWarnings, which show dialogs on the workbench
 * main frame.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.OutputReference;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.actions.ImporterData;
import com.zalvevio.api.free.actions.ServerImportExecuterManager;
import com.zalvevio.api.free.actions.framework.SaveInFolderStep;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.util.MemoryUtil;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.ImportErrorHandler;
import com.zalvevio.baseimplementation.ImportTask;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;

public class ImporterProcess extends ClcProcess implements ImportErrorHandler, OutputReference
{

	private WorkbenchManager workbench;
	private ImporterData importerData;
	private ImporterAction action;
	protected SaveInFolderStep saveStep;
	private ImportTask importTask;
	/**
	 * Holds the user's first acceptFile answer. It is null until that answer, then reused for
	 * every later file.
	 */
	private Boolean confirmAll;
	/**
	 * Set only on the server path of run, before and after the server import call.
	 */
	private String statusText;

	private static final String[] strings = new String[18];

	private static void string0()
	{
		strings[0] = "";
		strings[1] = "";
		strings[2] = "";
		strings[3] = "";
		strings[4] = "";
		strings[5] = "";
		strings[6] = "";
		strings[7] = "";
		strings[8] = "";
		strings[9] = "";
		strings[10] = "";
		strings[11] = "";
		strings[12] = "";
		strings[13] = "";
		strings[14] = "";
		strings[15] = "";
		strings[16] = "";
		strings[17] = "";
	}

	static
	{
		// string0 must run before string1, since string1 rewrites the entries that string0 fills
		// in.
		string0();
		string1();
	}

	// XOR-decodes every entry of the string table in place
	private static void string1()
	{
		for (int index = 0; index < strings.length; index++)
		{
			char[] string = strings[index].toCharArray();
			for (int pos = 0; pos < string.length; pos++)
			{
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 2;
						break;
					case 1:
						key = 64;
						break;
					case 2:
						key = 15;
						break;
					case 3:
						key = 67;
						break;
					default:
						key = 58;
						break;
				}
				string[pos] = (char) (string[pos] ^ key);
			}
			strings[index] = new String(string).intern();
		}
	}

	@Override
	public int getProgress()
	{
		if (importTask == null)
		{
			return 0;
		} else
		{
			return importTask.getProgress();
		}
	}

	public String getStatusDescription()
	{
		// Task status takes precedence once a task exists. Before that, local imports report a
		// fixed table text and server imports report statusText, which stays null until run
		// reaches the server path.
		if (importTask != null)
		{
			return importTask.getStatus();
		}
		if (!importerData.isExecuteOnServer())
		{
			return strings[1];
		} else
		{
			return statusText;
		}

	}

	public ImporterProcess(ApplicationContext ac, ImporterAction action,
			ImporterData importerData)
	{
		super(ac);
		// The context is cast, so it must be a WorkbenchManager or a ClassCastException is thrown.
		this.workbench = (WorkbenchManager) ac;
		this.action = action;
		this.importerData = importerData;

		setIcon(new DefaultClcIcon(strings[4]));
	}

	@Override
	public String getDescription()
	{

		if (importerData.isExecuteOnServer())
		{
			return strings[6];
		} else
		{
			return strings[5];
		}
	}

	@Override
	public boolean isStoppable()
	{
		// Server imports can be neither stopped nor suspended from here.
		return (!importerData.isExecuteOnServer());
	}

	@Override
	public boolean isSuspendable()
	{
		return (!importerData.isExecuteOnServer());
	}

	@Override
	public void run()
	{
		super.run();

		// The finished flag is a one-shot guard: run continues only when it is set and clears it
		// at once, so a repeated call without a reset returns doing nothing.
		if (importerData.isFinished())
		{
			importerData.setFinished(false);
		} else
			return;

		if (importerData.isExecuteOnServer())
		{
			// Status text is set around the blocking server call so getStatusDescription reflects
			// the phase before and after it returns.
			statusText = strings[2];
			ServerImportExecuterManager.getExecuter().importFiles(importerData);
			statusText = strings[3];
			// We are done
			doStop();
			return;
		}

		importTask = new ImportTask(getWorkbench(), this);

		// With no persistence structures, no file is queued, but the process still stops normally.
		if (importerData.getStorePersistenceStructures() != null)
		{

			// Only the first structure is used as the target for every file.
			PersistenceStructure structure = importerData
					.getStorePersistenceStructures()[0];
			for (File file : importerData.getLocalFiles())
			{
				// MANUAL passes the chosen importer with false, false. EXTERNAL passes no importer
				// with true, true. Any other type passes no importer with false, true.
				importTask.addFile(file, importerData
						.getLocalImportType() == ImporterData.IMPORTTYPE.MANUAL ? importerData
								.getImporter() : null, importerData
										.getLocalImportType() == ImporterData.IMPORTTYPE.EXTERNAL,
						importerData.getLocalImportType() != ImporterData.IMPORTTYPE.MANUAL, structure);
			}
		}

		doStop();

	}

	private WorkbenchManager getWorkbench()
	{
		return workbench;
	}

	@Override
	public boolean acceptFile(File rawFile)
	{
		// Once the user has answered, that answer applies to all remaining files without asking
		// again.
		if (confirmAll != null)
		{
			return confirmAll;
		}
		int answer = ClcMessages.showConfirm(
				getWorkbench().getMainFrame(),
				strings[16] + rawFile.getName() + strings[14]
						+ Platform.getLineSeparator() + strings[17], strings[15],
				0, ClcMessages
						.getDimensionForLongMessage(),
				null);

		// An answer of 3 counts as refusal and is cached as false. Every other answer accepts and
		// caches true.
		if (answer == 3)
		{
			confirmAll = false;
			return false;
		}

		confirmAll = true;
		return true;

	}

	@Override
	public boolean handleImportError(final Exception exception, File file,
			String message)
	{

		// A memory error is recognised only when an OutOfMemoryError is the direct cause of the
		// exception, not when it is thrown at the top level.
		boolean isMemError = exception.getCause() instanceof OutOfMemoryError;
		if (isMemError)
		{
			try
			{
				// Garbage collection runs first so the dialog can be built with the freed memory.
				MemoryUtil.runGC();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			ClcDialog clcDialog = new ClcDialog(
					getWorkbench().getCurrentMainFrame(), strings[8], null, null);
			clcDialog.setComponent(new JLabel(strings[12]
					+ (importerData
							.getImportType() == ImporterData.IMPORTTYPE.MANUAL ? strings[7]
									: "")));
			clcDialog.setSize(320, 280);
			clcDialog.setTitle(strings[9]);
			clcDialog.setLocationRelativeTo(getWorkbench().getMainFrame());
			clcDialog.setModal(true);
			clcDialog.setVisible(true);

			// After the modal dialog closes, the action looked up by the table key fires with this
			// process as source, and then the JVM exits.
			getWorkbench().getActionManager()
					.getAction(
							strings[11])
					.actionPerformed(new ActionEvent(this, 0, ""));
			System.exit(0);
			return false;
		} else
		{
			((GuiExceptionHandler) getWorkbench().getExceptionHandlerRegister()
					.getHandler(exception.getClass()))
							.showOperationFailedDialog(null, exception, strings[10],
									message);

			return false;
		}
	}

	@Override
	public void showWarnings(List<String> warnings, ImportPlugin importer)
	{
		// Each warning gets its own message frame near the main frame's left edge, 220 pixels
		// above its bottom. The importer argument is not used.
		for (String string : warnings)
		{
			getWorkbench().getMainFrame().postMessageFrame(strings[0], string, 30,
					getWorkbench().getMainFrame().getHeight() - 220, 320, 150);

		}
	}

	@Override
	public void cleanup()
	{
	}

	@Override
	public List<String> getOutputReferences(ApplicationContext ac)
	{
		if (importTask == null)
		{
			// Before run creates the task, an empty list is returned rather than null.
			return new LinkedList<String>();
		} else
		{
			return importTask.getOutputReferences(ac);
		}
	}

	public String getDescToolTip()
	{
		return strings[13];
	}

	@Override
	public AlgoLog getLogs(ApplicationContext ac)
	{
		if (importTask == null)
		{
			// Unlike the list getters, logs are null until the task exists.
			return null;
		} else
		{
			return importTask.getLogs(ac);
		}
	}

	@Override
	public List<String> getMessages(ApplicationContext ac)
	{
		if (importTask == null)
		{
			return new LinkedList<String>();
		} else
		{
			return importTask.getMessages(ac);
		}
	}

}
