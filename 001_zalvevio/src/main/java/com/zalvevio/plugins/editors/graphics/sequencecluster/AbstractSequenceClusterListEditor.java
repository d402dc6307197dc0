/*
 * Provides a table editor for one cluster-list type, chosen by the subclass, with three row
 * actions in a button panel under the table. initEditorInstance must run first: it captures the
 * list and creates the actions that the editor-state methods, the button panel and the selection
 * listener all use. Each table selection change is converted from view rows to model rows and
 * handed to every action as its own copy. Selected clusters can be dragged out as persistence
 * structures or as tab-separated text, while any import is refused.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.framework.datatransfer.ClcDataFlavors;
import com.zalvevio.api.free.framework.datatransfer.PersistenceStructureTransferHandler;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.util.TableUtil;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * @param <T>
 * 		  The type of cluster list this editor shows
 */
public abstract class AbstractSequenceClusterListEditor<T extends SequenceClusterList>
extends GeneralTableEditor
{
	public static final String PLUGIN_GROUP = decode("");
    
    private final Class<T> sequenceClusterClass;
	/**
	 * Shared formatter; the constructor fixes it to two decimals when the default locale supplies
	 * a DecimalFormat.
	 */
	final NumberFormat numberFormat = NumberFormat.getNumberInstance();
	/**
	 * Typed as a listener and cast to Action where a button or a double click needs it.
	 */
	private RowSelectionListener openMappingsAction;
	private StatefulAction consensusAction;
	private StatefulAction subsetAction;
	protected T clusterList;

	private static final String[] lookupStrings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	/**
	 * 
	 * @param sequenceClusterClass
	 * 		  Class for this plugin to work on
	 */
	public AbstractSequenceClusterListEditor(Class<T> sequenceClusterClass)
	{
		// Only DecimalFormat has these setters; with them 3.14159 formats as 3.14 and 2 as 2.00,
		// while any other NumberFormat keeps its default digits.
		if (numberFormat instanceof DecimalFormat)
		{
			((DecimalFormat) numberFormat).setMinimumFractionDigits(2);
			((DecimalFormat) numberFormat).setMaximumFractionDigits(2);
		}
		this.sequenceClusterClass = sequenceClusterClass;
	}

	/**
	 * Restores an obfuscated string literal by XOR-ing each character with a repeating key.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 70;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean canEdit(Class<?>[] classes)
	{
		// Accepts exactly one class that is the configured class or a subclass of it; null, an
		// empty array or two classes all give false.
		if (classes != null)
		{
			if (classes.length == 1)
			{
				if (sequenceClusterClass.isAssignableFrom(classes[0]))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isDefaultEditor()
	{
		return true;
	}

	@Override
	public void initEditorInstance(WorkbenchManager workbenchManager, ClcObject[] clcObjects,
			Workspace workspace)
	{
		super.initEditorInstance(workbenchManager, clcObjects, workspace);
		// Only the first object is used, which fits canEdit accepting a single class; Class.cast
		// throws ClassCastException if it is of another type.
		clusterList = (T) sequenceClusterClass.cast(clcObjects[0]);
		// The actions need the list, so they are created here rather than in the constructor;
		// setEditorState, getEditorState and the button panel therefore work only after this call.
		openMappingsAction = new OpenMappingsAction(workbenchManager, clusterList);
		consensusAction = new ExtractConsensusSequenceClusterListAction(workbenchManager,
				clusterList);
		subsetAction = new ExtractSubsetAction(workbenchManager, clusterList);
	}
	
	@Override
	protected void setEditorState(State editorState)
	{
		super.setEditorState(editorState);
		// Reads each action's user state from the same key that getEditorState writes it under, so
		// saved state round-trips.
		consensusAction.setUserState(editorState.get(
				lookupStrings[0],
				Serializable.class));
		
		subsetAction.setUserState(editorState.get(
				lookupStrings[1],
				Serializable.class));
	}
	
	@Override
	protected State getEditorState()
	{
		// Adds both actions' user states to the inherited state, keyed as setEditorState expects.
		final State superState = super.getEditorState();
		superState.put(lookupStrings[0],
				consensusAction.getUserState());
		superState.put(lookupStrings[1],
				subsetAction.getUserState());
		return superState;
	}

	public String getName()
	{
		return lookupStrings[6];
	}

	public double getVersion()
	{
		return 1.0;
	}

	public ClcIcon getMenuIcon()
	{
		return new DefaultClcIcon(lookupStrings[5]);
	}

	@Override
	public String getClcHelpId()
	{
		return lookupStrings[4];
	}

	protected JComponent createModelView()
	{
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// The table belongs to the inherited view and may exist only after super.createModelView,
		// so drag support and the selection listener are added after it.
		panel.add(lookupStrings[2], super.createModelView());
		final JComponent bottomPanel = createButtonPanel();
		panel.add(lookupStrings[3], bottomPanel);
		if (table != null)
		{
			/*
			 * Allow dragging the selected clusters out of the table
			 */
			table.setDragEnabled(true);
			
			final ListSelectionModel selectionModel = table.getSelectionModel();
			selectionModel.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Selection changes are forwarded to the actions only while isValid returns
					// true.
					if (isValid())
					{
						updateActionsForSelection();
					}
				}
			});
		}
		return panel;
	}
	
	private void updateActionsForSelection()
	{
		// Rows are converted from view to model indices, then each action gets its own clone, so
		// one action changing its array cannot alter what another holds.
		int[] rows = table.getSelectedRows();
		rows = getModelRows(rows);
		openMappingsAction.onSelectionChanged(rows.clone());
		consensusAction.onSelectionChanged(rows.clone());
		subsetAction.onSelectionChanged(rows.clone());
	}
	
	private JPanel createButtonPanel()
	{
		JPanel bottomPanel = new JPanel(new GridBagLayout());
		
		// x grows after each button, placing the three buttons in columns 0, 1 and 2 of one row.
		int x = 0;
		JButton gotoButton = new JButton((Action)openMappingsAction);
		JButton concatenateButton = new JButton((Action)consensusAction);
		JButton splitButton = new JButton((Action)subsetAction);

		bottomPanel.add(
				gotoButton,
				new GridBagConstraints(
						x++, 0,
						1, 1,
						0, 0,
						GridBagConstraints.WEST,  GridBagConstraints.NONE,
						new Insets(15, 5, 15, 5), 0, 0));
		
		bottomPanel.add(
				concatenateButton,
				new GridBagConstraints(
						x++, 0,
						1, 1,
						0, 0,
						GridBagConstraints.WEST,  GridBagConstraints.NONE,
						new Insets(15, 5, 15, 5), 0, 0));

		bottomPanel.add(
				splitButton,
				new GridBagConstraints(
						x++, 0,
						1, 1,
						0, 0,
						GridBagConstraints.WEST,  GridBagConstraints.NONE,
						new Insets(15, 5, 15, 5), 0, 0));
		// Run once so the buttons' enabled states match the table's current selection from the
		// start.
		updateActionsForSelection();
		return bottomPanel;
	}

	@Override
	public int getPreferredLocation()
	{
		return 1;
	}
	
	/**
	 * The clicked row is not passed on; the open-mappings action is fired with a null event.
	 */
	@Override
	protected void handleDoubleClick(int row)
	{
		((Action) openMappingsAction).actionPerformed(null);
	}

	@Override
	protected TransferHandler getTransferHandler()
	{
		return new ClusterTransferHandler(table);
	}
	
	/**
	 * row must be a model index into getAllClusters; view rows need converting first, as
	 * getPersistenceStructures does.
	 */
	protected ClcObject getClusterObject(int row)
	{
		return (ClcObject) clusterList.getAllClusters().get(row);
	}
	
	private final class ClusterTransferHandler extends PersistenceStructureTransferHandler
	{
		private static final long serialVersionUID = 5575L;
		private final JTable sourceTable;

		public ClusterTransferHandler(ClcTable sourceTable)
		{
	    	this.sourceTable = sourceTable;
	    }

	    // from TransferHandler
		@Override
		public int getSourceActions(JComponent c)
		{
			// Only copying is offered, so a drag never removes clusters from the table.
			return COPY;
		}
		
		@Override
		// from TransferHandler
		public boolean canImport(JComponent c, DataFlavor[] flavors)
		{
	    	// Refusing every flavor makes this handler export-only.
	    	return false;
	    }

		// from TransferHandler
	    public void exportAsDrag(JComponent comp, InputEvent e, int action) {

	    	super.exportAsDrag(comp, e, action);
	    }

	    /**
	     * Exports the selected clusters as persistence structures and as tab separated text.
	     */
	    @Override
		protected Transferable createTransferable(JComponent c)
		{
	    	return new Transferable()
	        {
	        	// Structures are captured once, when the drag creates the transferable, whereas
	        	// the text form is built from the table's selection each time getTransferData is
	        	// called.
	        	private final PersistenceStructure[] structures =
	        			getPersistenceStructures();

				// from Transferable
	        	public Object getTransferData(DataFlavor flavor)
	        		throws UnsupportedFlavorException, IOException
	        	{
	        		// Flavors are matched by identity, so only these exact constants succeed; any
	        		// other flavor reaches the exception.
	        		if (flavor == ClcDataFlavors.PersistenceStructureFlavor)
	        		{
	        			return structures;
	        		}
	        		else if (flavor == DataFlavor.stringFlavor)
	        		{
	    				return TableUtil
	    				.createSeparatedValuesString(
	    						sourceTable, "\t", true, true, true);
	        		}
	        	
	        	throw new UnsupportedFlavorException(flavor);
	        	}

	        	// from Transferable
	        	public DataFlavor[] getTransferDataFlavors() {
	        		return new DataFlavor[] {
	        				ClcDataFlavors.PersistenceStructureFlavor,
	        		        DataFlavor.stringFlavor
	        		};
	        	}

	        	// from Transferable
	        	public boolean isDataFlavorSupported(DataFlavor flavor) {
	        		// Must agree with getTransferDataFlavors and getTransferData, which handle the
	        		// same two flavors.
	        		if (ClcDataFlavors.PersistenceStructureFlavor == flavor)
	                {
	        			return true;
	        		} else if (DataFlavor.stringFlavor == flavor) {
	                	
	        			return true;
	        		}
	        		return false;
	        	}
	        };
		}

	    /**
	     * Never called since we do drag out only!
	     * See {@link #canImport(JComponent, DataFlavor[])}
	     * and {@link #exportAsDrag(JComponent, InputEvent, int)}.
	     */
		@Override
		protected void doImport(PersistenceStructure[] structures)
		{
		}

		/**
		 * Gets the clusters of the rows selected in the GUI, converting the GUI rows to the
		 * model rows that the actual model operates on.
		 * 
		 * @return Clusters of the selected rows
		 */
		protected PersistenceStructure[] getPersistenceStructures()
		{
			// Each selected view row is converted with getModelRow before lookup, so the result
			// follows the table's selection order.
			final int[] rows = sourceTable.getSelectedRows();
			final ClcObject[] selection = new ClcObject[rows.length];
			for (int i = 0; i < rows.length; i++)
			{
				selection[i] = getClusterObject(getModelRow(rows[i]));
			}
			return selection;
		}		
	}
}
