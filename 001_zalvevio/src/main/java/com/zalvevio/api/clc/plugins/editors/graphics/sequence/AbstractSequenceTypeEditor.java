package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.CanvasListener;
import com.zalvevio.api.clc.graphics.components.ColorGradientManager;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.GraphicsTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.SequenceTypeCanvasAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.SequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.SequenceTypeNameAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeaturePositionMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;

/**
 * The base of the editors of sequence data. It owns the side panel models (sequence layout,
 * annotation layout and types, text, search and the information panels chosen by the
 * {@link EditorGuiProvider}), the listeners to the names and annotations drawn, and the split
 * of the view into a fixed part (names, numbers) and the part that scrolls and stretches.
 */
public abstract class AbstractSequenceTypeEditor extends AbstractGraphicsEditor implements SequenceTypeEditor {

	/** Set while the editor itself changes the scale (not the user stretching the view). */
	private boolean scalingFromEditor;

	/** The model of the search side panel. */
	protected SearchModel searchModel;

	/**
	 * All of these are null until initGraphicsEditorInstance has run, which is why cleanupInner
	 * and getSplitX check for null.
	 */
	private SequenceLayoutModel layoutModel;
	private FeatureLayoutModel featureLayoutModel;
	private FeatureShowModel featureShowModel;
	private TextLayoutModel textLayoutModel;
	private SequenceInfoModel sequenceInfoModel;
	private EditorGuiProvider guiProvider;
	private AbstractLocalSearchListener searchListener;

	private final EditorNameListener nameListener = new SequenceNameListener(this);
	private final CanvasListener canvasListener = new SequenceCanvasPopupListener(this);
	/**
	 * Listeners are made on first use and kept per index, so each index gets the same listener
	 * until cleanupInner clears the maps.
	 */
	private final Map<Integer, FeatureMotionListener> featureListeners = new HashMap<Integer, FeatureMotionListener>();
	private final Map<Integer, FeatureMotionListener> selectionListeners = new HashMap<Integer, FeatureMotionListener>();

	/** The fixed part to the left of the sequences (names). */
	private ViewBounds nameBounds;
	/** The part of the sequences, right of the names. */
	private ViewBounds mainHorizontalBounds;
	/** The fixed part above the sequences (numbers). */
	private ViewBounds headerBounds;
	/** The part of the sequences, below the numbers. */
	private ViewBounds mainVerticalBounds;

	@Override
	protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
		super.initGraphicsEditorInstance(manager, objects, workspace);
		layoutModel = createSequenceLayoutModel();
		featureLayoutModel = new FeatureLayoutModel(manager, false);
		featureLayoutModel.setFeaturePositionModes(getFeaturePositionModes());
		featureLayoutModel.setFeatureNameModes(toFeatureNameModes(getSupportedNameModes()));
		featureShowModel = new FeatureShowModel(getFeatureTypes());
		textLayoutModel = new TextLayoutModel();
		// Only editors that are not a SequenceEditor pass true.
		searchModel = new SearchModel(!(this instanceof SequenceEditor));
		searchListener = createSearchListener();
		// createSearchListener may return null. No search listener is added then, and cleanupInner
		// skips removing it.
		if (searchListener != null)
			searchModel.addSearchListener(searchListener);

		// The info providers must be collected before the info model is made from them, and the
		// model must exist before the side panels are added, because insertExtraSidePanels is
		// given it.
		guiProvider = createEditorGuiProvider();
		List<InfoProvider> infoProviders = new ArrayList<InfoProvider>();
		guiProvider.insertExtraInfoProviders(infoProviders);
		sequenceInfoModel = new SequenceInfoModel(infoProviders.toArray(new InfoProvider[infoProviders.size()]),
				ColorGradientManager.getGradients());
		List<SidePanelView> sidePanels = new ArrayList<SidePanelView>();
		guiProvider.insertExtraSidePanels(sidePanels, sequenceInfoModel);
		for (SidePanelView sidePanel : sidePanels)
			addSidePanelView(sidePanel);

