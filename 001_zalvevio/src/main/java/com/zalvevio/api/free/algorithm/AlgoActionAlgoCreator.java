/*
 * Implements AlgoCreator by passing each createAlgo call to the action held by the given
 * AlgoBatchStarter, so every call gets that action's algo.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;

    class AlgoActionAlgoCreator
  implements AlgoCreator
{

    public Algo createAlgo()
    {
        return parent.action.createAlgo();
    }

    final AlgoBatchStarter parent;

    AlgoActionAlgoCreator(AlgoBatchStarter closure)
    {
        super();
        this.parent = closure;
    }
}
