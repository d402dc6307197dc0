/*
 * Puts a database chooser and a search wizard above an inherited results table, runs the wizard's
 * query against an online sequence database on a worker thread and fills the table with the hit
 * summaries. refresh gathers the selection and the wizard rows into a SeqDbQuery. search runs it
 * and posts the table update, the hit count update or an error report to the event thread, in that
 * order. The table model is chosen once, by the kind of search object, and starts empty.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.clc.search.SearchField;
import com.zalvevio.api.clc.search.SearchObject;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.clc.search.SeqDbSearchResult;
import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;
import com.zalvevio.api.clc.search.SummaryTableModel;
import com.zalvevio.api.clc.search.actions.DownloadAndOpenAction;
import com.zalvevio.api.clc.search.ncbi.NcbiSearchSummaryTableModel;
import com.zalvevio.api.clc.search.swissprot.SwissProtSearchObject;
import com.zalvevio.api.clc.search.swissprot.SwissProtSearchSummaryTableModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.wizards.DatabaseSelectPanel;
import com.zalvevio.plugins.actions.wizards.SearchWizard;
import com.zalvevio.plugins.actions.wizards.SearchWizardModel;
import com.zalvevio.search.SeqDbSearchSettings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows a search of an online sequence database (the databases and the fields searched) and the hits of
 * its last run, the {@link SeqDbSearchResult}, as a table; a hit double clicked is downloaded and opened.
 */
public class SeqDbSearchResultEditor extends GeneralTableEditor {

    final Logger logger = Logger.getLogger(SeqDbSearchResultEditor.class.getName());

    private SearchObject searchObject;
    private SeqDbSearchSettings settings;
    private DatabaseSelectPanel databasePanel;
    private SearchWizardModel wizardModel;

    /** The total number of hits of the last search, -1 when the database did not tell it. */
    int hitCount = -1;
    JLabel countLabel;

    @Override
    public boolean canEdit(Class<?>[] types) {
        // Accepts exactly one type that is a SearchObject or a subtype; null or several types are
        // refused.
        return types != null && types.length == 1 && SearchObject.class.isAssignableFrom(types[0]);
    }

    @Override
    public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        searchObject = (SearchObject) objects[0];
        super.initEditorInstance(manager, objects, workspace);
    }

    @Override
    protected RepaintableTableModel createTableModel() {
        // The table starts with no rows; search fills it once results arrive.
        List<SeqDbSummary> summaries = new ArrayList<SeqDbSummary>();
        // SwissProt search objects get the SwissProt columns, and any other search object gets the
        // NCBI ones.
        if (searchObject instanceof SwissProtSearchObject) {
            return new SwissProtSearchSummaryTableModel(summaries);
        }
        return new NcbiSearchSummaryTableModel(summaries);
    }

    @Override
    protected JComponent createModelView() {
        JComponent view = super.createModelView();
        settings = new SeqDbSearchSettings(searchObject.getAvailableDatabases(), searchObject.getDbSelectionPolicy());
        databasePanel = new DatabaseSelectPanel(settings);
        wizardModel = new SearchWizardModel(this);
        // Without the tools of the online databases there is nothing to search with
        SearchWizard wizard = new SearchWizard(wizardModel, SeqDbToolsFactory.getInstance() == null);
        JPanel searchPanel = new JPanel(new BorderLayout());
        searchPanel.add(databasePanel.getPanel(), BorderLayout.NORTH);
        searchPanel.add(wizard.getComponent(), BorderLayout.CENTER);
        // panel is the inherited container of the table view; the search controls go at its top
        // and the hit count label below the table.
        panel.add(searchPanel, BorderLayout.NORTH);
        countLabel = new JLabel();
        addBelowTable(countLabel);
        wizard.refresh();
        return view;
    }

    /**
     * @return the fields that the chosen databases can be searched by, besides {@link SearchField#QUERY}
     * (the search wizard offers that one itself)
     */
    public SearchField[] getSearchFields() {
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before remove;
        // remove drops only the first QUERY entry.
        List<SearchField> fields = new ArrayList<SearchField>(Arrays.asList(searchObject.getSearchFields(databasePanel.getSelectedIndices())));
        fields.remove(SearchField.QUERY);
        return fields.toArray(new SearchField[fields.size()]);
    }

    /**
     * Searches the first chosen database with the lines of the search wizard, and shows the hits when they come.
     */
    public void refresh() {
        // The panel's selection is committed into settings before the selected ids are read from
        // it.
        databasePanel.commitSelection();
        List<Integer> ids = settings.getSelectedIds();
        if (ids.isEmpty()) {
            return;
        }
        // Only the first selected database is searched, even when several are chosen.
        String db = settings.getDatabaseChoices()[ids.get(0).intValue()].getDbName();
        List<Pair<SearchField, String>> lines = new ArrayList<Pair<SearchField, String>>();
        for (Object row : wizardModel.getSecondaryList()) {
            // Every entry of the wizard's secondary list must be a SearchRow, else the cast
            // throws.
            SearchWizard.SearchRow searchRow = (SearchWizard.SearchRow) row;
            lines.add(Pair.of(searchRow.getSelectedField(), searchRow.getValueEditor().getValue()));
        }
        final SeqDbQuery query = searchObject.getSeqDbQuery(db, lines, wizardModel.isEnabled());
        // The query runs on a new thread so the network search does not block the event thread.
        new Thread(new Runnable() {
            public void run() {
                search(query);
            }
        }).start();
    }

    /**
     * Runs the query (outside the event thread) and puts its hits in the table.
     */
    void search(SeqDbQuery query) {
        try {
            final SeqDbSearchResult result = searchObject.getSeqDbTools().search(query);
            // A result that carries errors is turned into an exception so it takes the same
            // reporting path as a failed search, with the errors joined one per line.
            if (result.getErrors() != null && !result.getErrors().isEmpty()) {
                throw new IllegalStateException(String.join("\n", result.getErrors()));
            }
            // Table changes are made on the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SummaryTableModel model = (SummaryTableModel) getTableModel();
                    model.clear();
                    if (!result.getSummaries().isEmpty()) {
                        model.addElements(result.getSummaries());
                    }
                    hitCount = result.getTotalNumHits();
                }
            });
            // Runnables given to invokeLater run in the order they were queued, so the count
            // update runs after the runnable above has set hitCount.
            SwingUtilities.invokeLater(new SeqDbSearchResultEditorCountUpdate(this));
        } catch (Exception e) {
            // Any exception, whether from the tools or from the error check, is reported on the
            // event thread with the database name in front of the message.
            SwingUtilities.invokeLater(new SeqDbSearchResultEditorErrorReport(this, "" + query.getDb() + ": " + e.getMessage(), e, getComponent(), getName()));
        }
    }

    @Override
    protected void handleDoubleClick(int row) {
        // Builds the download action for the single summary of the clicked row and runs it
        // directly, with a synthetic event from the table.
        DownloadAndOpenAction action = new DownloadAndOpenAction();
        action.init(manager);
        action.setContext(new SeqDbSummary[] { ((SummaryTableModel) getTableModel()).getElmAt(row) });
        action.actionPerformed(new ActionEvent(table, 0, ""));
    }

    @Override
    protected void cleanupInner() {
        // wizardModel is null when the view was never created.
        if (wizardModel != null) {
            wizardModel.cleanup();
        }
        super.cleanupInner();
    }

    @Override
    public String getName() {
        return "";
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("search");
    }

    @Override
    public String getClassKey() {
        return "SeqDbSearchResultEditor";
    }
}
