/*
 * Selects the XLSX format for the spreadsheet export. It supplies an XSSF workbook, whose row and
 * column limits the base class reads when clipping tables, and a filter on the xlsx extension.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Exports tables as an Excel 2010 workbook (.xlsx).
 */
public abstract class Excel2010ExportPlugin extends ExcelExportPlugin {

    @Override
    protected Workbook createWorkbook() {
        return new XSSFWorkbook();
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[] {"xlsx"}, "");
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getClassKey() {
        return "excel_xlsx_export";
    }
}
