package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;

    class AlgoActionClosure5x1
  implements AlgoCreator
{

    public Algo createAlgo()
    {
        return parent.action.createAlgo();
    }

    final AlgoActionClosure5 parent;

    AlgoActionClosure5x1(AlgoActionClosure5 closure)
    {
        super();
        this.parent = closure;
    }
}
