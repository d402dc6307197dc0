package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

public interface DotPlot {
}
