/*
 * Presents the conflicts of an assembly sequence cluster as table rows, delegating columns, values
 * and header text to an AssemblySequenceClusterBaseTableModel held in the shared field tabular,
 * whose null rows mean "not yet computed". The outer model computes rows on the calling thread
 * whenever it is asked for row data. The inner proxy model instead posts a background
 * ClusterTableUpdate and shows a single status row until a computed model is handed to
 * updatedEnded. Selecting rows selects the matching conflict regions on the consensus, and
 * right-clicking a cell fills the conflict action group with a context. Cleaning up the proxy also
 * cleans up its owner.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ActivityHelper;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.gui.framework.update.UpdateManagerFactory;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureColorMap;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterBaseTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterBaseTableModel.Column;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConflictTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensusTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.RowHeightMode;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.Timer;

public final class ClusterTableModel extends RepaintableTableModel implements Cleanupable {

    private static final long serialVersionUID = -8852621774993934293L;

    private static final String REFERENCE_CONSENSUS_READS_PATTERN;

    private static final String CELL_ACTION_GROUP_ID;

    static {
        CELL_ACTION_GROUP_ID = decode("");
        REFERENCE_CONSENSUS_READS_PATTERN = decode("");
    }

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private final AssemblySequenceCluster cluster;

    /**
     * Replaced as a whole rather than mutated, by the cluster listener, ensureRowsCalculated and
     * the proxy's setTabular; a null rows list is the signal that rows still have to be computed.
     */
    public AssemblySequenceClusterBaseTableModel tabular;

    private final ObjectListener clusterListener;

    /**
     * Fixed at construction; every column index lookup goes through it because the column layout
     * depends on whether the cluster is a de novo result.
     */
    private final boolean isDeNovo;

    public ClusterTableModel(AssemblySequenceCluster cluster) {
        this.cluster = cluster;
        this.isDeNovo = cluster.isDeNovoResult();
        this.tabular = AssemblySequenceClusterBaseTableModel.createWithoutRows(cluster);
        this.clusterListener = new ObjectListener() {
            @Override
            public void eventOccurred(ObjectEvent e) {
                // Any cluster event discards the computed rows by installing a row-less model, so
                // the next row access recomputes from the changed cluster.
                if (e instanceof SequenceClusterEvent) {
                    tabular = AssemblySequenceClusterBaseTableModel.createWithoutRows(cluster);
                }
            }
        };
        cluster.addListener(clusterListener);
    }

    @Override
    public void cleanup() {
        cluster.removeListener(clusterListener);
    }

    @Override
    public int getRowCount() {
        // The first row count request can trigger the full row computation synchronously.
        ensureRowsCalculated();
        return tabular.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return tabular.getColumnCount();
    }

    @Override
    public String getColumnName(int i) {
        return tabular.getColumnName(i);
    }

    @Override
    public int[] getColumnSizes() {
        int sizes[] = new int[getColumnCount()];
        for (int i = 0; i < sizes.length; i++) {
            // The column enum is resolved per index because the layout depends on isDeNovo; for
            // example a STATUS column gets 5, FEATURE 3, RESOLVED_BASE 2 and every other column 1.
            sizes[i] = sizeFor(AssemblySequenceClusterBaseTableModel.Column.getColumn(isDeNovo, i));
        }
        return sizes;
    }

    private int sizeFor(Column column) {
        switch (column) {
            case FEATURE:
                return 3;
            case RESOLVED_BASE:
                return 2;
            case STATUS:
                return 5;
            default:
                return 1;
        }
    }

    @Override
    public String getHeaderText() {
        return tabular.getHeaderText();
    }

    @Override
    public Object getValueAt(int rowNum, int colNum) {
        ensureRowsCalculated();
        return tabular.getValueAt(rowNum, colNum);
    }

    @Override
    public Color getBackgroundColor(int rowNum, int colNum) {
        ensureRowsCalculated();
        // Only the status column is coloured; every other column returns null.
        if (colNum != AssemblySequenceClusterBaseTableModel.Column.STATUS.getColumnIndex(isDeNovo)) {
            return null;
        }
        boolean isActual = ((AssemblySequenceClusterBaseTableModel.Row) tabular.rows.get(rowNum)).isActualConflict;
        // Each row's isActualConflict flag picks between the colours for an open conflict and a
        // resolved conflict.
        return FeatureColorMap.getColor(isActual ? FeatureTypes.CONFLICT : FeatureTypes.RESOLVED_CONFLICT);
    }

    public void ensureRowsCalculated() {
        if (tabular.rows == null) {
            tabular = AssemblySequenceClusterBaseTableModel.createWithRows(cluster);
        }
    }

    @Override
    public void rowsSelected(int rowNums[]) {
        Sequence consensus = tabular.consensus;
        ensureRowsCalculated();
        // An empty selection in the table clears the consensus selection instead of building an
        // empty region.
        if (rowNums.length == 0) {
            consensus.getSelection().clear();
            return;
        }
        ensureRowsCalculated();
        List selections = new ArrayList();
        for (int i = 0; i < rowNums.length; i++) {
            // Each selected row contributes every interval of the conflict region at its consensus
            // position, so selecting two rows yields one Region holding the intervals of both.
            Region conflictRegion = SequenceClusterConflictTools.getConflictRegion(((AssemblySequenceClusterBaseTableModel.Row) tabular.rows.get(rowNums[i])).consensusPosition);
            Iterator intervalIterator = conflictRegion.getIntervalIterator();
            while (intervalIterator.hasNext()) {
                selections.add(intervalIterator.next());
            }
        }
        if (selections.isEmpty()) {
            consensus.getSelection().clear();
            return;
        }
        // The selection is set before the centre event is fired, so listeners of that event see
        // the new region.
        consensus.getSelection().setRegion(new Region(selections));
        consensus.fireEvent(new SequenceCenterSelectionEvent(consensus));
    }

    @Override
    public ActionGroup getCellActionGroup(int rowNum, int colNum, int rowNums[], JTable table, MouseEvent e) {
        ensureRowsCalculated();
        // The group is located through the action manager by ClusterConflictActionGroup.ID; only
        // the clicked row sets its context.
        ActionGroup group = WorkbenchManager.getSharedInstance().getActionManager().findActionGroup(ClusterConflictActionGroup.ID);
        setContext(group, (AssemblySequenceClusterBaseTableModel.Row) tabular.rows.get(rowNum));
        return group;
    }

    private void setContext(ActionGroup group, AssemblySequenceClusterBaseTableModel.Row row) {
        // When the row has no annotation of its own, a conflict annotation is built from the
        // conflict region, with text and resolution mode taken from the conflict tools for the
        // main sequence and from the consensus tools otherwise.
        Feature conflictAnnotation = row.annotation;
        if (row.annotation == null) {
            Region region = SequenceClusterConflictTools.getConflictRegion(row.consensusPosition);
            // This is an identity comparison against the cluster's main sequence object.
            if (tabular.consensus == cluster.getMainSequence()) {
                String conflictText = SequenceClusterConflictTools.getConflictText(cluster, row.consensusPosition);
                conflictAnnotation = SequenceClusterConflictTools.getConflictAnnotation(region, conflictText,
                        SequenceClusterConflictTools.getConflictResolutionModeAnnotation(cluster));
            } else {
                String conflictText = SequenceClusterConsensusTools.getConflictText(cluster, row.consensusPosition,
                        REFERENCE_CONSENSUS_READS_PATTERN);
                conflictAnnotation = SequenceClusterConflictTools.getConflictAnnotation(region, conflictText,
                        SequenceClusterConsensusTools.getConflictResolutionMode(cluster));
            }
        }
        // The same row is pushed depth-first through all nested groups, so every action in the
        // tree receives the same context.
        for (Object childGroup : group.getChildGroups()) {
            setContext((ActionGroup) childGroup, row);
        }
        // Every contained action is cast to ClusterConflictAction, so the group may hold only such
        // actions or a ClassCastException follows; the flag passed tells the action whether the
        // row already carried an annotation.
        for (Object action : group.getContainedActions()) {
            ((ClusterConflictAction) action).setContext(tabular.consensus, row.annotation != null, conflictAnnotation);
        }
    }

    @Override
    public String getDescription(int rowNum, int colNum) {
        return getToolTip(colNum);
    }

    @Override
    public String getToolTip(int colNum) {
        // The text depends only on the column, so getDescription gives the same text for every
        // row.
        return AssemblySequenceClusterBaseTableModel.Column.getColumn(isDeNovo, colNum).description;
    }

    @Override
    public RowHeightMode getRowHeightMode() {
        // Only the notes column is given a fixed maximum row height.
        return RowHeightMode.createFixedMax(new int[]{AssemblySequenceClusterBaseTableModel.Column.NOTES.getColumnIndex(isDeNovo)});
    }

    @Override
    public RepaintableTableModel getProxyModel() {
        // Each call builds a new proxy that posts its own background update right away and
        // registers its own cluster listener, so every proxy needs its own cleanup.
        return new ClusterTableProxyModel();
    }

    /**
     * Wraps the owner so that, while the owner's rows are null, the table shows exactly one status
     * row and ignores selection and cell actions; once rows exist, every call is passed through to
     * the owner.
     */
    final class ClusterTableProxyModel extends RepaintableTableModel implements Cleanupable {

        private static final long serialVersionUID = -5271409391835879405L;

        private static final String STATUS_MESSAGES[];

        static {
            String[] messages = new String[3];
            messages[0] = decodeMessage("");
            messages[1] = decodeMessage("");
            messages[2] = decodeMessage("");
            STATUS_MESSAGES = messages;
        }

        /**
         * Reverses the XOR obfuscation applied to the status messages.
         */
        private static String decodeMessage(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 99;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * Replaced on every updateRows call after the previous one is stopped; it is non-null from
         * construction on, which updatedEnded relies on.
         */
        private Activity progressMeasurer;

        private final ObjectListener clusterListener;

        /**
         * Fires every 500 ms while an update runs, repainting the status row so the progress text
         * in the notes column stays current.
         */
        private final Timer repaintTimer;

        ClusterTableProxyModel() {
            this.repaintTimer = new Timer(500, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    refreshStatusRow();
                }
            });
            repaintTimer.setRepeats(true);
            // The first update is posted before the listener is registered.
            updateRows();
            clusterListener = new ObjectListener() {
                @Override
                public void eventOccurred(ObjectEvent e) {
                    // Both cluster events and feature events restart the background computation.
                    if (e instanceof SequenceClusterEvent) {
                        updateRows();
                        return;
                    }
                    if (e instanceof SequenceFeatureEvent) {
                        updateRows();
                        return;
                    }
                }
            };
            cluster.addListener(clusterListener);
        }

        @Override
        public int getColumnCount() {
            return ClusterTableModel.this.getColumnCount();
        }

        @Override
        public int[] getColumnSizes() {
            return ClusterTableModel.this.getColumnSizes();
        }

        @Override
        public String getHeaderText() {
            return ClusterTableModel.this.getHeaderText();
        }

        @Override
        public int getRowCount() {
            // While rows are null, the proxy reports exactly one row, the status row.
            if (owner().tabular.rows == null) {
                return 1;
            }
            return owner().getRowCount();
        }

        @Override
        public Object getValueAt(int rowNum, int colNum) {
            if (owner().tabular.rows == null) {
                // The placeholder row puts status message 2 in the status column, the progress
                // description in the notes column and status message 1 in all other columns.
                if (colNum == Column.STATUS.getColumnIndex(owner().isDeNovo)) {
                    return STATUS_MESSAGES[2];
                } else if (colNum == Column.NOTES.getColumnIndex(owner().isDeNovo)) {
                    return ActivityHelper.getStatusDescription(progressMeasurer);
                } else {
                    return STATUS_MESSAGES[1];
                }
            }
            return owner().getValueAt(rowNum, colNum);
        }

        @Override
        public String getColumnName(int i) {
            return owner().getColumnName(i);
        }

        @Override
        public Color getBackgroundColor(int rowNum, int colNum) {
            if (owner().tabular.rows == null) {
                return null;
            } else {
                return owner().getBackgroundColor(rowNum, colNum);
            }
        }

        @Override
        public void rowsSelected(int rowNums[]) {
            if (owner().tabular.rows == null) {
                return;
            } else {
                owner().rowsSelected(rowNums);
            }
        }

        @Override
        public ActionGroup getCellActionGroup(int rowNum, int colNum, int rowNums[], JTable table, MouseEvent e) {
            if (owner().tabular.rows == null) {
                return null;
            }
            return owner().getCellActionGroup(rowNum, colNum, rowNums, table, e);
        }

        @Override
        public String getDescription(int rowNum, int colNum) {
            if (owner().tabular.rows == null) {
                // Without rows there is no row description, so the column tool tip is used
                // instead.
                return owner().getToolTip(colNum);
            }
            return owner().getDescription(rowNum, colNum);
        }

        @Override
        public String getToolTip(int colNum) {
            return owner().getToolTip(colNum);
        }

        @Override
        public RowHeightMode getRowHeightMode() {
            return owner().getRowHeightMode();
        }

        @Override
        public void cleanup() {
            // Stops any running computation and drops pending updates for this model before
            // cleaning up the owner, which removes the owner's listener as well.
            cluster.removeListener(clusterListener);
            if (progressMeasurer != null) {
                progressMeasurer.stopProcess();
            }
            UpdateManagerFactory.getUpdateManager().invalidateUpdates(this);
            owner().cleanup();
        }

        private void updateRows() {
            // Stopping the old measurer and invalidating pending updates first keeps an earlier,
            // stale computation from being applied after the new one is posted.
            if (progressMeasurer != null) {
                progressMeasurer.stopProcess();
            }
            UpdateManagerFactory.getUpdateManager().invalidateUpdates(this);
            progressMeasurer = new ProgressMeasurer();
            UpdateManagerFactory.getUpdateManager().postUpdate(this, new ClusterTableUpdate(cluster, this, progressMeasurer));
        }

        private void setTabular(AssemblySequenceClusterBaseTableModel tabular) {
            // Writes the owner's field, so the outer model and the proxy switch to the new data
            // together, and then notifies the table.
            owner().tabular = tabular;
            fireTableDataChanged();
        }

        void updateStarted() {
            // Installs a row-less model so the proxy shows the status row while computing, and
            // starts the repaint timer.
            setTabular(AssemblySequenceClusterBaseTableModel.createWithoutRows(cluster));
            repaintTimer.start();
        }

        void updatedEnded(AssemblySequenceClusterBaseTableModel tabular) {
            // The timer is stopped first so no tick repaints after the result is installed. The
            // final status is repainted while the rows are still null, because refreshStatusRow
            // does nothing once setTabular has installed computed rows.
            repaintTimer.stop();
            progressMeasurer.setProgress(1.0);
            progressMeasurer.setCurrentActivity(STATUS_MESSAGES[0]);
            refreshStatusRow();
            setTabular(tabular);
        }

        private void refreshStatusRow() {
            // Only row 0 is repainted, and only while the placeholder row is shown.
            if (owner().tabular.rows != null) {
                return;
            }
            fireTableRowsUpdated(0, 0);
        }

        private ClusterTableModel owner() {
            return ClusterTableModel.this;
        }

    }

}
