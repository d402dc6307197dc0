/*
 * Shows a PrimerTupleList as a single-selection table and, when a row is picked, marks that
 * tuple's primer sites on their template. initEditorInstance keeps the list before delegating to
 * the superclass. createModelView registers a selection listener that maps the selected view row
 * back to a tuple index, then takes one of two paths chosen by the tuple's first primer: alignment
 * primers select regions on the template sequences of their alignment, while other primers set a
 * region on the first primer's template sequence. cleanupInner removes that same listener.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.clc.datatypes.bioinformatics.primer.AlignmentPrimer;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.Primer;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTuple;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTupleList;
import com.zalvevio.api.clc.plugins.editors.table.SearchTableModel;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * PrimerGeneTableEditor.
 *
 * @see PrimerTableEditor
 */
public final class PrimerGeneTableEditor extends PrimerTableEditor implements UserSettingsStateable
{
    public static final String PLUGIN_GROUP = "".intern();

    /*
     * Primer tuples
     */
    private PrimerTupleList tupleList = null;
    /**
     * Kept as a field so cleanupInner can remove exactly the listener instance that
     * createModelView added to the table's selection model.
     */
    private ListSelectionListener selectionListener;
    /**
     * Limited to at most two fraction digits in initEditorInstance.
     */
    private DecimalFormat numberFormat = new DecimalFormat();

    protected void cleanupInner()
    {
        super.cleanupInner();

        // Detaches the listener added in createModelView so later selection changes no longer
        // reach the tuple list or templates.
        table.getSelectionModel().removeListSelectionListener( selectionListener );
    }



    /**
     * This is a default editor.
     *
     * @return true
     */
    public boolean isDefaultEditor()
    {
        return true;
    }


    /**
     * {@inheritDoc}
     */
    public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace)
    {
        numberFormat.setMaximumFractionDigits(2);

        // The cast relies on PrimerTableEditor.canEdit, which accepts exactly one class assignable
        // to PrimerTupleList.
        tupleList = (PrimerTupleList) objects[0];

        super.initEditorInstance(manager, objects, workspace); // call this after initializing the editor
    }


    protected int getInitialSortingStatus()
    {
        return -1;
    }

    protected ClcTable createTable()
    {
        return new ClcTable(manager, sorter)
        {
        };

    }

    protected JComponent createModelView()
    {
        JComponent c = super.createModelView();

        // With single selection, getSelectedRow in the listener identifies the one tuple to show.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ListSelectionModel selectionModel = table.getSelectionModel();

        selectionListener = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event)
            {
                // Repaints on every event, including adjusting ones, before the early returns
                // below.
                table.revalidate();
                table.repaint();

                // Only the final event of a drag or key-held selection does the region work;
                // intermediate events just repaint.
                if (event.getValueIsAdjusting())
                    return;

                final ListSelectionModel lsModel = ( ListSelectionModel ) event.getSource();
                // Clearing the selection leaves the previous template selection untouched.
                if( lsModel.isSelectionEmpty() )
                {
                    return;
                } // if( lsModel.isSelectionEmpty() )

                // Translates in two steps, first the sorter's view row to its model index and then
                // the search model's index, giving the position in tupleList; if sorting shows
                // tuple 4 at view row 0, selecting row 0 resolves to 4.
                final int firstSelectedIndex =
                        (( SearchTableModel ) ((TableSorter) table.getModel()).getTableModel())
                                .modelIndex(((TableSorter) table.getModel()).modelIndex(table.getSelectedRow()));

                PrimerTuple tuple = ( PrimerTuple ) tupleList.getTuple( firstSelectedIndex );

                /*
                 * Set active region on template in alignment
                 */
                Primer primer = tuple.get( 0 );
                // The first primer decides the path for the whole tuple, so the tuple is expected
                // to hold at least one primer.
                if( primer instanceof AlignmentPrimer )
                {
                    Alignment alignment = (( AlignmentPrimer ) primer).getTemplateAlignment();
                    if( alignment != null )
                    {
                        AlignmentSelection selection = alignment.getSelection();

                        // Add regions for primer sites on the template sequence
                        List<SimpleInterval> regions = new ArrayList<SimpleInterval>();
                        // Skips a primer whose start equals the previous primer's start, so starts
                        // 10, 10, 50 give two regions; the check is only against the previous
                        // primer, so 10, 50, 10 still gives three.
                        int lastStartPosition = -1;
                        for( int i = 0; i < tuple.getSize(); i++ )
                        {
                            final Primer primer2 = tuple.get( i );

                            int primerStartPos = primer2.getStartPosition();
                            if( primerStartPos != lastStartPosition )
                            {
                                regions.add( new SimpleInterval(
                                        SimplePosition.valueOf( primer2.getStartPosition() ),
                                        SimplePosition.valueOf( primer2.getEndPostition() ),
                                        primer2.isForward() ? Region.STRAND_PLUS : Region.STRAND_MINUS ));

                                lastStartPosition = primerStartPos;
                            }
                        }

                        // Add sequence to mark
                        boolean[] sequencesToMark;
                        // One flag per alignment sequence; every template number from
                        // getTemplateSequences must lie in 0..sequenceCount-1 or the array store
                        // throws.
                        sequencesToMark = new boolean[ alignment.getSequenceCount() ];
                        int[] templateNumbers = (( AlignmentPrimer ) primer).getTemplateSequences();
                        for( int templateNumber : templateNumbers )
                        {
                            sequencesToMark[templateNumber] = true;
                        }

                        // Select the template area
                        selection.setSelection( sequencesToMark, new Region( regions ) );
                    } // if( alignment != null )

                    // Alignment primers never fall through to the template selection
                    return;
                } // if( primer instanceof AlignmentPrimer )

                /*
                 * Set active region on primer site on other template
                 */
                Sequence template = primer.getTemplate();
                // Every primer adds a region, without the duplicate-start check, and all regions
                // go onto the first primer's template even if other primers belong elsewhere.
                if( template != null )
                {
                    List<SimpleInterval> regions = new ArrayList<SimpleInterval>();
                    for( int i = 0; i < tuple.getSize(); i++ )
                    {
                        final Primer primer2 = tuple.get( i );
                        regions.add( new SimpleInterval(
                                SimplePosition.valueOf( primer2.getStartPosition() ),
                                SimplePosition.valueOf( primer2.getEndPostition() ),
                                primer2.isForward() ? Region.STRAND_PLUS : Region.STRAND_MINUS ));
                    }

                    if( regions.size() > 0 )
                    {
                        // add region to the template of the first primer in tuple
                        template.getSelection().setRegionAndActivePosition( new Region( regions ) );
                    }
                }
            } // valueChanged()
        };

        // Registered after the listener is built, so selection changes from this point drive the
        // region updates.
        selectionModel.addListSelectionListener( selectionListener );

        return c;
    }


}
