/*
 * Fills a list's blocks in order from a stream of consumed objects. The constructor prepares block
 * 0 from reference 0. Each consume call appends one object. When a block reaches its size, it is
 * marked deserialized, checked in to its reference, and progress is reported. The next block is
 * created only on the following consume, so no empty block follows the last full one.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

class BlockFillingConsumer implements AbstractLazyIoList.Consumer
{
    final AbstractLazyIoList list;
    final Activity activity;
    
    BlockFillingConsumer(AbstractLazyIoList list, Activity activity)
    {
        this.list = list;
        this.activity = activity;
        blockIndex = 0;
        reference = (LazyReference) list.lazyReferencesToBlocks.get(blockIndex);
        spaceLeftInBlock = list.getBlockSize(blockIndex);
        block = list.createBlock(reference, spaceLeftInBlock);
    }

    private LazyReference reference;
    private AbstractLazyIoListBlock block;
    private int blockIndex;
    private int spaceLeftInBlock;
    public void consume(Object proposedObject) throws InterruptedException
    {
        
        // A full block is stepped past only when another object arrives; with block sizes 3 and 2,
        // the fourth object creates block 1.
        if (spaceLeftInBlock == 0)
        {
            stepBlock();
        }

        block.add(proposedObject);
        spaceLeftInBlock -= 1;

        if (spaceLeftInBlock == 0)
        {
            block.contentsDeserialized();
            reference.checkIn(block);
            // Progress is reported once per completed block, as blockIndex out of the number of
            // block sizes.
            list.setProgress(activity, 0.4, blockIndex, list.blockSizes.size(), 1.0);
        }
    }

    private void stepBlock()
    {
        blockIndex += 1;
        reference = (LazyReference) list.lazyReferencesToBlocks.get(blockIndex);
        spaceLeftInBlock = list.getBlockSize(blockIndex);
        block = list.createBlock(reference, spaceLeftInBlock);
    }
}
