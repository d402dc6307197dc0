/*
 * Draws a value graph for a single sequence laid out on alignment columns, sending value, colour,
 * aggregate, length and limit queries to the sequence plot info provider together with the
 * BasicIndexer. The first listener handles hovering: it turns the cursor x into an alignment
 * column, maps that column to a 1-based sequence position relative to the tick start, and posts
 * the provider name, value and position as status text and as a tooltip. The second listener
 * builds a context menu with two export actions, each configured with the same indexer and
 * provider. Entering the graph in select mode switches to the platform default mode, and leaving
 * it clears the tooltip and resets the mode.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.SequencePlotInfoProvider;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;
import com.zalvevio.plugins.editors.graphics.sequence.actions.ExportAlignmentSequenceGraphAction;
import com.zalvevio.plugins.editors.graphics.sequence.actions.ExportSequenceGraphToCsvAction;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

public final class SequenceGraphNode extends AbstractGraphNode {

    /**
     * Maps alignment columns to sequence positions for hover, and supplies the graph length and
     * the indexing for provider queries.
     */
    private final BasicIndexer indexer;
    private final SequencePlotInfoProvider plotInfoProvider;
    /**
     * Integer formatter for the hovered sequence position, adding locale grouping such as 12,345.
     */
    private final NumberFormat numberFormat = NumberFormat.getIntegerInstance();

    public SequenceGraphNode(PositionProvider horizontalPositionProvider, PositionProvider verticalPositionProvider,
                             final SequenceTypeEditor sequenceTypeEditor, BasicIndexer indexer,
                             SequencePlotInfoProvider plotInfoProvider) {
        super(sequenceTypeEditor, horizontalPositionProvider, verticalPositionProvider, plotInfoProvider);
        this.indexer = indexer;
        this.plotInfoProvider = plotInfoProvider;
        addMouseInputListener(new MouseInputAdapter() {
            // Hover text pieces: strings[0] goes between the provider name and the value, and
            // strings[1] goes between the value and the position.
            private static final String[] strings = {decode(""), decode("")};

            // Each character is XOR-masked with a five-value repeating key.
            private static String decode(String masked) {
                char[] chars = masked.toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 113;
                            break;
                        case 1:
                            key = 102;
                            break;
                        case 2:
                            key = 47;
                            break;
                        case 3:
                            key = 32;
                            break;
                        default:
                            key = 109;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                }
                // Interning makes equal decoded results share one String instance.
                return new String(chars).intern();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Only select mode is replaced; other pan modes stay active over the graph.
                if (MouseMode.getCurrentPanMode() == MouseMode.SELECT_MODE) {
                    sequenceTypeEditor.setMouseMode(this, MouseMode.PLATFORM_DEFAULT_MODE);
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                ClcMouseEvent cme = (ClcMouseEvent) e;
                // Shift by half a column so the column under the cursor is picked
                double doublePosition = cme.getDoubleX() - currentPositionProvider.getPositionWidth(scaleX) / 2.0;
                int alignmentPosition = currentPositionProvider.getPosition(doublePosition, scaleX);
                int sequencePosition = indexer.getSequencePosition(alignmentPosition);
                // A negative result encodes a gap; map it back to the neighbouring sequence position
                if (sequencePosition < 0) {
                    // For example, -5 becomes 4 and -1 becomes 0, so the result is always
                    // non-negative before the tick shift.
                    sequencePosition = -(sequencePosition + 1);
                }
                // With tick start 10, sequence position 14 gives 4 and shows as 5; position 9
                // gives -1, which stays -1 because only non-negative results get the +1.
                sequencePosition -= sequenceTypeEditor.getLayoutModel().getTickStart();
                if (sequencePosition >= 0) {
                    sequencePosition++;

                }
                // The value is looked up at the alignment column, not at the sequence position
                // computed above.
                String value = plotInfoProvider.getFormattedValue(plotInfoProvider.getValue(indexer, alignmentPosition, 1));
                // With no formatted value, the status line and tooltip are cleared and the method
                // returns before any message is built.
                if (value == null) {
                    sequenceTypeEditor.getManager().getMainFrame().postInformation("");
                    sequenceTypeEditor.removeToolTip(this);

                    return;
                }
                String tooltip = plotInfoProvider.getName() + strings[0] + value + strings[1] + numberFormat.format(sequencePosition) + "";
                sequenceTypeEditor.getManager().getMainFrame().postInformation(tooltip);
                // The tooltip is placed 10 pixels right of and below the raw event point, with the
                // same text as the status line.
                sequenceTypeEditor.setToolTip(this, (double) e.getX() + 10, (double) e.getY() + 10, tooltip);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                sequenceTypeEditor.getManager().getMainFrame().postInformation("");
                // Passing null undoes the mode that mouseEntered may have set for this listener.
                sequenceTypeEditor.setMouseMode(this, null);
                sequenceTypeEditor.removeToolTip(this);
            }
        });
        // The context menu listener reacts to the popup trigger on both press and release, because
        // platforms differ on which one carries it.
        addMouseListener(new MouseInputAdapter() {
            // Action lookup keys: strings[1] finds the sequence graph export action and strings[0]
            // finds the CSV export action.
            private static final String[] strings = {decode(""), decode("")};

            // Each character is XOR-masked with a five-value repeating key.
            private static String decode(String masked) {
                char[] chars = masked.toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 74;
                            break;
                        case 1:
                            key = 4;
                            break;
                        case 2:
                            key = 77;
                            break;
                        case 3:
                            key = 118;
                            break;
                        default:
                            key = 62;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                }
                return new String(chars).intern();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopupMenu(e);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopupMenu(e);
                }
            }

            private void showPopupMenu(MouseEvent e) {
                ClcAction action = sequenceTypeEditor.getManager().getActionManager().getAction(strings[1]);
                // If the first export action is not registered, no menu is shown.
                if(action==null) {
                    return;
                }
                JPopupMenu popup = new ClcPopupMenu();
                ((ExportAlignmentSequenceGraphAction) action).configure(indexer, plotInfoProvider);
                popup.add(action);
                ClcAction action1 = sequenceTypeEditor.getManager().getActionManager().getAction(strings[0]);
                ((ExportSequenceGraphToCsvAction) action1).configure(indexer, plotInfoProvider);
                popup.add(action1);
                popup.show(e.getComponent(), e.getX(), e.getY());
                // Consuming marks the trigger as handled for later listeners.
                e.consume();
            }
        });
    }

    /**
     * The graph callbacks below forward the column range to the provider along with this node's
     * indexer.
     */
    @Override
    protected Color getGraphColor(int from, int to) {
        return plotInfoProvider.getGraphColor(indexer, from, to);
    }

    @Override
    protected float getValue(int from, int to) {
        float value = plotInfoProvider.getValue(indexer, from, to);
        return value;
    }

    @Override
    protected float getValueNoNan(int from, int to) {
        // Uses the provider's NaN-free variant, unlike getValue above.
        float value = plotInfoProvider.getValueNoNan(indexer, from, to);
        return value;
    }

    @Override
    protected void getAggregateValues(int from, int to, Map<Aggregate, Float> map) {
        plotInfoProvider.getAggregateValuesNoNan(indexer, from, to, map);
    }

    @Override
    protected int getLength() {
        // The graph spans the length reported by the sequence indexer.
        return indexer.getLength();
    }

    @Override
    protected float getMinimumLimit() {
        return plotInfoProvider.getMinimumLimit(indexer);
    }

    @Override
    protected float getMaximumLimit() {
        return plotInfoProvider.getMaximumLimit(indexer);
    }

}
