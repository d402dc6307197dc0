package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

/**
 * Told when the texts of a dot plot change.
 */
public interface DotPlotListener {

    /**
     * Each method is given the plot whose text changed.
     */
    public void titleChanged(SimpleDotPlot dotPlot);

    public void horizontalNameChanged(SimpleDotPlot dotPlot);

    public void verticalNameChanged(SimpleDotPlot dotPlot);

}
