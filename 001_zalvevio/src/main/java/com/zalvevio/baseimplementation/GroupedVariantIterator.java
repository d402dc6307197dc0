/*
 * Walks a VariantTrackletSource's cursor and wraps each cursor item as a one-element list of
 * Variant.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.Iterator;
import java.util.List;

class GroupedVariantIterator implements Iterator<List<Variant>>
{
    final VariantTrackletSource source;
    
    GroupedVariantIterator(VariantTrackletSource s)
    {
        source = s;
    }
    
    @Override
    public boolean hasNext()
    {
        // Reads the source's cursor directly, so this iterator shares one cursor with the source
        // and with every other iterator made from it.
        return source.cursor.hasNext();
    }

    @Override
    public List<Variant> next()
    {
        // The item from get() is cast to Variant, so an item that is not a Variant throws
        // ClassCastException.
        return CreateList.of((Variant) source.cursor.next().get());
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }


}
