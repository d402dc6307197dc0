/*
 * Holds three search options for a sequence side panel (negative strand, less ambiguous symbols,
 * more ambiguous symbols) and turns them into a symbol matcher for the searcher. loadModel and
 * saveModel carry the flags through a State keyed by three static strings, set replaces all three
 * at once, and setToFactory restores defaults. The keys and the panel texts used by the
 * constructor and getId are built in the static block through decode.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.algorithms.search.Searcher;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

public class AdvancedSequenceSearchModel extends SidePanelModel {
	
	private static final String KEY_INCLUDE_NEGATIVE_STRAND;
	private static final String KEY_INCLUDE_LESS_AMBIGUOUS;
	private static final String KEY_INCLUDE_MORE_AMBIGUOUS;
	
	private boolean includeNegativeStrand;
	private boolean includeLessAmbiguousSymbols;
	private boolean includeMoreAmbiguousSymbols;

	public AdvancedSequenceSearchModel() {
		super(AdvancedSequenceSearchModel.TEXTS[1]);
	}

	public void loadModel(State state) {
		// The current field value is passed as each lookup's default.
		includeNegativeStrand = (Boolean) state.get(KEY_INCLUDE_NEGATIVE_STRAND, Boolean.class, includeNegativeStrand);
		includeLessAmbiguousSymbols = (Boolean) state.get(KEY_INCLUDE_LESS_AMBIGUOUS, Boolean.class, includeLessAmbiguousSymbols);
		includeMoreAmbiguousSymbols = (Boolean) state.get(KEY_INCLUDE_MORE_AMBIGUOUS, Boolean.class, includeMoreAmbiguousSymbols);
	}

	public State saveModel() {
		State state = new State();
		state.put(KEY_INCLUDE_NEGATIVE_STRAND, includeNegativeStrand);
		state.put(KEY_INCLUDE_LESS_AMBIGUOUS, includeLessAmbiguousSymbols);
		state.put(KEY_INCLUDE_MORE_AMBIGUOUS, includeMoreAmbiguousSymbols);
		return state;
	}

	/**
	 * The parameter order (less, more, negative) differs from the field order, so callers must
	 * match it.
	 */
	public void set(boolean lessAmbiguousChecked, boolean moreAmbiguousChecked, boolean negativeStrandChecked) {
		includeLessAmbiguousSymbols = lessAmbiguousChecked;
		includeMoreAmbiguousSymbols = moreAmbiguousChecked;
		includeNegativeStrand = negativeStrandChecked;
	}
	
	public boolean includeNegativeStrand() {
		return includeNegativeStrand;
	}
	
	public boolean includeLessAmbiguousSymbols() {
		return includeLessAmbiguousSymbols;
	}
	
	public boolean includeMoreAmbiguousSymbols() {
		return includeMoreAmbiguousSymbols;
	}
	
	/**
	 * Both flags give COULD_BE_IDENTICAL_MATCHER and neither gives SYNONYMS_MATCHER; one flag
	 * alone selects the matcher named for the opposite ambiguity, so the factory defaults (less
	 * true, more false) return QUERY_MORE_AMBIGUOUS_MATCHER.
	 */
	public Searcher.SymbolMatcher getSymbolMatcher() {
		if(includeLessAmbiguousSymbols && includeMoreAmbiguousSymbols) {
			return Searcher.COULD_BE_IDENTICAL_MATCHER;
		} else if(includeLessAmbiguousSymbols) {
			return Searcher.QUERY_MORE_AMBIGUOUS_MATCHER;
		} else if(includeMoreAmbiguousSymbols) {
			return Searcher.QUERY_LESS_AMBIGUOUS_MATCHER;
		} else {
			return Searcher.SYNONYMS_MATCHER;
		}
	}

	public String getId() {
	    return AdvancedSequenceSearchModel.TEXTS[0];
	}

	public void setToFactory() {
		includeNegativeStrand = true;
		includeLessAmbiguousSymbols = true;
		includeMoreAmbiguousSymbols = false;
		// Restoring defaults also collapses the panel.
		setExpanded(false);
	}

	private static final String[] TEXTS;
	static {
		KEY_INCLUDE_MORE_AMBIGUOUS = decode("");
		KEY_INCLUDE_NEGATIVE_STRAND = decode("");
		KEY_INCLUDE_LESS_AMBIGUOUS = decode("");
		final String[] strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
		TEXTS = strings;
	}

	// XORs each char with a repeating five-value key
	private static String decode(String key) {
		final char[] chars = key.toCharArray();
		int cnt = 0;
		// The length check keeps the do-while from reading chars[0] of an empty array.
		if (chars.length > 0) do {
			final char c = chars[cnt];
			int mask;
			// The mask depends on position modulo 5; for example index 7 gives 7 % 5 = 2, so mask
			// 0x1b.
			switch(cnt%5) {
			case 0:
				mask = 0x23;
				break;
			case 1:
				mask = 0x0c;
				break;
			case 2:
				mask = 0x1b;
				break;
			case 3:
				mask = 0x2e;
				break;
			default:
				mask = 0x18;
				break;
			}
			chars[cnt] = (char)(c^mask);
			cnt++;
		} while(cnt < chars.length);
		// Interning returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}
}
