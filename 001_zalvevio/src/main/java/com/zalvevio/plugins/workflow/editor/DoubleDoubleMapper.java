/*
 * Maps an x and y position pair of doubles to a DoubleDouble.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.math.misc.DoubleDouble;

interface DoubleDoubleMapper {

    public DoubleDouble transform(final double _xpos, final double _ypos);
}
