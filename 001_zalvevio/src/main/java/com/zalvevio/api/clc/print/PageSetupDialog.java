/*
 * Gives a display name for a paper size. A size found in PageSetupModel.mediaSizes takes the name
 * at the same index; a null size gives an empty name.
 */
package com.zalvevio.api.clc.print;

import javax.print.attribute.standard.MediaSize;

/**
 * Names of the paper formats that the page setup offers ({@link PageSetupModel#mediaSizes}).
 */
public final class PageSetupDialog {

    private static final String[] paperFormatNames = { "A3", "A4", "A5", "", "", "" };

    private PageSetupDialog() {
    }

    public static String getPaperFormatName(MediaSize size) {
        for (int i = 0; i < PageSetupModel.mediaSizes.length; i++) {
            if (PageSetupModel.mediaSizes[i].equals(size)) {
                return paperFormatNames[i];
            }
        }
        if (size == null) {
            return "";
        }
        // Other sizes are described in millimetres, for example a 100 by 150 mm size gives "100.0
        // x 150.0".
        return size.getX(MediaSize.MM) + " x " + size.getY(MediaSize.MM) + "";
    }
}
