/*
 * Saves two single-series side panels with different dot colours, resets the multi-series model
 * that holds them, and loads a state that nests the saved panels. The test checks that each series
 * gets back its own colour.
 */
package com.zalvevio.api.clc.editors.graph;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.XYScatterPlotImpl;

import java.awt.Color;
import java.lang.reflect.Field;

import org.junit.Test;

public class DefaultMultiSeriesSidePanelModelTest {

	@Test
	public void loadingGivesEachSeriesItsOwnSavedSettings() throws Exception {
		DefaultSingleSeriesSidePanelModel a = new DefaultSingleSeriesSidePanelModel(0);
		DefaultSingleSeriesSidePanelModel b = new DefaultSingleSeriesSidePanelModel(1);
		DefaultMultiSeriesSidePanelModel model = new DefaultMultiSeriesSidePanelModel("m", new String[] { "a", "b" },
				new DefaultSingleSeriesSidePanelModel[] { a, b }, null, new XYScatterPlotImpl("plot"));
		a.setDotColor(Color.RED);
		b.setDotColor(Color.GREEN);
		State series = new State();
		// Each series' saved state is stored under its series name, matching the names given to
		// the multi-series model.
		series.put("a", a.saveModel());
		series.put("b", b.saveModel());
		// The model is reset before loading, so the colours checked afterwards must come from the
		// loaded state.
		model.setToFactory();
		// The key for the nested per-series states is a private static field, so it is read by
		// reflection.
		Field subModelsKey = DefaultMultiSeriesSidePanelModel.class.getDeclaredField("UKEY_SUB_MODELS");
		subModelsKey.setAccessible(true);
		State state = new State();
		state.put((String) subModelsKey.get(null), series);
		model.loadModel(state);
		assertEquals(Color.RED, a.getDotColor());
		assertEquals(Color.GREEN, b.getDotColor());
	}
}
