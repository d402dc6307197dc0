/*
 * Holds one page layout: orientation, paper choice from the shared mediaSizes table, fixed
 * millimetre margins, fit-to-pages counts, header and footer text. It also converts the printable
 * area to 1/72-inch units. Setters only store values, so observers added through addObserver hear
 * of changes only when a caller runs fireModelChanged, which walks a copy-on-write list. Many
 * methods read PrintDialog.printingFlag on each call and branch on it, so paper defaults, index
 * validation, landscape swapping and notification all depend on that shared static at the moment
 * of the call.
 */
package com.zalvevio.api.clc.print;

import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.print.PageFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.print.attribute.standard.MediaSize;

/**
 * Keeps track of page settings. Fires change notifications to observers.
 */
public class PageSetupModel implements ClcObservable {

    /**
     * Positions matter: the constructor picks index 1 as the A4 default and index 3 as the Letter
     * default, and paperSizeIndex stores a position here, so reordering this public, mutable array
     * changes which paper every model reports.
     */
    public static MediaSize[] mediaSizes = { MediaSize.ISO.A3, MediaSize.ISO.A4, MediaSize.ISO.A5, MediaSize.NA.LETTER, MediaSize.NA.LEGAL, MediaSize.Other.TABLOID };

    /**
     * Created only when printingFlag is false at construction; addObserver, removeObservers and
     * notifyObservers each use it without a null check.
     */
    private List<ClcObserver> observers;

    /**
     * Holds a PageFormat constant; only LANDSCAPE is tested, so any other value acts as portrait
     * in the width and height getters.
     */
    private int orientation;
    private int paperSizeIndex;
    private int marginTopMM;
    private int marginBottomMM;
    private int marginLeftMM;
    private int marginRightMM;
    private boolean fitToPagesX;
    private boolean fitToPagesY;
    private int horizontalPages;
    private int verticalPages;
    private boolean allowMultiplePagesPerSheet;

    private String footerText;
    private String headerText;

    private boolean showPageNumber;


