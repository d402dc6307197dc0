package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.dotplot.SimpleDotPlotValue;

import java.io.ObjectStreamException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class is a straight forward implementation of {@link DotPlot}.
 */
public final class SimpleDotPlot extends AbstractClcObject implements DotPlot, Replaceable {


    private Object horizontalObject, verticalObject;
    private String horizontalName, verticalName;
    private byte minimumLimit, maximumLimit;
    private byte[][] scores;
    private DotPlot subDotPlot = null;
    private LinkedList dotPlotListeners;
    private String title;

    // Texts are stored masked and decoded when the class is loaded.
    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private SimpleDotPlot(Object horizontalObject, Object verticalObject, byte minimumLimit, byte maximumLimit, byte[][] scores, String horizontalName, String verticalName, HistoryEntry historyEntry) {
        this.horizontalObject = horizontalObject;
        this.verticalObject = verticalObject;

        this.minimumLimit = minimumLimit;
        this.maximumLimit = maximumLimit;

        this.scores = scores;

        this.horizontalName = horizontalName;
        this.verticalName = verticalName;
        this.setName(verticalName + TEXTS[1] + horizontalName);
        this.title = getName();

        dotPlotListeners = new LinkedList();

        setSubPlot(historyEntry);
    }

    /**
     * Constructs a new dotplot using the given calculator.
     * @param calculator the calculator
     * @param minimumScore the minimum score that is represented in the result
     * @param historyEntry a history entry for recording the action
     */
    public SimpleDotPlot(DotPlotCalculator calculator, int minimumScore, HistoryEntry historyEntry) {
        this(calculator, minimumScore, historyEntry, null);
    }

    /**
     * Constructs a new dotplot using the given calculator.
     * @param calculator the calculator
     * @param minimumScore the minimum score that is represented in the result
     * @param historyEntry a history entry for recording the action
     * @param activity optional {@link Activity} to report progress to
     */
    public SimpleDotPlot(DotPlotCalculator calculator, int minimumScore, HistoryEntry historyEntry, Activity activity) {
        horizontalObject = calculator.getHorizontalObject();
        verticalObject = calculator.getVerticalObject();

        this.horizontalName = calculator.getHorizontalName();
        this.verticalName = calculator.getVerticalName();
        this.setName(verticalName + TEXTS[1] + horizontalName);
        this.title = getName();

        dotPlotListeners = new LinkedList();


        minimumLimit = 0;
        maximumLimit = 100;


        int canvasWidth = calculator.getWidth();
        int canvasHeight = calculator.getHeight();
        int width = calculator.getDataWidth();
        int height = calculator.getDataHeight();

        int offsetX = (canvasWidth - width) / 2;
        int offsetY = (canvasHeight - height) / 2;

        this.scores = new byte[canvasWidth][canvasHeight];

        int[] row = new int[width < height ? width : height];


        int analysisMinimum = calculator.getMinimumLimit();
        if (analysisMinimum < minimumScore) {
            analysisMinimum = minimumScore;
        }
        int analysisMaximum = calculator.getMaximumLimit();
        double factor = (double)(this.maximumLimit - this.minimumLimit) / (analysisMaximum - analysisMinimum);

        int done = 0;
        int total = width * height;

        for (int i = 0; i < width; i++) {
            row[0] = calculator.getScore(i, 0);
            done++;
            for (int j = 1; i + j < width && j < height; j++) {
                row[j] = calculator.propagateScore(row[j - 1], i + j, j);
                done++;
                if (row[j] < minimumScore) {
                    row[j] = minimumScore;
                }
            }
            for (int j = 0; i + j < width && j < height; j++) {
                this.scores[offsetX + i + j][offsetY + j] = (byte)((row[j] - analysisMinimum) * factor);
            }
            if (activity != null) {
                if (activity.shouldStop()) {
                    return;
                }
                activity.setProgress((double)done / total);
            }
        }
        for (int i = 1; i < height; i++) {
            row[0] = calculator.getScore(0, i);
            done++;
            for (int j = 1; j < width && i + j < height; j++) {
                row[j] = calculator.propagateScore(row[j - 1], j, i + j);
                done++;
                if (row[j] < minimumScore) {
                    row[j] = minimumScore;
                }
            }
            for (int j = 0; j < width && i + j < height; j++) {
                this.scores[offsetX + j][offsetY + i + j] = (byte)((row[j] - analysisMinimum) * factor);
            }
            if (activity != null) {
                if (activity.shouldStop()) {
                    return;
                }
                activity.setProgress((double)done / total);
            }
        }

        setSubPlot(historyEntry);
    }

