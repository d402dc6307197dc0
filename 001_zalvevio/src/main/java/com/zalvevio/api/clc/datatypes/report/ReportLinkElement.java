/*
 * Represents report text that also carries a link target. It inherits content, font and visibility
 * from ReportStringElement and adds a url string, which starts empty. Visitors receive the url
 * along with the element. The two-argument append writes one DOM element holding the font styling,
 * the url and the text. For Java serialization the object is swapped for a ReportLinkElementValue,
 * and restoreState reads it back, restoring the inherited state before the url.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.report.ReportLinkElementValue;

import java.awt.Font;
import java.io.ObjectStreamException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ReportLinkElement extends ReportStringElement {

	private static final long serialVersionUID = 4302725445666448432L;
	private String url = "";


    public ReportLinkElement() {
        super();
    }

    public ReportLinkElement(String c, Font f) {
		super ( c, f );
	}

    public ReportLinkElement(String c) {
    	super ( c );
    }

	public ReportLinkElement(String c,boolean onScreenVisible) {
		super(c, onScreenVisible);
	}

	public ReportLinkElement(ClcObject origin, String c) {
    	super ( origin, c );
    }

	@Override
	protected void acceptInner(  ClcReportVisitor v  ) {
		// Passes the url directly, so the visitor does not need to call getURL; an unset url
		// arrives as the initial empty value.
		v.visitLinkElement( this, url );
	}

    public void setURL( String url ) {
        this.url = url;
    }

    public String getURL(  ) {
        return url;
    }

    /**
     * This overloads, rather than overrides, the parent's five-argument append, so a call using
     * that signature gets the parent's output, which has no url attribute.
     */
    public void append( Element e, Document doc ) {
        // breakFlag is read once, so every style decision below uses the same value.
        int html_mode = breakFlag;
        Element sf = doc.createElement(stringTable[6]);
        e.appendChild(sf);
        sf.setAttribute(stringTable[4], Integer.toString((getFont(  )).getSize(  )) + stringTable[9]);
        if (html_mode == 0) {
            if ((getFont(  )).isItalic(  )) {
                sf.setAttribute(stringTable[1], stringTable[7]);

            } else {
                sf.setAttribute(stringTable[1], stringTable[2]);
            }
        }
        if ((getFont(  )).isBold(  )) {
            sf.setAttribute(stringTable[8], stringTable[5]);
            // When html_mode is nonzero, this overwrites the bold value just set, so bold and
            // non-bold fonts end with the same attribute value.
            if( html_mode != 0 ) {
                sf.setAttribute(stringTable[8], stringTable[3]);
            }

        } else {
            sf.setAttribute(stringTable[8], stringTable[3]);
        }
        sf.setAttribute(stringTable[0], url);
        sf.appendChild(doc.createTextNode(getContent(  )));
    }

	@Override
	public Object writeReplace() throws ObjectStreamException {
		ReportLinkElementValue v = new ReportLinkElementValue();
		v.font = getFont();
		v.onScreenVisibility = getonScreenVisibility();
		v.originLink = this.getOriginLink();
		v.content = this.getContent();
		v.URL = url;
		return v;
	}

	@Override
	public void restoreState(Object dO) {
        // The parent restores font, visibility, origin link and content first, then the url is
        // read; the casts throw ClassCastException for an object of another type.
        super.restoreState ( dO );
        ReportLinkElementValue v = (ReportLinkElementValue)dO;
        url = v.URL;
    }

    private static final String[] stringTable;

    // decodes the XOR-encrypted string constants
    static {
        String[] strings = { "", "", "", "", "", "", "", "", "", "" };
        for (int stringCount = 0; stringCount < strings.length; stringCount++) {
            char[] chars = strings[stringCount].toCharArray();
            int keyChar = 0;
            if (chars.length > 0) do {
                int xorChar;
                switch (keyChar % 5) {
                    case 0:
                        xorChar = 69;
                        break;
                    case 1:
                        xorChar = 99;
                        break;
                    case 2:
                        xorChar = 27;
                        break;
                    case 3:
                        xorChar = 64;
                        break;
                    default:
                        xorChar = 22;
                        break;
                }
                chars[keyChar] = (char) (chars[keyChar] ^ xorChar);
                keyChar++;
            } while (keyChar < chars.length);
            strings[stringCount] = new String(chars).intern();
        }
        stringTable = strings;
    }
}
