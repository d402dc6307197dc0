package com.zalvevio.api.base.tools;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ColorTools. Various Color-related methods and statics.
 */
public final class ColorTools
{

    // Presets

    /**
     * Black.
     */
    public static final Color BLACK = Color.BLACK;

    /**
     * Blue.
     */
    public static final Color BLUE = new Color(0, 113, 180);

    /**
     * Cyan.
     */
    public static final Color CYAN = new Color(12, 220, 239);

    /**
     * Dark grey.
     */
    public static final Color DARK_GRAY = Color.DARK_GRAY;

    /**
     * Grey.
     */
    public static final Color GRAY = Color.GRAY;

    /**
     * Green.
     */
    public static final Color GREEN = new Color(90, 198, 40);

    /**
     * Light grey.
     */
    public static final Color LIGHT_GRAY = Color.LIGHT_GRAY;

    /**
     * Magenta.
     */
    public static final Color MAGENTA = new Color(217, 11, 235);

    /**
     * Orange.
     */
    public static final Color ORANGE = new Color(247, 142, 29);

    /**
     * Pink.
     */
    public static final Color PINK = new Color(240, 109, 112);
    
    public static final Color PINK_COMPLEMENT = new Color(109, 240, 112);
    
    /**
     * Red.
     */
    public static final Color RED = new Color(186, 19, 25);

    /**
     * White.
     */
    public static final Color WHITE = Color.WHITE;

    /**
     * Yellow.
     */
    public static final Color YELLOW = new Color(240, 240, 10);

    /**
     * Olive green.
     */
    public static final Color OLIVE_GREEN = new Color(141, 198, 63);

    /**
     * Brown.
     */
    public static final Color BROWN = new Color(104, 45, 16);

    /**
     * Bright green.
     */
    public static final Color BRIGHT_GREEN = new Color(25, 240, 8);

    /**
     * Light blue.
     */
    public static final Color LIGHT_BLUE = new Color(159, 202, 232);

    /**
     * Grey-blue.
     */
    public static final Color GRAY_BLUE = new Color(104, 104, 128);

    /**
     * Grey-green.
     */
    public static final Color GRAY_GREEN = new Color(104, 128, 104);

    /**
     * Light green.
     */
    public static final Color LIGHT_GREEN = new Color(173, 232, 159);

    /**
     * Light red.
     */
    public static final Color LIGHT_RED = new Color(232, 159, 159);

    /**
     * Purple.
     */
    public static final Color PURPLE = new Color(146, 39, 143);

    /**
     * Light purple.
     */
    public static final Color LIGHT_PURPLE = new Color(198, 159, 232);

    /**
     * Gold.
     */
    public static final Color GOLD = new Color(200, 177, 47);

    /**
     * Purple blue.
     */
    public static final Color PURPLE_BLUE = new Color(135, 129, 189);

    /**
     * Sand.
     */
    public static final Color SAND = new Color(228, 228, 182);

    /**
     * Turquoise.
     */
    public static final Color TURQUOISE = new Color(0, 169, 157);

    /**
     * Warm yellow.
     */
    public static final Color WARM_YELLOW = new Color(255, 194, 14);

    /**
     * Light yellow.
     */
    public static final Color LIGHT_YELLOW = new Color(232, 232, 159);

    /**
     * CLC red.
     */
    public static final Color CLC_LOGO_RED = new Color(220, 0, 0);

    /**
     * Protein workbench green.
     */
    public static final Color PROTEIN_WB_GREEN = new Color(0, 220, 0);

    /**
     * DNA workbench blue.
     */
    public static final Color DNA_WB_BLUE = new Color(62, 94, 209);

    /**
     * Main workbench yellow.
     */
    public static final Color MAIN_WB_YELLOW = new Color(255, 200, 0);

    /**
     * RNA workbench purple.
     */
    public static final Color RNA_WB_PURPLE = new Color(105, 15, 171);

    /**
     * RNA purple.
     */
    public static final Color RNA_PURPLE = new Color(85, 44, 143);

    /**
     * RNA Bratz.
     */
    public static final Color RNA_BRATZ = new Color(181, 0, 155);

    /**
     * RNA brown.
     */
    public static final Color RNA_BROWN = new Color(181, 116, 0);

    /**
     * RNA mint.
     */
    public static final Color RNA_MINT = new Color(0, 181, 101);

    /**
     * RNA sky blue.
     */
    public static final Color RNA_SKY_BLUE = new Color(0, 181, 226);

    /**
     * Default color for bar plots.
     */
    public static final Color BAR_PLOT = DNA_WB_BLUE;

    /**
     * Default color for graphs (plots).
     */
    public static final Color GRAPH = DNA_WB_BLUE;
    // End presets

