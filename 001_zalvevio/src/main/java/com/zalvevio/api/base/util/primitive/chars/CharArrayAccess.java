package com.zalvevio.api.base.util.primitive.chars;

/**
 * Interface to indicate that an object allows you to access its character data.
 */
interface CharArrayAccess {

	/**
	 * Obtain a reference to the internal char array.
	 *
	 * Only for those who know what they do.
	 *
	 * @return a reference to internal array.
	 */
	char [] array();
}
