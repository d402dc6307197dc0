/*
 * Checked exception for algorithm failures; each constructor passes its message, cause or both
 * straight to Exception.
 */
package com.zalvevio.api.base.algorithm;

/** An exception for the algorithm package. */
public class AlgoException extends Exception{
	private static final long serialVersionUID=4601916617202910724L;
	public AlgoException(String message){
		super(message);
	}
	public AlgoException(String message,Throwable cause){
		super(message,cause);
	}
	public AlgoException(Throwable cause){
		super(cause);
	}
}