    private static final float COLOR_CHANGE = 0.2f;
    // Distinct colors
    private static final Color DISTINCT_CLC_RED = new Color(220, 0, 0);
    private static final Color DISTINCT_PROTEIN_GREEN = new Color(0, 220, 0);
    private static final Color DISTINCT_DNA_BLUE = new Color(62, 94, 209);
    private static final Color DISTINCT_MAIN_YELLOW = new Color(255, 200, 0);
    private static final Color DISTINCT_RNA_PURPLE = new Color(105, 15, 171);
    private static final Color DISTINCT_SAND = new Color(218, 228, 182);
    private static final Color DISTINCT_BROWN = new Color(162, 99, 57);
    private static final Color DISTINCT_DUSTY_PURPLE = new Color(105, 73, 89);
    private static final Color DISTINCT_CYCLAME = new Color(255, 175, 175);
    private static final Color DISTINCT_DARK_GRAY = new Color(64, 64, 64);
    private static final Color DISTINCT_MIDDLE_GRAY = new Color(128, 128, 128);
    private static final Color DISTINCT_LIGHT_GRAY = new Color(192, 192, 192);
    private static final Color DISTINCT_ORANGE = new Color(255, 128, 0);
    private static final Color DISTINCT_TURKISH = new Color(0, 255, 255);
    private static final Color DISTINCT_PINK = new Color(255, 0, 255);
    private static final Color DISTINCT_BLUE = new Color(0, 0, 255);
    private static final Color DISTINCT_YELLOW = new Color(255, 255, 0);

    private static final Color[] DISTINCT =
    { 
    	DISTINCT_CLC_RED, 
        DISTINCT_PROTEIN_GREEN, 
        DISTINCT_DNA_BLUE, 
        DISTINCT_MAIN_YELLOW, 
        DISTINCT_RNA_PURPLE, 
        DISTINCT_SAND, 
        DISTINCT_BROWN, 
        DISTINCT_DUSTY_PURPLE, 
        DISTINCT_CYCLAME, 
        DISTINCT_DARK_GRAY, 
        DISTINCT_MIDDLE_GRAY, 
        DISTINCT_LIGHT_GRAY, 
        DISTINCT_ORANGE, 
        DISTINCT_TURKISH, 
        DISTINCT_PINK, 
        DISTINCT_BLUE, 
        DISTINCT_YELLOW 
    };

    // Neon
    private static final Color NEON_YELLOW = new Color(255, 255, 0);
    private static final Color NEON_GREEN = new Color(28, 255, 0);
    private static final Color NEON_PINK = new Color(255, 0, 207);
    private static final Color NEON_CYAN = new Color(0, 255, 244);
    private static final Color NEON_BLUE = new Color(77, 77, 255);
    private static final Color NEON_RED = new Color(255, 0, 0);
    private static final Color NEON_LIGHT_GREEN = new Color(181, 255, 0);
    private static final Color NEON_ORANGE = new Color(255, 138, 0);
    private static final Color NEON_LIGHT_BLUE = new Color(0, 186, 255);
    private static final Color NEON_PURPLE = new Color(212, 0, 255);
    private static final Color NEON_DARK_GREEN = new Color(0, 255, 156);

    private static final Color[] NEON =
    { NEON_YELLOW, NEON_GREEN, NEON_PINK, NEON_CYAN, NEON_BLUE, NEON_RED, NEON_LIGHT_GREEN, NEON_ORANGE, NEON_LIGHT_BLUE, NEON_PURPLE, NEON_DARK_GREEN };

    // End Neon

    private ColorTools()
    {

    }

     /**
     * Make a color which is double lighter.
     * 
     * @param c A color
     * @return A double lighter color.
     */

    public static Color getDoubleLighter(Color c)
    {
        return getLighter(getLighter(c));
    }
    /**
     * Make a color which is double darker.
     * 
     * @param c A color
     * @return A double darker color.
     */

    public static Color getDoubleDarker(Color c)
    {
        return getDarker(getDarker(c));
    }

   /**
     * Make a color which is lighter.
     * 
     * @param c A color
     * @return A lighter color.
     */
    public static Color getLighter(Color c)
    {
        float[] comp = c.getColorComponents(null);
        double minc = 0d;
        for (float e : comp)
        {
            minc += Math.pow(e, 1.5);
        }
        // Two Newton steps towards the scale factor that lifts the intensity by 0.2
        double val = 0.8d;
        for (int i = 0; i < 2; i++)
        {
            double fv = -minc - 0.2f;
            double dv = 0d;
            for (float e : comp)
            {
                double foo = Math.sqrt(1 - val * (1d - e));
                fv += foo * (1 - val * (1d - e));
                foo = (e - 1d) * 1.5 * foo;
                dv += foo;
            }
            if (dv != 0)
            {
                val -= fv / dv;
            }
        }
        for (int i = 0; i < 3; i++)
        {
            comp[i] = 1 - (float)val * (1 - comp[i]);
            comp[i] = Math.min (1, Math.max(0, comp[i]));
        }
        return new Color(comp[0], comp[1], comp[2]);
    }
    
