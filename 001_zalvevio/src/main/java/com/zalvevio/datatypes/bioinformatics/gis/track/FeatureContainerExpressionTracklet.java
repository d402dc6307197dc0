/*
 * Gives one chromosome of an expression track whose expression features sit in a feature
 * container, and opens track sessions over those features. Copies are made by createObjectInner
 * through the superclass's copyFields. Storage goes through
 * FeatureContainerExpressionTrackletValue: writeReplace fills one, and restoreState reads it back
 * into an instance that the resolvable creates with the private constructor.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionFeature;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.FeatureContainerExpressionTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The tracklet of an expression track: expression features held in a feature container.
 */
final class FeatureContainerExpressionTracklet extends AbstractFeatureContainerTracklet implements Replaceable, ExpressionTracklet {
    private static final long serialVersionUID = 1;

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new FeatureContainerExpressionTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return FeatureContainerExpressionTrackletValue.class;
        }
    };

    /**
     * Key returned by getClassKey for every instance.
     */
    private static final String classKey = "expression_tracklet";

    FeatureContainerExpressionTracklet(Chromosome chromosome) {
        super(chromosome);
    }

    @Override
    Set<String> getFeatureTypes() {
        // Only features of the expression type count as this tracklet's features.
        return Collections.singleton(ExpressionFeature.FEATURE_TYPE);
    }

    @Override
    public ExpressionTrack getTrack() {
        // The containing object is cast to ExpressionTrack, so the call fails unless the tracklet
        // is held by an expression track.
        return (ExpressionTrack)getContainerObject();
    }

    @Override
    protected FeatureContainerExpressionTracklet createObjectInner(Activity activity) throws InterruptedException {
        // Starts from the private empty constructor, so copyFields supplies all the state of the
        // copy.
        FeatureContainerExpressionTracklet result = new FeatureContainerExpressionTracklet();
        super.copyFields(result, activity);
        return result;
    }

    public TrackSession<?> createTrackSession(Executor executor, Granularity granularity) {
        // Checks out the feature container and wraps it, with this tracklet's length, as the
        // feature source that the session reads.
        FeatureContainer featureContainer = checkOutData();
        ContainerFeatureSource fi = new ContainerFeatureSource(featureContainer, getLength());
        return new ExpressionTrackSessionImpl(executor, fi, null, this);
    }

    public String getClassKey() {
        return classKey;
    }

    private FeatureContainerExpressionTracklet() { }

    public void restoreState(Object object) throws ObjectStreamException {
        FeatureContainerExpressionTrackletValue valueObject = (FeatureContainerExpressionTrackletValue)object;
        super.restoreStateAbstractLazyTracklet(valueObject);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        FeatureContainerExpressionTrackletValue valueObject = new FeatureContainerExpressionTrackletValue();
        super.writeReplaceAbstractLazyTracklet(valueObject);
        return valueObject;
    }
}
