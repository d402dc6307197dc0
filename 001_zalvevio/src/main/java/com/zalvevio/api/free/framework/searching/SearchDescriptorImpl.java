package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.search.SearchDescriptorValue;

import java.io.ObjectStreamException;

class SearchDescriptorImpl implements SearchDescriptor {

    private SearchAttribute att;
    private SearchValueComparator comp;
    private SearchValue val;

    private static final long serialVersionUID = 4033388135654239173L;

    public SearchDescriptorImpl(SearchAttribute att, SearchValueComparator comp, SearchValue val) {
        this.att = att;
        this.comp = comp;
        this.val = val;
    }

    /**
     * Gets the attribute used in this expression
     * @return SearchAttribute
     */
    public SearchAttribute getAttribute() {
        return att;
    }

    /**
     * Gets the comparator used to determine whether the attribute value
     * satisfies the search criterion with respect to the input value.
     * @return SearchValueComparator.
     */
    public SearchValueComparator getComparator() {
        return comp;
    }

    /**
     * Gets the value part of this descriptor
     * @return SearchValue.
     */
    public SearchValue getValue() {
        return val;
    }

    /**
     * Gets the human readable representation of this search attribute.
     *
     * @return the human readable representation of this search attribute.
     */
    public String getHumanRepresentation() {
        return att.getDescription() + " " + comp.getComparatorDescription() + " " + val.getValue();
    }

    /**
     * Return the object that should be replace the current object when the object is written.
     *
     * @return the object that should be written to disk.
     * @throws java.io.ObjectStreamException if the object should not be written at all
     */
    public Object writeReplace() throws ObjectStreamException {
        SearchDescriptorValue sd = new SearchDescriptorValue();
        sd.att = att;
        sd.comp = comp;
        sd.val = val;
        return sd;
    }

    /**
     * Restore the state of this object.
     *
     * @param w the data returned by <code>writeReplace</code>
     */
    public void restoreState(Object w) throws ObjectStreamException {
        SearchDescriptorValue sd = (SearchDescriptorValue) w;
        att = (SearchAttribute) sd.att;
        comp = (SearchValueComparator) sd.comp;
        val = (SearchValue) sd.val;
    }
}
