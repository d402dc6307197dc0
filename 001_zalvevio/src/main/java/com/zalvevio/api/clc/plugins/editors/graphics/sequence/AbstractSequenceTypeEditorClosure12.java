package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

    class AbstractSequenceTypeEditorClosure12 implements Runnable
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

        AbstractSequenceTypeEditorClosure12(AbstractSequenceTypeEditor editor)
        {
            this.editor = editor;
        }
    }
