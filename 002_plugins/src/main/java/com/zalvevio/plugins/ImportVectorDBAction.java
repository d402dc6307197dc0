package com.zalvevio.plugins;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureResultHandlerEventThread;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.VoidResultHandlerEventThread;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.framework.persistence.PersistenceContainerResultHandlerEventThread;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * This class implements an action for importing all valid data files (annotated sequences)
 * found in a VectorNTI data base directory.
 */
public class ImportVectorDBAction extends ClcAction {
	public static final String PLUGIN_GROUP = "free";

	public static WorkbenchManager manager;
	
	/**
	 * The user's home directory.
	 */
	public String usersHomePath;
	
	/**
	 * True if the default Vector NTI database directory was used.
	 */
	private boolean isHomeChoosen = false;

	/**
	 * User selected directory for the data base files.
	 */
	public static File homeDir;
	
	/**
	 * counter for number of processed files 
	 */
	private int count = 0;  

	/**
	 * Initialize Action
	 */
	public void init(WorkbenchManager manager) {
		super.init(manager);
		usersHomePath = System.getProperty("user.home");
		this.manager = manager;
		StaticActionGroupDefinitions.FILE_IMPORT_GROUP.addAction(this);
	}

	/**
	 * Action applies when nothing or a single object is selected.
	 * @param typeList contains information about the current selection
	 * @return  false if more than one object is selected
	 */
	public boolean appliesTo(Class[] typeList) {
		return typeList == null || typeList.length <= 1;
	}

	/**
	 * Name of action
	 */
	public String getName() {
		return "Import VectorNTI Data...";
	}

	/**
	 * Version of action
	 */
	public double getVersion() {
		return 1.00;
	}

	public String getClassKey() { 
		return "import_vnti_action";
	}

	/**
	 * This action is placed in menu or in a toolbar depending on the return value of getPreferredMenuLocation()
	 */
	public int getPreferredMenuLocation() {
		return 15;
	}

	/**
	 * This action is not in the toolbar
	 */
	public boolean isInToolBar() {
		return false;
	}
	
	/**
	 * This action is in the menu
	 */
	public boolean isInMenu() {
		return true;
	}

	public JComponent getToolbarComponent() {
		return null;
	}

	public ClcIcon getIcon() {
		return new EmptyIcon();
	}

