/*
 * Turns pointer activity over sequence features into editor feedback. Entering or moving over a
 * feature highlights it and shows its tooltip. Leaving clears the highlight and the tooltip, and
 * dragging removes only the tooltip. Subclasses supply popup. The highlight object is cached, so
 * repeated moves over one feature pass the same instance to the editor.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

public abstract class AbstractFeatureListener extends FeatureEnteredListener {

	protected SequenceTypeEditor editor;

	/* The last FeatureOnSequence looked up; it is reused as long as the
	 * same feature on the same sequence is hovered. */
	private FeatureOnSequence fos = null;

	public abstract void popup(Sequence seq, FeatureInfo featInfo, MouseEvent e);

	public AbstractFeatureListener(SequenceTypeEditor editor) {
		this.editor = editor;
	}

  @Override
  public void mouseMoved(Sequence seq, FeatureInfo featInfo, MouseEvent mouseEvent) {
  	super.mouseMoved(seq, featInfo,mouseEvent);

  	if(featInfo == null)
  		return;

  	editor.highlightObject(AbstractFeatureListener.this, getFeatureOnSequence(seq, featInfo));
  	// The tooltip sits 30 pixels left of and 15 below the pointer; a pointer at (100, 40) puts it
  	// at (70, 55).
  	editor.setFeatureToolTip(AbstractFeatureListener.this, mouseEvent.getX()-30, mouseEvent.getY()+15, featInfo.feature);

  }

	/** {@inheritDoc} */
	public void mouseDragged(Sequence seq, FeatureInfo info, MouseEvent e) {
		editor.removeToolTip(this);
	}

  @Override
  protected void mouseEntered(Sequence seq, FeatureInfo featInfo, MouseEvent mouseEvent) {
  	editor.highlightObject(this, getFeatureOnSequence(seq, featInfo));

  	if(featInfo == null)
  		return;
  	editor.setFeatureToolTip(this, mouseEvent.getX()-30, mouseEvent.getY()+15, featInfo.feature);

  }

  @Override
	protected void mouseExited(Sequence seq, FeatureInfo featInfo, MouseEvent mouseEvent) {
  	editor.highlightObject(AbstractFeatureListener.this, null);
  	editor.removeToolTip(this);
	}

	private FeatureOnSequence getFeatureOnSequence(Sequence seq, FeatureInfo featInfo) {
		// Identity comparison, so a distinct but equal sequence or feature object still yields a
		// new instance.
		if(fos == null || fos.sequence != seq || fos.feature != featInfo.feature) {
			fos = new FeatureOnSequence(seq, featInfo.feature);
		}
		return fos;
	}
}
