/*
 * Checks that the factory's default double value definition has a minimum of -1.0 or lower, so
 * zero and negative values are allowed.
 */
package com.zalvevio.api.base.algorithm.parameter;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParameterFactoryImplTest {

    @Test
    public void theDefaultDoubleRangeTakesZeroAndNegativeValues() {
        DoubleParameterValueDefinitionBean range = (DoubleParameterValueDefinitionBean) ParameterFactoryManager
                .getParameterFactory().createDoubleParameterValueDefinition();
        assertTrue(range.getMinimumValue() <= -1.0);
    }
}
