/*
 * Shows one license as an item in a list panel. activate, run from the constructor, lays out an
 * icon, one or two info lines and a bold description in a GridBagLayout. It also builds a details
 * panel that is not added yet. select and deselect add and remove that panel using the shared
 * constraints c, so the details show below the description only while the item is selected. The
 * icon and the info lines shown depend on the license state and on LicenseInfoDialog.RuntimeFlags.
 */
package com.zalvevio.framework;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.baseimplementation.license.LicenseInfo;
import com.zalvevio.framework.components.ItemListPanel;
import com.zalvevio.framework.components.ListItemPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * License info panel
 */
public class LicenseInfoPanel extends ListItemPanel implements ActionListener {

    private static final long serialVersionUID = 4465273825042434667L;

    private LicenseInfo license;

    private Font smallFont;
    private Font baseFont;
    private Font boldFont;

    private JPanel textPanel;

    private JLabel iconLabel;
    /**
     * These constraints are kept after activate, which leaves them at column 1, row 2, so select
     * places the details panel on the row below the description.
     */
    private GridBagConstraints c;

    public LicenseInfoPanel(ItemListPanel listPanel, LicenseInfo license) {
        super(listPanel, license.getName());
        this.license = license;
        // activate runs only after the license is stored, because every label it builds reads that
        // license.
        activate();
    }


    @Override
    public void select() {
        // invalidate marks the layout stale so that the next validation lays out the newly added
        // row.
        super.select();
        add(textPanel, c);
        invalidate();

    }


    @Override
    public void deselect() {
        super.deselect();
        // Removing a component that is not a child of this container does nothing, so deselect
        // without a prior select is harmless.
        remove(textPanel);
        invalidate();
    }


    @Override
    protected void activate() {
        int flags = LicenseInfoDialog.RuntimeFlags;

        baseFont = new JLabel().getFont();
        boldFont = baseFont.deriveFont(java.awt.Font.BOLD);
        smallFont = baseFont.deriveFont((float)10);

        setLayout(new GridBagLayout());
        // The icon sits in column 0 and spans rows 0 and 1, with 7-pixel side insets.
        c = new GridBagConstraints(0, 0, 1, 2, 0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 7, 2, 7), 0, 0);

        // One icon is used only when flags is 0 and the license is licensed; every other
        // combination gets the other icon.
        if(flags == 0 && license.isLicensed()) {
            iconLabel = new JLabel(IconLoader.loadIcon(strings[4]));
        } else {
            iconLabel = new JLabel(IconLoader.loadIcon(strings[1]));
        }
        add(iconLabel, c);

        // From here on, components go in column 1, one row tall, and take all spare horizontal
        // width.
        c.gridheight = 1;
        c.gridx = 1;
        c.weightx = 1.0;
        c.insets = new Insets(0, 0, 0, 15);
        c.anchor = GridBagConstraints.NORTHWEST;

        JLabel info;

        boolean licensed = license.isLicensed();
        if(licensed) {
            info = new JLabel(strings[5] + license.getLicensee() + strings[3] + license.getSerialNumber());
            info.setFont(smallFont);
            add(info, c);
        }

        // The cases work out as follows: licensed with flags 0 shows only the licensee and serial
        // line, unlicensed shows only the version line, and licensed with nonzero flags adds both
        // lines to the same cell (1,0).
        if(!licensed || flags != 0) {
            //Version info:
            String vers = strings[6] + license.getVersion();
            // If isExpired throws, the stack trace is printed and the version line is still shown,
            // without the expiry suffix.
            try {
                if (license.isExpired()) {
                    vers = vers + strings[2];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            info = new JLabel(vers);
            info.setFont(smallFont);
            add(info, c);
        }

        //Disclaimer:
        c.gridy++;
        JTextArea disclaimerArea = new JTextArea();
        disclaimerArea.setText(license.getDescription());
        disclaimerArea.setOpaque(false);
        disclaimerArea.setLineWrap(true);
        disclaimerArea.setWrapStyleWord(true);
        disclaimerArea.setFont(boldFont);
        disclaimerArea.setEditable(false);
        add(disclaimerArea, c);
        // This sends mouse events on the text area to this item as well, since the area would
        // otherwise take them itself.
        disclaimerArea.addMouseListener(this);

        //License informations:
        c.gridy++;
        textPanel = new JPanel(new BorderLayout());
        // The variable is reused for the details text, which uses the small font instead of bold.
        disclaimerArea = new JTextArea();
        disclaimerArea.setText(license.getDetails());
        disclaimerArea.setOpaque(false);
        disclaimerArea.setLineWrap(true);
        disclaimerArea.setWrapStyleWord(true);
        disclaimerArea.setFont(smallFont);
        disclaimerArea.setEditable(false);
        textPanel.add(disclaimerArea, strings[0]);
        textPanel.setOpaque(false);
    }


    /**
     * Nothing here reacts to actions.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // No action needed
    }

    private static final String[] strings;
    // String table, each entry XOR-decoded with a five-value key
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // This uses the same five-position key cycle, with this class's own key values.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch(i % 5) {
                    case 0:
                        key = 0x18;
                        break;

                    case 1:
                        key = 0x43;
                        break;

                    case 2:
                        key = 0x37;
                        break;

                    case 3:
                        key = 0x1c;
                        break;

                    default:
                        key = 0x27;
                        break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            decoded[n] = (new String(chars)).intern();
        }
        strings = decoded;
    }
}
