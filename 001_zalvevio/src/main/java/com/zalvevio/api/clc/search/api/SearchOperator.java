package com.zalvevio.api.clc.search.api;

/**
 * How a search criterion compares the field of an object with the value the user gives.
 */
public enum SearchOperator {
	EQUALS("="),
	NOT_EQUALS("\u2260"),
	CONTAINS(""),
	LESS_THAN("<"),
	GREATER_THAN(">");

	private final String symbol;

	private SearchOperator(final String symbol) {
		this.symbol = symbol;
	}

	/**
	 * Prints as its symbol rather than its constant name, e.g. "=" for EQUALS.
	 */
	@Override
	public String toString() {
		return symbol;
	}
}
