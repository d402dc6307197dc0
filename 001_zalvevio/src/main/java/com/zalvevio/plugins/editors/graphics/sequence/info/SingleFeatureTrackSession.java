/*
 * Colors sequence residues by whether the SequenceDisableAnnotation on the sequence marks each
 * position as enabled. Enabled residues are black on white, and disabled ones are light gray on
 * gray. createClone builds a per-editor instance only for a SequenceEditor whose sequence has the
 * annotation, and it copies the provider name from that annotation. Both color methods look up the
 * annotation on every call and return null when the sequence has none. Neither color offers a
 * settings component.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.SequenceColorInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.datatypes.bioinformatics.sequence.misc.SequenceDisableAnnotation;

import java.awt.Color;
import java.awt.Component;

public class SingleFeatureTrackSession extends AbstractInfoProvider implements SequenceColorInfoProvider
{


    /**
     * Fixed id returned by getId for every instance, decoded once at class load.
     */
    public static final String providerId = decode("");

    /**
     * Set only by createClone, so an instance made directly with the constructor returns null from
     * getName.
     */
    private String providerName;      // NOT constant. Changes depending on the particular annotation

    public SingleFeatureTrackSession(WorkbenchManager man)
    {
        super(man);
    }

    // Reverses the XOR encoding of the string constants
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // The key cycles through 50, 97, 101, 43 and 19 by position modulo 5. Applying the same
        // XOR twice restores each char.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Empty: this provider keeps no settings to reset.
     */
    public void setToFactoryInternal()
    {
    }

    public InfoProvider createClone(SequenceTypeEditor editor)
    {
        // Returns null for other editor types and for sequences without the annotation, so no
        // clone exists for those editors.
        if (!(editor instanceof SequenceEditor))
            return null;
        SequenceDisableAnnotation annotation = SequenceDisableAnnotation.getAnnotation(((SequenceEditor) editor).getSequence());
        if (annotation == null)
            return null;
        SingleFeatureTrackSession ret = new SingleFeatureTrackSession(getManager());
        ret.providerName = annotation.getInfoProviderName();
        return ret;
    }

    public Color getFgColor(BasicIndexer indexer, int sequencePos, boolean text)
    {
        Sequence sequence = indexer.getSequence();
        // The indexer converts sequencePos into the position passed to isEnabled.
        int index = indexer.getSequencePosition(sequencePos);
        SequenceDisableAnnotation annotation = SequenceDisableAnnotation.getAnnotation(sequence);
        // Without the annotation this provider gives no foreground color.
        if (annotation == null)
            return null;
        boolean enabled = annotation.isEnabled(index);
        if (enabled)
            return ColorTools.BLACK;
        else
            return ColorTools.LIGHT_GRAY;
    }

    public Color getBgColor(BasicIndexer indexer, int sequencePos, boolean text)
    {
        Sequence sequence = indexer.getSequence();
        int index = indexer.getSequencePosition(sequencePos);
        SequenceDisableAnnotation annotation = SequenceDisableAnnotation.getAnnotation(sequence);
        // Without the annotation this provider gives no background color.
        if (annotation == null)
            return null;
        boolean enabled = annotation.isEnabled(index);
        if (enabled)
            return ColorTools.WHITE;
        else
            return ColorTools.GRAY;
    }


    /**
     * Neither color has a component for changing it.
     */
    public Component getFgColorComponent()
    {
        return null;
    }

    public Component getBgColorComponent()
    {
        return null;
    }


    /**
     * Null unless this instance came from createClone.
     */
    public String getName()
    {
        return providerName;
    }


    public String getId()
    {
        return providerId;
    }


}
