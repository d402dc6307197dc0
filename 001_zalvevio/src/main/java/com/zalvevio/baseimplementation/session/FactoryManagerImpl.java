/*
 * Supplies the session's data factories by extending FactoryManager: each getter returns one
 * concrete factory object created when the manager is constructed. Repeated calls on the same
 * manager therefore hand back the same object. The static getResolvables works without any
 * instance. It gathers Resolvable entries from several factory implementation classes into one new
 * list.
 */
package com.zalvevio.baseimplementation.session;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactory;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.gis.track.TrackFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.DefaultSequenceFactory;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFullFeatureContainerFactory;
import com.zalvevio.datatypes.bioinformatics.sequence.graph.SequenceGraphFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.LazySymbolContainerFactory;
import com.zalvevio.datatypes.bioinformatics.sequence.trace.TraceDataFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.RuntimeFlags;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequencelist.DefaultSequenceListFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FactoryManagerImpl extends FactoryManager {
    public static final int UNOBFUSCATED = 0;

    /**
     * Every factory is created once, eagerly, when the manager is constructed, and the fields are
     * final. Each getter therefore returns the same shared instance for this manager's lifetime.
     * If any factory constructor throws, the manager itself fails to construct.
     */
    private final SequenceFactory sequenceFactory = new DefaultSequenceFactory();
    private final AlignmentFactory alignmentFactory = new AlignmentFactoryImpl();
    /**
     * The SequenceClusterFactory slot is filled by a RuntimeFlags instance. The same class also
     * supplies entries in getResolvables, so a replacement here should be matched there.
     */
    private final SequenceClusterFactory sequenceClusterFactory = new RuntimeFlags();
    private final SequenceListFactory sequenceListFactory = new DefaultSequenceListFactory();
    private final ReadGroupFactory readGroupFactory = new ReadGroupFactoryImpl();
    private final TraceDataFactory traceDataFactory = new TraceDataFactoryImpl();
    /**
     * The symbol and feature container factories are the lazy implementations, and getResolvables
     * consults neither of these two classes.
     */
    private final SymbolContainerFactory symbolContainerFactory = new LazySymbolContainerFactory();
    private final FeatureContainerFactory featureContainerFactory = new LazyFullFeatureContainerFactory();
    private final TrackFactory trackFactory = new TrackFactoryImpl();
    private final SequenceGraphFactory sequenceGraphFactory = new SequenceGraphFactoryImpl();
    private final SequenceClusterGraphFactory sequenceClusterGraphFactory = new SequenceClusterGraphFactoryImpl();

    @Override
    public SequenceFactory getSequenceFactory() {
        return sequenceFactory;
    }

    @Override
    public AlignmentFactory getAlignmentFactory() {
        return alignmentFactory;
    }

    @Override
    public SequenceClusterFactory getSequenceClusterFactory() {
        return sequenceClusterFactory;
    }

    @Override
    public SequenceListFactory getSequenceListFactory() {
        return sequenceListFactory;
    }

    @Override
    public ReadGroupFactory getReadGroupFactory() {
        return readGroupFactory;
    }

    public TraceDataFactory getTraceDataFactory() {
        return traceDataFactory;
    }

    @Override
    public FeatureContainerFactory getFeatureContainerFactory() {
        return featureContainerFactory;
    }

    @Override
    public SymbolContainerFactory getSymbolContainerFactory() {
        return symbolContainerFactory;
    }

    @Override
    public TrackFactory getTrackFactory() {
        return trackFactory;
    }

    public SequenceGraphFactory getSequenceGraphFactory() {
        return sequenceGraphFactory;
    }

    @Override
    public SequenceClusterGraphFactory getSequenceClusterGraphFactory() {
        return sequenceClusterGraphFactory;
    }

    /**
     * Calls each listed factory class's own static accessor, whose name varies (getResolvers,
     * getResolvables, createResolvables), and concatenates the results in call order. The list is
     * a new ArrayList on every call, so a caller may modify it without affecting later calls.
     */
    public static Collection<Resolvable> getResolvables() {
        List<Resolvable> resolvables = new ArrayList<Resolvable>();
        resolvables.addAll(DefaultSequenceFactory.getResolvers());
        resolvables.addAll(AlignmentFactoryImpl.getResolvables());
        resolvables.addAll(RuntimeFlags.getResolvables());
        resolvables.addAll(DefaultSequenceListFactory.createResolvables());
        resolvables.addAll(ReadGroupFactoryImpl.getResolvables());
        resolvables.addAll(TraceDataFactoryImpl.getResolvables());
        resolvables.addAll(TrackFactoryImpl.getResolvables());
        resolvables.addAll(TrackFactoryImpl.getResolvables());
        resolvables.addAll(SequenceGraphFactoryImpl.getResolvables());
        resolvables.addAll(SequenceClusterGraphFactoryImpl.createResolvables());
        return resolvables;
    }

}
