/*
 * Exports a variant track together with a genome sequence track as VCF. canExport accepts exactly
 * two data types, one assignable to VariantTrack and one to SymbolTrack. doExport first requires
 * the first two objects' genomes to be compatible and then locates the SymbolTrack. It then maps
 * every object through an anonymous Mapper, which turns variant tracks into iterators of
 * VariantTrackletView and symbol tracks into null. The mapped iterators are flattened by
 * Comprehension.flattenIteratorOfIterators and passed, with the symbol track and the stream, to
 * ComparatorFlags.writeVcf. Strings come from a table decoded at class load, and many branches
 * hinge on ExcelExportPlugin.flags being zero.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.baseimplementation.VariantTrackletView;
import com.zalvevio.baseimplementation.VariantSourceFactory;
import com.zalvevio.baseimplementation.ComparatorFlags;
import com.zalvevio.baseimplementation.importplugins.VcfFileFilter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class VcfExportPlugin extends ExportPlugin {
    /**
     * This public constant is filled from chunk 0 of the decoded table, not from the strings
     * array.
     */
    public static final String PLUGIN_GROUP;
    private static final String[] strings;

    // Decodes the XOR-masked plugin group and string table.
    static {
        String[] chunks = {"", "", "", ""};
        // Four chunks feed three slots. Chunk 0 becomes PLUGIN_GROUP and chunk k goes to
        // strings[k-1], so chunk 3 lands in strings[2], the class key.
        String[] parts = new String[3];
        String group = null;
        for (int part = 0; part < chunks.length; part++) {
            char[] chars = chunks[part].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask cycle has period five: character 9 uses mask 53, because 9 % 5 = 4
                // falls to the default case.
                switch (i % 5) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            String intern = new String(chars).intern();
            if (part == 0) {
                group = intern;
            } else {
                parts[part - 1] = intern;
            }
        }
        PLUGIN_GROUP = group;
        strings = parts;
    }

    public double getVersion() {
        return 1.0D;
    }

    @Override
    public String getClassKey() {
        return strings[2];
    }

    public String getName() {
        return strings[0];
    }

    @Override
    public boolean canExport(Class<?>[] dataTypes) {
        try {
            boolean isEmpty = Null.isEmpty(dataTypes);
            if (ExcelExportPlugin.flags == 0) {
                if (isEmpty) {
                    return false;
                }
                // From here on, isEmpty holds whether exactly two types were given. For example,
                // three types yield false and are rejected just below.
                isEmpty = dataTypes.length == 2;
            }
            if (ExcelExportPlugin.flags == 0) {
                if (!isEmpty) {
                    return false;
                }
            } else {
                return isEmpty;
            }
            Class<?> vcfTrackClass = null;
            Class<?> genomeClass = null;
            // The scan keeps the last VariantTrack type and the last SymbolTrack type it sees. A
            // type assignable to both would fill both slots.
            for (int i = 0; i < dataTypes.length; i++) {
                Class<?> dataType = dataTypes[i];
                isEmpty = VariantTrack.class.isAssignableFrom(dataType);
                if (ExcelExportPlugin.flags != 0) {
                    return isEmpty;
                }
                if (isEmpty) {
                    vcfTrackClass = dataType;
                }
                isEmpty = SymbolTrack.class.isAssignableFrom(dataType);
                if (isEmpty) {
                    genomeClass = dataType;
                }
                if (ExcelExportPlugin.flags != 0) {
                    break;
                }
            }
            if (ExcelExportPlugin.flags != 0) {
                return vcfTrackClass != null;
            }
            // Both kinds must be present, so {VariantTrack, VariantTrack} fails because no
            // SymbolTrack type was recorded.
            return vcfTrackClass != null && genomeClass != null;
        } catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    protected ClcFileFilter createFileFilter() {
        // This reuses the VcfFileFilter from the import plugins package rather than building an
        // extension list here.
        return new VcfFileFilter();
    }

    @Override
    public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String, Object> currentExportSettings, Activity currentActivity)
            throws IOException, PersistenceException {
        boolean isEmpty = Null.isEmpty(objects);
        if (ExcelExportPlugin.flags == 0) {
            if (isEmpty) {
                // A null or empty object array fails with the message in strings[1] before any
                // indexing happens.
                throw new IllegalStateException(strings[1]);
            }
            // This requires at least two objects and that the first two are Tracks, matching
            // canExport's rule of exactly two types.
            isEmpty = ((Track) objects[0]).getGenome().isCompatible(((Track) objects[1]).getGenome());
        }
        // Incompatible genomes raise the same strings[1] message as an empty array.
        if (!isEmpty) {
            throw new IllegalStateException(strings[1]);
        }
        SymbolTrack symbolTrack = null;
        // With flags at zero, this finds the first SymbolTrack. If there is none, the loop runs to
        // the end and null is passed to writeVcf.
        for (int i = 0, objectsLength = objects.length; i < objectsLength; ) {
            ClcObject clcObject = objects[i];
            if (ExcelExportPlugin.flags == 0) {
                if (clcObject instanceof SymbolTrack) {
                    symbolTrack = (SymbolTrack) clcObject;
                    break;
                } else {
                    i++;
                }
            }
        }
        // Every object, including the symbol track, goes through the Mapper. The symbol track is
        // also supplied directly as the second argument.
        ComparatorFlags.writeVcf(Comprehension.flattenIteratorOfIterators(
                IteratorTools.getMappedIterator(IteratorTools.getArrayIterator(objects),
                        new Mapper<ClcObject, Iterator<? extends VariantTrackletView>>() {
                            // The message is prefixed to the canonical class name of an object
                            // that is neither track kind.
                            private static final String errorPrefix;

                            // Decodes the XOR-masked error message prefix.
                            static {
                                char[] chars = "".toCharArray();
                                for (int i = 0; i < chars.length; i++) {
                                    int mask;
                                    switch (i % 5) {
                                        case 0:
                                            mask = 59;
                                            break;
                                        case 1:
                                            mask = 43;
                                            break;
                                        case 2:
                                            mask = 66;
                                            break;
                                        case 3:
                                            mask = 109;
                                            break;
                                        default:
                                            mask = 70;
                                            break;
                                    }
                                    chars[i] = (char) (chars[i] ^ mask);
                                }
                                errorPrefix = new String(chars).intern();
                            }

                            @Override
                            public Iterator<? extends VariantTrackletView> getMappingOf(ClcObject obj) {
                                boolean result;
                                try {
                                    result = obj instanceof VariantTrack;
                                    if (ExcelExportPlugin.flags == 0) {
                                        if (result) {
                                            try {
                                                return VariantSourceFactory.variantSources((VariantTrack) obj);
                                            } catch (IllegalStateException illegalStateException) {
                                                throw illegalStateException;
                                            }
                                        }
                                        result = obj instanceof SymbolTrack;
                                    }
                                    if (result) {
                                        // The symbol track contributes null here instead of an
                                        // iterator, since writeVcf receives it separately.
                                        return null;
                                    }
                                } catch (IllegalStateException illegalStateException) {
                                    throw illegalStateException;
                                }
                                throw new IllegalStateException(errorPrefix + obj.getClass().getCanonicalName());
                            }
                        })),
                symbolTrack,
                stream);
        // Unlike the tab-delimited export, this method leaves closing the stream to its caller.
        return true;
    }
}
