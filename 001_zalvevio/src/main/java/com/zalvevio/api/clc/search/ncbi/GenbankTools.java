package com.zalvevio.api.clc.search.ncbi;

import com.zalvevio.api.clc.search.GenbankToolsBase;

/**
 * Helpers for GenBank entries, see {@link GenbankToolsBase}.
 */
public class GenbankTools extends GenbankToolsBase {

    protected GenbankTools() {
    }
}
