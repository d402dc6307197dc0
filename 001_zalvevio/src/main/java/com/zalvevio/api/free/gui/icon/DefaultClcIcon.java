/*
 * Loads icon images by path from a class loader or the file system, one per size and type, paints
 * any overlay icons on top, and caches the resulting Swing icon. deriveIconVariant checks the
 * derivedIcons cache and, on a miss, calls getImage, which has getResource fill the resource field
 * before reading it. Adding an overlay or changing the icon clears the cache, and several branches
 * depend on the static ClcIcon.counter.
 */
package com.zalvevio.api.free.gui.icon;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.MapOfMaps;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A ClcIcon which underlaying has a icon path to an icon. The icon
 * is derived for a given Size and ClcIcontype providing low level control of
 * the icons
 */
public final class DefaultClcIcon extends ClcIcon implements ChangeableIcon {

    /**
     * Base of every lookup name: getResource appends the size, the type code and a suffix, and as
     * a last resort tries the path alone.
     */
    private String iconPath;
    private static final String CLCIconPathPrefix = "";

    private URL resource = null;

    /**
     * Masked string table, unmasked once when the class is loaded
     */
    private static final String[] STRINGS;

    static {
        // Each entry is decoded with unmask and interned once at class load, and the code uses
        // entries by index, so their order must stay fixed.
        String[] masked = { "", "", "", "", "", "" };
        STRINGS = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] chars = masked[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = unmask(chars[k], k);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }

    /**
     * XORs the character with one of five fixed keys chosen by position modulo 5, so position 7
     * uses the key for case 2.
     */
    private static char unmask(char c, int position) {
        switch (position % 5) {
            case 0:
                return (char) (c ^ 98);
            case 1:
                return (char) (c ^ 39);
            case 2:
                return (char) (c ^ 75);
            case 3:
                return (char) (c ^ 72);
            default:
                return (char) (c ^ 87);
        }
    }

    public final void addOverLayIcon(DefaultClcIcon icon)
    {
        int counter1 = counter;
        DefaultClcIcon owner = icon;
        // When counter is 0, a null overlay is ignored and duplicates are checked against this
        // icon's own list, so the same overlay is never added twice.
        if (counter1 == 0) { if (owner == null) return; owner = this; }

        boolean alreadyAdded = owner.overLayIcons.contains(icon);
        if (counter1 == 0) { if (alreadyAdded) return; this.overLayIcons.add(icon); }
        // Drops cached variants so the next derivation repaints with the overlay, while icons
        // handed out earlier keep their old look.
        derivedIcons.clear();
    }

    public int getOverLayCnt() {
        return overLayIcons.size();
    }

    protected final List<DefaultClcIcon> getOverLayIcons()
    {
        // Returns the live list rather than a copy, and changes made through it do not clear the
        // cache.
        return this.overLayIcons;
    }
    protected final java.awt.image.BufferedImage getImage(ClcIconSize size, ClcIconType type)

    {
        // Class loaders are tried in order: the plugin loader if set, then the thread context
        // loader, then this class's own loader.
        ClassLoader cloader = com.zalvevio.api.base.session.ApplicationContext.PLUGIN_CLASS_LOADER;
        if (cloader == null) cloader = Thread.currentThread().getContextClassLoader();
        if (cloader == null) cloader = getClass().getClassLoader();

        resource = null;
        getResource(size, type, cloader);
        if (resource == null) {
            resource = cloader.getResource(STRINGS[2]);
        }
        try
        {
            return javax.imageio.ImageIO.read(resource);
        }
        catch (java.io.IOException e)
        {
            System.err.println(STRINGS[0] + resource.toString());

            e.printStackTrace();
            // On a read failure this returns a blank transparent ARGB image of size by size
            // pixels, so the caller still caches an icon of the right size.
            return new java.awt.image.BufferedImage(size.getSize(), size.getSize(), 2);
        }
    }




    private List<DefaultClcIcon> overLayIcons = new ArrayList();
    private MapOfMaps<ClcIconSize, ClcIconType, Icon> derivedIcons = MapOfMaps.createEmpty();

