/*
 * Lets a component supply the tests that exercise it, grouped in a TestableList.
 */
package com.zalvevio.api.base.test;

public interface TestableComponent
{
    public TestableList createTest();

}