    public PageSetupModel() {
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        marginTopMM = 20;
        marginBottomMM = 30;
        marginLeftMM = 10;
        marginRightMM = 10;
        orientation = PageFormat.PORTRAIT;
        paperSizeIndex = 0;
        fitToPagesX = false;
        fitToPagesY = false;
        horizontalPages = 1;
        verticalPages = 1;
        allowMultiplePagesPerSheet = true;
        this.headerText= "";
        this.footerText= "";
        showPageNumber = true;
        // With the flag clear and the default locale equal to Locale.US, index 3 is stored and the
        // early return skips the A4 line; every other path ends at index 1, so the 0 set above
        // never survives construction.
        if (!BG_PRINT_HELPERS) {
            observers = new CopyOnWriteArrayList<ClcObserver>();

            // Letter for the US locale, A4 otherwise
            if (Locale.US.equals(Locale.getDefault())) {
                paperSizeIndex = 3;
                return;
            }
        }
        paperSizeIndex = 1;

    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public boolean isShowPageNumber() {
        return showPageNumber;
    }

    public void setShowPageNumber(boolean showPageNumber) {
        this.showPageNumber = showPageNumber;
    }

    /**
     * True when either axis is set to fit; with printingFlag set only the X flag counts.
     */
    public boolean isFitToPages() {
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        if (BG_PRINT_HELPERS) {
            return fitToPagesX;
        }
        return fitToPagesX || fitToPagesY;
    }

    public boolean isFitToPagesX() {
        return fitToPagesX;
    }

    public void setFitToPagesX(boolean fitToPagesX) {
        this.fitToPagesX = fitToPagesX;
    }

    public boolean isFitToPagesY() {
        return fitToPagesY;
    }

    public void setFitToPagesY(boolean fitToPagesY) {
        this.fitToPagesY = fitToPagesY;
    }

    public int getHorizontalPages() {
        return horizontalPages;
    }

    public void setHorizontalPages(int horizontalPages) {
        this.horizontalPages = horizontalPages;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Indexes the table directly, so the stored index must lie within mediaSizes.
     */
    public MediaSize getPaperSize() {
        return mediaSizes[paperSizeIndex];
    }

    public int getPaperSizeIndex() {
        return paperSizeIndex;
    }

    /**
     * With the flag clear, only 0 to mediaSizes.length - 1 is accepted: with six entries, 6 or -1
     * leaves the value unchanged. With the flag set, any value above zero is stored with no upper
     * check and 0 is ignored.
     */
    public void setPaperSizeIndex(int paperSizeIndex) {
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        if (!BG_PRINT_HELPERS) {
        if (0 > paperSizeIndex) {
            return;
        }
        if (paperSizeIndex < mediaSizes.length) {
            this.paperSizeIndex = paperSizeIndex;
        }
        } else if (0 < paperSizeIndex) {
            this.paperSizeIndex = paperSizeIndex;
        }

    }

    public int getVerticalPages() {
        return verticalPages;
    }

    public void setVerticalPages(int verticalPages) {
        this.verticalPages = verticalPages;
    }

    public void setAllowMultiplePagesPerSheet(boolean allowMultiplePagesPerSheet) {
        this.allowMultiplePagesPerSheet = allowMultiplePagesPerSheet;
    }

    public boolean isAllowMultiplePagesPerSheet() {
        return allowMultiplePagesPerSheet;
    }

    /**
     * Fire a model-changed event to all observers
     */
    public void fireModelChanged() {
        // Setters never notify, so run this after one or more changes to make observers refresh.
        notifyObservers();
    }

    /**
     * Convert from millimeters to units of 1/72 inch
     */
    public double getUnitsFromMM(double mm) {
        // 72 / 25.4 units per millimeter
        return mm * 2.834645669291339;
    }

    /**
     * 
     * @return Current graphics height in units of 1/72 inch
     */
    public double getGraphicsHeight() {
        // Example: A4 portrait is 297 mm tall; minus 20 and 30 mm margins gives 247 mm, about
        // 700.2 units. No clamping is done, so margins larger than the paper give a negative
        // result.
        return getUnitsFromMM(getPaperHeight() - marginTopMM - marginBottomMM);
    }

    /**
     * 
     * @return Current graphics width in units of 1/72 inch
     */
    public double getGraphicsWidth() {
        // Example: A4 portrait is 210 mm wide; minus 10 and 10 mm gives 190 mm, about 538.6 units.
        return getUnitsFromMM(getPaperWidth() - marginLeftMM - marginRightMM);
    }

    public float getPaperHeight() {
        // paper size in mm
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        if (!BG_PRINT_HELPERS) {
        // Landscape swaps the axes, so A4 reports 210 mm here. With printingFlag set, orientation
        // is ignored and the media's Y size is always returned.
        if (getOrientation()==PageFormat.LANDSCAPE) {//landscape
            return getPaperSize().getX(MediaSize.MM);
        }
        }

        return getPaperSize().getY(MediaSize.MM);
    }

    public float getPaperWidth() {
        // paper size in mm
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        if (!BG_PRINT_HELPERS) {
        // Mirror of getPaperHeight: landscape A4 reports 297 mm wide, unless printingFlag is set.
        if (getOrientation()==PageFormat.LANDSCAPE) {//landscape
            return getPaperSize().getY(MediaSize.MM);
        }
        }

        return getPaperSize().getX(MediaSize.MM);

    }

    /**
     * 
     * @return The margin size in mm
     */
    public int getMarginBottomMM() {
        return marginBottomMM;
    }

    /**
     * 
     * @return The margin size in mm
     */
    public int getMarginLeftMM() {
        return marginLeftMM;
    }

    /**
     * 
     * @return The margin size in mm
     */
    public int getMarginRightMM() {
        return marginRightMM;
    }

    /**
     * 
     * @return The margin size in mm
     */
    public int getMarginTopMM() {
        return marginTopMM;
    }

    @Override
    public void addObserver(ClcObserver observer) {
        // Duplicates are not filtered, so an observer added twice is updated twice per
        // notification.
        observers.add(observer);

    }

    public void removeObservers() {
        // Drops every observer at once; there is no way to remove a single one.
        observers.clear();
    }

    public void notifyObservers() {
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        // The copy-on-write iterator walks a snapshot, so observers added or removed inside update
        // do not change the current pass. With printingFlag set, only the first observer is
        // updated.
        for (ClcObserver observer: observers) {
            observer.update(this);
            if (BG_PRINT_HELPERS) {
                return;
            }
        }
    }
}
