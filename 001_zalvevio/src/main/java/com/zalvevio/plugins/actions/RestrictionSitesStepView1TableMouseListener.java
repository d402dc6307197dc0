/*
 * Mouse handler for the left enzyme table. When checkFlag is 0, a double click hands off to
 * addEnzymeToSelectionList. A single click, in mode 5 only, loads the selected enzyme into the
 * recognition fields. When checkFlag is nonzero, only single clicks get that far.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;

class RestrictionSitesStepView1TableMouseListener extends MouseAdapter
{

    RestrictionSitesStepView1TableMouseListener(RestrictionSitesStepView1 view1)
    {
        super();
        view = view1;
    }

    public void mouseClicked(MouseEvent e)
    {
        int clickCount = e.getClickCount();
        if(RestrictionSitesStepView1.checkFlag == 0)
        {
            if(clickCount > 1)
            {
                view.addEnzymeToSelectionList();
                return;
            }
            if(view.currentModel.getMode() != 5)
                return;
        } else
        if(clickCount != 1)
        {
            return;
        }
        // Only selectedRows[0] is read; JTable lists selected rows in ascending order, so the
        // topmost one is used.
        int selectedRows[] = view.leftTable.getSelectedRows();
        view.recognitionLabel.setText(((SequenceCutter)view.currentEnzymesInLeftList.get(view.getLeftActualRow(view.leftTable, selectedRows[0]))).getName());
        view.recognitionSeqText.setText(((SequenceCutter)view.currentEnzymesInLeftList.get(view.getLeftActualRow(view.leftTable, selectedRows[0]))).getPattern().toUpperCase());
        // A fresh set replaces the previous one, so it holds just this enzyme's name.
        view.singleEnzymeSelected = new HashSet();
        view.singleEnzymeSelected.add(((SequenceCutter)view.currentEnzymesInLeftList.get(view.getLeftActualRow(view.leftTable, selectedRows[0]))).getName());
        // The commitable flag is set before the change event so that listeners see it.
        view.currentModel.setCommitable(true);
        view.currentModel.fireModelChanged();
    }

    final RestrictionSitesStepView1 view;
}
