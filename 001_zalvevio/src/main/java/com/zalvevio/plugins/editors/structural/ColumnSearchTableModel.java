/*
 * Filters the rows of a wrapped table model with a case-insensitive substring search, across all
 * columns or within one column picked from a combo box. The combo box lists an all-columns entry
 * first and then each column name, and changing the selection runs the search again. search
 * normalises the text and hands a strategy to the inherited search code, which passes matching row
 * indices to a result target while it reports progress.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.plugins.editors.table.SearchTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.table.TableModel;

public class ColumnSearchTableModel extends SearchTableModel {
	
	protected JLabel infoLabel;
	protected JComboBox columnSelector;

	private static final long serialVersionUID = 1L;
	private static final String defaultSelectorItem;

	// decodes the masked text constant
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int mask;
			switch (pos % 5) {
			case 0:
				mask = 38;
				break;
			case 1:
				mask = 27;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 68;
				break;
			default:
				mask = 127;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
			pos++;
		} while (pos < chars.length);
		defaultSelectorItem = new String(chars).intern();
	}
    
    public ColumnSearchTableModel(TableModel m) {
    	super(m);
    	columnSelector = createColumnSelector();
    	columnSelector.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				searchAgain();
			}
		});
    }
    
    private JComboBox createColumnSelector()
	{
    	// One slot more than the column count: index 0 holds the all-columns entry and column i
    	// sits at index i + 1, so three columns give four items.
    	String items[] = new String[1 + orgTableModel.getColumnCount()];
    	items[0] = defaultSelectorItem;
	    for (int i = 0; i < orgTableModel.getColumnCount(); i++)
	    {
	    	items[i + 1] = orgTableModel.getColumnName(i);
	    }
	    return  new JComboBox(items);        
	}   
    
    
    public final JComboBox getColumnSelector() {
    	return columnSelector;
    }

    public void search(String searchString) {
        // A new request is dropped, not queued, while a search is running.
        if (searchInProgress) return;
        
        if (searchString == null) {
            currentSearchString = null;
            reset();
            return;
        }

        searchString = searchString.trim();
        if (searchString.length() == 0) {
            currentSearchString = null;
            reset();
            return;
        }
        
        // Stored in lower case so the match below ignores case; for example "Abc" matches a cell
        // holding "xABCx".
        currentSearchString = searchString.trim().toLowerCase();
        
        MappingStrategy strategy = new MappingStrategy() {

			public void createMapping(final Activity activity, final Target<Integer> results) {
				final int rowCount = orgTableModel.getRowCount();
				int selectedIndex = columnSelector.getSelectedIndex();
				
				for (int row = 0; row < rowCount; row++) {
					for (int col = 0; col < orgTableModel.getColumnCount(); col++) {
						// Index 0 searches every column, while index 2, for instance, lets only
						// column 1 through.
						if (selectedIndex > 0 && selectedIndex != col + 1) continue;
						Object value = orgTableModel.getValueAt(row, col);
						if (value instanceof Icon) continue;
						String strVal = (value == null ? "" : value.toString());
						if (strVal.toLowerCase().indexOf(currentSearchString) != -1) {
							results.put(Integer.valueOf(row));
                            // Stop at the first matching column so each row is reported at most
                            // once.
                            break;
                        }
					}
					
					// Progress is the fraction of rows done before this one, so row 50 of 200
					// reports 0.25; abort is checked once per row.
					activity.setProgress(row / (double)rowCount);
					if (abort) return;
				}
            }
        };

        
        search(strategy);
    }   
}
