package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.HtmlTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.common.usermodel.Hyperlink;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 
 * Import plugin for Microsoft Excel (.xls and .xlsx) spreadsheets. A simple Excel sheet is imported into a {@link GeneralClcTabular} container.
 *
 */
public class ExcelImportPlugin extends ImportPlugin {
	public static final String headerOptionKey;

	public String getName() {
		return strings[9];
	}

	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return strings[6];
	}


	protected ClcFileFilter createFileFilter() {
		return new ClcFileFilter(new String[]{"xls", "xlsx"}, strings[0]);
	}

	/**
	 * stream - the spreadsheet data.
	 * optionMap - An optional map between the option key and its value.
	 * activity - the background task.
	 */
	@Override
	public ClcObject[] doImport(BufferedInputStream stream, String ID, Map optionMap, Activity activity) throws IOException, ParseException, PersistenceException {

		// Gets the user option for treating the first row as data; without the option it is treated as data.
		boolean firstRowIsData = optionMap.containsKey(headerOptionKey) ?  (Boolean)optionMap.get(headerOptionKey) : true;
		
		// Identifies format and flags to parse the stream (XSSF = *.xlsx; HSSF = *.xls)
		Workbook wb;
		if ( optionMap.get(FILE_OPTION_KEY).toString().toLowerCase().endsWith(".xlsx")) 
			wb = new XSSFWorkbook(stream);
		else {
			// HSSFWorkbook needs a POIFSFileSystem if you want to read from an InputStream
			POIFSFileSystem fs = new POIFSFileSystem(stream);
			wb = new HSSFWorkbook(fs);
		}
			
		// we only support the first sheet (0)
		Sheet sheet = wb.getSheetAt(0);
        String sheetName = sheet.getSheetName();
		// Counts the non-empty rows; the first one gives the number of columns
		int rowCount = 0;
		
		// Builds the GeneralClcTabular
		GeneralClcTabular.Builder tabularBuilder = null;
		String[] columnNames = null;
		int numberOfColumns = 0;
		for (Row row : sheet) {
			if (!isDataRow(row))
				continue;
			if (rowCount == 0) { 
				columnNames = getRowStrings(row);
				numberOfColumns = columnNames.length;
				if(firstRowIsData)
				{
					String[] fakeHeaders = new String[columnNames.length];
					for(int i=0;i<columnNames.length;i++)
					{
						fakeHeaders[i]=strings[3]+(i+1);
					}

					tabularBuilder = GeneralClcTabular.createBuilder(sheetName, "", fakeHeaders);
					tabularBuilder.addRow(getRowValues(row, numberOfColumns));
				}
				else
				{
					tabularBuilder = GeneralClcTabular.createBuilder(sheetName, "", columnNames);
				}
			}
			else
			{
				Serializable[] newRow = getRowValues(row, numberOfColumns);
				if(tabularBuilder!=null)
				{
					tabularBuilder.addRow(newRow);
				}
			}
			rowCount++;
		}
		if (tabularBuilder != null)
			return new ClcObject[] {tabularBuilder.finish()};
		return null;
	}

	/**
	 * Returns true if the row is not empty
	 */
	private boolean isDataRow(Row row) {
		for (Iterator<Cell> it = row.cellIterator(); it.hasNext();) {
			Cell cell = it.next();
			int cellType = cell.getCellType();
			if (cellType != Cell.CELL_TYPE_BLANK)
				return true;
		}
		return false;
	}

	/**
	 * Returns the contents of the "row" as strings
	 */
	private String[] getRowStrings(Row row) {
		Serializable[] values = getRowValues(row, Integer.MAX_VALUE);
		String[] res = new String[values.length];
		int count = 0;
		for (Serializable value : values)
			res[count++] = value.toString();
		return res;
	}

	/**
	 * Returns the contents of the first "columns" cells of the "row" mapped to their corresponding java Objects.
	 */
	private Serializable[] getRowValues(Row row, int columns) {
		Iterator<Cell> it = row.cellIterator();
		List<Serializable> arrayList = new ArrayList<Serializable>();
		int count = 0;
		while (it.hasNext() && count < columns) {
			Cell cell = it.next();
			Serializable val = null;
			switch (cell.getCellType()) {
			case Cell.CELL_TYPE_BLANK:
				val = "";
				break;
			case Cell.CELL_TYPE_BOOLEAN:
				val = cell.getBooleanCellValue();
				break;
			case Cell.CELL_TYPE_NUMERIC:
				val = cell.getNumericCellValue();
				break;
			default:
				val = cell.getStringCellValue();
			}

			// The value of a linked cell is wrapped in a hyperlink
			Hyperlink link = cell.getHyperlink();
			if (link != null) {
				String linkLocation = link.getAddress();
				val = strings[8] + HtmlTools.getHyperlink(linkLocation, val.toString()) + strings[7];
			}
			arrayList.add(val);
			count++;
		}		
		return arrayList.toArray(new Serializable[arrayList.size()]);
	}


	private static final String[] strings;

	// The strings are stored XOR-encoded and decoded when the class is loaded.
	static {
		headerOptionKey = decode("");
		strings = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("")
		};
	}

	private static String decode(String value) {
		final char[] charArr = value.toCharArray();
		for (int charI = 0; charI < charArr.length; charI++) {
			int xorInt = 
			(charI%5)==0 ? 22 : 
			((charI%5)==1 ? 54 :
			((charI%5)==2 ? 92 :
			((charI%5)==3? 114 : 122)));
			charArr[charI] = (char) (charArr[charI] ^ xorInt);
		}
		return new String(charArr).intern();
	}
}