    private void setSubPlot(HistoryEntry historyEntry) {
        if (getWidth() > 400 && getHeight() > 400) {
            subDotPlot = new SimpleDotPlot(horizontalObject, verticalObject, minimumLimit, maximumLimit,
                                              getScores(getWidth() / 2, getHeight() / 2, 0, getWidth(), 0, getHeight()),
                                              horizontalName, verticalName,
                                              historyEntry);
        }
    }

    /**
     * Returns the minimum score that is represented in this dotplot.
     * @return the minimum score that is represented in this dotplot
     */
    public byte getMinimumLimit() {
        return minimumLimit;
    }

    /**
     * Returns the maximum score that is represented in this dotplot.
     * @return the maximum score that is represented in this dotplot
     */
    public byte getMaximumLimit() {
        return maximumLimit;
    }

    /**
     * Returns the horizontal size of this dotplot.
     * @return the horizontal size of this dotplot
     */
    public int getWidth() {
        return scores.length;
    }

    /**
     * Returns the vertical size of this dotplot.
     * @return the vertical size of this dotplot
     */
    public int getHeight() {
        return scores[0].length;
    }

    /**
     * Returns the object that is represented horizontally in the dotplot.
     * @return the object that is represented horizontally in the dotplot
     */
    public Object getHorizontalObject() {
        return horizontalObject;
    }

    /**
     * Returns the object that is represented vertically in the dotplot.
     * @return the object that is represented vertically in the dotplot
     */
    public Object getVerticalObject() {
        return verticalObject;
    }

    /**
     * Returns the name of the object that is represented horizontally in the dotplot.
     * @return the name of the object that is represented horizontally in the dotplot
     */
    public String getHorizontalName() {
        return horizontalName;
    }

    /**
     * Returns the name of the object that is represented vertically in the dotplot.
     * @return the name of the object that is represented vertically in the dotplot
     */
    public String getVerticalName() {
        return verticalName;
    }

    /**
     * Returns the score at a given location in the dotplot.
     * @param x the x pixelcoordinate
     * @param y the y pixelcoordinate
     * @return the value of the pixel at the given coordinates
     */
    public byte getScore(int x, int y) {
        return scores[x][y];
    }

    /**
     * Returns a 2d array of byte values that represent the dotplot part that is requested.
     * @param width the desired width
     * @param height the desired height
     * @param startX the x coordinate where to start
     * @param endX the x coordinate where to end
     * @param startY the y coordinate where to start
     * @param endY the y coordinate where to end
     * @return the maximum scores of the requested part, scaled to the desired size
     */
    public byte[][] getScores(int width, int height, double startX, double endX, double startY, double endY) {
        if (subDotPlot != null) {
            int subWidth = subDotPlot.getWidth();
            double scaledStartX = startX * subWidth / getWidth();
            double scaledEndX = endX * subWidth / getWidth();
            int subHeight = subDotPlot.getHeight();
            double scaledStartY = startY * subHeight / getHeight();
            double scaledEndY = endY * subHeight / getHeight();

            if (width <= scaledEndX - scaledStartX && height <= scaledEndY - scaledStartY) {
                return subDotPlot.getScores(width, height, scaledStartX, scaledEndX, scaledStartY, scaledEndY);
            }
        }
        byte[][] result = new byte[width][height];

        int subStartX = (int)Math.round(startX);
        int subEndX = (int)Math.round(endX);
        int subStartY = (int)Math.round(startY);
        int subEndY = (int)Math.round(endY);

        int[] indices = new int[subEndY - subStartY];
        for (int i = subStartY; i < subEndY; i++) {
            indices[i - subStartY] = (int)Math.floor((i + 0.5 - startY) / (endY - startY) * height);
        }

        for (int i = subStartX; i < subEndX; i++) {
            int x = (int)Math.floor((i + 0.5 - startX) / (endX - startX) * width);
            if (x == width) {
                continue;
            }
            for (int j = subStartY; j < subEndY; j++) {
                int y = indices[j - subStartY];
                if (y == height) {
                    continue;
                }
                if (result[x][y] < this.scores[i][j]) {
                    result[x][y] = this.scores[i][j];
                }
            }
        }

        return result;
    }

    /**
     * Returns a string key unique for the {@link DotPlot} class.
     * @return the class key
     */
    public String getClassKey() {
        return TEXTS[4];
    }

    /**
     *
     * @return the title of the dotplot
     */
    public String getTitle() {
        return title;
    }

    /**
     * performs the setting of a new title and posts an undo edit.
     * @param title the new title of the dotplot
     */
    public void setTitle(String title) {
        postEdit(this.new SetTitleUndo(title, getTitle(), TEXTS[0]));
        this.title = title;
        fireTitleChanged();
    }

