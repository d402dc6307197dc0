package com.zalvevio.framework;

/**
 * This class defines two boolean values.
 * <p>
 * These two values can be get/set individually.
 *
 *
 */
public class BooleanPair {
    private boolean primary, secondary;

    public static boolean sharedFlag;

    /**
     * Creates a new BooleanPair with the specified values.
     * @param value1 The primary value.
     * @param value2 The secondary value.
     */
    public BooleanPair( boolean value1, boolean value2 )    {
        primary=value1;
        secondary=value2;
    }

    /**
     *
     * @return Returns the secondary value.
     */
    public boolean getSecondary() {
        return secondary;
    }

    /**
     * Sets the secondary value.
     * @param secondary The new value.
     */
    public void setSecondary( boolean secondary ) {
        this.secondary=secondary;
    }

    /**
     * 
     * @return Returns the primary value
     */
    public boolean getPrimary() {
        return primary;
    }

    /**
     * Sets the primary value.
     * @param primary The new value.
     */
    public void setPrimary( boolean primary ) {
        this.primary=primary;
    }

}
