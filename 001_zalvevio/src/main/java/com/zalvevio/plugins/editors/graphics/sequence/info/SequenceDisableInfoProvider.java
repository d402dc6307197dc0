package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractColorSchemeInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

/**
 * A residue colouring that shows the residues of a sequence as disabled: every residue, and the gaps, in
 * the grey of disabled text, on no background.
 */
public class SequenceDisableInfoProvider extends AbstractColorSchemeInfoProvider {

    private static final String ID = "SequenceDisableInfoProvider";

    /** The grey in which disabled residues are drawn. */
    private static final Color DISABLED_COLOR = new Color(172, 168, 153);

    public SequenceDisableInfoProvider(WorkbenchManager manager) {
        super(manager, "");
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String getToolTipText() {
        return "";
    }

    @Override
    public InfoProvider createClone(SequenceTypeEditor editor) {
        // The alphabet is set before the colours, so setColors works on a provider already tied to
        // the editor's alphabet.
        SequenceDisableInfoProvider provider = new SequenceDisableInfoProvider(getManager());
        provider.setAlphabet(editor.getAlphabet());
        provider.setColors();
        return provider;
    }

    @Override
    protected void setColors() {
        // With no per-residue arrays, every residue takes the "other" colour. The null backgrounds
        // leave residues and gaps unfilled.
        nucFgColors = null;
        protFgColors = null;
        nucFgOtherColor = DISABLED_COLOR;
        protFgOtherColor = DISABLED_COLOR;
        fgGapColor = DISABLED_COLOR;
        nucBgColors = null;
        protBgColors = null;
        nucBgOtherColor = null;
        protBgOtherColor = null;
        bgGapColor = null;
    }

    @Override
    protected void setToFactoryInternal() {
        // The factory state is the fixed disabled grey, so a reset only reapplies it.
        setColors();
    }
}
