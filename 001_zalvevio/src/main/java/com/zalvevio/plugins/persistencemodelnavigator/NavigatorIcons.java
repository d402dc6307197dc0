/*
 * Picks the icon shown for a navigator node from the type and state of the node's structure, and
 * marks recycled structures by wrapping that icon in one that paints a red cross over its
 * top-right corner. iconFor stores each step's result in the shared static field icon. The
 * wrapper's paint and size methods read that field each time they run rather than keeping their
 * own copy. Resources for the no-structure, not-loaded and inaccessible cases come from iconNames,
 * decoded when the class initialises.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.icon.MixedIcon;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.Icon;
import javax.swing.ImageIcon;

final class NavigatorIcons
{
    /**
     * An icon set to the correct icon for a given node
     */
    static Icon icon;

    /**
     * Assign the icon for this node
     * @param n a node
     * @throws NullPointerException if {@code n} is {@code null}
     */
    static Icon iconFor( NavigatorNode n)
    {
        // A node with no structure gets the resource at index 1. A model gets the manager's open
        // or closed icon depending on expansion. A container gets its own open or plain icon plus
        // overlays. An element gets its own icon.
        if ( n.getStructure() == null){
            icon = IconLoader.loadIcon(NavigatorIcons.iconNames[1]);
        }else if ( n.getStructure() instanceof PersistenceModel ){
            if ( n.isExpanded() )
                icon = PersistenceModelManager.getInstance().getOpenIcon( (PersistenceModel) n.getStructure() );
            else
                icon = PersistenceModelManager.getInstance().getIcon( (PersistenceModel) n.getStructure() );
        }else if ( n.getStructure() instanceof PersistenceContainer ){
                    
            if ( n.isExpanded() )
                icon = ((PersistenceContainer)n.getStructure()).getOpenIcon();
            else
                icon = n.getStructure().getIcon();
            

            // Overlays stack in order: the not-loaded mark is mixed in first, then the
            // inaccessible mark goes over that result, so a node that is both gets two nested
            // MixedIcons.
            if ( !n.isLoaded() ){
                ImageIcon overlay = IconLoader.loadIcon(NavigatorIcons.iconNames[2]); 
                icon = new MixedIcon(icon,overlay);
            }
            
            if ( !n.isAccessible() ){
                ImageIcon overlay = IconLoader.loadIcon(NavigatorIcons.iconNames[0]);
                icon = new MixedIcon(icon,overlay);
            }                  
        }else if ( n.getStructure() instanceof PersistenceElement ){
            icon = ((PersistenceElement)n.getStructure()).getIcon();
        }
            
        // Providers may return null, and the recycled wrapper below needs a non-null icon to paint
        // and measure.
        if ( icon == null ) icon = EmptyIcon.getInstance();

        if ( PersistenceUtil.isRecycled(n.getStructure() )  ){
            
            // If the recycle bin itself reports as recycled, it keeps its plain icon, so only
            // other recycled structures get the cross.
            if ( n.getStructure() instanceof RecycleBin) return icon;

            // create the icon
            return new Icon () {
               @Override
               public void paintIcon(Component c, Graphics g, int x, int y) {
                  // The base icon is painted first so the white patch and cross land on top of it.
                  icon.paintIcon(c, g, x, y);
                  Graphics2D g2 = (Graphics2D) g;
                                    
                  // save mode settings
                  final Stroke oldStroke = g2.getStroke();
                  // Stroke and antialiasing hint are restored at the end so later painting with
                  // the same Graphics keeps them.
                  final Object oldAntiAliasing = g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
                                    
                  // turn on anti aliasing
                  g2.setColor(new Color(255,255,255));
                  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                  // For a 16x16 icon this fills a patch 10 wide (16*2/3) and 9 high (16/2+1)
                  // starting at (x+8, y).
                  g2.fillRect( x + getIconWidth()/2,y,getIconWidth()*2/3,getIconHeight()/2 +1);
                                    
                  // turn on anti aliasing
                  g2.setColor(new Color(177,17,22));
                  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                  g2.setStroke(new BasicStroke(2.0f));
                  // For a 16x16 icon the two 2-pixel lines run (x+10,y+6)-(x+16,y+1) and
                  // (x+10,y+1)-(x+16,y+6), crossing in the top-right corner.
                  g2.drawLine( x + getIconWidth()*2/3,y+getIconHeight()/3+1,x+getIconWidth(),y+1);
                  g2.drawLine( x + getIconWidth()*2/3,y+1,x+getIconWidth(),y+getIconHeight()/3+1);
                                    
                  // reset the old values
                  g2.setStroke(oldStroke);
                  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasing);
                                    
               }   
               @Override
               public int getIconWidth() {
                  return icon.getIconWidth();
               }   
               @Override
               public int getIconHeight() {
                  return icon.getIconHeight();
               }    
            };
        }

        return icon;
    }
    
    // icon names, stored XOR-encoded
    private static final String[] iconNames = new String[] {
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * XORs each character with one of five keys chosen by its index modulo 5, so index 7 uses the
     * case-2 key, then interns the result.
     */
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++){
            int key;
            switch (i % 5){
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
