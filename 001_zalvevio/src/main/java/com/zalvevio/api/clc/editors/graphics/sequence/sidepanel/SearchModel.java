/*
 * Holds what a sequence search panel searches for (the kind of search, the text, whether
 * translations count, and an advanced sub-model) and passes a search request on to registered
 * listeners. The panel stores the query with set, which fires a model change, and then calls
 * doSearch, which calls the listeners in the order they were added; each listener reads the query
 * back through the getters. loadModel and saveModel keep the settings in a State, with the search
 * type stored by its enum ordinal and the advanced settings as a child state. On a model for a
 * single sequence, a stored name search is not restored.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The model of the search side panel of a sequence view: what to search for, how, and the
 * listeners that carry the search out.
 */
public class SearchModel extends SidePanelModel {

	private static final String KEY_SEARCH_TYPE = "searchType";
	private static final String KEY_SEARCH_STRING = "searchString";
	private static final String KEY_INCLUDE_TRANSLATION = "includeTranslation";
	private static final String KEY_ADVANCED = "advanced";

	private final boolean multiSequence;
	private final AdvancedSequenceSearchModel advancedModel = new AdvancedSequenceSearchModel();
	/**
	 * The copy-on-write list lets a listener add or remove listeners while doSearch is running;
	 * the loop keeps going over the list as it was when the loop began.
	 */
	private final List<SearchListener> searchListeners = new CopyOnWriteArrayList<SearchListener>();

	private SearchType searchType = SearchType.SEQUENCE_TYPE;
	private String searchString = "";
	private boolean includeTranslation = false;

	/**
	 * @param multiSequence whether the view shows several sequences, so that searching by name
	 *            applies
	 */
	public SearchModel(boolean multiSequence) {
		super("");
		this.multiSequence = multiSequence;
		// The advanced sub-model starts from its factory values, the same values setToFactory puts
		// back.
		advancedModel.setToFactory();
	}

	public void addSearchListener(SearchListener listener) {
		searchListeners.add(listener);
	}

	public void removeSearchListener(SearchListener listener) {
		searchListeners.remove(listener);
	}

	/**
	 * Sets what to search for; the panel calls it before doSearch.
	 */
	public void set(SearchType searchType, String searchString, boolean includeTranslation) {
		// A null type keeps the current type, while a null string becomes "", so getSearchString
		// never returns null.
		if (searchType != null) {
			this.searchType = searchType;
		}
		this.searchString = searchString == null ? "" : searchString;
		this.includeTranslation = includeTranslation;
		fireModelChanged();
	}

	/**
	 * Carries the search out: each listener searches its view.
	 */
	public void doSearch() {
		for (SearchListener listener : searchListeners) {
			listener.doSearch();
		}
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public String getSearchString() {
		return searchString;
	}

	public boolean includeTranslation() {
		return includeTranslation;
	}

	public boolean isMultiSequence() {
		return multiSequence;
	}

	public AdvancedSequenceSearchModel getAdvancedSequenceSearchModel() {
		return advancedModel;
	}

	public void setToFactory() {
		searchType = SearchType.SEQUENCE_TYPE;
		searchString = "";
		includeTranslation = false;
		advancedModel.setToFactory();
		fireModelChanged();
	}

	@Override
	protected void loadModel(State state) {
		Integer type = (Integer) state.get(KEY_SEARCH_TYPE, Integer.class);
		// Because the type is stored as an ordinal, any value outside 0 to values().length - 1 is
		// skipped and the current type stays. For example, 3 is NAME_TYPE; when multiSequence is
		// false, NAME_TYPE.multiSequenceOnly rejects it and SEQUENCE_TYPE remains.
		if (type != null && 0 <= type && type < SearchType.values().length) {
			SearchType stored = SearchType.values()[type];
			if (!stored.multiSequenceOnly || multiSequence) {
				searchType = stored;
			}
		}
		// A missing key falls back to the current value, which is passed in as the default.
		searchString = (String) state.get(KEY_SEARCH_STRING, String.class, searchString);
		includeTranslation = (Boolean) state.get(KEY_INCLUDE_TRANSLATION, Boolean.class, includeTranslation);
		// Without the child state, the advanced model keeps its current settings.
		State advanced = state.getChild(KEY_ADVANCED);
		if (advanced != null) {
			advancedModel.loadModel(advanced);
		}
	}

	@Override
	protected State saveModel() {
		State state = new State();
		// The saved number depends on the order of the SearchType constants, so reordering them
		// changes what older saved states mean.
		state.put(KEY_SEARCH_TYPE, searchType.ordinal());
		state.put(KEY_SEARCH_STRING, searchString);
		state.put(KEY_INCLUDE_TRANSLATION, includeTranslation);
		state.put(KEY_ADVANCED, advancedModel.saveModel());
		return state;
	}

	@Override
	public String getId() {
		return "SearchModel";
	}
}