	/**
	 * Asks user for the Vector NTI database home directory using a dialog window.
	 * Tries to import the data base files to the project tree. The import is
	 * run in a separate thread.
	 */
	protected void execute(ActionEvent e) 
	{	
		// Start preparing to import directory 
		count = 0;
		// Cleared on every run so the "no valid data" message picks the wording for a browsed
		// directory unless the default is chosen below.
		isHomeChoosen = false;
                
		File dbwinDefault = new File("C:/VNTI Database/");
		File dbmacDefault = new File("/Library/Application Support/VNTI Database/");
		File home;
		// The yes/no prompt appears only when a default database directory exists; otherwise the
		// user goes straight to the directory chooser.
		if (dbwinDefault.exists() || dbmacDefault.exists())
		{
			// ClcMessages answers: 3 = yes, 2 = no
			int confirm = ClcMessages.showConfirm(manager.getMainFrame(), "Would you like to import from default directory of Vector NTI database? \n\n"+
					"Select NO, if you want to choose a directory.", "Select Directory", 0);
			// Any answer other than 2 (no) or 3 (yes) ends the action without importing.
			if (confirm == 2) 
			{ home = getDirectory(); }
			else if (confirm == 3) 
			{
				// When both default directories exist, the Windows path wins.
				if (dbwinDefault.exists())
					home = dbwinDefault;
				else 
					home = dbmacDefault;
				isHomeChoosen = true;
			}
			else
				return;	
		}
		else
			home = getDirectory();	
		
		// Null means the chooser was cancelled or the chosen directory did not exist, so nothing
		// is imported.
		if(null == home)
                    return;	
		
		// Warn that this could take a while
		int confirm = ClcMessages.showConfirm(manager.getMainFrame(), "Notice that the import of the database could take a while depending on its size. " +
                                                                  "The process will block all user operation and can not be cancelled!"+
                                                                  Platform.getLineSeparator()+"Do you want to continue?", 
                                                                    "Notice...", 1 );	 
		
                // Only answer 1 starts the import; any other answer leaves homeDir unchanged.
                if(confirm==1) 
                {
                    // The static field carries the chosen directory into the Runnable below, which
                    // reads it back instead of capturing the local.
                    homeDir = home;
                    final TextObservable textUpdater = new TextObservable();
                         
                    BusyDialog.showBusyMessageWithLabel("Reading VectorNTI data...", 
                                                                          getManager().getMainFrame(), 
                                                                          textUpdater, 
                                                                          true, 
                                                                          new Runnable() { 
                                public void run() {		
                                        File home = homeDir;
                                        final VectorNtiDbParser parser = new VectorNtiDbParser(home);
                                        
                                        final String name = "Vector NTI Data";
                                        // The target container depends on the navigator selection
                                        // at the moment the background work runs, not when the
                                        // menu item was picked.
                                        ClcObject[] currentObjs = manager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator().getCurrentObjects();
                                        PersistenceTransaction trans = null;
                                        // Check if there is any element to add
                                        if (parser.getFileCount()>0) 
                                        {
                                                // Progress indicators
                                                final ProgressMeasurer progressMeasurer1 = new ProgressMeasurer();
                                                // One measurer per group (nucleotide, protein,
                                                // oligo); each is stopped once its group is finished
                                                // or found empty.
                                                final ProgressMeasurer progressMeasurer2 = new ProgressMeasurer();
                                                final ProgressMeasurer progressMeasurer3 = new ProgressMeasurer();
                                                
                                                // Entries that could not be imported
                                                final List errorList = new ArrayList();
                                                if (currentObjs!=null&&currentObjs.length>0) 
                                                { // Get transaction and check if object is folder
                                                        // With a selection, the import goes into the
                                                        // selected folder, or into the parent of a
                                                        // non-folder object, inside that object's
                                                        // persistence model.
                                                        trans = currentObjs[0].getPersistenceModel().beginTransaction();
                                                        if (currentObjs[0] instanceof FolderObject)
                                                        { insertToPersistenceContainer(((FolderObject)currentObjs[0]).getPersistenceContainer(),name,trans,parser, textUpdater, progressMeasurer1, progressMeasurer2, progressMeasurer3, errorList); }
                                                        else
                                                        { insertToPersistenceContainer(currentObjs[0].getParent(),name,trans,parser, textUpdater, progressMeasurer1, progressMeasurer2, progressMeasurer3, errorList); }
                                                }
                                                else
                                                { // Find default model
                                                        // With nothing selected, the import goes into the
                                                        // default persistence model.
                                                        trans = PersistenceModelManager.getInstance().getDefaultPersistenceModel().beginTransaction();
                                                        insertToPersistenceContainer(PersistenceModelManager.getInstance().getDefaultPersistenceModel(),name,trans,parser, textUpdater,progressMeasurer1, progressMeasurer2, progressMeasurer3, errorList);
                                                }
                                                // Wait until all three measurers are stopped
                                                while (!progressMeasurer1.shouldStop()||!progressMeasurer2.shouldStop()||!progressMeasurer3.shouldStop())
                                                {
                                                        // Polls every 200 ms until all three groups have
                                                        // stopped, keeping the busy dialog open meanwhile.
                                                        // If the top-level container creation fails,
                                                        // handleException stops all three measurers so this
                                                        // loop ends.
                                                        try {Thread.sleep(200);} catch (InterruptedException e) {e.printStackTrace();}
                                                }
                                                // Report entries that could not be imported
                                                if (!errorList.isEmpty()) 
                                                {
                                                        // The report is built and shown on the Swing event
                                                        // thread, after all groups have finished adding to
                                                        // errorList.
                                                        SwingUtilities.invokeLater(new Runnable() {
                                                                public void run() {
                                                                        StringBuffer sb = new StringBuffer();
                                                                        Iterator iter = errorList.iterator();
                                                                        while (iter.hasNext())
                                                                        {
                                                                                String s = (String)iter.next();
                                                                                sb.append(s);
                                                                                sb.append(Platform.getLineSeparator());
                                                                        }
                                                                        ClcMessages.showInformation(manager.getMainFrame(), "The following files could not be imported. Consider copying the list for further investigation."+Platform.getLineSeparator()+sb.toString(), "Import report");
                                                                }
                                                        });
                                                }
                                        } 
                                        else 
                                        {
                                                // The hint about picking the right directory is
                                                // shown only when the user chose the directory.
                                                if (!isHomeChoosen)
                                                        ClcMessages.showInformation(manager.getMainFrame(), "No valid data in database. \nPlease check if you have selected the right Vector NTI home directory.",
                                                                                                                                        "Could not import Vector NTI Data");
                                                else
                                                        ClcMessages.showInformation(manager.getMainFrame(), "No valid data in database.",
                                                                                                                                        "Could not import Vector NTI Data");
                                        }
                                }
                    });
		 }	
                 
	}
        
	
	
