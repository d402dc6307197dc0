/*
 * Supplies the gap colors for alignment editors by copying the picked foreground and background
 * pair into the inherited gap color fields. createClone returns null for any editor that is not a
 * FreeAlignmentEditor, so only alignment views receive an instance.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractColorPickInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.alignment.FreeAlignmentEditor;

public class GapColorPickInfoProvider extends AbstractColorPickInfoProvider {
    private static final String[] strings;

    public GapColorPickInfoProvider(WorkbenchManager manager) {
        // The name is strings[0]; the id is strings[1].
        super(manager, strings[0]);
    }

    @Override
    public InfoProvider createClone(SequenceTypeEditor editor) {
        if(!(editor instanceof FreeAlignmentEditor)) {
            // A null clone means this editor gets no gap provider.
            return null;
        } else {
            GapColorPickInfoProvider provider = new GapColorPickInfoProvider(this.getManager());
            provider.setAlphabet(editor.getAlphabet());
            provider.setColors();
            return provider;
        }
    }

    @Override
    protected void setColors() {
        // Copies the picked colors as they are at this call, so a later pick reaches the gap
        // fields only when setColors runs again.
        this.fgGapColor = this.getFgColor();
        this.bgGapColor = this.getBgColor();
    }

    @Override
    public String getId() {
        return strings[1];
    }

    // Decodes the XOR-encoded string constants
    private static String decode(String value) {
        // XORs each character with a key cycling by position mod 5, then interns the result.
        char[] chars = value.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch(index % 5) {
            case 0:
                key = 99;
                break;
            case 1:
                key = 16;
                break;
            case 2:
                key = 62;
                break;
            case 3:
                key = 79;
                break;
            default:
                key = 44;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    static {
        String[] values = new String[2];
        values[0] = decode("");
        values[1] = decode("");
        strings = values;
    }
}
