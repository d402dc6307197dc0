/*
 * View bounds whose lower limit is the editor's split Y, read fresh on every getMinLimit call;
 * SequenceHeaderViewBounds uses it as its upper limit, so the two meet there.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.framework.ViewBounds;

	class SequenceMainVerticalViewBounds extends ViewBounds {

	    final AbstractSequenceTypeEditor editor;

	    SequenceMainVerticalViewBounds(AbstractSequenceTypeEditor editor, double firstValue, double secondValue, double thirdValue) {
	        // The super constructor runs before editor is assigned, so getMinLimit returns 0.0
	        // during that call.
	        super(firstValue, secondValue, thirdValue);
	        this.editor = editor;
	    }

	    @Override
	    public double getMinLimit() {
	        // may be called before the editor reference is set
	        if(editor == null)
	            return 0.0;
	        return editor.getSplitY();
	    }

	}
