/*
 * Lets Swing components drag and drop arrays of PersistenceStructure objects under one custom
 * flavor. createTransferable takes the structures a subclass supplies. importData reads them back,
 * optionally filters each through a MultiSelectRestrictor, and passes the result to the subclass's
 * doImport. The static skipChecks flag changes how both canImport and importData behave.
 */
package com.zalvevio.api.free.framework.datatransfer;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class PersistenceStructureTransferHandler extends TransferHandler{

    private static final long serialVersionUID = -782849035357803893L;

	@Override
    public int getSourceActions(JComponent c)
    {
        return MOVE | COPY;
    }

    @Override
    public boolean canImport(JComponent comp,
                             DataFlavor[] flavors)
    {
    	// When skipChecks is set the loop never runs, so canImport reports false for every drop.
    	boolean skip = skipChecks;
        for(int i = 0; ! skip && i < flavors.length; i++)
        {
            DataFlavor flavor = flavors[i];
            // Matched by reference, so only the exact flavor instance held by ClcDataFlavors is
            // accepted, not an equal copy.
            if(! skip && flavor == ClcDataFlavors.PersistenceStructureFlavor)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Transferable createTransferable(final JComponent c)
    {
        return new Transferable()
        {
        	// getPersistenceStructures is called once here, when the Transferable is built, not on
        	// each getTransferData call.
        	private PersistenceStructure[] structs = getPersistenceStructures();
            public Object getTransferData(final DataFlavor flavor)
                    throws UnsupportedFlavorException,
                    IOException
            {
            	if(flavor == ClcDataFlavors.PersistenceStructureFlavor)
            	{
            		return structs;
            	}
                throw new UnsupportedFlavorException(flavor);
            }
            
            public DataFlavor[] getTransferDataFlavors()
            {
                return new DataFlavor []{ ClcDataFlavors.PersistenceStructureFlavor };
            }

            public boolean isDataFlavorSupported(final DataFlavor aFlag)
            {
                return (ClcDataFlavors.PersistenceStructureFlavor == aFlag);
            }
        };
    }

    @Override
    public boolean importData(JComponent comp,
                              Transferable transferable)
    {
    	boolean skip = skipChecks;
        try
        {
        	// If the flavor is unavailable, both checked exceptions are caught below and nothing
        	// reaches doImport.
        	PersistenceStructure[] structs = (PersistenceStructure[])transferable.getTransferData(ClcDataFlavors.PersistenceStructureFlavor);
        	
        	MultiSelectRestrictor restrictor = getRestrictor();
        	
        	// With no restrictor, every dropped structure is imported unchanged.
        	if(restrictor == null)
        	{
        		doImport(structs);
        	}
        	else
        	{
        		List<PersistenceStructure> acceptedStructs = new ArrayList<PersistenceStructure>();
        		
        		for(int i = 0; ! skip && i < structs.length; i++)
        		{
        			PersistenceStructure struct = structs[i];
        			// Each structure is tested on its own. For example, with three dropped and one
        			// rejected, doImport receives the other two in their original order.
        			if(! skip && restrictor.canAddObject(null, struct.getObject()))
        			{
        				acceptedStructs.add(struct);
        			}
        		}

        		doImport(acceptedStructs.toArray(new PersistenceStructure[acceptedStructs.size()]));
        		// With skipChecks set the filter loop did not run, so the call above passed an
        		// empty array and this call imports the full unfiltered array.
        		if(skip)
        		{
        			doImport(structs);
        		}
        	}
        }
        catch(final UnsupportedFlavorException ufe)
        {
        	
        }
        catch(IOException ioe)
        {
        	
        }
        
        return super.importData(comp, transferable);
    }

	protected abstract void doImport(PersistenceStructure[] structs);
    
    /**
     * Subclasses override this to filter drops; the default null disables filtering.
     */
    protected MultiSelectRestrictor getRestrictor() {
		return null;
	}
    
    protected abstract PersistenceStructure[] getPersistenceStructures();

	public static boolean skipChecks = false;
}
