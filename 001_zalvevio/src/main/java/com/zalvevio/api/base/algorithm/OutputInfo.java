package com.zalvevio.api.base.algorithm;

/**
 * An <code>OutputInfo</code> must be provided to the OutputHandler when output objects should be posted.
 * <code>OutputInfo</code> currently only
 * have the <code>groupName</code> property. This can be used for grouping outputs as desired by the
 * <code>Algo</code> doing the processing. The information is available through <code>getGroupName</code>.
 */
public final class OutputInfo {

    private String groupName;

    /**
     * Constructor creating a OutputInfo for a specific group.
     *
     * @param groupName Name of the group this OutputInfo will contain.
     */
    public OutputInfo(String groupName) {
        if (groupName == null) {
            throw new IllegalArgumentException(message);
        }
        this.groupName = groupName;
    }

    /**
     * Returns the group name of the output group.
     *
     * @return The group name.
     */
    public String getGroupName() {
        return groupName;
    }

    public int hashCode() {
        return groupName.hashCode();
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OutputInfo)) {
            return false;
        }
        OutputInfo otherInfo = (OutputInfo) o;
        return groupName.equals(otherInfo.groupName);
    }

    private static final String message ="VGhlIGdyb3VwTmFtZSBtdXN0IGJlIHNwZWNpZmllZCBmb3IgYWxsIG91dHB1dGluZm8gb2Jq".intern();
}
