/*
 * Represents one sequence in the editor and keeps the sequence's selection, block layout and view
 * in step. The constructor resolves the sequence from the indexer, registers a listener on it and
 * installs a mouse handler. cleanup removes the listener, so every discarded node must be cleaned
 * up. Sequence events reach the listener, which may scroll, center, rebuild blocks or repaint;
 * block work goes through Edt.execute. The inner mouse handler turns pointer positions over
 * interval ends into resize cursors, drag anchors and new interval bounds in the selection.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractAlignmentLayer;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentMouseHandler;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceMouseHandler;
import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;
import com.zalvevio.plugins.editors.graphics.sequence.SequencePartPosition;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Iterator;

public class SequenceRowNode extends AbstractSequenceNode {
	final SequencePart part;
	private final Sequence sequence;
	private final ObjectListener listener;
	protected final SequenceMouseHandler mouseHandler;
	public static int guardCounter;

	public SequenceRowNode(AbstractLinearSequenceTypeEditor editor, MultiIndexer indexer, SequencePart part) {
		super(editor, indexer);

		this.part = part;
		this.sequence = indexer.getSequence(part.locator());

		// The listener is kept in a field because cleanup must remove this same instance;
		// createListener is protected, so subclasses can supply their own.
		listener = createListener();
		sequence.addListener(listener);

		mouseHandler = new SelectionMouseHandler(this);
		addMouseInputListener(mouseHandler);
	}

	protected ObjectListener createListener() {
		return new ObjectListener() {
			public void eventOccurred(ObjectEvent oe) {
				// Whichever branch runs, matches ends true only when the event is a
				// SequenceFeatureEvent. The selection branch only adds following of the active
				// position. For example, a selection change that is not a feature event may
				// scroll, but it triggers no block rebuild.
				boolean matches = oe instanceof SequenceSelectionChangedEvent;
				if (matches) {
					SequenceEvent seqEvt = (SequenceEvent) oe;
					SequenceSelection sequenceSelection = seqEvt.getSequence().getSelection();
					if (sequenceSelection.getActivePosition() == null) {
						matches = ((seqEvt) instanceof SequenceFeatureEvent);
					} else {
						// Scroll along with the selection unless the user is dragging it
						if (!SequenceRowNode.this.mouseHandler.isPressed() && editor.shouldFollowSelection()) {
							followSelection(sequenceSelection.getActivePosition().position, SequenceRowNode.this.part);
						}
						matches = seqEvt instanceof SequenceFeatureEvent;
					}
				} else {
					matches = oe instanceof SequenceFeatureEvent;
				}
				if (matches) {
					// The posted task rebuilds blocks only if the layout is stale, then always
					// refreshes the feature types.
					Edt.execute(new Runnable() {
						@Override
						public void run() {
							if (SequenceRowNode.this.isBlockLayoutStale()) {
								editor.recreateBlocksAndUpdateEditor();
							}
							editor.updateFeatureTypes();
						}
					});
				}
				// A residue replacement either rebuilds the blocks when the layout is stale or
				// just revalidates them. The early return keeps both from running.
				if ((oe instanceof SequenceResiduesReplacedEvent)) {
					Edt.execute(new Runnable() {
						@Override
						public void run() {
							if (SequenceRowNode.this.isBlockLayoutStale()) {
								editor.recreateBlocksAndUpdateEditor();
								return;
							}
							editor.revalidateBlocksAndUpdateEditor();
						}
					});
				}
				// matches is reused here. A centering event centers on the minimum of the
				// selection's first position when a region exists. Each event path ends with
				// exactly one repaint.
				matches = oe instanceof SequenceCenterSelectionEvent;
				if (matches) {
					SequenceCenterSelectionEvent nse = (SequenceCenterSelectionEvent) oe;
					Region region = nse.getSequence().getSelection().getRegion();
					if (region != null)
						centerOn(region.getFirstPos().getMin(), part);
					editor.repaint();
					return;
				}
				editor.repaint();
			}
		};
	}

	public Sequence getSequence() {
		return sequence;
	}

	@Override
	public AbstractAlignmentLayer createLayer(int maxBlockSize) {
		// The start and end providers are derived from the row length and the maximum block size.
		// The block shares this row's part and size tracker.
		int length = rowLength();
		return new NewSequenceBlock(startProvider(maxBlockSize, length),
				endProvider(maxBlockSize, length), editor, this, part, tracker);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		sequence.removeListener(listener);
	}

	@Override
	public void clearSelection() {
		sequence.getSelection().clear();
	}

	@Override
	public void setTarget(PositionPair target) {
		sequence.getSelection().addRegion(null);
	}

	public boolean isMouseEventConsumed(MouseEvent e) {
		return false;
	}

	private final class SelectionMouseHandler extends SequenceMouseHandler {
		SelectionMouseHandler(AlignmentMouseHandler owner) {
			super(owner);
		}

		@Override
		protected Cursor cursorFor(MousePositionRange mousePositionRange) {
			// A null region means nothing is selected, so the default (null) cursor is kept.
			Region region = sequence.getSelection().getRegion();
			if (region == null)
				return null;
			// Intervals are checked in region order, and the first end found under the mouse wins.
			// A first position gives a west-resize cursor before the last position is tested for
			// an east-resize cursor.
			for (Iterator iterator = region.iterator(); iterator.hasNext();) {
				Interval interval = (Interval) iterator.next();
				boolean flag = mousePositionRange
						.containsFirstPosition(interval);
				if (flag){
					return Cursor
							.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
				}
					
				flag = mousePositionRange
						.containsLastPosition(interval);
				if (flag){
					return Cursor
							.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
				}
				
			}

			return null;
		}

		@Override
		protected boolean isOnHandle(MousePositionRange mousePositionRange) {
			return false;
		}

		// Grabbing one end of an interval anchors the drag at the opposite end
		@Override
		protected PanAnchor anchorAt(MousePositionRange mousePositionRange) {
			SequenceSelection selection = sequence.getSelection();
			Region region = selection.getRegion();
			if (region == null)
				return null;
			for (Iterator iterator = region.iterator(); iterator.hasNext();) {
				Interval interval = (Interval) iterator.next();
				// The anchor is placed at the end opposite the one grabbed. For example, grabbing
				// the first end of 10..20 anchors at 20. Making the interval last means a later
				// dragEndpoints call reshapes this interval.
				int min = interval.getFirstPos().getMin();
				int max = interval.getLastPos().getMax();
				boolean contains = mousePositionRange.containsFirstPosition(interval);
				if (contains) {
					selection.makeLastInterval(interval);
					SequencePartPosition pos = new SequencePartPosition(part,
							max, interval.getStrand());
					return new PanAnchor(providerFor(part, max), new PositionPair(pos,
							pos));
				}
				contains = mousePositionRange.containsLastPosition(interval);
				if (contains) {
					selection.makeLastInterval(interval);
					SequencePartPosition pos = new SequencePartPosition(part,
							min, interval.getStrand());
					return new PanAnchor(providerFor(part, min), new PositionPair(pos,
							pos));
				}
			}
			return null;
		}

		@Override
		protected void dragEndpoints(SequencePartPosition left,
				SequencePartPosition right) {
			// The strand is kept only when both ends lie in the same part with the same strand;
			// otherwise the new interval has an undefined strand.
			Region.Strand direction = Region.STRAND_UNDEFINED;
			if (left.getPart().equals(right.getPart())
					&& left.strand == right.strand)
				direction = left.strand;
			SequenceSelection selection = sequence.getSelection();
			// The active position is the right end as passed, taken before any swap, so it follows
			// the dragged side. For example, left 30 and right 12 gives the interval 12..30 drawn
			// backward, with the active position at 12.
			int position = right.position;
			int min = left.position;
			int max = right.position;
			RenderPosition.RenderPositionDirection renderDirection = RenderPosition.DIRECTION_FORWARD;
			if (min > max) {
				int tmp = min;
				min = max;
				max = tmp;
				renderDirection = RenderPosition.DIRECTION_BACKWARD;
			}
			selection.setActivePosition(new RenderPosition(position,
					renderDirection));
			selection.setLastInterval(new SimpleInterval(min, max, direction));
		}
	}
}
