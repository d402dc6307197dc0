/*
 * Supplies one shared SearcherSidePanelFacade, created lazily by reflection from a class name
 * stored in encoded form. SearcherSidePanelFacadeImpl is used when that class cannot be found.
 * Callers go through getInstance and ask it for the search side-panel view of a search model and
 * alphabet.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.sequence.sidepanel.SearcherSidePanelFacadeImpl;

/**
 * An abstract facade whose implementation is loaded
 * by class name and supplies the search side panel view.
 */
public abstract class SearcherSidePanelFacade {
	
	/**
	 * The first call instantiates the named class through its no-argument constructor and caches
	 * it. A ClassNotFoundException falls back to the built-in implementation. The other two
	 * failures only print their trace without setting instance, so a later call tries again.
	 */
	public static SearcherSidePanelFacade getInstance() {
		if (SearcherSidePanelFacade.instance == null) {
			try {
				SearcherSidePanelFacade.instance = (SearcherSidePanelFacade)Class.forName(SearcherSidePanelFacade.className).newInstance();
			} catch (InstantiationException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex2) {
				ex2.printStackTrace();
			} catch (ClassNotFoundException ex3) {
				ex3.printStackTrace();
				SearcherSidePanelFacade.instance = new SearcherSidePanelFacadeImpl();
			}
		}
		return SearcherSidePanelFacade.instance;
	}
	
	/**
	 * Implementations build the view from the given search model and alphabet.
	 */
	public abstract SidePanelView getSearchView(final SearchModel searchModel, final Alphabet alphabet);
	
    /**
     * Static initialisers run in textual order when the class initialises, so className is set
     * before any getInstance call reads it.
     */
    private static final String className = decode("");
    private static SearcherSidePanelFacade instance = null;
    
    // Restores a string literal that is stored XOR-ed with a repeating five-value key.
    private static String decode(final String encoded) {
        final char[] charArray = encoded.toCharArray();
        for (int n = 0; n < charArray.length; n++) {
            char c = 0;
            switch (n % 5) {
                case 0: {
                    c = 'p';
                    break;
                }
                case 1: {
                    c = 'z';
                    break;
                }
                case 2: {
                    c = '1';
                    break;
                }
                case 3: {
                    c = 'T';
                    break;
                }
                default: {
                    c = 'F';
                    break;
                }
            }
            charArray[n] = (char)(charArray[n] ^ c);
        }
        return new String(charArray).intern();
    }
}
