package com.zalvevio.framework.components.wizard;

/**
 * A step builder of this package; its groups pass their constraints on to it.
 */
interface InternalStepBuilder extends ConstraintSink {
}
