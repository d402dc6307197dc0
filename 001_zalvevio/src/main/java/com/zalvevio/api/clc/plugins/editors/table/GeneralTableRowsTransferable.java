/*
 * Wraps the persistence structures that a table transfer handler holds as a transferable with a
 * single data flavor. The structures are read once, when the transferable is made. Handing them
 * out marks the transfer as exported in the inherited flag.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.framework.datatransfer.ClcDataFlavors;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The transferable of the rows selected in a {@link GeneralTableEditor}: copies of the
 * elements of the rows.
 */
class GeneralTableRowsTransferable extends GeneralTableEditor.DeleteAfterTransferTransferable {
    private final PersistenceStructure[] structures;

    GeneralTableRowsTransferable(final GeneralTableTransferHandler handler) {
        // Taken at construction, so later changes to the handler's selection do not change what
        // this transfer carries.
        this.structures = handler.getPersistenceStructures();
    }

    @Override
    public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
        // Flavors are compared by identity. When no structures were captured, even the supported
        // flavor ends in the exception below.
        if (flavor == ClcDataFlavors.PersistenceStructureFlavor && structures != null) {
            // Set only when data is actually handed out, not when a flavor is merely queried.
            hasExportedData = true;
            return structures;
        }
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { ClcDataFlavors.PersistenceStructureFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        return flavor == ClcDataFlavors.PersistenceStructureFlavor;
    }
}
