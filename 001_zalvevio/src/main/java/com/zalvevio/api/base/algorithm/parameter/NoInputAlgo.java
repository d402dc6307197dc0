package com.zalvevio.api.base.algorithm.parameter;

public interface NoInputAlgo
{
    
    /* dummy input handler that is used to identify algos that takes no input. */

}
