/*
 * Sequence iterator combined with MovableIterator's position control.
 */
package com.zalvevio.api.base.util.iterator;

public interface MovableSequenceIterator extends MovableIterator, SequenceIterator {

}