	/** 
	 * Asks the user for the home directory for the Vector NTI data base via a dialog window
	 * 
	 * @return the choosen db-file directory or null if no directory was choosen.
	 */
	private File getDirectory(){
		String currentPath = System.getProperty("user.home");
		// 	Create a file chooser
		final JFileChooser fc = new JFileChooser(currentPath);
		fc.setDialogTitle("Select the Vector NTI Database Home Directory to import DNA, RNA and Protein Data");
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setMultiSelectionEnabled(false);
		fc.setApproveButtonText("Select");
		//		Show it.
		int returnVal = fc.showDialog(manager.getMainFrame(), "Import");
		File file = fc.getSelectedFile();
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// A non-existent path typed into the chooser gives a warning and null, the same result
			// as cancel.
			if(file.exists()) return file;
			ClcMessages.showWarning(manager.getMainFrame(), "Chosen directory doesn't exist.", "Directory not available");
		}
		return null;        
	}

	/**
	 * Creates a folder in the given container and adds the nucleotide, protein and oligo
	 * sequences of the parser to subfolders of it.
	 * 
	 * @param container The parent object - usually FolderObject.getPersistenceContainer() or Workspace
	 * @param name Name of the current folder to add.
	 * @param trans The transaction that the container lives in.
	 */
	private void insertToPersistenceContainer(final PersistenceContainer container, final String name, final PersistenceTransaction trans, final VectorNtiDbParser parser, final TextObservable textUpdater, final ProgressMeasurer progressMeasurer1, final ProgressMeasurer progressMeasurer2, final ProgressMeasurer progressMeasurer3, final List errorList) {
		// Creates the top-level "Vector NTI Data" folder first; the three groups are added only
		// after it exists.
		container.createContainerBefore(new PersistenceContainerResultHandlerEventThread() {
			protected void handleResult(PersistenceContainer res) {
				trans.commit();
				// The three groups are handled one after another and share count, so the progress
				// text counts across all groups against parser.getFileCount().
				addSeqsIfAny(container, parser, textUpdater, res, parser.getMolIterator(), progressMeasurer1,"Nucleotide");
				addSeqsIfAny(container, parser, textUpdater, res, parser.getProteinIterator(), progressMeasurer2,"Protein");
				addSeqsIfAny(container, parser, textUpdater, res, parser.getOligsIterator(), progressMeasurer3,"Oligo");
			}
			private void addSeqsIfAny(final PersistenceContainer container, final VectorNtiDbParser parser, final TextObservable textUpdater, final PersistenceContainer res, final Iterator iterator, final ProgressMeasurer progressMeasurer, final String name) {
				// An empty group creates no subfolder and stops its measurer at once, so the wait
				// loop does not hang on it.
				if (iterator.hasNext()) {
					addFolderAndSequences(container, textUpdater, progressMeasurer, res, name, iterator, parser);
				} else {
					progressMeasurer.stopProcess();
				}
			}
			private void addFolderAndSequences(final PersistenceContainer container, final TextObservable textUpdater, final ProgressMeasurer progressMeasurer, final PersistenceContainer res, final String name, final Iterator seqIterator, final VectorNtiDbParser parser) {
				// This transaction is used to create the subfolder, and also for the fallback
				// inserts if creation fails.
				final PersistenceTransaction t = container.getPersistenceModel().beginTransaction();
				res.createContainerBefore(new PersistenceContainerResultHandlerEventThread(){
					// If the subfolder cannot be created, the entries are added to the top-level
					// folder instead, and the measurer is still stopped.
					protected void handleException(PersistenceException e) {
						// Subfolder could not be created; add the objects to the parent folder
						Iterator it = seqIterator;
						while (it.hasNext())
						{
							Object next = it.next();
							count++;
							if (next instanceof ClcObject)
							{
								ClcObject obj = (ClcObject)next;
								addObjectsToPersistenceModel(obj,t,res);
								String string = count+"/"+parser.getFileCount()+": "+obj.getName();
								textUpdater.setText(string);
							}	
							else
							{
								// An entry that is not a ClcObject is treated as a failed file;
								// its toString() is listed in the report and still counts toward
								// progress.
								errorList.add(next.toString());
								String string = count+"/"+parser.getFileCount();
								textUpdater.setText(string);
							}
										
						}		
						progressMeasurer.stopProcess();
					}
					protected void handleResult(PersistenceContainer res) {
						t.commit();
						// Add the objects to the new subfolder
						Iterator it = seqIterator;
						while (it.hasNext())
						{
							Object next = it.next();
							count++;
							if (next instanceof ClcObject)
							{
								ClcObject obj = (ClcObject)next;
								// On success each object gets a new transaction from the
								// subfolder's model.
								addObjectsToPersistenceModel(obj,res.getPersistenceModel().beginTransaction(), res);
								String string = count+"/"+parser.getFileCount()+": "+obj.getName();
								textUpdater.setText(string);
							}	
							else
							{
								errorList.add(next.toString());
								String string = count+"/"+parser.getFileCount();
								textUpdater.setText(string);
							}
										
						}		
						progressMeasurer.stopProcess();
					}
				}, name,t,null);
			}
			protected void handleException(PersistenceException e) {
				e.printStackTrace();
				progressMeasurer1.stopProcess();
				progressMeasurer2.stopProcess();
				progressMeasurer3.stopProcess();
			}}, name, trans, null);
		// Asks for a model refresh right after requesting the folder creation, without waiting for
		// the insert callbacks to complete.
		container.getPersistenceModel().refresh(new VoidResultHandlerEventThread() {
			protected void handleException(PersistenceException e) {
				e.printStackTrace();
			}
			protected void handleResult() {
			}});
	}

	/**
	 * The insert is asynchronous; a failure is only printed and is not added to the error report.
	 */
	private void addObjectsToPersistenceModel(ClcObject obj, PersistenceTransaction trans, PersistenceContainer container) 
	{
		container.insertBefore(new PersistenceStructureResultHandlerEventThread(){
			protected void handleResult(PersistenceStructure res) {
				trans.commit();
				}
			protected void handleException(PersistenceException e) {
				e.printStackTrace();
			}},obj,trans,null);
	}
		
	}
