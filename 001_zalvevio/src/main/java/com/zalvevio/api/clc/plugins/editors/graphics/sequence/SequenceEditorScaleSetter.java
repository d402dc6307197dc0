/*
 * A Runnable that applies a fixed scale to the editor later, marking the editor's scaleSet flag
 * first.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

	class SequenceEditorScaleSetter
	    implements Runnable {

	    @Override
	    public void run() {
	        // The flag is set before setScale, so anything that setScale triggers already sees it
	        // as true.
	        editor.scaleSet = true;
	        editor.setScale(scale);
	    }

	    final AbstractSequenceTypeEditor editor;
	    final Double scale;

	    SequenceEditorScaleSetter(AbstractSequenceTypeEditor editor, Double scale1) { 
	        this.editor = editor; 
	        scale = scale1;
	    }
	}
