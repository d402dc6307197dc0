package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.base.misc.ReportGraphicsEnvironment;
import com.zalvevio.api.base.util.TableUtilBase;
import com.zalvevio.api.clc.print.TablePrintFormatter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.report.ReportTableElementValue;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.io.ObjectStreamException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReportTableElement extends AbstractReportElement {
	
	private static final long serialVersionUID = -4981440316816002824L;
	private String caption;
	private ClcReportTableModel table;
	private boolean fixedLeftCol;
	private static final int MAX_COLS = 5;


	/**
	 * Constructs a new table, which can be added to a report.
	 * @param table
	 */
	public ReportTableElement(  ClcReportTableModel table  ) {
		this(  table, "", false );
	}
	
	/**
	 * Constructs a new table, which can be added to a report.
	 * 
	 * @param table
	 * @param fixLeftCol true to fix the left column (typically indicating row number or name)
	 */
	public ReportTableElement(  ClcReportTableModel table, boolean fixLeftCol  ) {
		this(  table, "", fixLeftCol );
	}	
	
	public ReportTableElement(  ClcReportTableModel table, String caption  ) {
		this(  table, caption, false );
	}
	
	public ReportTableElement(  ClcReportTableModel table, String caption, boolean fixLeftCol  ) {
		super ( null );
		this.table = table;
		this.caption = caption;
		this.fixedLeftCol = fixLeftCol;
	}
	
	@Override
	protected void acceptInner(  ClcReportVisitor v  ) {		
		int html_mode = breakFlag;		
		v.visitTableElement( this, table.columnNames, table.table.length, caption );
		int rn = 0;
		while( rn < table.table.length ) {
			v.visitTableRow( table.table[rn++] );
			if(html_mode != 0) {
				return;
			}
		}
	}	

	// check whether left column should be fixed or not
	public boolean isLeftColumnFixed() { return fixedLeftCol; } 

	/**
	 * Sets whether the left column is kept when the table is split into smaller tables.
	 * @param flag true to keep the left column fixed
	 */
	public void setLeftColumnFixed( boolean flag ) { this.fixedLeftCol =  flag; } 
	
	public String getCaption(  ) {
		return caption;
	}

	public ClcReportTableModel getTable( ) {
		return table;
	}
	
	/**
	 * Append the table to the report. Tables with more than MAX_COLS columns
	 * are split into several tables.
	 * @param e element where table is to be appended
	 * @param doc document in which we are currently working
	 * @param factor width used when wrapping the cell text
	 */
	@Override
	public void append( Element e, Document doc, int lineWidth, double factor, ReportGraphicsEnvironment g) {	
		int html_mode = breakFlag;		
		int ncols = Math.min( table.getColumnCount(), MAX_COLS ); // at most MAX_COLS columns per table
		if(html_mode == 0 && table.getColumnCount() > MAX_COLS) {
			// split table in smaller tables with MAX_COLS for each
			TableModel[] smallTables = TablePrintFormatter.split( table, fixedLeftCol, MAX_COLS );
			for(int i=0; i<smallTables.length; i++) {				
				appendTable(smallTables[i], e, doc, factor, ncols, true);
				if( html_mode != 0 ) {
					return;
				}
			}
		} else {
			appendTable( table, e, doc, factor, ncols, false );
		}
	}
	
		
	/**
	 * 
	 * @param t Table model to append
	 * @param e element where table is to be appended
	 * @param doc document in which we are currently working
	 * @param lineWidth available page width
	 * @param maxCols maximum number of columns per table
	 */
	private void appendTable( TableModel t, Element e, Document doc, double lineWidth, int maxCols, boolean splittable ) {
		int html_mode = breakFlag;
		Element table = doc.createElement(stringTable[5]);
		// share of maxCols as a percentage (i.e. 80 for 4/5)
		double factor = (double)t.getColumnCount() / maxCols; 
		table.setAttribute( stringTable[3], (factor * 100)+"");
		table.setAttribute( stringTable[8], Integer.toString(t.getColumnCount()) );
		e.appendChild(table);
		// set header
		Element row = doc.createElement(stringTable[0]);
		table.appendChild( row );				
		int colCount = 0;
		while(colCount<t.getColumnCount() && html_mode == 0) {							
			if( t.getColumnName(colCount) != "" ) {
				Element cell = doc.createElement(stringTable[2]);
				cell.setAttribute( stringTable[11], Integer.toString(colCount));
				row.appendChild( cell );					
				cell.appendChild(doc.createTextNode(wrapString(t, factor*lineWidth, t.getColumnName(colCount))));				
			}
			colCount++;		
		}
		// find out which columns hold numbers
		boolean[] numberColumns = new boolean[t.getColumnCount()];
		for(int i=0; i<t.getColumnCount() && html_mode == 0; i++) {
			numberColumns[i] = TableUtilBase.isNumberColumn(i, t);
		}
		// set rows
		for(int rc=0; rc<t.getRowCount() ; rc++) {			 			    
			row = doc.createElement(stringTable[9]);
			row.setAttribute(stringTable[1], Integer.toString(rc));
			table.appendChild(row);			
			Object cell;
			// for each column add cell in row (text only)
			for(int cc=0; cc<t.getColumnCount() ; cc++) {			    
				cell = wrapString(t, factor*lineWidth, String.valueOf(t.getValueAt(rc, cc)));
				Element r = doc.createElement(stringTable[4]);
				r.setAttribute(stringTable[11], Integer.toString((cc+1)-1));
				if(numberColumns[cc]) {
					r.setAttribute(stringTable[6], stringTable[10]);
				} else {
					r.setAttribute(stringTable[6], stringTable[7]);
				}

				row.appendChild(r);
				r.appendChild(doc.createTextNode((String)cell));
			}
			if(html_mode != 0) {
				return;
			}

		}		
	}
	private String wrapString(TableModel table, double pageWidth, String message) {	
		String s = "";
		if(breakFlag != 0) {
			return s;
		}
		if(!(s.equals(message))) {

			AttributedString as = new AttributedString(message);
			String font_name = getFontName();
			Font plain_font = new Font(font_name,Font.PLAIN,10);
			as.addAttribute(TextAttribute.FONT, plain_font);
			AttributedCharacterIterator k = as.getIterator();
			FontRenderContext fontContext = new FontRenderContext(null,true,true);
			LineBreakMeasurer measurer = new LineBreakMeasurer(k, fontContext);
	        int next;
	        int pos = 0;
	        // column width less a fixed margin in points
	        float formatWidth = (float)((pageWidth / table.getColumnCount()) - 2 * 2 * 2.834645669291339);
	        StringBuffer b = new StringBuffer();
	        while(measurer.nextLayout(formatWidth) != null) {
	        	next = measurer.getPosition();
	        	b.append(message.substring(pos, next)+" ");
	        	pos = next;
	        }
	        return b.toString();

		} else {
			return message;
		}

	}    

	@Deprecated
	public ReportTableElement() {
		super(null);
	}
		
	@Override
	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		ReportTableElementValue v = new ReportTableElementValue();
		v.caption = caption;
		v.originLink = this.getOriginLink();
        v.table = table;
        v.fixedLeftCol = fixedLeftCol;

		return v;
	}

	@Deprecated
	public void restoreState(Object dO) {
		ReportTableElementValue v = (ReportTableElementValue)dO;
		caption = v.caption;
		setOriginLink((ClcObject)v.originLink);
        table = (ClcReportTableModel)v.table;
        fixedLeftCol = v.fixedLeftCol;
	}

    private static final String []stringTable;

	// decodes the XOR-encrypted string constants
	static {
		String[] strings= { "", "", "", "", "", "", "", "", "", "", "", "" };
		for(int stringCount= 0; stringCount<strings.length; stringCount++) {
			char[] xChars= strings[stringCount].toCharArray();
			int keyChar= 0;
			if (xChars.length > 0) do {
				int xorChar;
				switch(keyChar % 5) {
					case 0 :
						xorChar= 49;
						break;
					case 1 :
						xorChar= 65;
						break;
					case 2 :
						xorChar= 62;
						break;
					case 3 :
						xorChar= 101;
						break;
					default :
						xorChar= 60;
						break;
				}
				xChars[keyChar]= (char)(xChars[keyChar]^xorChar);
				keyChar++;
			} while(keyChar<xChars.length);
			strings[stringCount]= new String(xChars).intern();
		}
		stringTable=strings;
  	}
}
