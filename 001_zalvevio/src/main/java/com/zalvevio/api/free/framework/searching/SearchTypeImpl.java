/*
 * Holds a search type: the classes it applies to, its attributes and a description, all set in the
 * constructor and returned as the same references. For serialization, writeReplace swaps the
 * object for a SearchTypeValue holding these fields, and restoreState refills an instance from
 * such a value, so both methods must change together when a field is added.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.search.SearchTypeValue;

import java.io.ObjectStreamException;

/**
 * Implementation of the {@link SearchType} interface
 *
 */
class SearchTypeImpl implements SearchType {
	private static final long serialVersionUID = -3554030268344462321L;

	private Class<?>[] types;
    private String description;
	private SearchAttribute[] attributes;

    
    /**
     * Constructs a search type with the specified
     * properties.
     * @param types the classes to which the restriction applies
     * @param description the textual description of the type
     */
    public SearchTypeImpl(Class<?>[] types, SearchAttribute[] attributes, String description) {
        this.types = types;
        this.description = description;
		this.attributes = attributes;
    }
    
    public Class<?>[] getTypes() {
        return this.types;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public String toString() {
        return this.description;
    }

	public SearchAttribute[] getAvailableAttributes()
	{
		return this.attributes;
	}


	/**
	 * The arrays are handed over by reference, not copied, so the value shares them with this
	 * instance.
	 */
	public Object writeReplace() throws ObjectStreamException {
		SearchTypeValue v = new SearchTypeValue();
		v.types = types;
		v.description = description;
		v.attributes = attributes;
		return v;
	}

	public void restoreState(Object state) throws ObjectStreamException {
			SearchTypeValue sv  = (SearchTypeValue) state;
			
			this.description = sv.description;

			// Restoring builds fresh arrays and casts each element, so entries that are not Class
			// or SearchAttribute fail with ClassCastException.
			this.types = new Class[sv.types.length];
			for(int i = 0 ; i < sv.types.length; ++i)
			{
				this.types[i]  = (Class) sv.types[i];
			}

			this.attributes = new SearchAttribute[sv.attributes.length];
			for(int i = 0 ; i < sv.attributes.length; ++i)
			{
				this.attributes[i]  = (SearchAttribute) sv.attributes[i];
			}
	}
}
