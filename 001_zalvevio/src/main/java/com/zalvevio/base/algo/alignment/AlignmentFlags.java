package com.zalvevio.base.algo.alignment;

public final class AlignmentFlags
{
    public static boolean stopFlag;

    private AlignmentFlags()
    {
    }
}
