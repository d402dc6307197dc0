package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.datatypes.report.ReportVisitor;
import com.zalvevio.data.Replaceable;

/**
 * The abstract superclass of all report elements.
 */
public abstract class AbstractReportElement implements ReportElement, Replaceable {

    /**
     * Control flag shared by the report classes; the normal code paths are taken while it is 0.
     */
    public static int breakFlag = 0;


    private static final long serialVersionUID = 9025663443445378106L;
    /**
     * The entry of this report element.
     */
    private transient Object entry;
    /**
     * The origin link of the entry of this report element.
     */
    private ClcObject originLink;
    /**
     * The font name of this element.
     */
    protected String fontName = defaultFontName;

    private static final String defaultFontName = decode("");

    /**
     * Decodes an XOR-obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs the element with the entry being represented.
     * 
     * @param originLink
     *            The <code>ClcObject</code> which is the origin link of the entry being represented.
     */
    public AbstractReportElement(ClcObject originLink) {
        this.originLink = originLink;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalvevio.api.free.datatypes.report.ReportElement#accept(com.zalvevio.api.free.datatypes.report.ReportVisitor)
     */
    @Override
    public final void accept(ReportVisitor visitor) {
    	if(breakFlag ==0) {
    		if(visitor instanceof ClcReportVisitor) {
    			acceptInner((ClcReportVisitor)visitor);
    			return;
    		}else {
    			visitor.visit(this);
    			return;
    		}
    	}else {
    		visitor.visit(this);
    	}

    }

    protected abstract void acceptInner(ClcReportVisitor visitor);

    /**
     * Returns the element that this report element is a representation of. The ReportEntry may be null.
     */
    protected Object getReportEntry() {
        return entry;
    }

    /**
     * Sets the element that this report element is a representation of.
     */
    protected void setReportEntry(Object obj) {
        entry = obj;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalvevio.api.free.datatypes.report.ReportElement#getOriginLink()
     */
    @Override
    public ClcObject getOriginLink() {
        return originLink;
    }

    /**
     * Sets the origin link of this element.
     */
    public void setOriginLink(ClcObject obj) {
        originLink = obj;
    }

    /**
     * Returns the origin link as the contained object.
     */
    public ClcObject[] getContainedObjects() {

        return new ClcObject[] { getOriginLink() };

    }

    /**
     * Return the default font name to be used for text fields etc.
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * Set the default font name to be used for text fields etc.
     */
    @Override
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

}
