/*
 * View bounds whose upper limit is the editor's split Y, read fresh on every getMaxLimit call so
 * it tracks the split; SequenceMainVerticalViewBounds uses the same value as its lower limit.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.framework.ViewBounds;

	class SequenceHeaderViewBounds extends ViewBounds
	{

	    final AbstractSequenceTypeEditor editor;

	    @Override
	    public double getMaxLimit()
	    {
	        // may be called before the editor reference is set
	        if(editor == null)
	            return 0.0;
	        return editor.getSplitY();
	    }

	    SequenceHeaderViewBounds(AbstractSequenceTypeEditor editor, double firstValue, double secondValue, double thirdValue, boolean option)
	    {
	        // The super constructor runs before editor is assigned, so getMaxLimit returns 0.0
	        // during that call.
	        super(firstValue, secondValue, thirdValue, option);
	        this.editor = editor;
	    }
	}
