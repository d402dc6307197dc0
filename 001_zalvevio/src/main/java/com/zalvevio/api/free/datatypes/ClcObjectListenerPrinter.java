/*
 * Runnable that calls printListeners on the AbstractClcObject given at construction, so the call
 * can be passed to a thread or executor.
 */
package com.zalvevio.api.free.datatypes;

class ClcObjectListenerPrinter implements Runnable {

    final AbstractClcObject abstractObject;

    ClcObjectListenerPrinter(AbstractClcObject abstractObject) {

        this.abstractObject = abstractObject;

    }

    @Override
    public void run() {

        abstractObject.printListeners();

    }

}