		// Names are drawn left of x = 0 and numbers above y = 0; the fixed bands reach from the
		// edge of the drawing to the split, the main bands from the split to the other edge.
		nameBounds = new SequenceNameViewBounds(this, Double.NEGATIVE_INFINITY, 0.0, 1.0, false);
		mainHorizontalBounds = new SequenceMainHorizontalViewBounds(this, 0.0, Double.POSITIVE_INFINITY, 1.0);
		headerBounds = new SequenceHeaderViewBounds(this, Double.NEGATIVE_INFINITY, 0.0, 1.0, false);
		mainVerticalBounds = new SequenceMainVerticalViewBounds(this, 0.0, Double.POSITIVE_INFINITY, 1.0);
		// Each axis gets its fixed band first and its main band second: names then sequences
		// across, numbers then sequences down.
		getScrollPane().setLimits(Arrays.asList(nameBounds, mainHorizontalBounds), Arrays.asList(headerBounds, mainVerticalBounds));
		getCanvas().addCanvasMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				popup(e);
			}

			/** A right-click that no node took: the selection's actions on a selection, else the canvas's. */
			private void popup(MouseEvent e) {
				// Both press and release are checked because the popup trigger comes on press on
				// some platforms and on release on others. Consuming the event means a consumed
				// one is skipped here, so a single menu shows.
				if (!e.isPopupTrigger() || e.isConsumed() || !isValid())
					return;
				e.consume();
				Object over = getHighlightedObject();
				// On a selection, the menu of selection listener 0 is shown with no annotation, so
				// the selection actions get a null annotation.
				if (over instanceof MousePositionRange && isInSelection((MousePositionRange) over))
					getSelectionListener(0).popup(getMultiIndexer().getSequence(((MousePositionRange) over).locator()), null, e);
				else
					canvasListener.popup(e);
			}
		});
	}

	/** @return whether the positions under the mouse lie in the selection of their sequence */
	protected boolean isInSelection(MousePositionRange range) {
		// A sequence without a selection has a null region and counts as outside.
		Region region = getMultiIndexer().getSequence(range.locator()).getSelection().getRegion();
		return region != null && region.isIntersecting(range.asRegion());
	}

	private static List<FeatureNameMode> toFeatureNameModes(Set<NameMode> nameModes) {
		List<FeatureNameMode> modes = new ArrayList<FeatureNameMode>();
		// The result follows the order of FeatureNameMode.values(), not the set. Name modes with
		// no annotation counterpart are left out.
		for (FeatureNameMode mode : FeatureNameMode.values()) {
			if (nameModes.contains(mode.asNameMode()))
				modes.add(mode);
		}
		return modes;
	}

	@Override
	protected void cleanupInner() {
		// Either may be null if initialisation did not finish or no search listener was made.
		if (searchListener != null && searchModel != null)
			searchModel.removeSearchListener(searchListener);
		if (guiProvider != null)
			guiProvider.cleanup();
		// The listeners are dropped here. A later getFeatureListener or getSelectionListener call
		// makes new ones.
		featureListeners.clear();
		selectionListeners.clear();
		super.cleanupInner();
	}

	// ------------------------------------------------------------------
	// What the subclasses provide
	// ------------------------------------------------------------------

	/** @return the model of the sequence layout side panel of this editor */
	protected abstract SequenceLayoutModel createSequenceLayoutModel();

	/** @return the action that deletes the selection, or null where the editor has none */
	protected Action getDeleteAction() {
		return null;
	}

	/** Edit > Delete: runs the editor's own delete action on its selection. */
	@Override
	public void deleteSelection() {
		Action deleteAction = getDeleteAction();
		// With no action, or a disabled one, Delete does nothing.
		if (deleteAction != null && deleteAction.isEnabled())
			deleteAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
	}

	/** @return the gui provider that chooses the information panels and side panels */
	protected abstract EditorGuiProvider createEditorGuiProvider();

	/** @return the listener that runs the searches of the search side panel */
	protected abstract AbstractLocalSearchListener createSearchListener();

	/** @return the actions of the canvas, or null */
	protected abstract ActionGroup getCanvasActionGroup();

	/** @return the actions of the names of sequences, or null */
	protected abstract ActionGroup getNameActionGroup();

	/** @return the actions of annotations, or null */
	protected abstract ActionGroup getFeatureActionGroup();

	/** @return the actions of selections, or null */
	protected abstract ActionGroup getSelectionActionGroup();

	/** @return the annotation types on the sequences shown */
	protected abstract Collection<String> getFeatureTypes();

	/** @return the message of the status bar for the positions under the mouse */
	protected abstract String getMessageForPositionRange(MousePositionRange range);

	/** Remembers the position of the view before the layout changes. */
	protected abstract void saveViewPosition();

	/** Goes back to the position saved by {@link #saveViewPosition()}. */
	protected abstract void restoreViewPosition();

	/** @return the width of the parts that do not stretch with the scale (names, margins) */
	protected abstract double getNonStretchableWidth(boolean includeAll);

	/** @return the width at scale 1 of the part that stretches with the scale */
	protected abstract double getStretchableWidth();

	/** @return the full width at scale 1 of the part that stretches, for fitting the view */
	protected abstract double getFullStretchableWidth();

	/** @return the scale of the sequences (pixels per residue) */
	protected abstract double getScale();

	/** Sets the scale of the sequences (pixels per residue). */
	protected abstract void setScale(double scale);

	/** Sets the smallest scale the sequences can be shown at. */
	protected abstract void setMinScaleX(double minScale);

	/**
	 * @return the positions of annotations the editor offers; all by default
	 */
	protected List<FeaturePositionMode> getFeaturePositionModes() {
		return FeaturePositionMode.VALUES;
	}

	/**
	 * @return the name modes of annotations the editor offers; all but the circular ones by default
	 */
	public Set<NameMode> getSupportedNameModes() {
		return EnumSet.of(NameMode.NONE, NameMode.FLAG, NameMode.STACKED);
	}

	// ------------------------------------------------------------------
	// Side panel models
	// ------------------------------------------------------------------

	public SequenceLayoutModel getLayoutModel() {
		return layoutModel;
	}

	public FeatureLayoutModel getFeatureLayoutModel() {
		return featureLayoutModel;
	}

	public FeatureShowModel getFeatureShowModel() {
		return featureShowModel;
	}

	public TextLayoutModel getTextLayoutModel() {
		return textLayoutModel;
	}

	public SequenceInfoModel getSequenceInfoModel() {
		return sequenceInfoModel;
	}

	public SearchModel getSearchModel() {
		return searchModel;
	}

	/** @return the gui provider of the editor */
	public EditorGuiProvider getGuiProvider() {
		return guiProvider;
	}

	/**
	 * @return true if the nucleotide alphabet is shown
	 */
	protected boolean isNucleotide() {
		// With no alphabet this is false. Any alphabet whose type is not the protein type,
		// compared ignoring case, counts as nucleotide.
		return getAlphabet() != null && !AlphabetTools.PROTEINTYPE.equalsIgnoreCase(getAlphabet().getType());
	}

	/**
	 * Makes the annotation types side panel follow the annotation types of the sequences.
	 */
	public void updateFeatureTypes() {
		if (featureShowModel != null)
			featureShowModel.setTypes(getFeatureTypes());
	}

	/**
	 * Resets the side panels of the editor to the factory settings.
	 */
	public void setToFactory() {
		// Must only be called after initialisation, because guiProvider is null before that.
		guiProvider.setToFactory();
	}

	// ------------------------------------------------------------------
	// Listeners and contexts
	// ------------------------------------------------------------------

	public EditorNameListener getNameListener() {
		return nameListener;
	}

	@Override
	public CanvasListener getCanvasListener() {
		return canvasListener;
	}

	public FeatureMotionListener getFeatureListener(int index) {
		FeatureMotionListener listener = featureListeners.get(index);
		if (listener == null) {
			listener = new ActionGroupFeatureListener(true);
			featureListeners.put(index, listener);
		}
		return listener;
	}

	public FeatureMotionListener getSelectionListener(int index) {
		FeatureMotionListener listener = selectionListeners.get(index);
		if (listener == null) {
			listener = new ActionGroupFeatureListener(false);
			selectionListeners.put(index, listener);
		}
		return listener;
	}

	/**
	 * Shows the actions of annotations (or selections) when an annotation is clicked, and
	 * highlights the annotation under the mouse.
	 */
	private final class ActionGroupFeatureListener extends AbstractFeatureListener {
		private final boolean features;

		ActionGroupFeatureListener(boolean features) {
			super(AbstractSequenceTypeEditor.this);
			this.features = features;
		}

		@Override
		public void popup(Sequence seq, FeatureInfo featInfo, MouseEvent e) {
			if (!isValid())
				return;
			// The same class serves annotations and selections, and the flag picks which action
			// group to show.
			ActionGroup group = features ? getFeatureActionGroup() : getSelectionActionGroup();
			if (group == null)
				return;
			// Every feature action at any depth of the group is given this editor, the sequence
			// and the annotation before the menu shows, so each action works on the item that was
			// clicked.
			for (ClcAction action : group.getContainedActionsDeep()) {
				if (action instanceof SequenceTypeFeatureAction)
					((SequenceTypeFeatureAction) action).setContext(AbstractSequenceTypeEditor.this, seq, featInfo);
			}
			group.getPopup().show(getScrollPane(), e.getX(), e.getY());
		}
	}

	/**
	 * Gives the canvas actions of the group this editor.
	 */
	void setCanvasContext(ActionGroup group) {
		for (ClcAction action : group.getContainedActionsDeep()) {
			if (action instanceof SequenceTypeCanvasAction)
				((SequenceTypeCanvasAction) action).setContext(this);
		}
	}

	/**
	 * Gives the name actions of the group this editor and the sequence whose name was clicked.
	 */
	void setNameContext(ActionGroup group, Sequence sequence) {
		for (ClcAction action : group.getContainedActionsDeep()) {
			if (action instanceof SequenceTypeNameAction)
				((SequenceTypeNameAction) action).setContext(this, sequence);
		}
	}

	// ------------------------------------------------------------------
	// Tool tips and status messages
	// ------------------------------------------------------------------

	/**
	 * @return the tool tip of the name of the sequence, or null for none
	 */
	protected String getToolTipText(Sequence sequence) {
		String description = sequence.getDescription();
		if (description == null || description.length() == 0)
			return sequence.getName();
		// A name with a description becomes two lines. For example, name seq1 and description abc
		// give <html><b>seq1</b><br>abc</html>.
		return "<html><b>" + sequence.getName() + "</b><br>" + description + "</html>";
	}

	public void setFeatureToolTip(Object source, int x, int y, Feature feature) {
		if (feature == null) // a selection, which the selection listener passes as an annotation without a feature
			return;
		String name = feature.getName();
		// For example, type gene and name abc give a bold "gene", then ": abc", then the region on
		// a second line. With an empty or null name the colon is left out.
		String text = "<html><b>" + feature.getType() + "</b>" + (name == null || name.length() == 0 ? "" : ": " + name)
				+ "<br>" + feature.getRegion().toUserString() + "</html>";
		setToolTip(source, x, y, text);
	}

	/**
	 * @return the status bar message of an annotation
	 */
	protected String getMessageForFeature(FeatureOnSequence featureOnSequence) {
		Feature feature = featureOnSequence.feature;
		// A selection has no feature and so gives no message.
		return feature == null ? null : getMessageForRegion(feature.getType() + " " + feature.getName() + ": ", feature.getRegion(), true, true);
	}

	/**
	 * Describes a region for the status bar.
	 *
	 * @param prefix the text before the region
	 * @param region the region, or null for none
	 * @param numbered true if the positions are numbered as the numbers of the sequence layout
	 *        (from the tick start), false to count from 1
	 * @param withLength true to add the length of the region
	 * @return the message, or null if there is no region
	 */
	protected String getMessageForRegion(String prefix, Region region, boolean numbered, boolean withLength) {
		// A region without intervals is treated the same as no region.
		if (region == null || region.numIntervals() == 0)
			return null;
		// Numbered positions are shifted by minus the tick start so they match the numbers drawn
		// by the sequence layout. When no layout model exists, the region is shown as it is.
		Region shown = numbered && layoutModel != null ? region.getShifted(-layoutModel.getTickStart()) : region;
		StringBuilder message = new StringBuilder(prefix);
		message.append(shown.toUserString());
		if (withLength)
			message.append(" (").append(region.getMaxLength()).append("");
		return message.toString();
	}

	@Override
	public boolean highlightObject(Object source, Object object) {
		Object oldObject = getHighlightedObject();
		boolean changed = super.highlightObject(source, object);
		// objectHighlighted runs only when the highlight changed to another instance. The
		// comparison is by identity, not equals.
		if (changed && oldObject != object)
			objectHighlighted(oldObject, object);
		return changed;
	}

	/**
	 * Called when another object is highlighted; shows the position range or annotation under
	 * the mouse in the status bar.
	 *
	 * @param oldObject the object highlighted before, or null
	 * @param object the object highlighted now, or null
	 */
	protected void objectHighlighted(Object oldObject, Object object) {
		String message = null;
		if (object instanceof MousePositionRange)
			message = getMessageForPositionRange((MousePositionRange) object);
		else if (object instanceof FeatureOnSequence)
			message = getMessageForFeature((FeatureOnSequence) object);
		// Null, and anything other than a position range or an annotation, clears the status bar.
		if (message == null)
			clearStatusInformation(this);
		else
			setStatusInformation(this, message);
	}

	public AlphabetGlyphInfo getCharGlyphInfo(Alphabet alphabet) {
		return GraphicsTools.getCharGlyphInfo(textLayoutModel.getFont(),
				getCanvas().getFontMetrics(textLayoutModel.getFont()).getFontRenderContext(), alphabet);
	}

	// ------------------------------------------------------------------
	// The split of the view and the scale
	// ------------------------------------------------------------------

	/**
	 * @return the x where the part of the sequences starts: 0 when the names stay in view (they
	 * are drawn left of 0), else the left edge of the drawing, so the names scroll with the sequences
	 */
	protected double getSplitX() {
		// Names stay in view only when they are both locked and shown. Hidden names leave no fixed
		// band, so the split moves to the left edge of the drawing.
		boolean namesFixed = layoutModel != null && layoutModel.isNamesLocked() && !layoutModel.isNamesHidden();
		return namesFixed ? 0.0 : getCanvas().minX;
	}

	/**
	 * @return the y where the part of the sequences starts: 0 when the numbers stay in view (they
	 * are drawn above 0), else the top edge of the drawing
	 */
	protected double getSplitY() {
		boolean numbersFixed = layoutModel != null && layoutModel.isNumbersLocked();
		return numbersFixed ? 0.0 : getCanvas().minY;
	}

	/** @return the horizontal bounds of the part of the sequences */
	public ViewBounds getMainHorizontalBounds() {
		return mainHorizontalBounds;
	}

	/** @return the vertical bounds of the part of the sequences */
	public ViewBounds getMainVerticalBounds() {
		return mainVerticalBounds;
	}

	/**
	 * @return true while the editor itself changes the scale (zooming, fitting), so the drawing
	 * need not keep its point of view as when the user stretches it
	 */
	public boolean isScalingChangedFromEditor() {
		return scalingFromEditor;
	}

	/**
	 * Fits the drawing to the view; declared here for the helpers of this package.
	 */
	@Override
	protected void setScales() {
		super.setScales();
	}

	@Override
	public void doZoom(ZoomType type) {
		// The earlier value is restored, not false, so when one scaling call runs inside another,
		// the flag stays set until the outer call ends. The finally block resets it even if
		// zooming throws.
		boolean wasScaling = scalingFromEditor;
		scalingFromEditor = true;
		try {
			super.doZoom(type);
		} finally {
			scalingFromEditor = wasScaling;
		}
	}

	@Override
	protected void setScales(boolean minimumScaling) {
		// The same save-and-restore as in doZoom, for fitting the scales.
		boolean wasScaling = scalingFromEditor;
		scalingFromEditor = true;
		try {
			super.setScales(minimumScaling);
		} finally {
			scalingFromEditor = wasScaling;
		}
	}
}
