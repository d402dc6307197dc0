/*
 * Table for the left enzyme list that adds a tooltip for each row and its own header type. The
 * tooltip maps the hovered row through view.getLeftActualRow into view.currentEnzymesInLeftList.
 * It then joins that enzyme's name, its upper-cased pattern and its suppliers with entries from
 * headerTexts. The static initializer fills headerTexts once, and both the constructor's column
 * names and the tooltip read it.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.gui.components.ClcTable;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

class RestrictionSitesStepView1EnzymeTable extends ClcTable
{

    RestrictionSitesStepView1EnzymeTable(RestrictionSitesStepView1 view1, TableModel tablemodel)
    {
        super(tablemodel);
        view = view1;
        // Column titles are headerTexts entries 7, 9, 6 and 8, in that order. The static block
        // runs before any constructor, so the array is already filled here.
        columnNames = (new String[] {
            headerTexts[7], headerTexts[9], headerTexts[6], headerTexts[8]
        });
    }

    public String getToolTipText(MouseEvent e)
    {
        java.awt.Point p = e.getPoint();
        // rowAtPoint gives -1 when the pointer is over no row, and that value still goes on to
        // getLeftActualRow.
        int rowIndexa = rowAtPoint(p);
        rowIndexa = view.getLeftActualRow(this, rowIndexa);
        List supply = ((SequenceCutter)view.currentEnzymesInLeftList.get(rowIndexa)).getSuppliers();
        StringBuffer tt2 = new StringBuffer();
        // The first supplier gets no indent and ends with headerTexts[5]. With no suppliers, tt2
        // stays empty.
        if(supply.size() > 0)
            tt2.append((String)supply.get(0) + headerTexts[5]);
        StringBuffer space = new StringBuffer();
        // Builds the indent for the later suppliers: 14 copies of headerTexts[4] when checkFlag is
        // 0, and only one copy otherwise.
        for(int i = 0; i < 14; i++)
        {
            space.append(headerTexts[4]);
            if(RestrictionSitesStepView1.checkFlag != 0)
                break;
        }

        // Starts at index 1 because the first supplier is already added. With three suppliers,
        // this runs for j = 1 and j = 2.
        for(int j = 1; j < supply.size(); j++)
        {
            tt2.append(space.toString() + (String)supply.get(j) + headerTexts[5]);
            if(RestrictionSitesStepView1.checkFlag != 0)
                break;
        }

        return headerTexts[3] + ((SequenceCutter)view.currentEnzymesInLeftList.get(rowIndexa)).getName() + headerTexts[5] + headerTexts[0] + ((SequenceCutter)view.currentEnzymesInLeftList.get(rowIndexa)).getPattern().toUpperCase() + headerTexts[5] + headerTexts[2] + tt2.toString() + headerTexts[1];
    }

    protected JTableHeader createDefaultTableHeader()
    {
        // Hands this table and its column model to the custom header.
        return new RestrictionSitesStepView1EnzymeTableHeader(this, columnModel);
    }

    private static final long serialVersionUID = -3351935838777158216L;
    String columnNames[];
    final RestrictionSitesStepView1 view;
    private static final String headerTexts[];

    // decode the XOR-obfuscated string table
    static 
    {
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", ""
        };
        String texts[] = new String[encoded.length];
        // Each character is XORed with a key picked by its position modulo 5 (64, 49, 66, 112,
        // 81). Index 5 reuses 64 and index 6 reuses 49. The results are interned.
        for(int n = 0; n < encoded.length; n++)
        {
            char chars[] = encoded[n].toCharArray();
            int i = 0;
            if (chars.length > 0) do
            {
                int key;
                switch(i % 5)
                {
                case 0:
                    key = 64;
                    break;

                case 1:
                    key = 49;
                    break;

                case 2:
                    key = 66;
                    break;

                case 3:
                    key = 112;
                    break;

                default:
                    key = 81;
                    break;
                }
                chars[i] = (char)(chars[i] ^ key);
                i++;
            } while(i < chars.length);
            texts[n] = (new String(chars)).intern();
        }
        headerTexts = texts;
    }
}