    /**
     * performs the setting of a new name for the x-axis and posts an undo operation.
     * @param horizontalName the name of the x-axis
     */
    public void setHorizontalName(String horizontalName){
        postEdit(this.new SetTitleUndo(horizontalName, getHorizontalName(), TEXTS[3]));
        this.horizontalName = horizontalName;
        fireHorizontalNameChanged();
    }

    /**
     * performs the setting of a new name for the y-axis and posts an undo operation.
     * @param verticalName the name of the y-axis
     */
    public void setVerticalName(String verticalName){
        postEdit(this.new SetTitleUndo(verticalName, getVerticalName(), TEXTS[2]));
        this.verticalName = verticalName;
        fireVerticalNameChanged();
    }

    public void fireTitleChanged() {
        for (Iterator i = dotPlotListeners.iterator(); i.hasNext();) {
            DotPlotListener dpl = (DotPlotListener)i.next();
            dpl.titleChanged(this);
        }
    }

    public void fireVerticalNameChanged() {
        for (Iterator i = dotPlotListeners.iterator(); i.hasNext();) {
            DotPlotListener dpl = (DotPlotListener)i.next();
            dpl.verticalNameChanged(this);
        }
    }

    public void fireHorizontalNameChanged() {
        for (Iterator i = dotPlotListeners.iterator(); i.hasNext();) {
            DotPlotListener dpl = (DotPlotListener)i.next();
            dpl.horizontalNameChanged(this);
        }
    }

    public void addDotPlotListener(DotPlotListener dl) {
        if (dotPlotListeners == null)  {
            dotPlotListeners = new LinkedList();            
        }
        dotPlotListeners.add(dl);
    }

    //
    // Serialization
    //

    @Deprecated
    public SimpleDotPlot() {
        dotPlotListeners = new LinkedList();
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        SimpleDotPlotValue result = new SimpleDotPlotValue();
        super.writeReplaceClcObject(result);

        result.horizontalObject = horizontalObject;
        result.verticalObject = verticalObject;
        result.title = title;
        result.horizontalName = horizontalName;
        result.verticalName = verticalName;
        result.minimumLimit = minimumLimit;
        result.maximumLimit = maximumLimit;
        result.scores = scores;
        result.subDotPlot = subDotPlot;
        return result;
    }

    @Deprecated
    public void restoreState(Object o) throws ObjectStreamException {
        SimpleDotPlotValue value = (SimpleDotPlotValue)o;
        super.restoreStateClcObject(value);
        horizontalObject = value.horizontalObject;
        verticalObject = value.verticalObject;
        if (value.title == null) {
            title = getName();
        } else {
            title = value.title;
        }
        if (value.horizontalName == null) {
            horizontalName = TEXTS[6];
        } else {
            horizontalName = value.horizontalName;
        }
        if (value.verticalName == null) {
            verticalName = TEXTS[5];
        } else {
            verticalName = value.verticalName;
        }
        minimumLimit = value.minimumLimit;
        maximumLimit = value.maximumLimit;
        scores = value.scores;
        subDotPlot = (DotPlot)value.subDotPlot;
    }

    private static final long serialVersionUID = 4034565932085880226L;


    //
    // Undo handling
    //
    public class SetTitleUndo extends ClcUndoableEdit {
        private String oldTitle, newTitle;
        private String titlePosition;
        private static final String YAXIS_TITLE = decode("");
        private static final String XAXIS_TITLE = decode("");
        private static final String MAIN_TITLE = decode("");
        private static final String[] TEXTS = {
            decode(""),
            decode("")
        };

        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        public SetTitleUndo(String newTitle, String oldTitle, String titlePosition) {
            super(SimpleDotPlot.this);
            this.newTitle = newTitle;
            this.oldTitle = oldTitle;
            this.titlePosition = titlePosition;
        }

        public String getUndoPresentationName() {
            return TEXTS[0] + titlePosition;
        }

        public String getRedoPresentationName() {
            return TEXTS[1] + titlePosition;
        }

        protected void performUndo() {
            if (titlePosition.equals(MAIN_TITLE)) {
                SimpleDotPlot.this.setTitle(oldTitle);
            } else if(titlePosition.equals(XAXIS_TITLE)){
                SimpleDotPlot.this.setHorizontalName(oldTitle);
            } else {
                SimpleDotPlot.this.setVerticalName(oldTitle);
            }
        }

        protected void performRedo() {
            if (titlePosition.equals(MAIN_TITLE)) {
                SimpleDotPlot.this.setTitle(newTitle);
            } else if(titlePosition.equals(XAXIS_TITLE)){
                SimpleDotPlot.this.setHorizontalName(newTitle);
            } else {
                SimpleDotPlot.this.setVerticalName(newTitle);
            }
        }

        private static final long serialVersionUID = -4147245797830144007L;
    }
}
