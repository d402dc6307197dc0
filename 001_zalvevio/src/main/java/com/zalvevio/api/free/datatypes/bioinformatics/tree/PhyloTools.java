package com.zalvevio.api.free.datatypes.bioinformatics.tree;

public final class PhyloTools {
}
