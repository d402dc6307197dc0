/*
 * Wraps a scale reset as a Runnable so it can run later; it rebuilds the scales, applies scale 0.0
 * and revalidates, and does nothing while the editor has no canvas.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

    class SequenceEditorScaleResetter implements Runnable
    {

        @Override
        public void run()
        {
            if(editor.getCanvas() == null)
                return;
            editor.setScales();
            editor.setScale(0.0D);
            editor.revalidate();
        }

        final AbstractSequenceTypeEditor editor;

        SequenceEditorScaleResetter(AbstractSequenceTypeEditor editor)
        {
            this.editor = editor;
        }
    }
