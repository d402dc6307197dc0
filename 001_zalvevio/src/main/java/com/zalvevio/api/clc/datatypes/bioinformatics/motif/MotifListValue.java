package com.zalvevio.api.clc.datatypes.bioinformatics.motif;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a {@link MotifList}.
 */
public class MotifListValue extends CLCObjectImplValue {

	/**
	 * Adds no fields: the inherited common object data is all a motif list stores.
	 */
	private static final long serialVersionUID = 1L;
}
