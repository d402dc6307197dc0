package com.zalvevio.api.free.datatypes;

class AbstractClcObjectClosure3 implements Runnable {

    final AbstractClcObject abstractObject;

    AbstractClcObjectClosure3(AbstractClcObject abstractObject) {

        this.abstractObject = abstractObject;

    }

    @Override
    public void run() {

        abstractObject.printListeners();

    }

}
