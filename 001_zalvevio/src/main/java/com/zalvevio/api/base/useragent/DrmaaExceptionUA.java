/*
 * Checked exception declared by the DRMAA session, template and job-info interfaces, optionally
 * wrapping an underlying cause.
 */
package com.zalvevio.api.base.useragent;

public class DrmaaExceptionUA extends Exception {

	private static final long serialVersionUID = 8233249406160775757L;
    
	public static boolean enabled;
    public DrmaaExceptionUA(String text,Throwable cause){
        super(text,cause);
    }
    public DrmaaExceptionUA(String text){
        super(text);
    }
}
