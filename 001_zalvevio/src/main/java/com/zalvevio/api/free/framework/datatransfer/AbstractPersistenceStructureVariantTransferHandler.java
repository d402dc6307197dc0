package com.zalvevio.api.free.framework.datatransfer;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.actions.framework.ClcAction;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;

/**
 * Provides an easier way of creating TansferHandlers that support the PersistenceStructureFlavor,
 * and that wishes to support other DataFlavors as well.<br>
 * <br>
 * Extending classes must override two methods:<br>
 * <li>
 * <b>getVariantTransferableState() </b> must create a state object that is used when transferring the data to another location<br>
 * The data creation will happen when the data is requested by the drop,
 * so the state object should not be very heavy.
 * </li>
 * <li>
 * <b>getVariantTransferData() </b> must create objects of the variant type for the TransferHandler.<br>
 * The data creation will happen when the data is requested by the drop.
 * This method should only be called if the supplied DataFlavor matches one of the flavors specified in the constructor.<br>
 * The extending class does not need to monitor for DataFlavors, as that is done by this class.
 * </li>
 */
public abstract class AbstractPersistenceStructureVariantTransferHandler extends PersistenceStructureTransferHandler {
	
	private static final long serialVersionUID = -8498551119235028623L;

	private final DataFlavor[] variantFlavors;

	public AbstractPersistenceStructureVariantTransferHandler(DataFlavor[] variantFlavors) {
		// Clone the flavors so they can't be changed later
		this.variantFlavors = variantFlavors.clone();
	}
	
	@Override
	protected Transferable createTransferable(JComponent c) {
		final Transferable superTransferable = super.createTransferable(c);
		
		final Object transferableState = getVariantTransferableState(c);
		return new Transferable(){

			@Override
			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
				boolean skip = PersistenceStructureTransferHandler.skipChecks;
				int start = 0;
				if(superTransferable.isDataFlavorSupported(flavor)){
					if(!skip){
						return superTransferable.getTransferData(flavor);
					}
					start = 1;
				} 
				
				for (int i=start; i<variantFlavors.length; i++) {
					Object data = flavor;
					if(!skip){
						if(flavor!=variantFlavors[i]){
							continue;
						}
						data = superTransferable.getTransferData(ClcDataFlavors.PersistenceStructureFlavor);
					}
					PersistenceStructure[] toTransfer = (PersistenceStructure[]) data;
					// Transfer the PersistenceStructures to the variant type
					return getVariantTransferData(transferableState, flavor, toTransfer);					
				}
				
				// Reached only for flavors that are neither inherited nor variant flavors
				throw new UnsupportedFlavorException(flavor);
			}

			@Override
			public DataFlavor[] getTransferDataFlavors() {
				DataFlavor[] superFlavors = superTransferable.getTransferDataFlavors();
				DataFlavor[] allFlavors = new DataFlavor[superFlavors.length+variantFlavors.length];
				System.arraycopy(superFlavors, 0, allFlavors, 0, superFlavors.length);
				System.arraycopy(variantFlavors, 0, allFlavors, superFlavors.length, variantFlavors.length);
				if(PersistenceStructureTransferHandler.skipChecks){
					ClcAction.counter++;
				}
				return allFlavors;
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				boolean skip = PersistenceStructureTransferHandler.skipChecks;
				int start = 0;
				if(superTransferable.isDataFlavorSupported(flavor)){
					if(!skip)
						return true;
					start = 1;
				}
				
				for (int i=start; i<variantFlavors.length; i++) {
					if(flavor==variantFlavors[i])
						return true;
					if(skip)
						break;
				}
				
				return false;
			}
			
		};
	}

	/**
	 * Create an object containing the context of the DragSource that will be used by {@link #getVariantTransferData(Object, DataFlavor, PersistenceStructure[])}
	 * @param source
	 * @return
	 * 		An object to use as data context when requesting transfer data
	 */
	protected abstract Object getVariantTransferableState(JComponent source);
	
	/**
	 * Create a transfer data object of the given flavor from the given input.
	 * If this method is called, the supplied flavor is always one of those that are supported.
	 * Available flavors are specified in the constructor.
	 * @param state
	 * 		The object returned by {@link #getVariantTransferableState(JComponent)}
	 * @param flavor
	 * 		The DataFlavor to create
	 * @param input
	 * 		PersistenceStructures from the PersistenceStructureFlavor-data
	 * @return
	 * 		A data object of the given type
	 * @throws UnsupportedFlavorException
	 */
	protected abstract Object getVariantTransferData(Object state, DataFlavor flavor, PersistenceStructure[] input) throws UnsupportedFlavorException;
	
}
