package com.zalvevio.api.base.util;

public interface Filter<E>
{
	/**
	 * checks if object shall be included (true) or excluded (false)
	 * @param value the object to check
	 * @return true if the object is included
	 */
	public boolean doesInclude(E value);

	//// CONSTANTS
	public static final Filter<Object> INCLUDE_ALL = new Filter<Object>() {
		public boolean doesInclude(Object value) {
			return true;
		}
	};	
}
