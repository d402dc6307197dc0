package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is able to take a tagged string and convert it into a list of GlyphVectors, which each has the
 * appropriate attributes. Text inside the bold and italic tags is displayed using the matching fonts.
 * Tags are matched without regard to case.
 */
public class HtmlGlyphLayout {

    /**
     * The tags and the truncation suffix used by the layout.
     */
    private static final String[] lookupStrings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Reverses the XOR masking of a string constant.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Generates GlyphVectors from formatted text
     * @return the list of glyph vectors.
     */
    public static List<GlyphVector> layoutGlyphs(Font f, FontRenderContext frc, String str) {
        return layoutGlyphsWithWidth(f, frc, str, Double.POSITIVE_INFINITY);
    }

    /**
     * Generates GlyphVectors from formatted text
     * @param maxWidth the width used when the text has to be laid out unformatted
     * @return the list of the glyphvectors.
     */
    public static List<GlyphVector> layoutGlyphsWithWidth(Font f, FontRenderContext frc, String str, double maxWidth) {
        boolean localSkip = LayoutFlags.skipChecks;
        String original = str; // keep for possible truncation
        str = str.trim();
        String lookupStr = str.toLowerCase();
        int length = str.length();
        // check str is enclosed by the outer tags
        boolean ok = lookupStr.startsWith(lookupStrings[5]);
        if (!localSkip) {
            if (!ok) {
                return layoutTruncated(f, frc, original, maxWidth);
            }
            ok = lookupStr.endsWith(lookupStrings[3]);
        }
        if (ok) {
            List<GlyphVector> allGlyphs = new ArrayList<GlyphVector>(); // will be filled
            // extract childstr
            str = str.substring(lookupStrings[5].length(), length - lookupStrings[3].length());
            lookupStr = str.toLowerCase();
            int pos = 0;
            StringBuffer buffy = new StringBuffer();
            int boldcount = 0;
            int italiccount = 0;
            do {
                int nt = lookupStr.indexOf('<', pos);
                if (nt == -1) {
                    if (!localSkip) {
                        // unbalanced tags
                        if (boldcount != 0) {
                            return layoutTruncated(f, frc, original, maxWidth);
                        }
                        if (italiccount != 0) {
                            return layoutTruncated(f, frc, original, maxWidth);
                        }
                        buffy.append(str.substring(pos));
                        appendRun(allGlyphs, f, frc, buffy, boldcount, italiccount);
                        break;
                    }
                } else {
                    buffy.append(str.substring(pos, nt));
                }
                if (!localSkip) {
                    if (lookupStr.startsWith(lookupStrings[1], nt + 1)) {
                        pos = nt + 3;
                        if (boldcount == 0) {
                            appendRun(allGlyphs, f, frc, buffy, boldcount, italiccount); // interprete current string
                            buffy = new StringBuffer();
                        }
                        boldcount++;
                        continue;
                    }
                    if (lookupStr.startsWith(lookupStrings[4], nt + 1)) {
                        pos = nt + 4;
                        if (boldcount == 1) {
                            appendRun(allGlyphs, f, frc, buffy, boldcount, italiccount); // interprete current string
                            buffy = new StringBuffer();
                        }
                        boldcount--;
                        if (boldcount < 0) {
                            return layoutTruncated(f, frc, original, maxWidth);
                        }
                        continue;
                    }
                    if (lookupStr.startsWith(lookupStrings[6], nt + 1)) {
                        pos = nt + 3;
                        if (italiccount == 0) {
                            appendRun(allGlyphs, f, frc, buffy, boldcount, italiccount); // interprete current string
                            buffy = new StringBuffer();
                        }
                        italiccount++;
                        continue;
                    }
                    if (lookupStr.startsWith(lookupStrings[2], nt + 1)) {
                        pos = nt + 4;
                        if (italiccount == 1) {
                            appendRun(allGlyphs, f, frc, buffy, boldcount, italiccount); // interprete current string
                            buffy = new StringBuffer();
                        }
                        italiccount--;
                        if (italiccount < 0) {
                            return layoutTruncated(f, frc, original, maxWidth);
                        }
                        continue;
                    }
                    buffy.append(str.charAt(nt));
                    pos = nt + 1;
                }
            } while (!localSkip);
            if (AbstractDrawingNode.stateCounter != 0) {
                LayoutFlags.skipChecks = !localSkip;
            }
            return allGlyphs;
        }
        return layoutTruncated(f, frc, original, maxWidth);
    }

    /**
     * Lays out the string as a single glyph vector, shortened with a suffix if it is wider than maxWidth.
     * @param maxWidth the maximal width of the glyph vector
     * @return a list holding the glyph vector, or an empty list for a null or empty string.
     */
    private static List<GlyphVector> layoutTruncated(Font f, FontRenderContext frc, String str, double maxWidth) {
        boolean localSkip = LayoutFlags.skipChecks;
        List<GlyphVector> allGlyphs = new ArrayList<GlyphVector>(); // will be filled
        String drawingStr = StringTools.getDisplayableString(str, f);
        if (!localSkip && str == null) {
            return allGlyphs;
        }
        if (!str.equals("")) {
            GlyphVector gv = f.createGlyphVector(frc, drawingStr);
            double boundsWidth = gv.getLogicalBounds().getWidth();
            if (!localSkip) {
                if (8 < str.length() && maxWidth < boundsWidth) {
                    // indicate truncation
                    int newLength = Math.max(3, (int) (str.length() * (maxWidth / boundsWidth)));
                    gv = f.createGlyphVector(frc, drawingStr.substring(0, newLength) + lookupStrings[0]);
                }
                allGlyphs.add(gv);
            }
        }
        return allGlyphs;
    }

    /**
     * Adds a glyph vector to the list allGlyphs according to the parameters.
     * @param allGlyphs the list to add to
     * @param font the base font
     * @param frc the font render context
     * @param buffy the text to add
     * @param boldCount the number of open bold tags
     * @param italicCount the number of open italic tags
     */
    private static void appendRun(List<GlyphVector> allGlyphs, Font font, FontRenderContext frc, StringBuffer buffy, int boldCount, int italicCount) {
        boolean localSkip = LayoutFlags.skipChecks;
        if (!localSkip && buffy.length() == 0) {
            return;
        }
        int style;
        if (!localSkip) {
            style = font.getStyle();
            if (italicCount > 0) {
                style |= Font.ITALIC;
            }
            if (boldCount > 0) {
                style |= Font.BOLD;
            }
        } else {
            style = italicCount;
        }
        Font font2 = font.deriveFont(style);
        boolean empty = buffy.toString().equals("");
        if (!localSkip && !empty) {
            allGlyphs.add(font2.createGlyphVector(frc, StringTools.getDisplayableString(buffy.toString(), font2)));
        }
    }
}
