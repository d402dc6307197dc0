/*
 * Handles the check box that switches the left enzyme table between a chosen saved enzyme list and
 * the full set. Each action first makes the list combo box and its browse button follow the box.
 * It then reloads view.currentEnzymesInLeftList through currentModel.listCutters and sets the
 * caption from captionTexts. Last, it fires a model change so that listeners pick up the new list.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

class RestrictionSitesStepView1ListChoiceListener
    implements ActionListener
{

    RestrictionSitesStepView1ListChoiceListener(RestrictionSitesStepView1 view1)
    {
        super();
        view = view1;
    }

    public void actionPerformed(ActionEvent arg0)
    {
        // Both controls track the check box, so a saved list can be chosen only while the box is
        // ticked.
        view.enzymeLists.setEnabled(view.selectBox.isSelected());
        view.browseButtonChoose.setEnabled(view.selectBox.isSelected());
        try
        {
            if(view.selectBox.isSelected())
            {
                // The combo selection is passed on even when it is null. In that case the list is
                // still reloaded, but the caption below keeps its old text.
                view.currentEnzymesInLeftList = view.currentModel.listCutters((SequenceCutterList)view.enzymeLists.getSelectedItem());
                SequenceCutterList list = (SequenceCutterList)view.enzymeLists.getSelectedItem();
                if(list != null)
                {
                    String name = list.getName();
                    // Names longer than 10 characters are cut to their first 10 and get the
                    // captionTexts[0] suffix. For example, a 14-character name keeps characters 0
                    // to 9.
                    if(name.length() > 10)
                        name = name.substring(0, 10) + captionTexts[0];
                    view.leftListCaption.setText(captionTexts[1] + name + "");
                }
            } else
            {
                // The unticked case passes null to listCutters and pairs it with the
                // captionTexts[2] caption.
                view.currentEnzymesInLeftList = view.currentModel.listCutters(null);
                view.leftListCaption.setText(captionTexts[2]);
            }
            // Reached only if listCutters throws nothing. On a PersistenceException or
            // IOException, the message and stack trace go to the console and no change event
            // fires.
            view.currentModel.fireModelChanged();
        }
        catch(PersistenceException e)
        {
            System.out.println(e.getMessage());
            System.out.println();
            e.printStackTrace();
        }
        catch(IOException e)
        {
            System.out.println(e.getMessage());
            System.out.println();
            e.printStackTrace();
        }
    }

    final RestrictionSitesStepView1 view;
    private static final String captionTexts[];

    // decode the XOR-obfuscated string table
    static 
    {
        String encoded[] = {
            "", "", ""
        };
        String texts[] = new String[encoded.length];
        // Each string's characters are XORed with keys cycling 29, 26, 66, 30, 17 by position
        // modulo 5, then interned.
        for(int n = 0; n < encoded.length; n++)
        {
            char chars[] = encoded[n].toCharArray();
            int i = 0;
            if (chars.length > 0) do
            {
                int key;
                switch(i % 5)
                {
                case 0:
                    key = 29;
                    break;

                case 1:
                    key = 26;
                    break;

                case 2:
                    key = 66;
                    break;

                case 3:
                    key = 30;
                    break;

                default:
                    key = 17;
                    break;
                }
                chars[i] = (char)(chars[i] ^ key);
                i++;
            } while(i < chars.length);
            texts[n] = (new String(chars)).intern();
        }
        captionTexts = texts;
    }

}
