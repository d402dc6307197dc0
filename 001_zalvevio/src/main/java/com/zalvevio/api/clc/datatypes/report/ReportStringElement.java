/*
 * Models a piece of report text with its content, font and on-screen visibility flag, and supplies
 * the shared heading and body fonts. Visitors get the element together with its content. append
 * renders it as one DOM element whose attributes encode the font's size, italic and bold style.
 * writeReplace and restoreState move the state through a ReportStringElementValue for Java
 * serialization. The static block fills stringTable before building the fonts, because every font
 * takes its family name from stringTable[9].
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.base.misc.ReportGraphicsEnvironment;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.report.ReportStringElementValue;

import java.awt.Font;
import java.io.ObjectStreamException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReportStringElement extends AbstractReportElement {
	
	private static final long serialVersionUID = 1447203947277334200L;
	
	public static final Font H1;
	public static final Font H2;
	public static final Font H3;
	public static final Font H4;
	public static final Font BODY;
	public static final Font HEADER_TYPES[];

	/**
	 * New elements use BODY, plain at 12 points, until a constructor or setFont replaces it.
	 */
	private Font font = BODY;
	private String content;
    private boolean onScreenVisibility = true;

    public ReportStringElement(){
    	super( null );
    }
    
    public ReportStringElement(String c) {
    	super( null );
    	this.content = c;
    }
    
    public ReportStringElement(String c, Font f) {
		// Delegates to the one-argument constructor, so the origin is null and the default font is
		// then overwritten with f.
		this ( c );
		this.font =  f;
	}

	public ReportStringElement(String c,boolean onScreenVisible) {
		super ( null );
		this.content = c;
		setonScreenVisibility( onScreenVisible );
	}

	@Override
	protected void acceptInner(  ClcReportVisitor v  ) {
		v.visitStringElement( this, content );
	}
	
	public ReportStringElement(ClcObject origin,String c) {
		super (  origin  );
		this.content = c;
	}

	public Font getFont(  ) {
		return font;
	}

	/**
	 * A null font is stored as is; append would then throw NullPointerException on getSize.
	 */
	public void setFont( Font f ) {
		this.font =  f;
	}

	public String getContent(  ) {
		return content;
	}

	public void setContent( String c ) {
		this.content = c;
	}

	@Override
	public void append( Element e, Document doc, int lineWidth, double factor, ReportGraphicsEnvironment g) {
		Element sf = doc.createElement(stringTable[6]);
        e.appendChild(sf);
        // The size is written as the decimal point size plus a suffix from the table, so a
        // 12-point font yields "12" followed by stringTable[5].
        sf.setAttribute(stringTable[1], Integer.toString(( font ).getSize(  )) + stringTable[5]);
        // Italic style is written only while breakFlag is zero; once it is nonzero, the attribute
        // is left out.
        if (breakFlag == 0) {
            if (font.isItalic(  )) {
                sf.setAttribute(stringTable[4], stringTable[8]);

            } else {
                sf.setAttribute(stringTable[4], stringTable[2]);
            }
        }
        if (font.isBold(  )) {
            sf.setAttribute(stringTable[3], stringTable[7]);
            // When breakFlag is nonzero, the bold value just written is replaced, so bold and
            // non-bold fonts get the same attribute value.
            if(breakFlag != 0) {
                sf.setAttribute(stringTable[3], stringTable[0]);
            }

        } else {
            sf.setAttribute(stringTable[3], stringTable[0]);
        }
        sf.appendChild(doc.createTextNode(content));

        // After writing, breakFlag is incremented if drawingFlag is nonzero, which changes what
        // later code that reads breakFlag produces.
        if (AbstractDrawingNode.drawingFlag != 0) {
            breakFlag++;
        }
	}

    public boolean getonScreenVisibility() { return this.onScreenVisibility; }

    public void setonScreenVisibility(boolean vis) { onScreenVisibility = vis; }


	@Override
	public Object writeReplace() throws ObjectStreamException {
		ReportStringElementValue v = new ReportStringElementValue();
		v.font = font;
        v.onScreenVisibility = this.onScreenVisibility;
		v.originLink = this.getOriginLink();
		v.content = this.getContent();
		return v;
	}

	public void restoreState(Object dObj) {
		// The cast is unchecked, so a value of another type throws ClassCastException; the origin
		// link is cast to ClcObject before it is stored.
		ReportStringElementValue v = (ReportStringElementValue)dObj;
		font = v.font;
        onScreenVisibility = v.onScreenVisibility;
		setOriginLink((ClcObject)v.originLink);
		content = v.content;
	}

    private static final String[] stringTable;

    // decodes the XOR-encrypted string constants and builds the fonts from them
    static {
        String[] strings = { "", "", "", "", "", "", "", "", "", "" };
        for (int stringCount = 0; stringCount < strings.length; stringCount++) {
            char[] chars = strings[stringCount].toCharArray();
            int keyChar = 0;
            // Each character is XORed with a key chosen by its position modulo 5, so position 7
            // uses the case-2 key; the result is then interned.
            if (chars.length > 0) do {
                int xorChar;
                switch (keyChar % 5) {
                    case 0:
                        xorChar = 52;
                        break;
                    case 1:
                        xorChar = 81;
                        break;
                    case 2:
                        xorChar = 66;
                        break;
                    case 3:
                        xorChar = 120;
                        break;
                    default:
                        xorChar = 53;
                        break;
                }
                chars[keyChar] = (char) (chars[keyChar] ^ xorChar);
                keyChar++;
            } while (keyChar < chars.length);
            strings[stringCount] = new String(chars).intern();
        }
        stringTable = strings;
        // H1, H2 and H4 are bold and H3 is italic, with sizes 18, 16, 16 and 14; BODY is plain at
        // 12.
        H1 = new Font(stringTable[9], Font.BOLD, 18);
        H2 = new Font(stringTable[9], Font.BOLD, 16);
        H3 = new Font(stringTable[9], Font.ITALIC, 16);
        H4 = new Font(stringTable[9], Font.BOLD, 14);
        BODY = new Font(stringTable[9], Font.PLAIN, 12);
        // Ordered from the largest heading down to BODY, so index 0 is H1 and index 4 is BODY.
        HEADER_TYPES = new Font[] {H1, H2, H3, H4, BODY};
    }
}
