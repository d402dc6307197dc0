/*
 * Runs the search chosen in a search model against a Searcher and hands the resulting region to a
 * subclass to select. It also clears the searcher's results when sequence or selection events
 * arrive. doSearch reads the string and type from the model, configures the searcher for that
 * type, and calls selectRegion. The isSelecting flag keeps selection events from clearing results
 * while it is true.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.algorithms.search.Searcher;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchListener;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchType;
import com.zalvevio.api.clc.io.parser.GBFeatureLocationParser;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceLinearEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;

public abstract class AbstractLocalSearchListener implements SearchListener, ObjectListener {
	protected final SequenceTypeEditor editor;
  protected Searcher searcher;
  protected SearchModel searchModel;
  protected boolean isSelecting = false;

	public AbstractLocalSearchListener(SequenceTypeEditor editor, Searcher searcher, SearchModel searchModel ) {
		this.editor = editor;
		this.searcher = searcher;
		this.searchModel = searchModel;
	}

  /** {@inheritDoc} */
  public final void doSearch() {
  	String searchString = searchModel.getSearchString();
  	SearchType searchType = searchModel.getSearchType();
  	boolean isPos = false;

  	switch(searchType) {
  		case SEQUENCE_TYPE:
  			searcher.setIncludeNegativeStrand(searchModel.getAdvancedSequenceSearchModel().includeNegativeStrand());
  			searcher.setSymbolMatcher(searchModel.getAdvancedSequenceSearchModel().getSymbolMatcher());
  			selectRegion(searcher.searchSequenceFor(searchString));
  			break;
  		case POSITION_TYPE:
  			// Position searches fall into the annotation branch. isPos marks them, so the region
  			// comes from the position lookup and is selected with isPosition true.
  			isPos = true;
  			//Fall through
  		case ANNOTATION_TYPE:
  			Feature feature = null;
  			if(searchType == SearchType.ANNOTATION_TYPE) {
  				searcher.setIncludeTranslation(searchModel.includeTranslation());
  				feature = searcher.searchAnnotationsFor(searchString);
  				if(feature == null) {
  					selectRegion(null);
  					// When no annotation matches, null is passed to selectRegion and the region
  					// step below is skipped.
  					break;
  				}
  			}

  			Region region = searchType == SearchType.ANNOTATION_TYPE ? feature.getRegion() : searcher.searchPositionFor(searchString);
  			if(region == null && isPos) {
  				// When the position lookup finds nothing, the string is parsed as a simple
  				// location against the sequence length instead.
  				region = GBFeatureLocationParser.parseSimpleCrossingStart(searchString, searcher.getLength());
  			}else if (isPos) {
  				// A found position is shifted by the layout's tick start and then intersected with
  				// a region from 0 to the sequence length, so the result stays within that span.
  				region = region.getShifted(editor.getLayoutModel().getTickStart())
  											 .getIntersection(new Region(0, searcher.getLength()));
  			}

  			selectRegion(region, isPos);
  			break;
  		case NAME_TYPE:
  			selectRegion(searcher.searchNameFor(searchString));
  			break;
  	}
  }

  private void selectRegion(Region r) {
  	selectRegion(r, false);
  }

  protected abstract void selectRegion(Region r, boolean isPosition);

  //Old search results are dropped when the selection or the sequence changes
	public void eventOccurred(ObjectEvent oe) {
		// Selection events clear results only while isSelecting is false. Feature,
		// residue-replacement and linear events clear them unconditionally.
		if(oe instanceof SelectionEvent && !isSelecting) {
			searcher.clear();
		}
		if(oe instanceof SequenceFeatureEvent) {
			searcher.clear();
		} else if (oe instanceof SequenceResiduesReplacedEvent) {
			searcher.clear();
		} else if (oe instanceof SequenceLinearEvent) {
			searcher.clear();
		}
	}

	protected void clearText() {
		editor.getManager().getMainFrame().postInformation(null);
	}

	protected void postText(String s) {
		editor.getManager().getMainFrame().postInformation(s);
	}

	protected void postTemporaryText(String s) {
		editor.getManager().getMainFrame().postInformation(s, true, 5000);
	}
}
