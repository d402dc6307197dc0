/*
 * Contract for a serializable check deciding whether a search value is acceptable.
 */
package com.zalvevio.api.free.framework.searching;

import java.io.Serializable;

public interface SearchValueDomainValidatorFunction extends Serializable {
	 public boolean validate(SearchValue searchTerm);
}
