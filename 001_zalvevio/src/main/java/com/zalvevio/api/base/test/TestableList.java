/*
 * Keeps an ordered list of Testable objects, filled by the constructors, addTest or the static
 * create method, and then read through getTests.
 */
package com.zalvevio.api.base.test;

import java.util.ArrayList;
import java.util.List;

public class TestableList
{
    
    private List<Testable> tests;

    public TestableList()
    {
        tests = new ArrayList<Testable>();
    }

    public TestableList(Testable test)
    {
        // Runs first to create the empty list that addTest appends to.
        this();
        addTest(test);
    }

    /**
     * Adds the tests in argument order; a call with a single Testable goes to the one-argument
     * constructor instead.
     */
    public TestableList(Testable... tests)
    {
        this();
        addTest(tests);
    }

    public void addTest(Testable test)
    {
        tests.add(test);
    }

    public void addTest(Testable... testList)
    {
        for (Testable test : testList)
        {
            tests.add(test);
        }
    }

    /**
     * Returns the internal list itself, so changes the caller makes to it also change this
     * TestableList.
     */
    public List<Testable> getTests()
    {
        return tests;
    }

    public static TestableList create(Testable... list)
    {
        TestableList res = new TestableList();
        for (Testable test : list)
        {
            res.addTest(test);            
        }
        return res;
    }
}
