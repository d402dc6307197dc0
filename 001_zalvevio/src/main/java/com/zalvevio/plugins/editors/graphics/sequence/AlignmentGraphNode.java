/*
 * Draws a value graph over the columns of an alignment, sending every value, colour, aggregate,
 * length and limit query to the alignment plot info provider together with the MultiIndexer given
 * at construction. The constructor adds two listeners. The first handles hovering: it turns the
 * cursor x into an alignment column, asks the provider for that column's formatted value, and
 * posts the provider name, the value and a position as status text and as a tooltip. The second is
 * an AlignmentPopupListener, which handles the context menu. When the indexer has a main locator,
 * the position shown on hover is converted through mainIndexer; otherwise the alignment column
 * itself is shown.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractAlignmentPlotInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Map;

import javax.swing.event.MouseInputAdapter;

public class AlignmentGraphNode extends AbstractGraphNode {

    /**
     * Integer formatter for the position in the hover text: it rounds to a whole number and adds
     * locale grouping, so 12345 may show as 12,345.
     */
    private final NumberFormat numberFormat = NumberFormat.getIntegerInstance();
    /**
     * Passed with every provider query; it also gives the graph length, and whether it has a main
     * locator decides which position hover reports.
     */
    private MultiIndexer multiIndexer;
    private AbstractAlignmentPlotInfoProvider dataProvider;
    /**
     * Null when there was no main locator at construction; mouseMoved reads it only behind a
     * hasMainLocator() check.
     */
    private final BasicIndexer mainIndexer;

    public AlignmentGraphNode(PositionProvider horizontalPositionProvider, PositionProvider valuePositionProvider, final SequenceTypeEditor sequenceTypeEditor, AbstractAlignmentPlotInfoProvider dataProvider, MultiIndexer indexer) {
        super(sequenceTypeEditor, horizontalPositionProvider, valuePositionProvider, dataProvider);
        multiIndexer = indexer;
        this.dataProvider = dataProvider;
        mainIndexer = !hasMainLocator() ? null : indexer.getMainIndexer();
        // The hover listener updates the status line and tooltip on every move, and switches the
        // mouse mode on enter and exit.
        addMouseInputListener(new MouseInputAdapter() {
            // Text pieces for the hover message: strings[1] goes between the provider name and the
            // value, and strings[0] goes between the value and the position.
            private static final String[] strings = {decode(""), decode("")};

            // Each character is XOR-masked with a five-value repeating key.
            private static String decode(String masked) {
                char[] chars = masked.toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 101;
                            break;
                        case 1:
                            key = 35;
                            break;
                        case 2:
                            key = 21;
                            break;
                        case 3:
                            key = 90;
                            break;
                        default:
                            key = 87;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                }
                // Interning makes equal decoded results share one String instance.
                return new String(chars).intern();
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                ClcMouseEvent cme = (ClcMouseEvent) e;
                // Shift by half a column so the column under the cursor is picked
                double doublePosition = cme.getDoubleX() - currentPositionProvider.getPositionWidth(scaleX) / 2.0;
                int alignmentPosition = currentPositionProvider.getPosition(doublePosition, scaleX);
                // The provider is queried for the hovered column and then formats the result; a
                // null formatted value selects the clearing branch below.
                String value = dataProvider.getFormattedValue(dataProvider.getValue(multiIndexer, alignmentPosition, 1));
                // Stays -1 without a main locator; it is still shifted below, but only the
                // alignment position is printed in that case.
                int consensusPosition = -1;
                if(hasMainLocator()) {
                    consensusPosition = RegionTools.convertFromAlignmentCoordinates(alignmentPosition, mainIndexer);
                }

                if (value == null) {
                    sequenceTypeEditor.getManager().getMainFrame().postInformation("");
                    sequenceTypeEditor.removeToolTip(this);
                } else {
                    // Displayed positions are relative to the tick start and 1-based
                    int displayedAlignmentPosition = alignmentPosition-sequenceTypeEditor.getLayoutModel().getTickStart();
                    if (displayedAlignmentPosition >= 0) {
                        displayedAlignmentPosition++;
                    }
                    // The consensus position gets the same tick-start shift and 1-based step as
                    // the alignment position.
                    consensusPosition -= sequenceTypeEditor.getLayoutModel().getTickStart();
                    if (consensusPosition >= 0) {
                        consensusPosition++;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(dataProvider.getName()).append(strings[1]).append(value).append(strings[0]);
                    if(hasMainLocator()) {
                        sb.append(numberFormat.format(consensusPosition));
                    } else {
                        sb.append(numberFormat.format(displayedAlignmentPosition));
                    }
                    sb.append("");
                    String information = sb.toString();
                    sequenceTypeEditor.getManager().getMainFrame().postInformation(information);
                    // The tooltip is placed 10 pixels right of and below the raw event point, with
                    // the same text as the status line.
                    sequenceTypeEditor.setToolTip(this, (double) e.getX() + 10, (double) e.getY() + 10, information);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                sequenceTypeEditor.getManager().getMainFrame().postInformation("");
                sequenceTypeEditor.removeToolTip(this);
                // Passing null undoes the mode that mouseEntered may have set for this listener.
                sequenceTypeEditor.setMouseMode(this, null);

            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // The mode is changed only when select mode is active, so other pan modes stay in
                // force while over the graph.
                if (MouseMode.getCurrentPanMode() == MouseMode.SELECT_MODE) {
                    sequenceTypeEditor.setMouseMode(this, MouseMode.PLATFORM_DEFAULT_MODE);
                }
            }
        });
        // The context menu is handled separately and shares the same provider and indexer as the
        // hover code.
        addMouseListener(new AlignmentPopupListener(this, dataProvider, sequenceTypeEditor, multiIndexer));
    }

    /**
     * The graph callbacks below forward the column range to the provider along with multiIndexer.
     */
    @Override
    protected Color getGraphColor(int from, int to) {
        return dataProvider.getGraphColor(multiIndexer, from, to);
    }

    @Override
    protected float getValue(int from, int to) {
        return dataProvider.getValue(multiIndexer, from, to);
    }

    @Override
    protected float getValueNoNan(int from, int to) {
        return dataProvider.getValue(multiIndexer, from, to);
    }

    @Override
    protected void getAggregateValues(int from, int to, Map<Aggregate, Float> map) {
        dataProvider.getAggregateValuesNoNan(multiIndexer, from, to, map);
    }

    @Override
    protected int getLength() {
        // The graph spans the full column count reported by the multi indexer.
        return multiIndexer.getLength();
    }

    @Override
    protected float getMinimumLimit() {
        return dataProvider.getMinimumLimit(multiIndexer);
    }

    @Override
    protected float getMaximumLimit() {
        return dataProvider.getMaximumLimit(multiIndexer);
    }

    /**
     * Evaluated on each call, so the hover code reflects the indexer's current locator.
     */
    private boolean hasMainLocator() {
        return multiIndexer.getMainLocator()!=null;
    }
}
