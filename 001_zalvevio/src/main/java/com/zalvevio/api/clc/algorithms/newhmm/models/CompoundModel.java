/*
 * Combines several model descriptions into one, building one probability provider per component
 * and wrapping them in a CompoundProbabilityProvider, which a SimpleCalculator then wraps for
 * calculation. When given a CompoundSequentialDataObject, component i receives that sequence's
 * data object at index i, so the order of the models array must match the order of the sequence's
 * components. Serialization goes through writeReplace, which copies the components, the all-null
 * flag and the name into a CompoundModelValue. restoreState rebuilds the fields from such a value.
 * Error messages and the class key come from a string table filled in the static initializer.
 */
package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.CompoundSequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.CompoundProbabilityProvider;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.probabilitymodels.CompoundModelValue;

import java.io.ObjectStreamException;

public class CompoundModel extends AbstractModelDescription implements ProbabilityProviderModelDescription, Replaceable {

	private static final long serialVersionUID = 6392258320550828043L;

    /**
     * Components in the order they are matched, by index, against the parts of a compound
     * sequence.
     */
    private ModelDescription[] models;

    /**
     * True when the first component is a NullModel; the constructor makes every other component
     * agree with it.
     */
    private boolean allNull;

    // needed for deserialization
    public CompoundModel() {

    }


    /**
     * Reads models[0] before anything else, so an empty array fails with
     * ArrayIndexOutOfBoundsException; the array is kept as given, not copied.
     */
    public CompoundModel(ModelDescription[] models) {
        super();

        this.models = models;

        allNull = models[0] instanceof NullModel;

        // check that all are either null or non-null
        // also check that all non-null distributions are ProbabilityProviderModelDescription
        for (int i=1; i<models.length; i++) {
            // Each later entry must match the first one's null-ness; for example, [NullModel,
            // other model] throws at i = 1.
            if ((models[i] instanceof NullModel) != allNull) {
                throw new IllegalArgumentException(lookupStrings[1]);
            }
            // With non-null components, each entry from index 1 on must offer probability
            // providers, because getCompatibleProbabilityProvider casts to that interface.
            if (!allNull && !(models[i] instanceof ProbabilityProviderModelDescription)) {
                throw new IllegalArgumentException(lookupStrings[2]);
            }
        }
    }

    /**
     * Returns a SimpleCalculator wrapping the compound probability provider.
     */
    public ProbabilityCalculator getCompatibleCalculator(SequentialDataObject selSeq) {
        // check that the sequence is CompoundSequentialDataObject
        if (selSeq != null && !(selSeq instanceof CompoundSequentialDataObject)) {
            // A null sequence passes this check; only a non-null sequence of another type is
            // rejected.
            throw new IllegalArgumentException(lookupStrings[3]);
        }

        // create the compound probability prober
        ProbabilityProvider prober = getCompatibleProbabilityProvider(selSeq);

        // create and return a SimpleCalculator with the specified prober
        return new SimpleCalculator(prober);
    }

    /**
     * Builds providers in component order and hands the compound provider both this model and the
     * array, so provider i always belongs to models[i].
     */
    public ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject selSeq) {
        // create prober array
        ProbabilityProvider[] probers = new ProbabilityProvider[models.length];

        // create prober for each of the model descriptions
        for (int i=0; i<models.length; i++) {
            // With no sequence, every component builds an unbound provider; otherwise component i
            // is bound to the sequence's i-th data object.
            if (selSeq==null) {
                probers[i] = ((ProbabilityProviderModelDescription)models[i]).getCompatibleProbabilityProvider(null);
            }
            else {
                probers[i] = ((ProbabilityProviderModelDescription)models[i]).getCompatibleProbabilityProvider(((CompoundSequentialDataObject)selSeq).getDataObject(i));
            }
        }

        // create a compound prober with the prober array
        return new CompoundProbabilityProvider(this,probers);
    }

    /**
     * Joins the components' renderings at the same indent, with no separator between them.
     */
    public String toString(int indent) {
        StringBuffer reply=new StringBuffer();
        for (int i=0; i<models.length; i++) {
            reply.append(models[i].toString(indent));
        }
        return reply.toString();
    }

    /**
     * The stream receives a CompoundModelValue in place of this object; the components are copied
     * into a fresh Object array one element at a time.
     */
    public Object writeReplace() throws ObjectStreamException {
        // store the model distributions and the allNull flag
    	CompoundModelValue value = new CompoundModelValue();
        value.models = new Object[models.length];
        for (int i=0; i<models.length; i++) {
            value.models[i] = models[i];
        }
        value.allNull = allNull;
        value.name = getName();
        return value;
    }

    /**
     * Undoes writeReplace: each stored object is cast back to ModelDescription, and allNull is
     * taken as stored, without repeating the constructor's checks.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        // restore the model distributions and the allNull flag
    	CompoundModelValue value = (CompoundModelValue) state;
        this.models = new ModelDescription[value.models.length];
        for (int i=0; i<models.length; i++) {
            this.models[i] = (ModelDescription) value.models[i];
        }
        allNull = value.allNull;
        setName(value.name);
    }

    public ModelDescription[] getModels() {
        return models;
    }

    /**
     * Read by index: entry 0 is the class key, and entries 1 to 3 are the messages thrown by the
     * constructor and getCompatibleCalculator.
     */
    private static final String[] lookupStrings;

    public String getClassKey() {
        return lookupStrings[0];
    }

    static {
        // the strings are stored XOR-masked with a five-character key
        String[] encoded = {"", "", "", ""};
        String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] decodedChars = encoded[n].toCharArray();
            for (int i = 0; i < decodedChars.length; i++) {
                int key;
                // The constant is chosen by position modulo 5, so the pattern repeats; position 7
                // gives 7 % 5 = 2 and uses the third constant.
                switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 49;
                    break;
                }
                decodedChars[i] = (char) (decodedChars[i] ^ key);
            }
            // Interning makes each result share its instance with any equal interned string.
            strings[n] = new String( decodedChars ).intern();
        }
        lookupStrings = strings;
    }
}