    /**
     * Make a color which is darker.
     * 
     * @param c A color
     * @return A darker color.
     */

    public static Color getDarker(Color c)
    {
        float[] comp = c.getColorComponents(null);
        double minc =  Math.pow(comp[0], 1.5) + Math.pow(comp[1], 1.5) + Math.pow(comp[2], 1.5);
        if (minc > 0.2f)
        {
            minc = (minc - 0.2f) / minc;
            minc = Math.pow(minc, 2d/3d);
        }
        else
        {
            return Color.BLACK;
        }
        for (int i = 0; i < 3; i++)
        {
            comp[i] *= minc;
        }
        return new Color(comp[0], comp[1], comp[2]);
    }

    /**
     * Get a version of a color with its alpha scaled.
     * 
     * @param c
     *            a Color
     * @param quotient
     *            the factor the alpha is multiplied by
     * @return a Color similar to c with the adjusted alpha.
     */
    public static Color getAlphaAdjusted(Color c, float quotient)
    {
        float[] rgba = c.getRGBComponents(null);
        return new Color(rgba[0], rgba[1], rgba[2], rgba[3] * quotient);
    }

    /**
     * Get a more transparent version of a color.
     * 
     * @param c
     *            a Color
     * @return a more transparent Color similar to c.
     */
    public static Color getMoreTransparent(Color c)
    {
        return getAlphaAdjusted(c, 0.2f);
    }

    // Different colors
    /**
     * Get an array that has distinct colors in the beginning, but that includes
     * alternately darker and lighter versions of each color that comes after a
     * number equivalent to the number of colors in DISTINCT.
     * 
     * @param num
     *            The number of colors wanted
     * @return an array with many distinct colors.
     */
    public static Color[] getDifferentColorArray(int num)
    {
        Color[] result = new Color[num];
        num = Math.min(num, DISTINCT.length);
        System.arraycopy(DISTINCT, 0, result, 0, num);
        for (int i = num; i < result.length; i++)
        {
            if ((i - num) % 2 == 0)
            {
                result[i] = getDarker(result[i - num]);
            }
            else
            {
                result[i] = getLighter(result[i - num]);
            }
        }
        return result;
    }

    /**
     * Get a neon color by index.
     * 
     * @param num
     *            The index of the color; negative values count as positive.
     * @return A preset neon color, or a generated color for indices beyond
     *         the presets.
     */
    public static Color getNeonColor(int num)
    {
        if (0 > num)
        {
            num = -num;
        }
        Color res = null;
        char red, green, blue;
        if (num < NEON.length)
        {
            res = NEON[num];
        }
        else
        {
            num = (num - NEON.length) * 87;
            int var = num * 13;
            red = (char)(var & 255);
            green = (char)((num * 43) & 255);
            blue = (char)((num * 57) & 255);
            float[] hsb = Color.RGBtoHSB(red, green, blue, null);
            float bare = (float)Math.floor(hsb[0]);
            float rf = (hsb[0] - bare) * 360;
            if (188 < rf)
            {
                if (288 > rf)
                {
                    res = getDoubleLighter(new Color(red, green, blue));
                }
                else
                {
                    int rgb = Color.HSBtoRGB(hsb[0], 1f, 1f);
                    res = new Color(rgb);
                }
            }
            else
            {
                int rgb = Color.HSBtoRGB(hsb[0], 1f, 1f);
                res = new Color(rgb);
            }
        }
        return res;
    }

    /**
     * Get a good color to be visible on top of the background bag.
     * @param bag The background color
     * @return A monochrome color, which is the nearest to the gray level of the 
     *     bag color, but far enough that it will be visible on the background.
     *     Light gray if bag is null.
     */
    public static Color getGrayVisibleOn(Color bag)
    {
        if (bag == null)
        {
            return Color.LIGHT_GRAY;
        }
        float[] comps = bag.getColorComponents(null);
        float citron = (float)((((comps[0] + comps[1] + comps[2]) / 3d) + 0.5) % 1d);
        return new Color(citron, citron, citron);
    }    
    
    
    public static void main (String[] args)
    {
        EventQueue.invokeLater(new Runnable ()
            {
                
                private static final String labelText = "";
                
                public void run()
                {
                    JFrame frame = new JFrame();
                    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                    JPanel panel = new JPanel (new GridLayout (11, 1));
                    for (int i = 0; i <= 10; i++)
                    {
                        JLabel lbl = new JLabel();
                        lbl.setOpaque(true);
                        float f = (float)i / 10f;
                        lbl.setBackground(new Color(f, f, f));
                        lbl.setText(labelText);
                        lbl.setForeground(getGrayVisibleOn(lbl.getBackground()));
                        panel.add(lbl);
                    }
                    frame.getContentPane().add(panel);
                    frame.setSize(200,  800);
                    frame.setVisible(true);
                }
            }
        );
    }
}
