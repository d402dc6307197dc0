/*
 * Position control for the movable iterators: moveTo sets the read position and getPosition
 * reports it, with each implementation defining what a position means.
 */
package com.zalvevio.api.base.util.iterator;

public interface MovableIterator {

    // ======================================================================
    // Methods
    // ======================================================================

    void moveTo(int position);
    int  getPosition();
    
}