    @Override
    public Icon deriveIconVariant(ClcIconSize size, ClcIconType type)
    {
        Icon icon = (Icon) this.derivedIcons.get(size, type);
        if (icon == null) {
            java.awt.image.BufferedImage image = getImage(size, type);

            try
            {
                // ImageIO.read returns null when no reader accepts the data, and in that case an
                // empty icon of the requested size is cached instead.
                if ((image == null)) icon = EmptyIcon.getInstance().deriveIconVariant(size, type);


                else {
                    if (overLayIcons.size() > 0)
                    {
                        Graphics2D g2d = image.createGraphics();


                        g2d.setComposite(AlphaComposite.getInstance(1, 0.0F));


                        g2d.setComposite(AlphaComposite.getInstance(3, 1.0F));

                        // Overlays are loaded at the same size and type as the base and drawn in
                        // insertion order with SRC_OVER, so later ones cover earlier ones.
                        for (DefaultClcIcon overLayIcon : overLayIcons) {
                            java.awt.image.BufferedImage overLayImage = overLayIcon.getImage(size, type);
                            if (overLayImage != null)
                            {

                                g2d.setComposite(AlphaComposite.getInstance(3, 1.0F));
                                try
                                {
                                    g2d.drawImage(overLayImage, null, null);
                                }
                                catch (Exception e)
                                {
                                    com.zalvevio.api.free.gui.dialog.ClcMessages.showError(null, STRINGS[1], STRINGS[0] + resource.toString(), e, com.zalvevio.api.free.util.bugsubmission.BugSubmission.CLC_URL);
                                }
                            }
                        }
                    }
                    icon = new javax.swing.ImageIcon(image);
                }
                this.derivedIcons.put(size, type, icon);
            }
            catch (Exception e)
            {
                throw e;
            }
        }
        return icon;
    }

    private void getResource(ClcIconSize size, ClcIconType type, ClassLoader cloader)
    {
        // Lookup order is the STRINGS[4] suffix (Mac only), then STRINGS[3], then STRINGS[5], each
        // appended to iconPath, size and type code, and the first URL found wins.
        if (Platform.getCurrentPlatform() == Platform.MAC) {
            resource = cloader.getResource("" + iconPath + "" + size.getSize() + "" + type.getType() + STRINGS[4]);
        }

        if (resource == null)
        {
            resource = cloader.getResource("" + iconPath + "" + size.getSize() + "" + type.getType() + STRINGS[3]);
        }
        if (resource == null)
        {
            resource = cloader.getResource("" + iconPath + "" + size.getSize() + "" + type.getType() + STRINGS[5]);
        }

        if (resource == null) {
            try
            {

                // Last resort: iconPath is used as an existing file, otherwise as a plain
                // resource. A malformed URL leaves resource null, and getImage then falls back.
                java.io.File pth = new java.io.File(iconPath);
                if (pth.exists()) {
                    resource = pth.toURI().toURL();
                } else
                    resource = cloader.getResource(iconPath);
            }
            catch (MalformedURLException e) {}
        }
    }

    public DefaultClcIcon(String iconPath)
    {
        this.resource = null;

        this.overLayIcons = new ArrayList();

        this.derivedIcons = MapOfMaps.createEmpty();

        this.iconPath = null;

        this.iconPath = iconPath;
    }

    /**
     * Preloads the icon for size16 under every type when counter is 0, otherwise under the first
     * type only while incrementing ClcAction.sequence.
     */
    public DefaultClcIcon(Icon swingicon) {
        this.resource = null;

        this.overLayIcons = new ArrayList();

        this.derivedIcons = MapOfMaps.createEmpty();

        this.iconPath = null;

        int counter1 = counter;

        for (ClcIconType type : ClcIconType.values()) {
            this.derivedIcons.put(ClcIconSize.size16, type, swingicon);
            if (counter1 != 0) {
                com.zalvevio.api.free.actions.framework.ClcAction.sequence++;
                break;
            }
        }
    }

    /**
     * This new icon replaces (only for DefaulClcIcon) the current icon (all derived variants)
     * Use only if you are sure the icon hasn't been derived yet
     * @param newIcon
     */
    @Override
	public void changeIcon(Icon newIcon) {
        // Refills the cache the same way the Icon constructor does, but iconPath is kept, so sizes
        // other than size16 still load from the path.
        int counter1 = counter;
        this.derivedIcons.clear();

        for (ClcIconType type : ClcIconType.values()) {
            this.derivedIcons.put(ClcIconSize.size16, type, newIcon);
            if (counter1 != 0) {
                break;
            }
        }
    }

    /**
     * This path replaces (only for DefaulClcIcon) the current icon path (all derived variants)
     * Use only if you are sure the icon hasn't been derived yet
     * @param newIconPath
     */
    @Override
	public void changeIcon(String newIconPath) {
        // Overlays stay attached, and only the cache is cleared so the next derivation reads the
        // new path.
        this.derivedIcons.clear();
        this.iconPath = newIconPath;
    }

    
}
