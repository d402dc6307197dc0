package com.zalvevio.api.base.framework;

/** Exception to be thrown when a plugin or module refuses to proceed
 * due to a policy.
 */
public class PolicyDenialException extends java.lang.Exception {
    
    /** Unique identifier of this class on serialization
     */
    private static final long serialVersionUID = 2256123993868657225L;

}
