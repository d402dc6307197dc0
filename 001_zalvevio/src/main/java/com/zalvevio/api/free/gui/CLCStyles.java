package com.zalvevio.api.free.gui;

import com.zalvevio.api.base.tools.Platform;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

// Shared fonts, colors and HTML snippets for the client
public class CLCStyles {

    public static Font FONT_DEFAULT;
    public static Font FONT_STRONG;
    public static Font FONT_SMALL;

    public static Color COLOR_BASE = Color.WHITE;
    public static Color COLOR_HOVER = new Color(240, 240, 240);
    public static Color COLOR_LINE = Color.GRAY;
    public static Color COLOR_ERROR = Color.RED;

    public static String HTML_HEADER = decode("");
    public static String HTML_FOOTER = decode("");
    public static String HTML_P_START = decode("");
    public static String HTML_P_END = decode("");

    public static Color COLOR_TABLE_BACKGROUND_1 =  new Color(255, 255, 255);
    public static Color COLOR_TABLE_BACKGROUND_2 =  new Color(240, 240, 240);
    public static Color COLOR_TABLE_SELECTED =  new Color(61, 128, 223);
    public static Color COLOR_TABLE_SELECTED_INACTIVE = new Color(192, 192, 192);
    public static Color COLOR_TABLE_LINE = new Color(217, 217, 217);

    private static final String selectionColorKey = decode("");

    // Reverses the XOR encoding of the string constants above
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns an estimation of the current color of table selections. The color should be lightish.
     * @return the current color of table selections or color based on this such as an estimation
     */
    public static Color getPaleSelectionColor(){

        Color color = UIManager.getColor(selectionColorKey);

        float[] hsv = Color.RGBtoHSB(color.getRed(),color.getGreen(),color.getBlue(),null);

        float H = hsv[0];
        float S = hsv[1];
        float V = 0.95f; // bright


        // if there is no saturation, then we have grey i.e., generate a nice, right grey color
        // otherwise, set the saturation to a "bright" color i.e., not halftone
        if(S == 0){
            V = 0.80f;

        }
        else{
            S = 0.2f;
        }

        Color bigGlobalColor = Color.getHSBColor(H, S, V);
        return bigGlobalColor;
    }


    static{
        FONT_DEFAULT = new JLabel().getFont();
        FONT_STRONG = FONT_DEFAULT.deriveFont(Font.BOLD);
        FONT_SMALL = FONT_DEFAULT.deriveFont(11f);

        if(Platform.isMacOSX()){
            FONT_DEFAULT = new JLabel().getFont();
            FONT_STRONG = FONT_DEFAULT.deriveFont(Font.BOLD);
            FONT_SMALL = FONT_DEFAULT.deriveFont(11f);

        }
    }
}
