package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

/**
 * Interface of Factory of symbol container.
 *  
 */
public interface SymbolContainerFactory {

	/**
	 * Create new symbol container.
	 * @return reference to a new symbol container.
	 */
	public SymbolContainer createSymbolContainer();
}
