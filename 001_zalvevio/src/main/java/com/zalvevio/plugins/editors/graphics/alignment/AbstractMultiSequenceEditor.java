/*
 * Adds per-sequence marking to a linear sequence editor: one boolean per sequence, sized when the
 * editor instance is initialised and saved into and restored from the editor's State. Subclasses
 * supply the sequence count, and the marks array length has to match it. A restored array of the
 * wrong length is replaced by a fresh all-false one. setMarked, setMarkedAll and invertMarks each
 * repaint after changing the marks, while setState does not.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.MultiSequenceEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.Arrays;

public abstract class AbstractMultiSequenceEditor extends AbstractLinearSequenceTypeEditor implements MultiSequenceEditor {
    /**
     * Key for the marks entry in the editor State, set once in the static initializer.
     */
    private static final String stateKey;
    protected boolean[] marks;

    static {
        // XOR-decodes the key string with a repeating five-value key
        final char[] chars = "".toCharArray();
        int k = 0;
        if (chars.length > 0) do {
            chars[k] = (char)(chars[k] ^ (char)(k % 5 == 0 ? 49 : (k % 5 == 1 ? 73 : (k % 5 == 2 ? 3 : (k % 5 == 3 ? 10 : '8')))));
            ++k;
        } while (k < chars.length);
        final String intern = new String(chars).intern();
        stateKey = intern;
    }

    @Override
    protected void initGraphicsEditorInstance(final WorkbenchManager workbenchManager, final ClcObject[] objects, final Workspace workspace) {
        super.initGraphicsEditorInstance(workbenchManager, objects, workspace);
        // The array is sized from getSequenceCount only after the superclass initialisation has
        // run, and all entries start false.
        this.marks = new boolean[this.getSequenceCount()];
    }

    @Override
    public boolean isMarked(final int index) {
        // index must lie in 0 to getSequenceCount() - 1, otherwise the array access throws
        // ArrayIndexOutOfBoundsException.
        return this.marks[index];
    }

    @Override
    public void setMarked(final int index, final boolean marked) {
        this.marks[index] = marked;
        this.repaint();
    }

    @Override
    public void setMarkedAll(final boolean marked) {
        Arrays.fill(this.marks, marked);
        this.repaint();
    }

    @Override
    public void invertMarks() {
        final boolean hidden = AlignmentEditorGuiProvider.hidden;
        // When the provider's hidden flag is false, each mark is flipped, so a marked row becomes
        // unmarked and an unmarked one becomes marked.
        for (int n = 0; n < this.marks.length && !hidden; ++n) {
            if (hidden) {
                this.marks[n] = true;
            }
            else if (this.marks[n]) {
                this.marks[n] = false;
                if (hidden) {
                    this.marks[n] = true;
                }
            }
            else {
                this.marks[n] = true;
            }
        }
        this.repaint();
    }

    protected abstract int getSequenceCount();

    @Override
    public void setState(final State state) {
        final boolean hidden = AlignmentEditorGuiProvider.hidden;
        super.setState(state);
        // The current marks array is passed as the third argument of the lookup.
        this.marks = (boolean[])state.get(AbstractMultiSequenceEditor.stateKey, boolean[].class, this.marks);
        // A stored array whose length differs from the present count is discarded, for example 4
        // saved marks with 5 sequences now. It is replaced by an all-false array so that later
        // index lookups stay in range.
        if (this.marks == null || hidden || this.marks.length != this.getSequenceCount()) {
            this.marks = new boolean[this.getSequenceCount()];
        }
    }

    @Override
    public State getState() {
        final State state = super.getState();
        // The marks array itself is passed to the state, not a copy made here.
        state.put(AbstractMultiSequenceEditor.stateKey, this.marks);
        return state;
    }
}
