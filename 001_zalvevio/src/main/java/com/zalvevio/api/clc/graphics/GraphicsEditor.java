package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.print.ClcPrintable;
import com.zalvevio.api.free.editors.framework.Editor;

/**
 * Extends the Editor interface with the needed methods for manipulating the
 * contents of a graphical editor.
 *
 */
public interface GraphicsEditor extends Editor, DrawingContext, ClcPrintable, OutputSizeableSvgProducer {

    /**
     * Gets the state (typically a GraphicsEditorState) for this page.
     *
     * @return A State object.
     */
    public State getState();

    /**
     * Saves info about the current state to a State object. Note that editors
     * for current type of document should ensure that their state objects can
     * interchange information properly.
     *
     * @param state
     */
    public void setState(State state);

    /**
     * Gets the graphical canvas component
     *
     * @return A ClcCanvas object.
     */
    public ClcCanvas getCanvas();

    /**
     * Gets the scroll pane containing the drawing and rulers.
     *
     * @return The ClcScrollPane
     */
    public ClcScrollPane getScrollPane();

    /**
     * Gets a boolean determining if drawings should be rendered for PDF or
     * image.
     *
     * @return True if drawings should be rendered for PDF.
     */
    @Override
    public boolean isPdf();

    /**
     * Gets a CanvasListener belonging to this Editor.
     *
     * @return A CanvasListener object
     */
    public CanvasListener getCanvasListener();

    /**
     * Gets the limits of the page on the x-axis
     *
     * @param dpiFactor The factor between the 72 DPI default of the Drawing and
     * some other resolution. (e.g. dpiFactor of 1/72 and image resolution of
     * 144 DPI will produce a factor of 2)
     * @param pageIndex Specifies the 1 indexed PageIndex (Page number).
     * @return The page limits in increasing numeric order
     */
    public double[] getPageLimitsX(double dpiFactor, int pageIndex);

    /**
     * Gets the limits of the page on the y-axis
     *
     * @param dpiFactor The factor between the 72 DPI default of the Drawing and
     * some other resolution. (e.g. dpiFactor of 1/72 and image resolution of
     * 144 DPI will produce a factor of 2)
     * @param pageIndex Specifies the 1 indexed PageIndex (Page number).
     * @return The page limits in increasing numeric order
     */
    public double[] getPageLimitsY(double dpiFactor, int pageIndex);

    public void repaint();

    @Override
    public void revalidate();
}
