package com.zalvevio.plugins.actions.wizards.loadenzymelist;

/**
 * Notifies observers that the owning step model has changed.
 *
 */
class LoadEnzymeListModelChangeNotifier implements Runnable {

    final LoadEnzymeListStepModel owner;

    LoadEnzymeListModelChangeNotifier(LoadEnzymeListStepModel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The step model posts this with invokeLater, so observers hear of a change on the event
        // thread, after the table event.
        owner.fireModelChanged();
    }
}
