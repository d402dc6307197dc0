/*
 * Represents an expression track over a genome, and each chromosome's tracklet is handed out as an
 * ExpressionTracklet. Serialization goes through a value object. writeReplace fills a new
 * ExpressionTrackValue through the abstract track's helper. To read one back, the static
 * resolvable supplies a blank instance from the private constructor and restoreState copies the
 * value object's state into it. Copies made by createObjectInner follow the same blank-then-fill
 * pattern, with the superclass copying the fields.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.ExpressionTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public class ExpressionTrackImpl extends AbstractTrack<Feature> implements ExpressionTrack, Replaceable {
    private static final long serialVersionUID = 1;

    /**
     * Pairs ExpressionTrackValue with a factory for blank instances, which hold no genome until
     * restoreState fills them.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new ExpressionTrackImpl();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return ExpressionTrackValue.class;
        }
    };

    /**
     * Package-private, so outside code gets tracks through this package; the genome binding is
     * kept by the superclass.
     */
    ExpressionTrackImpl(Genome genome) {
        super(genome);
    }

    @Override
    public ExpressionTracklet getTracklet(Chromosome chromosome) {
        // The superclass returns the stored tracklet, and the cast throws ClassCastException if
        // that tracklet is not an ExpressionTracklet.
        return (ExpressionTracklet)super.getTrackletFor(chromosome);
    }

    @Override
    protected Track<Feature> createObjectInner(Activity activity) throws InterruptedException {
        // The activity is not used here; the blank copy gets all of its state from copyFields.
        ExpressionTrackImpl result = new ExpressionTrackImpl();
        super.copyFields(result);
        return result;
    }

    // Decodes an XOR-masked string constant.
    private static String decode(String text) {
        // Each char is XORed with a key picked by its index modulo 5, so the keys repeat every
        // five chars; index 7 gives 7 % 5 = 2 and key 92. Interning lets equal results share one
        // String instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Decoded once, when the class is initialized, so getClassKey returns the same interned
     * instance on every call.
     */
    private static final String classKey = decode("");
    public String getClassKey() {
        return classKey;
    }

    private ExpressionTrackImpl() { }

    public void restoreState(Object object) throws ObjectStreamException {
        // Throws ClassCastException if given any other value type; the shared abstract-track state
        // is restored by the superclass.
        ExpressionTrackValue valueObject = (ExpressionTrackValue)object;
        super.restoreStateAbstractTrack(valueObject);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Java serialization writes this value object in place of the track, so only the state
        // that writeReplaceAbstractTrack stores survives.
        ExpressionTrackValue valueObject = new ExpressionTrackValue();
        super.writeReplaceAbstractTrack(valueObject);
        return valueObject;
    }

}
