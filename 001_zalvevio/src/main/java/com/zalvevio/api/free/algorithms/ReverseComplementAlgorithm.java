package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.InputObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.SequenceEvaluatorAlgorithm;

/**
 * Creates the reverse complement of selected sequences
 * @api.featured
 */
public interface ReverseComplementAlgorithm extends ProgressMeasurable, Algorithm, Cleanupable, InputObjectsAlgorithm, SequenceEvaluatorAlgorithm, GuiAlgorithm, CreateObjectsAlgorithm {
}
