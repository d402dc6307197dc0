/*
 * Sorts incoming single and paired reads into one sub-builder per read group, keyed by read group
 * id, and creates each sub-builder the first time its id appears. A finish call gathers every
 * sub-builder's lists in first-seen order, because the map keeps insertion order, and then cleans
 * everything up. An optional check, fixed once at class load from a system property, rejects
 * sequences that carry certain annotation keys before any sub-builder sees them. The add methods
 * all return true, and after cleanup the object can take new reads from an empty map.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilderByReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds new instances of type {@link SequenceList} for each {@link ReadGroup}.
 *
 */
public class ReadGroupSequenceListBuilder implements Cleanupable,
                                                     SequenceListBuilderByReadGroup {

    /**
     * The base name for all sequence lists created by this object.
     */
    private final String name;

    /**
     * Builders. For each new read group an associated builder will
     * be placed in this map.
     */
    private Map<ReadGroupId,ReadGroupListBuilder> builders = new LinkedHashMap<ReadGroupId,ReadGroupListBuilder>();

    /**
     * This is set once in the static block, so changing the system property after the class has
     * loaded has no effect.
     */
    private static final boolean validateAnnotations;

    /**
     * Message parts and annotation keys used by the annotation checks.
     */
    private static final String[] strings;

    static {
        // Each entry goes through decode, and checkAnnotations uses indexes 6, 2 and 1 as
        // annotation keys and 3, 5, 4 and 0 as message parts.
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for ( int i = 0; i < encoded.length; i++ ) {
            strings[i] = decode( encoded[i] );
        }
        // If the property is absent, getProperty returns null and equalsIgnoreCase(null) is false,
        // so the check stays off.
        validateAnnotations = decode( "" ).equalsIgnoreCase( System.getProperties().getProperty( decode( "" ) ) );
    }

    /**
     * Each char is XORed with keyAt of its position, so applying decode twice gives back the
     * input. The result is interned.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            chars[i] = (char) ( chars[i] ^ keyAt( i ) );
        }
        return new String( chars ).intern();
    }

    /**
     * The key repeats every five positions, so index 7 gives 7 % 5 = 2, which returns 58, and
     * index 10 gives 0, which returns 35.
     */
    private static int keyAt( int index ) {
        switch ( index % 5 ) {
            case 0:
                return 35;
            case 1:
                return 89;
            case 2:
                return 58;
            case 3:
                return 92;
            default:
                return 76;
        }
    }

    public ReadGroupSequenceListBuilder( String name ) {
        this.name = name;
    }

    /**
     * The check runs before routing, so a rejected sequence never reaches any sub-builder.
     */
    public boolean addSingle( ReadGroup readGroup, BasicSequence sequence ) {
        if ( validateAnnotations ) {
            try {
                checkAnnotations( sequence );
            } catch( IllegalStateException ise ) {
                throw ise;
            }
        }
        builderFor( readGroup ).addSingle( sequence );
        return true;
    }

    /**
     * Both mates are checked before the pair is added, so if either fails, neither mate is stored.
     */
    public boolean addPair( ReadGroup readGroup, BasicSequence sequence1, BasicSequence sequence2 ) {
        if ( validateAnnotations ) {
            try {
                checkPair( readGroup, sequence1, sequence2 );
            } catch( IllegalStateException ise ) {
                throw ise;
            }
        }
        builderFor( readGroup ).addPair( sequence1, sequence2 );
        return true;
    }

    private void checkPair( ReadGroup readGroup, BasicSequence sequence1, BasicSequence sequence2 ) {
        checkAnnotations( sequence1 );
        checkAnnotations( sequence2 );
    }

    /**
     * The three keys are tested in a fixed order and the first one found decides the exception.
     * The first two messages include that annotation's value, and the third does not.
     */
    private void checkAnnotations(BasicSequence sequence) throws IllegalStateException {
        Map<?,?> ann = sequence.getAnnotations();
        if ( ann.containsKey( strings[6] ) ) {
            throw new IllegalStateException(
            strings[3]+sequence+strings[5]+sequence.getAnnotation( strings[6] ) + "");
        }
        if ( ann.containsKey( strings[2] ) ) {
            throw new IllegalStateException(
            strings[3]+sequence+strings[4]+sequence.getAnnotation( strings[2] ) + "");
        }
        if ( ann.containsKey( strings[1] ) ) {
            throw new IllegalStateException(
            strings[3]+sequence+strings[0]);
        }
    }

    /**
     * This is true, unlike the shared null builder, and callers can read it to learn whether reads
     * are actually taken.
     */
    public boolean consumesReads() {
        return true;
    }

    /**
     * Every sub-builder is cleaned before the map is cleared, so the next add starts a fresh
     * sub-builder for its group.
     */
    public void cleanup() {
        for( ReadGroupListBuilder builder: builders.values() ) {
            builder.cleanup();
        }
        builders.clear();
    }

    /**
     * Lists come out in the order their read groups first appeared, because the map is a
     * LinkedHashMap. The cleanup that follows means a second finish with no new reads returns an
     * empty list.
     */
    public List<SequenceList> finish() {
        List<SequenceList> lists = new ArrayList<SequenceList>();
        for( ReadGroupListBuilder builder: builders.values() ) {
            builder.appendTo( lists );
        }
        cleanup();
        return lists;
    }

    private ReadGroupListBuilder builderFor( ReadGroup readGroup ) {
        // A null read group gives a null key, which LinkedHashMap allows, so all ungrouped reads
        // share one sub-builder. Two ReadGroup objects with equal ids also share one, and that
        // sub-builder keeps the first ReadGroup it was given.
        ReadGroupId id = readGroup == null ? null : readGroup.getId();
        ReadGroupListBuilder builder = builders.get( id );
        if( builder == null ) {
            builder = new ReadGroupListBuilder( name, readGroup );
            builders.put( id, builder );
        }
        return builder;
    }


}
