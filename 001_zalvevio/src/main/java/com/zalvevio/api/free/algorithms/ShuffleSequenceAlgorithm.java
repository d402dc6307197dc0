package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.InputObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.SequenceEvaluatorAlgorithm;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;

/**
 * Creates shuffled versions of the input sequences.
 *
 * @api.featured
 */

public interface ShuffleSequenceAlgorithm extends ProgressMeasurable, Algorithm, Cleanupable, InputObjectsAlgorithm, SequenceEvaluatorAlgorithm, CreateObjectsAlgorithm, GuiAlgorithm, PermissionController {

}
