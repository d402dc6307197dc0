/*
 * Excel .xls export that sends the object check, the class check and table extraction through
 * TabularTools, so any object or class that TabularTools treats as tabular counts as exportable
 * and is exported through its table model.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;

public final class ExcelXlsExportPlugin extends com.zalvevio.baseimplementation.exportplugins.ExcelExportPlugin.ExcelXlsExportPlugin {

	@Override
	protected ClcTableModel getTableModel(final ClcObject clcobject) {
		return TabularTools.getTableModel(clcobject);
	}
	@Override
	protected boolean isExportableObject(final ClcObject clcobject) {
		return TabularTools.isTabular(clcobject);
	}
	@Override
	protected boolean isExportableClass(final Class<?> clazz) {
		return TabularTools.isTabular(clazz);
	}

}
