package com.zalvevio.api.clc.plugins.editors.graphics.gis.floaters;

/**
 * Where a floater dialog is placed over its editor.
 */
public enum FloaterLocation {
    /** The bottom left corner of the editor. */
    LEFT_BOT;

    public static int branchFlag;
}
