/*
 * Hands out a new LazySymbolContainer on every call, so no two callers ever receive the same
 * container instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainerFactory;

/**
 * Default SymbolContainerFactory
 */
public class LazySymbolContainerFactory implements SymbolContainerFactory {
	/**
	 * Produces a LazySymbolContainer.
	 * @return a LazySymbolContainer
	 */
	 public SymbolContainer createSymbolContainer() {
		 return new LazySymbolContainer();
	}
}
