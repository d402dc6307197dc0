package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

/**
 * <p>A subclass of {@link ClcRowObjectTableModel} whose subclasses must define a {@link ClcTableCellObject#getRowObject() rowobject} by
 * implementing {@link #getRowObject(int)}.</p>
 */

public abstract class ClcTransferableRowTableModel extends ClcRowObjectTableModel {
	private static final long serialVersionUID = -3732713765540656403L;
	protected abstract PersistenceStructure getRowObject(int row);
}
