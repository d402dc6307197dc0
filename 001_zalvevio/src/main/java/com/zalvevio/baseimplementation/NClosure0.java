package com.zalvevio.baseimplementation;

class NClosure0 implements Runnable
{
    final ImportTask owner;
    final String message;
    
    NClosure0(final ImportTask owner, final String message) {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public void run() {
        this.owner.log.addEntry(this.message);
    }
}
