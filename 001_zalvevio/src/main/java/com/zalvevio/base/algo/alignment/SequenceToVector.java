package com.zalvevio.base.algo.alignment;

/**
 * Turns the symbols of a sequence at some sites into a node state of a tree calculation.
 */
public interface SequenceToVector
{
    /**
     * @param states the symbol indices at the sites; -1 is a gap
     * @return the state of a leaf with these symbols
     */
    NodeState encode(byte[] states);
}
