/*
 * Prefetch check-out strategy bound to one list. The placeholder it leaves behind comes from that
 * list's createPerishableBlock, and the caller receives the block previously checked in.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferencePrefetch;

class PrefetchCheckOutStrategy implements LazyReferencePrefetch.CheckOutStrategy
{
    final AbstractLazyIoList list;

    PrefetchCheckOutStrategy(AbstractLazyIoList list)
    {
        this.list = list;
    }

    
    public AbstractLazyIoListBlock checkOut(LazyReference ref)
    {
        // take the loaded block and leave a perishable block checked in behind it
        AbstractLazyIoListBlock block = (AbstractLazyIoListBlock) ref.checkOut();
        ref.checkIn(list.createPerishableBlock(ref));
        return block;
    }

}
