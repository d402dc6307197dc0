package com.zalvevio.plugins.actions.wizards.loadenzymelist;

/**
 * Notifies observers that the owning step model has changed.
 *
 */
class BClosure0 implements Runnable {

    final LoadEnzymeListStepModel owner;

    BClosure0(LoadEnzymeListStepModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fireModelChanged();
    }
}
