/*
 * Single-method callback that checks an execution environment, returning an explained result.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.misc.ExplainedBoolean;

public interface AlgoExecutionEnvironmentCheck {
    ExplainedBoolean check(AlgoExecutionEnvironment algoExecutionEnvironment);
}
