package com.zalvevio.base.algo.alignment;

/**
 * Holds the flag that makes the aligners stop their loops.
 */
public class AlignmentFlags
{
    public static boolean stopFlag;
}
