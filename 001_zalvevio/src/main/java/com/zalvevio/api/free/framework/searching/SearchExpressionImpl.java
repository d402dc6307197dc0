package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.data.search.SearchExpressionValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

class SearchExpressionImpl implements SearchExpression {

    private SearchType searchableType;
    private List<SearchDescriptor> descriptors;
    private String containerID; // Identifier of the container to be searched. null means all containers.

    private static final long serialVersionUID = -3380897944936598763L;

    public SearchExpressionImpl(SearchType searchableType, PersistenceContainer container) {
        descriptors = new ArrayList<SearchDescriptor>();
        this.searchableType = searchableType;

        if (container != null) {
            containerID = container.getId();
        }
    }

    /**
     * Returns an identifier for a container to search within or null if all
     * containers should searched
     * @return The identifier or null.
     */
    public String getContainerID() {
        return containerID;
    }

    /**
     * Gets the search type part of this expression
     * @return SearchType.
     */
    public SearchType searchableType() {
        return searchableType;
    }

    /**
     * Gets the search descriptor part of this expression
     * @return SearchDescriptor.
     */
    public SearchDescriptor[] getSearchDescriptors() {
        return descriptors.toArray(new SearchDescriptor[0]);
    }

    // used to create expression - not part of the interface
    public void addDescriptor(SearchDescriptor d) {
        descriptors.add(d);
    }

    /**
     * Return the object that should be replace the current object when the object is written.
     *
     * @return the object that should be written to disk.
     * @throws java.io.ObjectStreamException if the object should not be written at all
     */
    public Object writeReplace() throws ObjectStreamException {
        SearchExpressionValue sex = new SearchExpressionValue();
        sex.searchableType = searchableType;
        sex.descriptors = descriptors;
        sex.containerID = containerID;
        return sex;
    }

    /**
     * Restore the state of this object.
     *
     * @param w the data returned by <code>writeReplace</code>
     */
    public void restoreState(Object w) throws ObjectStreamException {
        SearchExpressionValue sex = (SearchExpressionValue) w;

        searchableType = (SearchType) sex.searchableType;
        descriptors = (List<SearchDescriptor>) sex.descriptors;
        containerID = sex.containerID;
    }
}
