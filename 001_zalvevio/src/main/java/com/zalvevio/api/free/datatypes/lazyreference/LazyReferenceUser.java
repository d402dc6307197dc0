package com.zalvevio.api.free.datatypes.lazyreference;

import java.util.List;

public interface LazyReferenceUser
{
    public LazyReference<?> getLazyReferenceParent();

    public void setLazyReferenceParent(LazyReference<?> parent);

    /**
     * All lazy references are contained somehow in the object. The lazy references should either be directly defined in
     * an object’s fields (as getLazyChildren() will do a reflection traversal of the object’s fields) or the children
     * must be returned by this method. If we don’t do this, we might be in trouble, when the users calls free. This is
     * the job of this method.
     *
     * @return A List of this LazyReferenceUser’s children references.
     */
    public List<LazyReference<?>> getLazyChildren();
}
