/*
 * Holds the description, class key and sort key shared by the custom attribute types, and builds
 * equality, hashing, ordering and text form from those three fields. Subclasses supply validate
 * and getAttributeType. They move the fields to and from a CustomAttributeValue through
 * writeReplaceCustomAttribute and restoreStateCustomAttribute.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.data.Replaceable;
import com.zalvevio.framework.attribute.custom.CustomAttributeValue;

/**
 * Base implementation of modifiable custom attributes that may
 * be attached to data elements. Subclasses validate provided values
 * according to their specific type.
 * <p/>
 * For serialization, custom attributes are replaced by
 * CustomAttributeValue instances holding the description, class key
 * and sort key.
 */
abstract class AbstractCustomAttribute implements CustomAttribute, Replaceable {

    private static final long serialVersionUID = 457213603535113457L;
    private String description, classKey;
    /**
     * The constructor does not take a sort key, so it stays zero until setSortKey is called.
     */
    private int sortKey;

    public AbstractCustomAttribute(String description, String classKey) {
        this.description = description;
        this.classKey = classKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSortKey() {
        return sortKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getClassKey() {
        return classKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // The hash uses the same three fields that equals compares, so equal attributes hash
        // alike. Calling setDescription or setSortKey changes the hash of an existing attribute.
        result = PRIME * result + ((classKey == null) ? 0 : classKey.hashCode());
        result = PRIME * result + ((description == null) ? 0 : description.hashCode());
        result = PRIME * result + sortKey;
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because exact runtime classes must match, a string attribute and a hyperlink attribute
        // with identical fields are never equal.
        if (getClass() != obj.getClass())
            return false;
        final AbstractCustomAttribute other = (AbstractCustomAttribute) obj;
        if (classKey == null) {
            if (other.classKey != null)
                return false;
        } else if (!classKey.equals(other.classKey))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (sortKey != other.sortKey)
            return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return description;
    }

    /**
     * Copies all three shared fields into the value object. The subclasses shown call this from
     * writeReplace before returning that object.
     */
    protected void writeReplaceCustomAttribute(CustomAttributeValue attrib) {
        attrib.description = description;
        attrib.classKey = classKey;
        attrib.sortKey = sortKey;
    }

    /**
     * Reverses writeReplaceCustomAttribute by overwriting all three fields, including classKey,
     * which has no public setter.
     */
    protected void restoreStateCustomAttribute(CustomAttributeValue value) {
        description = value.description;
        classKey = value.classKey;
        sortKey = value.sortKey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(CustomAttribute arg0) {
        // Orders by sort key first. For sort keys 3 and 5 the result is -2, so this attribute
        // sorts first. Only ties fall through to the case-insensitive description and class key
        // comparisons.
        int result = sortKey - arg0.getSortKey();
        if (result == 0)
            result = description.compareToIgnoreCase(arg0.getDescription());
        if (result == 0)
            result = classKey.compareToIgnoreCase(arg0.getClassKey());
        return result;
    }

}
