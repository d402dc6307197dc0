/*
 * Base editor that shows a sequence cluster with editing turned off, leaving the side-panel model
 * to subclasses. validateInit binds the cluster, builds a match tracklet for its global alignment,
 * starts a thread pool and asks the subclass for the assembly side-panel model.
 * initGraphicsEditorInstance then creates the ClusterViewState that draws the cluster, and most
 * layout, scale and view-position calls are handed on to it. A listener on the cluster and the
 * highlight callback post texts about positions, sequences, selections and features to the main
 * frame's status line. Compactness can be stepped with Alt and the mouse wheel or Alt with '+' or
 * '-', and cleanupInner undoes the setup made at initialisation.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceClusterFeatureActionGroup;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceClusterNameActionGroup;
import com.zalvevio.algorithms.search.SequenceClusterSearcherImpl;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.algorithms.search.SequenceClusterSearcher;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.ActiveRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.FeatureOnSequence;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeaturePositionMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutView;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.AbstractSequenceSelectionTransferHandler;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.SequenceClusterEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.annotation.MatchWeightAnnotation;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatter;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatterTools;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceClusterCanvasActionGroup;
import com.zalvevio.plugins.editors.graphics.newsequence.actions.SequenceClusterSelectionActionGroup;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

public abstract class FreeSequenceClusterEditor extends
		AbstractLinearSequenceTypeEditor implements SequenceClusterEditor,
		ActiveRenderingContext {

	public static boolean disabledFlag;

	/**
	 * Cached thread pool created in validateInit and shut down in cleanupInner; it is null until
	 * validateInit succeeds.
	 */
	protected ExecutorService executor;

	/**
	 * The first object handed to validateInit; every method that reads it assumes validateInit has
	 * already run.
	 */
	protected SequenceCluster cluster;
	protected GlobalAlignment globalAlignment;
	protected AssemblySidePanelModel assemblyModel;
	protected ClusterViewState clusterView;
	/**
	 * Rebuilt by refreshGlobalAlignment whenever the global alignment is refreshed.
	 */
	protected MatchTracklet matchTracklet;

	private TransferHandler transferHandler;
	/** Formats the weights and match counts shown in the status bar. */
	private final NumberFormat nf = NumberFormat.getInstance();
	/**
	 * Registered on the cluster in initGraphicsEditorInstance and removed from it again in
	 * cleanupInner, so the two must stay paired.
	 */
	private ObjectListener selectionListener;

	// Texts are kept XOR-encoded and decoded once when the class is loaded.
	private static final String[] STRINGS = new String[20];

	static {
		// Each entry is decoded with the same five keys, and STRINGS keeps the decoded texts by
		// index.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index], 31, 29, 61, 23, 15);
		}
	}

	/**
	 * This label uses its own five keys, separate from those used for STRINGS.
	 */
	private static final String NAME_FORMAT_LABEL = decode("", 107, 23, 13, 88, 35);

	/**
	 * The five keys are applied in turn, so character n is XORed with the key picked by n % 5;
	 * character 7, for example, uses key2 and character 10 uses key0. XOR is its own inverse, so
	 * applying the same keys twice gives back the input, and the result is interned.
	 */
	private static String decode(String encoded, int key0, int key1,
			int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected void cleanupInner() {
		super.cleanupInner();
		// Each part is checked for null because cleanup can run after an initialisation that
		// stopped partway through.
		if (clusterView != null) {
			clusterView.cleanup();
		}

		if (cluster != null) {
			// Removes the listener added in initGraphicsEditorInstance, so the cluster no longer
			// holds a reference to this editor.
			cluster.removeListener(selectionListener);
		}

		if (assemblyModel != null) {
			assemblyModel.cleanup();
		}

		if (matchTracklet != null) {
			matchTracklet.getContainerObject().increaseUsage();
			matchTracklet.getContainerObject().decreaseUsage();
		}

		if (executor != null) {
			// shutdownNow also interrupts any tasks still running on the pool, not only queued
			// ones.
			executor.shutdownNow();
		}
	}

	@Override
	public boolean isDefaultEditor() {

		return true;
	}

	public boolean isEditingEnabled() {
		return false;
	}

	public boolean isAdvancedEditingEnabled() {
		return false;
	}

	@Override
	protected boolean validateInit(WorkbenchManager manager, ClcObject[] objects) {
		boolean ans = super.validateInit(manager, objects);
		if (ans) {
			// The first object is cast without a check, so the editor expects a SequenceCluster at
			// index 0. The cluster has to be assigned before refreshGlobalAlignment, which reads
			// it.
			cluster = (SequenceCluster) objects[0];

			refreshGlobalAlignment();
			executor = Executors.newCachedThreadPool();
			// createAssemblySidePanelModel is abstract, so each subclass supplies the side-panel
			// model used by compactness, printing and state saving.
			assemblyModel = createAssemblySidePanelModel();
		}
		return ans;
	}

	@Override
	protected void initGraphicsEditorInstance(WorkbenchManager manager,
			ClcObject[] objects, Workspace workspace) {
		super.initGraphicsEditorInstance(manager, objects, workspace);

		// The cluster view is created only here, so the overrides below that delegate to it return
		// early or a default while it is still null.
		clusterView = new ClusterViewState(this);
		clusterView.recreateBlocks();

		transferHandler = new AbstractSequenceSelectionTransferHandler(this) {
			private static final long serialVersionUID = -7485771349317069558L;

			@Override
			protected Sequence getSelectedSequence() {
				// Drag and copy transfers take the cluster's active sequence, whichever sequence
				// it currently is.
				return cluster.getActiveSequence();
			}
		};

		selectionListener = new ObjectListener() {
			public void eventOccurred(ObjectEvent e) {
				// Only selection events report a selection, but the clipboard actions are
				// refreshed for every event the cluster fires.
				if (e instanceof SequenceSelectionChangedEvent) {
					Sequence sequence = ((SequenceSelectionChangedEvent) e)
							.getSequence();
					reportSelection(sequence.getSelection());
				}
				updateClipBoardActions();
			}

		};
		cluster.addListener(selectionListener);

		getCanvas().addChild(clusterView);

		getScrollPane().addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Without Alt the wheel event is left to the scroll pane's normal scrolling; with
				// Alt each wheel notch moves one compactness step.
				if (e.isAltDown()) {
					stepCompactness(e.getWheelRotation());
				}
			}
		});

	}

	@Override
	public void objectActivated(Object o) {
	}

	@Override
	public void showPopupFor(Object o, MouseEvent e) {
	}

	@Override
	protected void saveViewPosition() {
		// View-position, block and split calls can arrive before initGraphicsEditorInstance has
		// created the view, so they do nothing until it exists.
		if (clusterView == null)
			return;
		clusterView.saveViewPosition();
	}

	@Override
	protected void recreateBlocks() {
		if (clusterView == null)
			return;
		clusterView.recreateBlocks();
	}

	@Override
	protected void repopulateBlocks() {
		if (clusterView == null)
			return;
		clusterView.repopulateBlocks();
	}

	@Override
	protected void restoreViewPosition() {
		if (clusterView == null)
			return;
		clusterView.restoreViewPosition();
	}

	@Override
	protected void prepareForGraphicsPrintOrExport(PrintSetting printSetting,
			boolean useCurrentView) {
		super.prepareForGraphicsPrintOrExport(printSetting, useCurrentView);
		// For any print setting other than VIEW the output covers all sequences, not only those in
		// view, and the view switches to print drawing until cleanup below switches it back.
		if (printSetting != PrintSetting.VIEW) {
			assemblyModel.setOnlySequencesInView(false);
			clusterView.setPrinting(true);
		}
	}

	public boolean isLineWrappingAllowedInPrint() {
		return true;
	}

	@Override
	protected void cleanupAfterGraphicsPrintOrExport(PrintSetting printSetting) {
		super.cleanupAfterGraphicsPrintOrExport(printSetting);
		if (printSetting != PrintSetting.VIEW) {
			clusterView.setPrinting(false);
		}
	}

	@Override
	protected List<FeaturePositionMode> getFeaturePositionModes() {
		return CreateList.of(
				FeaturePositionMode.ON_SEQUENCE,
				FeaturePositionMode.NEXT_TO_SEQUENCE);
	}

	@Override
	protected AbstractLocalSearchListener createSearchListener() {
		SequenceClusterSearcher searcher = new SequenceClusterSearcherImpl();
		searcher.setSequenceCluster(cluster);
		// The searcher is bound to the current cluster, so this has to be called after
		// validateInit has set it.
		return new ClusterSearchListener(this, searcher, searchModel);
	}

	@Override
	public void dispatchKeyEvent(KeyEvent e) {

		// Shift with an arrow key moves the selection one step right or left.
		if (e.getID() == KeyEvent.KEY_PRESSED && e.isShiftDown()) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_RIGHT) {
				clusterView.moveSelection(1);
			} else if (keyCode == KeyEvent.VK_LEFT) {
				clusterView.moveSelection(-1);
			}
		}

		if (e.getID() == KeyEvent.KEY_TYPED && e.isAltDown()) {
			int keyChar = e.getKeyChar();
			// Alt+'+' steps toward the start of the compactness list and Alt+'-' toward its end;
			// any other typed character gives step 0, which stepCompactness ignores. The event is
			// still passed on to the superclass in every case.
			int step = keyChar == '+' ? -1 : (keyChar == '-' ? 1 : 0);
			stepCompactness(step);
		}
		super.dispatchKeyEvent(e);
	}

	/**
	 * @return true when the reads are drawn in one of the compact modes rather than as full rows
	 */
	public boolean isCompactViewEnabled() {
		return assemblyModel != null && assemblyModel.getCompactness() != CompactnessMode.NOT_COMPACT;
	}

	private void stepCompactness(int step) {
		if (step == 0)
			return;
		// The new index is clamped to the list bounds. With three modes and the current one at
		// index 2, step +1 gives min(2, 3) = 2, so nothing changes. If the current mode is not in
		// the list, indexOf gives -1, so step +1 lands on index 0 and step -1 gives max(0, -2) =
		// 0.
		List<CompactnessMode> compactnesses = assemblyModel.getCompactnesses();
		int index = compactnesses.indexOf(assemblyModel.getCompactness());
		assemblyModel.setCompactness(compactnesses.get(Math.max(0,
				Math.min(compactnesses.size() - 1, index + step))));
	}

	protected abstract AssemblySidePanelModel createAssemblySidePanelModel();

	@Override
	public void editorLoaded() {
		super.editorLoaded();
		// The searches that move forward or backward only return focus to the scroll pane, and the
		// low-coverage search does nothing here.
		getAssemblyModel().addSearchListener(new AssemblySearchListener() {

			public void lowCoverageSearch(int threshold, Runnable callCenter) {
			}

			public void inconsistencySearchForward() {
				getScrollPane().requestFocus();
			}

			public void inconsistencySearchBackward() {
				getScrollPane().requestFocus();
			}
		});
	}

	public Alphabet getAlphabet() {
		return cluster.getMainSequence().getAlphabet();
	}

	@Override
	protected Collection<String> getFeatureTypes() {
		// The TreeSet removes feature types shared by the reference, consensus and statistics and
		// returns them in sorted order. The consensus is optional and is skipped when absent.
		TreeSet<String> set = new TreeSet<String>();
		set.addAll(cluster.getMainSequence().getFeatureTypes());
		if (cluster.getConsensus() != null) {
			set.addAll(cluster.getConsensus().getSequence().getFeatureTypes());
		}
		set.addAll(cluster.getStatistics().getFeatureTypes());
		return new ArrayList<String>(set);
	}

	public SequenceCluster getCluster() {
		return cluster;
	}

	public GlobalAlignment getGlobalAlignment() {
		return globalAlignment;
	}

	public MatchTracklet getMatchTracklet() {
		return matchTracklet;
	}

	public Executor getExecutor() {
		return executor;
	}

	public MultiIndexer getMultiIndexer() {
		if (clusterView == null)
			return null;
		return clusterView.getMultiIndexer();
	}

	/**
	 * Called from validateInit before the view exists, and again whenever the cluster's global
	 * alignment changes.
	 */
	public void refreshGlobalAlignment() {
		globalAlignment = cluster.getGlobalAlignment();

		if (matchTracklet != null) {
			matchTracklet.getContainerObject().increaseUsage();
			matchTracklet.getContainerObject().decreaseUsage();
		}

		// The coverage chromosome is named after the main sequence and spans the alignment length
		// as given by getLength(false), so the tracklet is laid out in alignment coordinates.
		String name = cluster.getMainSequence().getName();
		int length = cluster.getGlobalAlignment().getLength(false);
		Chromosome coverageChromosome = new Chromosome(name, length);
		matchTracklet = FactoryManager
				.getInstance()
				.getTrackFactory()
				.createByReferenceMatchTrackletInAlignmentCoordinates(
						coverageChromosome, cluster);

		// The tracklet is added to a builder for a genome holding just this one chromosome, and
		// finish completes the track.
		MatchTrackBuilder builder = FactoryManager
				.getInstance()
				.getTrackFactory()
				.createMatchTrackBuilder(
						STRINGS[3],
						new Genome(STRINGS[2], CreateSet
								.of(coverageChromosome)));
		builder.add(matchTracklet);

		builder.finish();
	}

	protected SequenceLayoutModel createSequenceLayoutModel() {
		final boolean hasWeights = MatchWeightAnnotation
				.getMatchesHaveWeights(cluster);

		// Clusters whose matches carry weights get every name formatter, while the others get only
		// the default set.
		final SequenceNameFormatter[] nameFormatters = hasWeights ? SequenceNameFormatterTools
				.getAllFormatters() : SequenceNameFormatterTools
				.getDefaultFormatters();

		SequenceLayoutModel sequenceLayoutModel = new SequenceLayoutModel(
				getManager(), nameFormatters, isNucleotide(), true) {
			public boolean isDoubleStranded() {
				return false;
			}

			public int getWrapMode() {
				return 0;
			}

			@Override
			public void setToFactory() {
				super.setToFactory();
				// When weights exist, the factory setting selects the last formatter in the full
				// list; otherwise it selects the first.
				selectedFormatter = hasWeights ? nameFormatters.length - 1 : 0;
			}
		};
		// The layout shows a single strand with wrap mode 0 and no selection lines, and the
		// sequences are locked.
		sequenceLayoutModel
				.setSelectionLines(SequenceLayoutModel.SelectionLines.NONE);
		sequenceLayoutModel.setSequenceLocker(true);
		return sequenceLayoutModel;
	}

	public AssemblySidePanelModel getAssemblyModel() {
		return assemblyModel;
	}

	@Override
	protected double getSplitY() {
		// Before the view exists the split is reported as 0.0.
		if (clusterView == null)
			return 0.0;
		return clusterView.getSplitY();
	}

	@Override
	protected void setMinScaleX(double minScaleX) {
		clusterView.setMinScaleX(minScaleX);
		// If the current scale falls below the new minimum it is raised to that minimum. With a
		// minimum of 0.5 and a current scale of 0.3, for example, setScale(0.5) is called.
		if (clusterView.getScaleX() < minScaleX) {
			setScale(minScaleX);
		}
	}

	@Override
	protected double getNonStretchableWidth(boolean fast) {
		return clusterView.getNonStretchableWidth(fast);
	}

	@Override
	protected double getStretchableWidth() {
		// Both widths measure from the same start: this one ends at the current stretchable end,
		// while the full width ends at the full end.
		return clusterView.getStretchableEnd() - clusterView.getStretchableStart();
	}

	@Override
	protected double getFullStretchableWidth() {
		return clusterView.getFullStretchableEnd() - clusterView.getStretchableStart();
	}

	@Override
	protected double getScale() {
		return clusterView.getScaleX();
	}

	@Override
	protected void setScale(double scale) {
		// Only the horizontal scale changes; the vertical scale is always passed as 1.0.
		clusterView.setScale(scale, 1.0);
	}

	public ClusterViewState getClusterView() {
		return clusterView;
	}

	@Override
	protected final TransferHandler getTransferHandler() {
		return transferHandler;
	}

	@Override
	public final boolean hasSelection() {
		// Each step of the chain is checked, so no cluster, no active sequence or an empty
		// selection all count as no selection.
		return cluster != null && cluster.getActiveSequence() != null
				&& !cluster.getActiveSequence().getSelection().isEmpty();
	}

	@Override
	protected Action getDeleteAction() {
		return null;
	}

	/**
	 * A popup group holding both groups, the first above the second; a missing group is left out.
	 */
	protected ActionGroup getCombinedGroup(ActionGroup first, ActionGroup second) {
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		// The combined group has an empty id and name and exists only to hold the two groups.
		ActionGroup combined = new ActionGroup(manager, "", "", ActionGroup.AREATYPE, null);
		combined.addActionGroup(first);
		combined.addActionGroup(second);
		return combined;
	}

	@Override
	protected ActionGroup getCanvasActionGroup() {
		return manager.getActionManager().findActionGroup(
				SequenceClusterCanvasActionGroup.ID);
	}

	@Override
	protected ActionGroup getNameActionGroup() {
		return manager.getActionManager().findActionGroup(
				SequenceClusterNameActionGroup.ID);
	}

	@Override
	protected ActionGroup getFeatureActionGroup() {
		return manager.getActionManager().findActionGroup(
				SequenceClusterFeatureActionGroup.ID);
	}

	@Override
	protected ActionGroup getSelectionActionGroup() {
		return manager.getActionManager().findActionGroup(
				SequenceClusterSelectionActionGroup.ID);
	}

	public static HistoryEntry createHistoryEntry(int i, String consensus,
			String updatedConsensus, WorkbenchManager manager) {
		String description;
		// The index i is zero-based and recorded one-based, and both strings must be non-null
		// because length() is called on them. Which description is used depends on which strings
		// are non-empty and whether the one checked is longer than one character. For example, i =
		// 0 with consensus "A" and updated "G" picks STRINGS[11] and records "1", "A" and "G";
		// with both strings empty, no entry is made and null is returned.
		if (consensus.length() > 0 && updatedConsensus.length() > 0) {
			description = consensus.length() > 1 ? STRINGS[16] : STRINGS[11];
		} else if (consensus.length() > 0) {
			description = consensus.length() > 1 ? STRINGS[15] : STRINGS[12];
		} else if (updatedConsensus.length() > 0) {
			description = updatedConsensus.length() > 1 ? STRINGS[18]
					: STRINGS[17];
		} else {
			return null;
		}
		HistoryEntry entry = new HistoryEntry(description, manager);
		entry.addParameterEntry(STRINGS[10], "" + (i + 1));
		if (consensus.length() > 0) {
			entry.addParameterEntry(STRINGS[13], consensus);
		}
		if (updatedConsensus.length() > 0) {
			entry.addParameterEntry(STRINGS[14], updatedConsensus);
		}
		return entry;
	}

	@Override
	public SequenceLayoutView createSequenceLayoutView() {
		return new SequenceLayoutView(getLayoutModel(), true) {
			private static final long serialVersionUID = 8723769381894567804L;

			@Override
			protected void setPanel() {
				panel = new ParameterPanel();
				panel.addPair(spacingModeBox);
				panel.addPair(isTickedBox);
				panel.addPair(tickPair);
				// The tick-on-positive-strand option appears only for nucleotide layouts, and the
				// dots option only when allowDots is set.
				if (((SequenceLayoutModel) getModel()).isNucleotide()) {
					panel.addPair(ticksOnPositiveStrandBox);
				}
				panel.addPair(numbersLockBox);
				panel.addPair(namesHideBox);
				panel.addPair(namesLockBox);
				panel.addPair(new JLabel(NAME_FORMAT_LABEL));
				panel.addPair(sequenceFormatterBox);
				if (allowDots) {
					panel.addPair(showDotsBox);
				}
			}
		};
	}

	public double[] getHorizontalPositionRanges(double x, double width,
			double minDistance) {
		return clusterView.getHorizontalPositionRanges(x, width, minDistance);
	}

	public double[] getVerticalPositionRanges(double y, double height,
			double minDistance) {
		return clusterView.getVerticalPositionRanges(y, height, minDistance);
	}

	@Override
	protected String getMessageForPositionRange(MousePositionRange positionRange) {
		// The range is in alignment columns; it is converted into the hovered sequence's own
		// coordinates with an indexer for that sequence part before the message is built. This
		// needs the cluster view, since getMultiIndexer returns null before it exists.
		Region regionInAlignmentCoordinates = positionRange.asRegion();
		SequencePart sequencePart = positionRange.getSequencePart();
		MultiIndexer multiIndexer = getMultiIndexer();
		Sequence sequence = multiIndexer.getSequence(sequencePart.locator());

		Region region = RegionTools.convertFromAlignmentCoordinates(
				regionInAlignmentCoordinates, new DefaultBasicIndexer(
						multiIndexer, sequencePart));
		// A weight is added to the text only when the sequence has one. The reference flag is set
		// when the part is SequencePart.MAIN.
		if (MatchWeightAnnotation.hasWeight(sequence)) {
			return getMessageForRegion(
					STRINGS[5] + sequence.getName()
							+ STRINGS[6]
							+ nf.format(MatchWeightAnnotation
									.getWeight(sequence)) + STRINGS[7],
					region, sequencePart.equals(SequencePart.MAIN), false);
		}
		return getMessageForRegion(STRINGS[5] + sequence.getName()
				+ STRINGS[7], region,
				sequencePart.equals(SequencePart.MAIN), false);

	}

	/** The range is in mapping columns and the selection in the sequence's own coordinates: the range is converted first. */
	@Override
	protected boolean isInSelection(MousePositionRange positionRange) {
		MultiIndexer multiIndexer = getMultiIndexer();
		Region selection = multiIndexer.getSequence(positionRange.locator()).getSelection().getRegion();
		// A sequence with no selection region is never counted as selected.
		return selection != null && selection.isIntersecting(RegionTools.convertFromAlignmentCoordinates(positionRange.asRegion(),
				new DefaultBasicIndexer(multiIndexer, positionRange.getSequencePart())));
	}

	@Override
	protected String getMessageForFeature(FeatureOnSequence featureOnSequence) {
		Feature feature = featureOnSequence.feature;
		Sequence sequence = featureOnSequence.sequence;
		// The feature counts as being on the reference only when its sequence is the cluster's
		// main sequence itself, compared by identity.
		return getMessageForRegion(STRINGS[1] + feature.getType(),
				feature.getRegion(), sequence == cluster.getMainSequence(),
				true);
	}

	private void reportSelection(SequenceSelection selection) {
		// Called both by the cluster's selection listener and for highlighted selections, so both
		// routes post the same kind of text.
		boolean isReference = selection.getSequence() == cluster
				.getMainSequence();
		manager.getMainFrame().postInformation(
				getMessageForRegion(
						STRINGS[5] + selection.getSequence().getName()
								+ STRINGS[9], selection.getRegion(),
						isReference, true));
	}

	@Override
	protected void objectHighlighted(Object oldObject, Object newObject) {
		repaint();
		String message = null;
		// A null highlight posts an empty message, clearing the status text.
		if (newObject == null) {
			message = "";
		} else if (newObject instanceof MousePositionRange) {
			message = getMessageForPositionRange((MousePositionRange) newObject);
		} else if (newObject instanceof Sequence) {
			Sequence sequence = (Sequence) newObject;
			message = STRINGS[5] + sequence.getName();
			if (MatchWeightAnnotation.hasWeight(sequence)) {
				message += STRINGS[6]
						+ nf.format(MatchWeightAnnotation.getWeight(sequence));
			}
			// Multi-match counts are looked up only for reads, meaning any sequence that is
			// neither the main sequence nor the consensus sequence. A negative match number means
			// no match was found and gives a count of 0, and the count is shown only when above 1:
			// 3 is appended, while 1 is not.
			if (sequence != getCluster().getMainSequence()
					&& (getCluster().getConsensus() == null || sequence != getCluster()
							.getConsensus().getSequence())) {
				int matchNumber = getCluster().getMatchNumber(sequence.getId());
				int multiMatchCount = matchNumber < 0 ? 0 : getCluster()
						.getMatch(matchNumber).getMultiMatchCount();
				if (1 < multiMatchCount)
					message += STRINGS[8]
							+ nf.format(multiMatchCount);
			}

		} else if (newObject instanceof FeatureOnSequence) {
			message = getMessageForFeature((FeatureOnSequence) newObject);
		}

		// A SequenceSelection leaves message null, so nothing is posted here; its text is posted
		// by reportSelection below.
		if (message != null) {
			manager.getMainFrame().postInformation(message);
		}
		if (newObject instanceof SequenceSelection) {
			reportSelection((SequenceSelection) newObject);
		}

	}

	@Override
	public State getState() {
		State s = super.getState();
		// The side-panel settings are saved under their own child key, next to the superclass
		// state.
		s.put(STRINGS[4], assemblyModel.save());
		return s;
	}

	@Override
	public void setState(State state) {
		// The side-panel settings are loaded before the superclass state is applied, so they are
		// already in place when it is.
		assemblyModel.load(state.getChild(STRINGS[4]));
		super.setState(state);
	}

}
