/*
 * Builds a registry that maps the fully qualified name of each stored value-object class to a
 * Resolvable, whose getReplaceable supplies the domain object that value class is read into. The
 * constructor fills the registry in a fixed order: first the inline anonymous entries, then
 * prebuilt Resolvables from several factory and tools classes, then ones from classes loaded by
 * name. Because a later entry for the same value class replaces an earlier one, that order decides
 * which entry is kept. getReplacingObjects is the lookup side, and the public static
 * stopRegistering flag cuts each registration loop short.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.algorithm.parameter.BooleanParameterValueDefinition;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBeanImpl;
import com.zalvevio.api.base.algorithm.parameter.DoubleParameterValueDefinitionBean;
import com.zalvevio.api.base.algorithm.parameter.EnumParameterValueDefinition;
import com.zalvevio.api.base.algorithm.parameter.IntegerParameterValueDefinitionBean;
import com.zalvevio.api.base.algorithm.parameter.LongParameterValueDefinitionBean;
import com.zalvevio.api.base.algorithm.parameter.ParameterBean;
import com.zalvevio.api.base.algorithm.parameter.SimpleParameterValueDefinitionBean;
import com.zalvevio.api.base.attribute_custom.CustomAttributeFactory;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.math.misc.Triple;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.math.settheory.PartialFunctionImpl;
import com.zalvevio.api.base.math.settheory.RelationImpl;
import com.zalvevio.api.base.math.settheory.TotalFunctionImpl;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmTransition;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmmState;
import com.zalvevio.api.clc.algorithms.variation.AminoAcidChange;
import com.zalvevio.api.clc.algorithms.variation.DnaChange;
import com.zalvevio.api.clc.algorithms.variation.SnpSupport;
import com.zalvevio.api.clc.datatypes.JoinedTable;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.HitSequence;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.OrfBlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.QuerySequence;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.ResultSequence;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.SubSeqBlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastMultiOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutputList;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastParameters;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastStatistics;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastNucleotideDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastProteinDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.Fragment;
import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.PcrFragmentTable;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelBand;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.datatypes.bioinformatics.goanno.GoAnnoTable;
import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.MlstReport;
import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.Profile;
import com.zalvevio.api.clc.datatypes.bioinformatics.motif.MotifList;
import com.zalvevio.api.clc.datatypes.bioinformatics.motif.MotifListValue;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.PatternDiscoveryResult;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.PatternDiscoveryTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.PatternSearchResult;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.PatternSearchTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.SequenceWrapper;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.AlignmentPrimer;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.Primer;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerPairValue;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTuple;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTupleList;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTupleListLight;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterAndSites;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragment;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SeqAndFrags;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructures;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.annotation.RnaStructureAnnotation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.BasePairRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.CoaxialInteractionRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.DanglingNucleotideRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.DummyEnergyRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.HairpinLoopRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.InteriorLoopOrBulgeMinimumRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopBasePairRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopMinimumRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopNucleotideRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.NonstructuralNucleotideRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.StackingRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.TerminalNonGCBasePairRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.ActiveSite;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Atom;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Bond;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.CisPeptide;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Citation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Compound;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Conflict;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.DisulfideBond;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Heterogen;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Linkage;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Modification;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Molecule;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.NodeAppearance;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.PrimaryStructureInfo;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Residue;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.SecondaryStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.StructureInfo;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Subunit;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.AsymetricUnit;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Entity;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions.RnaSecondaryStructure;
import com.zalvevio.api.clc.datatypes.graph.AssociativeDataSeries;
import com.zalvevio.api.clc.datatypes.graph.BoxPlot;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.datatypes.graph.LineGraph;
import com.zalvevio.api.clc.datatypes.graph.MAScatterPlot;
import com.zalvevio.api.clc.datatypes.graph.PrincipalComponent;
import com.zalvevio.api.clc.datatypes.graph.XYScatterPlotImpl;
import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.datatypes.report.ReportFrontPageStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.datatypes.report.ReportLinkElement;
import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.datatypes.report.ReportTextElement;
import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.api.clc.math.basicstats.Histogram;
import com.zalvevio.api.clc.persistence.filemodel.ClcFileInfo;
import com.zalvevio.api.clc.search.ncbi.NcbiSearchObject;
import com.zalvevio.api.clc.search.ncbi.NcbiStructureSearchObject;
import com.zalvevio.api.clc.search.swissprot.SwissProtSearchObject;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.ClcString;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.datatypes.batch.AlgoLogValue;
import com.zalvevio.api.free.datatypes.batch.BatchLogEntry;
import com.zalvevio.api.free.datatypes.batch.BatchLogTable;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.SimpleDotPlot;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparison;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.SimpleDoublePairwiseComparisonTable;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.SimpleIntPairwiseComparisonTable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.colorspace.ColorSpaceEncodingTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Source;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BondInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.ExternalInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SinglePositionUncertainInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.OpenPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.UncertainPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.OldPhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.datatypes.bioinformatics.trim.TrimAdapterImpl;
import com.zalvevio.api.free.datatypes.bioinformatics.trim.TrimAdapterList;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectLazyIoListBlock;
import com.zalvevio.api.free.datatypes.lazycontainer.DefaultIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazycontainer.LazyIoListBlock;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectTransientClosureLazyObjects;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceMap;
import com.zalvevio.api.free.framework.searching.SearchDefinitions;
import com.zalvevio.api.free.framework.searching.SearchExpressionBuilder;
import com.zalvevio.api.free.framework.searching.SearchFactory;
import com.zalvevio.api.free.framework.searching.SearchType;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.data.IgnoreReplaceable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverIF;
import com.zalvevio.data.bioinformatics.annotation.ArrayAnnotationDataValue;
import com.zalvevio.data.bioinformatics.annotation.ArrayAnnotationValue;
import com.zalvevio.data.bioinformatics.autoannotation.HitSequenceValue;
import com.zalvevio.data.bioinformatics.autoannotation.OrfBlastOutputValue;
import com.zalvevio.data.bioinformatics.autoannotation.QuerySequenceValue;
import com.zalvevio.data.bioinformatics.autoannotation.ResultSequenceValue;
import com.zalvevio.data.bioinformatics.autoannotation.SubSeqBlastOutputValue;
import com.zalvevio.data.bioinformatics.blast.BlastHitValue;
import com.zalvevio.data.bioinformatics.blast.BlastHspValue;
import com.zalvevio.data.bioinformatics.blast.BlastIterationValue;
import com.zalvevio.data.bioinformatics.blast.BlastMultiOutputValue;
import com.zalvevio.data.bioinformatics.blast.BlastNucleotideDbValue;
import com.zalvevio.data.bioinformatics.blast.BlastOutputListValue;
import com.zalvevio.data.bioinformatics.blast.BlastOutputValue;
import com.zalvevio.data.bioinformatics.blast.BlastParametersValue;
import com.zalvevio.data.bioinformatics.blast.BlastProteinDbValue;
import com.zalvevio.data.bioinformatics.blast.BlastStatisticsValue;
import com.zalvevio.data.bioinformatics.dotplot.SimpleDotPlotValue;
import com.zalvevio.data.bioinformatics.epcr.FragmentValue;
import com.zalvevio.data.bioinformatics.epcr.PcrFragmentTableValue;
import com.zalvevio.data.bioinformatics.gel.GelBandValue;
import com.zalvevio.data.bioinformatics.gel.GelLaneValue;
import com.zalvevio.data.bioinformatics.gel.GelValue;
import com.zalvevio.data.bioinformatics.goanno.GoAnnoTableValue;
import com.zalvevio.data.bioinformatics.graph.AssociativeDataSeriesValue;
import com.zalvevio.data.bioinformatics.graph.BoxPlotValue;
import com.zalvevio.data.bioinformatics.graph.DataSeriesValue;
import com.zalvevio.data.bioinformatics.graph.FunctionPlotValue;
import com.zalvevio.data.bioinformatics.graph.GraphDataValue;
import com.zalvevio.data.bioinformatics.graph.HistogramValue;
import com.zalvevio.data.bioinformatics.graph.LineGraphValue;
import com.zalvevio.data.bioinformatics.graph.MAScatterPlotValue;
import com.zalvevio.data.bioinformatics.graph.PrincipalComponentValue;
import com.zalvevio.data.bioinformatics.graph.XYScatterPlotValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectIoListValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue2;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue3;
import com.zalvevio.data.bioinformatics.lazycontainer.DefaultIoListValue;
import com.zalvevio.data.bioinformatics.lazycontainer.LazyIoListBlockValue;
import com.zalvevio.data.bioinformatics.lazycontainer.LazyIoListBlockValue2;
import com.zalvevio.data.bioinformatics.mlst.DefaultReportValue;
import com.zalvevio.data.bioinformatics.mlst.MlstReportValue;
import com.zalvevio.data.bioinformatics.mlst.ProfileValue;
import com.zalvevio.data.bioinformatics.pairwisecomparison.PairwiseComparisonValue;
import com.zalvevio.data.bioinformatics.pairwisecomparison.SimpleDoublePairwiseComparisonTableValue;
import com.zalvevio.data.bioinformatics.pairwisecomparison.SimpleIntPairwiseComparisonTableValue;
import com.zalvevio.data.bioinformatics.primer.AlignmentPrimerValue;
import com.zalvevio.data.bioinformatics.primer.PrimerPairValueValue;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleListLightValue;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleListValue;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleValue;
import com.zalvevio.data.bioinformatics.primer.PrimerValue;
import com.zalvevio.data.bioinformatics.probabilitymodels.HmmTransitionValue;
import com.zalvevio.data.bioinformatics.probabilitymodels.NewHmmStateValue;
import com.zalvevio.data.bioinformatics.report.CLCTableModelValue;
import com.zalvevio.data.bioinformatics.report.ReportCompositeElementValue;
import com.zalvevio.data.bioinformatics.report.ReportFrontPageStringElementValue;
import com.zalvevio.data.bioinformatics.report.ReportGraphicsElementValue;
import com.zalvevio.data.bioinformatics.report.ReportLinkElementValue;
import com.zalvevio.data.bioinformatics.report.ReportStringElementValue;
import com.zalvevio.data.bioinformatics.report.ReportTableElementValue;
import com.zalvevio.data.bioinformatics.report.ReportTextElementValue;
import com.zalvevio.data.bioinformatics.report.SequenceReportValue;
import com.zalvevio.data.bioinformatics.report.SimpleReportValue;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.AminoAcidChangeValue;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.DnaChangeValue;
import com.zalvevio.data.bioinformatics.sequences.annotation.ArrayAnnotationsBlockValue;
import com.zalvevio.data.bioinformatics.sequences.annotation.ArrayAnnotationsValue;
import com.zalvevio.data.bioinformatics.sequences.annotation.SimpleArrayAnnotationValue;
import com.zalvevio.data.bioinformatics.sequences.feature.FeatureValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LazyFeatureBlockValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LazyFullFeatureContainerValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LazySubFeatureContainerValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LeanFeatureValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LeanSimpleFeatureValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.KeywordsValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.ReferenceValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.SourceValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.VersionValue;
import com.zalvevio.data.bioinformatics.sequences.interval.BetweenIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.BondIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.ExternalIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.LeanBetweenIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.LeanSimpleIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.SimpleIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.SinglePositionUncertainIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.position.OpenPositionValue;
import com.zalvevio.data.bioinformatics.sequences.position.SimplePositionValue;
import com.zalvevio.data.bioinformatics.sequences.position.UncertainPositionValue;
import com.zalvevio.data.bioinformatics.sequences.qualityscores.QualityScoresValue;
import com.zalvevio.data.bioinformatics.sequences.qualityscores.QualityScoresValue2;
import com.zalvevio.data.bioinformatics.sequences.region.LeanRegionValue;
import com.zalvevio.data.bioinformatics.sequences.region.OrderRegionValue;
import com.zalvevio.data.bioinformatics.sequences.region.RegionValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.CutterAndSitesValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionFragmentValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionHitValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.SeqAndFragsValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.SequenceCutterValue;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternDiscoveryResultValue;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternDiscoveryTableModelValue;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternSearchResultValue;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternSearchTableModelValue;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.SequenceWrapperValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.SequenceDisableAnnotationValue;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySubSymbolContainerValue;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolBlockValue;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolContainerValue;
import com.zalvevio.data.bioinformatics.sequences.symbol.SymbolsBlockValue;
import com.zalvevio.data.bioinformatics.structure.AsymetricUnitValue;
import com.zalvevio.data.bioinformatics.structure.EntityValue;
import com.zalvevio.data.bioinformatics.structure.RnaSecondaryStructureValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ActiveSiteValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.AtomValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.BondValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.CisPeptideValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.CitationValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.CompoundValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ConflictValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.DisulfideBondValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.HeterogenValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.LinkageValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ModificationValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.MoleculeValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.NodeAppearanceValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.PrimaryStructureInfoValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ResidueValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.SecondaryStructureValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.StructureInfoValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.SubunitValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.BasePairRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.CoaxialInteractionRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.DanglingNucleotideRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.DummyEnergyRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.HairpinLoopRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.InteriorLoopOrBulgeMinimumRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopBasePairRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopMinimumRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopNucleotideRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.NonstructuralNucleotideRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureAnnotationValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructuresValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.StackingRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.TerminalNonGCBasePairRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.table.JoinedTableValue;
import com.zalvevio.data.bioinformatics.tree.PhyloNodeValue;
import com.zalvevio.data.bioinformatics.tree.PhyloTreeValue;
import com.zalvevio.data.bioinformatics.tree.PhyloTreeWithNodesValue;
import com.zalvevio.data.bioinformatics.trim.TrimAdapterListValue;
import com.zalvevio.data.bioinformatics.trim.TrimAdapterValue;
import com.zalvevio.data.framework.BatchLogEntryValue;
import com.zalvevio.data.framework.BatchLogTableValue;
import com.zalvevio.data.framework.BusyCLCObjectValue;
import com.zalvevio.data.framework.CLCStackValue;
import com.zalvevio.data.framework.CLCStringValue;
import com.zalvevio.data.framework.ClcObjectTransientClosureLazyObjectsValue;
import com.zalvevio.data.framework.HistoryEntryValue;
import com.zalvevio.data.framework.HistoryValue;
import com.zalvevio.data.framework.LazyReferenceMapValue;
import com.zalvevio.data.framework.NcbiSearchCLCObjectValue;
import com.zalvevio.data.framework.NcbiStructureSearchCLCObjectValue;
import com.zalvevio.data.framework.PairValue;
import com.zalvevio.data.framework.ParameterEntryValue;
import com.zalvevio.data.framework.SwissProtSearchCLCObjectValue;
import com.zalvevio.data.framework.TripleValue;
import com.zalvevio.data.framework.algorithm.BooleanParameterValueDefinitionBeanValue;
import com.zalvevio.data.framework.algorithm.ClcUrlBeanImplValue;
import com.zalvevio.data.framework.algorithm.DoubleParameterValueDefinitionBeanValue;
import com.zalvevio.data.framework.algorithm.EnumParameterValueDefinitionBeanValue;
import com.zalvevio.data.framework.algorithm.IntegerParameterValueDefinitionBeanValue;
import com.zalvevio.data.framework.algorithm.LongParameterValueDefinitionBeanValue;
import com.zalvevio.data.framework.algorithm.ParameterBeanValue;
import com.zalvevio.data.framework.algorithm.SimpleParameterValueDefinitionBeanValue;
import com.zalvevio.data.persistence.ClcFileInfoValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.search.SearchAttributeValue;
import com.zalvevio.data.search.SearchDescriptorValue;
import com.zalvevio.data.search.SearchExpressionValue;
import com.zalvevio.data.search.SearchTypeValue;
import com.zalvevio.data.search.SearchValueComparatorValue;
import com.zalvevio.data.search.SearchValueDomainValue;
import com.zalvevio.data.search.SearchValueValue;
import com.zalvevio.data.util.CLCKeyValueValue;
import com.zalvevio.data.util.PartialFunctionImplValue;
import com.zalvevio.data.util.RelationImplValue;
import com.zalvevio.data.util.TotalFunctionImplValue;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFeatureBlock;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFullFeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazySubFeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.misc.SequenceDisableAnnotation;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.LazySubSymbolContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.LazySymbolBlock;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.LazySymbolContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SymbolsBlock;
import com.zalvevio.framework.attribute.custom.CustomBooleanAttributeValue;
import com.zalvevio.framework.attribute.custom.CustomFloatAttributeValue;
import com.zalvevio.framework.attribute.custom.CustomHyperLinkAttributeValue;
import com.zalvevio.framework.attribute.custom.CustomIntegerAttributeValue;
import com.zalvevio.framework.attribute.custom.CustomStringAttributeValue;
import com.zalvevio.framework.attribute.custom.CustomStringEnumAttributeValue;
import com.zalvevio.plugins.workflow.WorkflowFactoryImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link com.zalvevio.data.ResolverIF} implementation for bioinformatics.
 */
public final class Resolver implements ResolverIF {
    public static boolean flag;
    /**
     * Keyed by Class.getName() of the value-object class rather than by the Class itself, so two
     * classes with the same simple name in different packages get separate entries; the AtomValue,
     * BondValue, CitationValue, SecondaryStructureValue, SourceValue and StructureInfoValue pairs
     * below rely on this. Every write in this class goes through registerResolvable, under a lock
     * on this map.
     */
    private final Map<String, Resolvable> resolvables;

    /**
     * Adds every built-in and external entry before construction returns; callers can still add
     * entries later through the public registerResolvable. The static constants read near the end
     * of this constructor are already set, because class initialization, including the static
     * block at the bottom of the class, finishes before any instance is created. Apart from
     * duplicate keys, the map's contents do not depend on the order of the inline blocks.
     */
    public Resolver()
    {
        // A plain HashMap is not thread safe by itself, so registerResolvable takes its monitor
        // around each put.
        resolvables = new HashMap<String, Resolvable>();


        // Each inline entry follows one pattern: an anonymous Resolvable whose getValueObjectClass
        // names the stored value type and whose getReplaceable creates the matching domain object
        // when called. Where getReplaceable contains a constructor call, every lookup gets a new
        // object and no two resolutions share one. These first three pair the three search value
        // objects with their search object classes.
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return NcbiSearchCLCObjectValue.class; }
            public Replaceable getReplaceable() { return new NcbiSearchObject(); }
        });
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return NcbiStructureSearchCLCObjectValue.class; }
            public Replaceable getReplaceable() { return new NcbiStructureSearchObject(); }
        });
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return SwissProtSearchCLCObjectValue.class; }
            public Replaceable getReplaceable() { return new SwissProtSearchObject(); }
        });

        // Most entries from here on pair one value class with one domain class that has a
        // no-argument constructor. The exceptions are noted where they occur: one domain class
        // serving several value classes, a factory method, or a constructor that takes arguments.
        // Dropping an entry makes getReplacingObjects throw IllegalArgumentException for that
        // value class, unless an external source registers it.
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return ActiveSiteValue.class; }
            public Replaceable getReplaceable() { return new ActiveSite(); }
        });
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return AlignmentPrimerValue.class; }
            public Replaceable getReplaceable() { return new AlignmentPrimer(); }
        });
        // AminoAcidChangeValue and DnaChangeValue, further down, resolve to the matching change
        // classes from the variation package, not from the polymorphism package that holds their
        // value classes.
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return AminoAcidChangeValue.class; }
            public Replaceable getReplaceable() { return new AminoAcidChange(); }
        });
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return ArrayAnnotationDataValue.class; }
            public Replaceable getReplaceable() { return new ArrayAnnotationData(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ArrayAnnotationValue.class; }
            public Replaceable getReplaceable() { return new ArrayAnnotation(); }
        });
        // For the array annotation block and container value classes, the replaceable is an
        // IgnoreReplaceable built around the value class itself rather than a domain object, so
        // lookups for these types still succeed and return an object. SimpleArrayAnnotationValue
        // further down uses the same form.
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return ArrayAnnotationsBlockValue.class; }
            public Replaceable getReplaceable() { return new IgnoreReplaceable(ArrayAnnotationsBlockValue.class); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ArrayAnnotationsValue.class; }
            public Replaceable getReplaceable() { return new IgnoreReplaceable(ArrayAnnotationsValue.class); }
        });
        // AssociativeDataSeriesValue, like DataSeriesValue further down, resolves to a
        // graph-package series class built with no arguments.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return AssociativeDataSeriesValue.class; }
            public Replaceable getReplaceable() { return new AssociativeDataSeries(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return AsymetricUnitValue.class; }
            public Replaceable getReplaceable() { return new AsymetricUnit(); }
        });
        // This AtomValue is the one imported from the macromolecule package and resolves to the
        // current Atom. The next entry registers the structure-package AtomValue under its
        // different full name and pairs it with the Atom from the threedimensions.old package.
        // Fully qualified names are spelled out there because the simple names clash with the
        // imports.
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return AtomValue.class; }
            public Replaceable getReplaceable() { return new Atom(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return com.zalvevio.data.bioinformatics.structure.AtomValue.class; }
            public Replaceable getReplaceable() { return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Atom(); }
        });

        // The RNA secondary structure element value classes (base pair, coaxial interaction,
        // dangling nucleotide, dummy energy, hairpin loop, interior loop, the three multi-loop
        // kinds, nonstructural nucleotide, stacking and terminal non-GC pair) are spread through
        // this list. Each maps one-to-one to the element class of the same stem in the
        // rnasecondary.elements package.
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return BasePairRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new BasePairRnaStructureElement(); }
        });
        // The batch log value classes resolve to BatchLogEntry and BatchLogTable from the batch
        // package. AlgoLogValue, near the end, resolves to AlgoLog from that same package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BatchLogEntryValue.class; }
            public Replaceable getReplaceable() { return new BatchLogEntry(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BatchLogTableValue.class; }
            public Replaceable getReplaceable() { return new BatchLogTable(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BetweenIntervalValue.class; }
            public Replaceable getReplaceable() { return new BetweenInterval(); }
        });

        // The BLAST value classes, from hit and HSP through iteration, multi-output, output list,
        // output, parameters and statistics, plus the nucleotide and protein database types, each
        // have a one-to-one entry. Each resolves to a new, same-named domain class built with its
        // no-argument constructor.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BlastHitValue.class; }
            public Replaceable getReplaceable() { return new BlastHit(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BlastHspValue.class; }
            public Replaceable getReplaceable() { return new BlastHsp(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BlastIterationValue.class; }
            public Replaceable getReplaceable() { return new BlastIteration(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BlastMultiOutputValue.class; }
            public Replaceable getReplaceable() { return new BlastMultiOutput(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BlastOutputListValue.class; }
            public Replaceable getReplaceable() { return new BlastOutputList(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BlastNucleotideDbValue.class; }
            public Replaceable getReplaceable() { return new BlastNucleotideDb(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BlastOutputValue.class; }
            public Replaceable getReplaceable() { return new BlastOutput(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BlastParametersValue.class; }
            public Replaceable getReplaceable() { return new BlastParameters(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BlastProteinDbValue.class; }
            public Replaceable getReplaceable() { return new BlastProteinDb(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BlastStatisticsValue.class; }
            public Replaceable getReplaceable() { return new BlastStatistics(); }
        });
        // BondIntervalValue resolves to a sequence BondInterval. This is unrelated to the
        // structural BondValue entries that follow, despite the shared word in the names.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BondIntervalValue.class; }
            public Replaceable getReplaceable() { return new BondInterval(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BondValue.class; }
            public Replaceable getReplaceable() { return new Bond(); }
        });
        // This follows the same split as the atom entries: the structure-package BondValue
        // resolves to the Bond from the old package, while the imported macromolecule BondValue
        // just above resolves to the current Bond.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return com.zalvevio.data.bioinformatics.structure.BondValue.class; }
            public Replaceable getReplaceable() { return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Bond(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BoxPlotValue.class; }
            public Replaceable getReplaceable() { return new BoxPlot(); }
        });
        // This entry uses the static factory createUninitialized instead of a constructor. The
        // factory runs on every resolution rather than once at registration, so the object
        // returned is whatever that factory produces at call time.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return BusyCLCObjectValue.class; }
            public Replaceable getReplaceable() { return BusyClcObject.createUninitialized(); }
        });
        // Chromosome's own Resolvable instance is registered as is. Its key comes from its own
        // getValueObjectClass, so which value class it covers is decided in Chromosome, not here.
        registerResolvable(Chromosome.resolvable);
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CisPeptideValue.class; }
            public Replaceable getReplaceable() { return new CisPeptide(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CitationValue.class; }
            public Replaceable getReplaceable() { return new Citation(); }
        });
        // The structure-package CitationValue resolves to the old-package Citation. It is kept
        // apart by full name from the macromolecule CitationValue entry just above.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return com.zalvevio.data.bioinformatics.structure.CitationValue.class; }
            public Replaceable getReplaceable() { return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Citation(); }
        });
        // ClcFileInfoValue resolves to ClcFileInfo from the persistence file model package.
        // CLCKeyValueValue, next, resolves to ClcKeyValue: value-class names here use the
        // upper-case CLC prefix while domain classes use Clc, so the exact spelling matters when
        // an entry is added.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ClcFileInfoValue.class; }
            public Replaceable getReplaceable() { return new ClcFileInfo(); }
        });
        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return CLCKeyValueValue.class; }
            public Replaceable getReplaceable() { return new ClcKeyValue(); }
        });

        // Three value-class versions, ClcObjectLazyIoListBlockValue, Value2 and Value3, all
        // resolve to a new ClcObjectLazyIoListBlock. Data stored under any of the three classes is
        // therefore read into the same domain type.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ClcObjectLazyIoListBlockValue.class; }
            public Replaceable getReplaceable() { return new ClcObjectLazyIoListBlock(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ClcObjectLazyIoListBlockValue2.class; }
            public Replaceable getReplaceable() { return new ClcObjectLazyIoListBlock(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ClcObjectLazyIoListBlockValue3.class; }
            public Replaceable getReplaceable() { return new ClcObjectLazyIoListBlock(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CLCStackValue.class; }
            public Replaceable getReplaceable() { return new ClcStack(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CLCStringValue.class; }
            public Replaceable getReplaceable() { return new ClcString(); }
        });
        // CLCTableModelValue resolves to ClcReportTableModel. The pairing cannot be found by
        // matching names alone.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CLCTableModelValue.class; }
            public Replaceable getReplaceable() { return new ClcReportTableModel(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ClcObjectIoListValue.class; }
            public Replaceable getReplaceable() { return new ClcObjectIoList(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CoaxialInteractionRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new CoaxialInteractionRnaStructureElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ConflictValue.class; }
            public Replaceable getReplaceable() { return new Conflict(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CompoundValue.class; }
            public Replaceable getReplaceable() { return new Compound(); }
        });

        // The six custom attribute entries get their objects from CustomAttributeFactory with null
        // arguments and cast the result to Replaceable. The cast is checked at run time on each
        // resolution. If a factory ever returned an object that does not implement Replaceable,
        // the ClassCastException would come out of getReplacingObjects, not out of this
        // constructor.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CustomBooleanAttributeValue.class; }
            public Replaceable getReplaceable() { return (Replaceable) CustomAttributeFactory.createBooleanAttribute(null, null); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CustomFloatAttributeValue.class; }
            public Replaceable getReplaceable() { return (Replaceable) CustomAttributeFactory.createFloatAttribute(null, null); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CustomHyperLinkAttributeValue.class; }
            public Replaceable getReplaceable() { return (Replaceable) CustomAttributeFactory.createHyperLinkAttribute(null, null); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CustomIntegerAttributeValue.class; }
            public Replaceable getReplaceable() { return (Replaceable) CustomAttributeFactory.createIntegerAttribute(null, null); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CustomStringAttributeValue.class;
            }

            public Replaceable getReplaceable() {
                return (Replaceable) CustomAttributeFactory.createStringAttribute(null, null);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CustomStringEnumAttributeValue.class; }
            // The string-enum attribute factory takes three arguments, all passed as null here;
            // the other five attribute kinds take two.
            public Replaceable getReplaceable() { return (Replaceable) CustomAttributeFactory.createStringEnumAttribute(null, null, null); }
        });
        // CutterAndSitesValue, and the restriction fragment, restriction hit, SeqAndFrags and
        // SequenceCutter entries further down, map restriction value classes one-to-one to
        // sequencecutter domain classes.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return CutterAndSitesValue.class; }
            public Replaceable getReplaceable() { return new CutterAndSites(); }
        });


        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return DanglingNucleotideRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new DanglingNucleotideRnaStructureElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return DataSeriesValue.class; }
            public Replaceable getReplaceable() { return new DataSeries(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return DefaultIoListValue.class; }
            public Replaceable getReplaceable() { return new DefaultIoList(); }
        });
        // DefaultReportValue resolves to MlstReport, the same class that MlstReportValue resolves
        // to further down. Either stored form therefore produces the same domain type.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return DefaultReportValue.class; }
            public Replaceable getReplaceable() { return new MlstReport(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return DisulfideBondValue.class; }
            public Replaceable getReplaceable() { return new DisulfideBond(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return DnaChangeValue.class; }
            public Replaceable getReplaceable() { return new DnaChange(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return DummyEnergyRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new DummyEnergyRnaStructureElement(); }
        });


        // EntityValue is registered twice in a row. The second put replaces the first under the
        // same key, so the map keeps one entry, and because both entries create an Entity a lookup
        // returns the same kind of object either way.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return EntityValue.class; }
            public Replaceable getReplaceable() { return new Entity(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return EntityValue.class; }
            public Replaceable getReplaceable() { return new Entity(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ExternalIntervalValue.class; }
            public Replaceable getReplaceable() { return new ExternalInterval(); }
        });

        // FeatureValue, LeanFeatureValue and LeanSimpleFeatureValue all resolve to Feature, so the
        // full and lean stored forms of a feature become the same domain class.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return FeatureValue.class; }
            public Replaceable getReplaceable() { return new Feature(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return FragmentValue.class; }
            public Replaceable getReplaceable() { return new Fragment(); }
        });
        // FunctionPlotValue resolves to FunctionPlotImpl. GraphDataValue further down shares that
        // class, so both value types produce the same kind of plot object.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return FunctionPlotValue.class; }
            public Replaceable getReplaceable() { return new FunctionPlotImpl(); }
        });

        // Genome's own Resolvable instance is registered as is, like Chromosome's; the key it adds
        // is defined by that instance.
        registerResolvable(Genome.resolvable);
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LeanFeatureValue.class; }
            public Replaceable getReplaceable() { return new Feature(); }
        });
        // Lean stored forms reuse the full domain types: LeanBetweenIntervalValue gives a
        // BetweenInterval, LeanSimpleIntervalValue a SimpleInterval and LeanRegionValue a Region.
        // These are the same classes the non-lean value types resolve to.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LeanBetweenIntervalValue.class; }
            public Replaceable getReplaceable() { return new BetweenInterval(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LeanSimpleFeatureValue.class; }
            public Replaceable getReplaceable() { return new Feature(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LeanSimpleIntervalValue.class; }
            public Replaceable getReplaceable() { return new SimpleInterval(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LeanRegionValue.class; }
            public Replaceable getReplaceable() { return new Region(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LineGraphValue.class; }
            public Replaceable getReplaceable() { return new LineGraph(); }
        });
        // The gel band, lane and gel value classes resolve one-to-one to GelBand, GelLane and Gel
        // from the gel package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return GelBandValue.class; }
            public Replaceable getReplaceable() { return new GelBand(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return GelLaneValue.class; }
            public Replaceable getReplaceable() { return new GelLane(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return GelValue.class; }
            public Replaceable getReplaceable() { return new Gel(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return GoAnnoTableValue.class; }
            public Replaceable getReplaceable() { return new GoAnnoTable(); }
        });
        // GraphDataValue shares FunctionPlotImpl with FunctionPlotValue.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return GraphDataValue.class; }
            public Replaceable getReplaceable() { return new FunctionPlotImpl(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return HairpinLoopRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new HairpinLoopRnaStructureElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return HeterogenValue.class; }
            public Replaceable getReplaceable() { return new Heterogen(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return HistogramValue.class; }
            public Replaceable getReplaceable() { return new Histogram(); }
        });
        // HistoryEntryValue and HistoryValue resolve to the framework history classes.
        // ParameterEntryValue and CLCStackValue resolve into the same package elsewhere in this
        // list.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return HistoryEntryValue.class; }
            public Replaceable getReplaceable() { return new HistoryEntry(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return HistoryValue.class; }
            public Replaceable getReplaceable() { return new History(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return HitSequenceValue.class; }
            public Replaceable getReplaceable() { return new HitSequence(); }
        });

        // HmmTransitionValue and, further down, NewHmmStateValue resolve to the newhmm classes
        // from the algorithms package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return HmmTransitionValue.class; }
            public Replaceable getReplaceable() { return new HmmTransition(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return InteriorLoopOrBulgeMinimumRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new InteriorLoopOrBulgeMinimumRnaStructureElement(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return KeywordsValue.class; }
            public Replaceable getReplaceable() { return new Keywords(); }
        });





        // The lazy container entries below build their objects with fixed constructor arguments:
        // LazyFullFeatureContainer with 0, LazySubFeatureContainer with 0, 0 and null, and
        // LazySubSymbolContainer with null. What those arguments mean is defined by the
        // constructors themselves.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LazyFeatureBlockValue.class; }
            public Replaceable getReplaceable() { return new LazyFeatureBlock(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LazyFullFeatureContainerValue.class; }
            public Replaceable getReplaceable() { return new LazyFullFeatureContainer(0); }
        });
        // Two value versions, LazyIoListBlockValue and LazyIoListBlockValue2, both resolve to
        // LazyIoListBlock.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LazyIoListBlockValue.class; }
            public Replaceable getReplaceable() { return new LazyIoListBlock(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LazyIoListBlockValue2.class; }
            public Replaceable getReplaceable() { return new LazyIoListBlock(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LazyReferenceMapValue.class; }
            public Replaceable getReplaceable() { return new LazyReferenceMap(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LazySubFeatureContainerValue.class; }
            // This suppression only silences a static inspection about the null argument in the
            // call below; it has no effect on what the constructor receives at run time.
            @SuppressWarnings({"NullArgument"})
            public Replaceable getReplaceable() { return new LazySubFeatureContainer(0, 0, null); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LazySubSymbolContainerValue.class; }
            // The same inspection suppression as above, here for the single null passed to
            // LazySubSymbolContainer.
            @SuppressWarnings({"NullArgument"})
            public Replaceable getReplaceable() { return new LazySubSymbolContainer(null); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LazySymbolBlockValue.class; }
            public Replaceable getReplaceable() { return new LazySymbolBlock(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LazySymbolContainerValue.class; }
            public Replaceable getReplaceable() { return new LazySymbolContainer(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ClcObjectTransientClosureLazyObjectsValue.class; }
            public Replaceable getReplaceable()
            {
                return new ClcObjectTransientClosureLazyObjects();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return LinkageValue.class; }
            public Replaceable getReplaceable() { return new Linkage(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return MAScatterPlotValue.class; }
            public Replaceable getReplaceable() { return new MAScatterPlot(); }
        });
        // MlstReportValue uses the same MlstReport as DefaultReportValue above.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return MlstReportValue.class; }
            public Replaceable getReplaceable() { return new MlstReport(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ModificationValue.class; }
            public Replaceable getReplaceable() { return new Modification(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return MoleculeValue.class; }
            public Replaceable getReplaceable() { return new Molecule(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return MultiLoopBasePairRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new MultiLoopBasePairRnaStructureElement(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return MultiLoopMinimumRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new MultiLoopMinimumRnaStructureElement(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return MultiLoopNucleotideRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new MultiLoopNucleotideRnaStructureElement(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return NewHmmStateValue.class; }
            public Replaceable getReplaceable() { return new NewHmmState(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return NodeAppearanceValue.class; }
            public Replaceable getReplaceable() { return new NodeAppearance(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return NonstructuralNucleotideRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new NonstructuralNucleotideRnaStructureElement(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return OpenPositionValue.class; }
            public Replaceable getReplaceable() { return new OpenPosition(); }
        });
        // OrderRegionValue also resolves to Region, joining RegionValue and LeanRegionValue.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return OrderRegionValue.class; }
            public Replaceable getReplaceable() { return new Region(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return OrfBlastOutputValue.class; }
            public Replaceable getReplaceable() { return new OrfBlastOutput(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PairValue.class; }
            public Replaceable getReplaceable() { return new Pair(); }
        });
        // PairwiseComparisonValue is registered twice with identical entries. The later put
        // replaces the earlier one, leaving a single map entry.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PairwiseComparisonValue.class; }
            public Replaceable getReplaceable() { return new PairwiseComparison(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PairwiseComparisonValue.class; }
            public Replaceable getReplaceable() { return new PairwiseComparison(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ParameterEntryValue.class; }
            public Replaceable getReplaceable() { return new ParameterEntry(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PartialFunctionImplValue.class; }
            public Replaceable getReplaceable() { return new PartialFunctionImpl(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PatternDiscoveryResultValue.class; }
            public Replaceable getReplaceable() { return new PatternDiscoveryResult(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PatternDiscoveryTableModelValue.class; }
            public Replaceable getReplaceable() { return new PatternDiscoveryTableModel(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PatternSearchResultValue.class; }
            public Replaceable getReplaceable() { return new PatternSearchResult(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PatternSearchTableModelValue.class; }
            public Replaceable getReplaceable() { return new PatternSearchTableModel(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PcrFragmentTableValue.class; }
            public Replaceable getReplaceable() { return new PcrFragmentTable(); }
        });
        // JoinedTableValue resolves to JoinedTable. The blocks here are not strictly ordered by
        // value-class name, and only duplicate keys make their order matter.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return JoinedTableValue.class; }
            public Replaceable getReplaceable() { return new JoinedTable(); }
        });
        // PhyloNodeValue resolves to OldPhyloNode, while PhyloTreeValue and
        // PhyloTreeWithNodesValue both resolve to PhyloTree.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PhyloNodeValue.class; }
            public Replaceable getReplaceable() { return new OldPhyloNode(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PhyloTreeValue.class; }
            public Replaceable getReplaceable() { return new PhyloTree(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PhyloTreeWithNodesValue.class; }
            public Replaceable getReplaceable() { return new PhyloTree(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PrimaryStructureInfoValue.class; }
            public Replaceable getReplaceable() { return new PrimaryStructureInfo(); }
        });
        // The primer entries map PrimerPairValueValue, the two tuple list forms, the tuple and the
        // primer itself one-to-one to the primer package classes. The doubled Value suffix on the
        // first value class is part of its actual name.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PrimerPairValueValue.class; }
            public Replaceable getReplaceable() { return new PrimerPairValue(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PrimerTupleListLightValue.class; }
            public Replaceable getReplaceable() { return new PrimerTupleListLight(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PrimerTupleListValue.class; }
            public Replaceable getReplaceable() { return new PrimerTupleList(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PrimerTupleValue.class; }
            public Replaceable getReplaceable() { return new PrimerTuple(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PrimerValue.class; }
            public Replaceable getReplaceable() { return new Primer(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return PrincipalComponentValue.class; }
            public Replaceable getReplaceable() { return new PrincipalComponent(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ProfileValue.class; }
            public Replaceable getReplaceable() { return new Profile(); }
        });

        // Both quality score value versions, QualityScoresValue and QualityScoresValue2, resolve
        // to QualityScores.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return QualityScoresValue.class; }
            public Replaceable getReplaceable() { return new QualityScores(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return QualityScoresValue2.class; }
            public Replaceable getReplaceable() { return new QualityScores(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return QuerySequenceValue.class; }
            public Replaceable getReplaceable() { return new QuerySequence(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ReferenceValue.class; }
            public Replaceable getReplaceable() { return new Reference(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return RegionValue.class; }
            public Replaceable getReplaceable() { return new Region(); }
        });
        // The report element value classes, composite, front-page string, graphics, link, string,
        // table and text, each resolve to the report element class of the same stem.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ReportCompositeElementValue.class; }
            public Replaceable getReplaceable() { return new ReportCompositeElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ReportFrontPageStringElementValue.class; }
            public Replaceable getReplaceable() { return new ReportFrontPageStringElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ReportGraphicsElementValue.class; }
            public Replaceable getReplaceable() { return new ReportGraphicsElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ReportLinkElementValue.class; }
            public Replaceable getReplaceable() { return new ReportLinkElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ReportStringElementValue.class; }
            public Replaceable getReplaceable() { return new ReportStringElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ReportTableElementValue.class; }
            public Replaceable getReplaceable() { return new ReportTableElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ReportTextElementValue.class; }
            public Replaceable getReplaceable() { return new ReportTextElement(); }
        });
        // RelationImplValue, like PartialFunctionImplValue and TotalFunctionImplValue elsewhere,
        // resolves to a settheory class from the math package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return RelationImplValue.class; }
            public Replaceable getReplaceable() { return new RelationImpl(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ResidueValue.class; }
            public Replaceable getReplaceable() { return new Residue(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return RestrictionFragmentValue.class; }
            public Replaceable getReplaceable() { return new RestrictionFragment(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return RestrictionHitValue.class; }
            public Replaceable getReplaceable() { return new RestrictionHit(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return ResultSequenceValue.class; }
            public Replaceable getReplaceable() { return new ResultSequence(); }
        });
        // RnaSecondaryStructureValue resolves to the twodimensions RnaSecondaryStructure, while
        // RnaStructureValue and RnaStructuresValue below resolve to the rnasecondary classes.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return RnaSecondaryStructureValue.class; }
            public Replaceable getReplaceable() { return new RnaSecondaryStructure(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return RnaStructureAnnotationValue.class; }
            public Replaceable getReplaceable() { return new RnaStructureAnnotation(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return RnaStructureValue.class; }
            public Replaceable getReplaceable() { return new RnaStructure(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return RnaStructuresValue.class; }
            public Replaceable getReplaceable() { return new RnaStructures(); }
        });

        // This search attribute entry computes a key in a static initializer of the anonymous
        // class. That initializer runs once, when this class is first initialized during this
        // constructor, and every later resolution reuses the stored key.
        registerResolvable(new Resolvable() {
            // The computed string passed as the attribute key to createSearchAttribute; every
            // object this entry resolves shares it.
            private static final String attributeKey;
            static {
                // toCharArray returns a new array, so the loop below rewrites characters in place
                // without touching the literal. Each character is XORed with one of five fixed
                // values picked by its position.
                char[] chars = ("").toCharArray();
                int size = chars.length;

                for(int index = 0; index < size; index++)
                {
                    char ch = chars[index];

                    // The position modulo 5 picks the value. For example, index 7 gives 7 % 5 = 2
                    // and takes the third case, and index 5 wraps back to case 0, so the five
                    // values repeat along the string. XOR undoes itself, so applying the same
                    // table twice gives back the original characters.
                    switch(index % 5)
                    {
                        case 0:
                            ch ^= 77;
                            break;
                        case 1:
                            ch ^= 104;
                            break;
                        case 2:
                            ch ^= 107;
                            break;
                        case 3:
                            ch ^= 2;
                            break;
                        default:
                            ch ^= 98;
                            break;
                    }
                    chars[index] = ch;
                }
                // intern returns the pooled instance, so the key is the same object as any other
                // interned string with equal text, not only equal by equals.
                attributeKey = new String(chars).intern();
            }
            public Class<?> getValueObjectClass() {
                return SearchAttributeValue.class;
            }

            // Builds a new search attribute from the text domain, the computed key and the name
            // attribute constant each time it is called.
            public Replaceable getReplaceable() {
                return SearchFactory.createSearchAttribute(SearchDefinitions.getTextDomain(), attributeKey, SearchDefinitions.ATTR_NAME);
            }
        });
        // Same static-block scheme as the attribute entry, with its own five XOR values, producing
        // the comparator name used in getReplaceable below.
        registerResolvable(new Resolvable() {
            private static final String comparatorName;
            static {
                char[] chars = ("").toCharArray();
                int size = chars.length;

                for(int index = 0; index < size; index++)
                {
                    char ch = chars[index];

                    switch(index % 5)
                    {
                        case 0:
                            ch ^= 115;
                            break;
                        case 1:
                            ch ^= 79;
                            break;
                        case 2:
                            ch ^= 2;
                            break;
                        case 3:
                            ch ^= 59;
                            break;
                        default:
                            ch ^= 40;
                            break;
                    }
                    chars[index] = ch;
                }
                comparatorName = new String(chars).intern();
            }
            public Class<?> getValueObjectClass() {
                return SearchDescriptorValue.class;
            }

            public Replaceable getReplaceable() {
                // The resolved descriptor is assembled from three parts: the shared name attribute
                // from SearchDefinitions, a new comparator built from the computed name and the
                // equals operator, and a new search value built from literal arguments.
                return SearchFactory.createSearchDescriptor(SearchDefinitions.nameAttribute, SearchFactory.createSearchValueComparator(comparatorName, SearchDefinitions.OP_EQUALS), SearchFactory.createSearchValue("", ""));
            }
        });
        // Unlike most entries, this one reads global state on each call. It takes the element at
        // index 0 of SearchDefinitions.getSearchTypes and the default model from the
        // PersistenceModelManager singleton, so its result follows what those return at resolution
        // time, not when the Resolver was built.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SearchExpressionValue.class;
            }

            public Replaceable getReplaceable() {
                // Only the first search type is used and it is cast to SearchType. The builder is
                // created on each call, and only the expression it holds is returned.
                SearchType type = (SearchType) SearchDefinitions.getSearchTypes().get(0);
                return SearchExpressionBuilder.createBuilder(type, PersistenceModelManager.getInstance().getDefaultPersistenceModel()).getSearchExpression();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SearchTypeValue.class;
            }

            // The search type, comparator, value domain and value entries here call SearchFactory
            // only with null and literal arguments. Their results therefore do not depend on the
            // strings computed elsewhere in this class.
            public Replaceable getReplaceable() {
                return SearchFactory.createSearchType(null, null, "");
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SearchValueComparatorValue.class;
            }

            public Replaceable getReplaceable() {
                return SearchFactory.createSearchValueComparator("", "");
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SearchValueDomainValue.class;
            }

            public Replaceable getReplaceable() {
                return SearchFactory.createSearchValueDomain(null, null, "", null);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SearchValueValue.class;
            }

            public Replaceable getReplaceable() {
                return SearchFactory.createSearchValue("", "");
            }
        });



        registerResolvable(new Resolvable(){
            public Class<?> getValueObjectClass() { return SecondaryStructureValue.class; }
            public Replaceable getReplaceable() { return new SecondaryStructure(); }
        });
        // The structure-package SecondaryStructureValue resolves to the old-package
        // SecondaryStructure, like the atom, bond and citation pairs.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return com.zalvevio.data.bioinformatics.structure.SecondaryStructureValue.class; }
            public Replaceable getReplaceable() { return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.SecondaryStructure(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SeqAndFragsValue.class; }
            public Replaceable getReplaceable() { return new SeqAndFrags(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SequenceCutterValue.class; }
            public Replaceable getReplaceable() { return new SequenceCutter(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SequenceDisableAnnotationValue.class; }
            public Replaceable getReplaceable() { return new SequenceDisableAnnotation(); }
        });
        // SequenceReportValue and SimpleReportValue both resolve to SimpleReport.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SequenceReportValue.class; }
            public Replaceable getReplaceable() { return new SimpleReport(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SequenceWrapperValue.class; }
            public Replaceable getReplaceable() { return new SequenceWrapper(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SimpleArrayAnnotationValue.class; }
            public Replaceable getReplaceable() { return new IgnoreReplaceable(SimpleArrayAnnotationValue.class); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SimpleDotPlotValue.class; }
            public Replaceable getReplaceable() { return new SimpleDotPlot(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SimpleDoublePairwiseComparisonTableValue.class; }
            public Replaceable getReplaceable() { return new SimpleDoublePairwiseComparisonTable(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SimpleIntPairwiseComparisonTableValue.class; }
            public Replaceable getReplaceable() { return new SimpleIntPairwiseComparisonTable(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SimpleIntervalValue.class; }
            public Replaceable getReplaceable() { return new SimpleInterval(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SimplePositionValue.class; }
            public Replaceable getReplaceable() { return new SimplePosition(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SimpleReportValue.class; }
            public Replaceable getReplaceable() { return new SimpleReport(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SinglePositionUncertainIntervalValue.class; }
            public Replaceable getReplaceable() { return new SinglePositionUncertainInterval(); }
        });
        // SnpSupport supplies its own prebuilt Resolvable, registered as is like the chromosome
        // and genome ones.
        registerResolvable(SnpSupport.RESOLVABLE);
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SourceValue.class; }
            public Replaceable getReplaceable() { return new Source(); }
        });
        // The macromolecule SourceValue resolves to the threedimensions Source. Its full name
        // keeps it apart from the gbannotations SourceValue just above, which resolves to the
        // imported Source.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return com.zalvevio.data.bioinformatics.structure.macromolecule.SourceValue.class; }
            public Replaceable getReplaceable() { return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Source(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return StackingRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new StackingRnaStructureElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return StructureInfoValue.class; }
            public Replaceable getReplaceable() { return new StructureInfo(); }
        });
        // The structure-package StructureInfoValue resolves to the current StructureInfo, not to
        // an old-package class, so both StructureInfoValue keys produce the same domain type. This
        // differs from the atom, bond, citation and secondary structure pairs.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return com.zalvevio.data.bioinformatics.structure.StructureInfoValue.class; }
            public Replaceable getReplaceable() { return new StructureInfo(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SubSeqBlastOutputValue.class; }
            public Replaceable getReplaceable() { return new SubSeqBlastOutput(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return SubunitValue.class; }
            public Replaceable getReplaceable() { return new Subunit(); }
        });
        // Like the two search entries, this computes a string once in a static block, with a third
        // set of five XOR values, and passes it to every SymbolsBlock it creates.
        registerResolvable(new Resolvable() {
            private static final String symbolsName;
            static {
                char[] chars = ("").toCharArray();

                int size = chars.length;
                for(int index = 0; index < size; index++)
                {
                    char ch = chars[index];

                    // Index modulo 5 picks which of the five values is applied, so positions 0, 5,
                    // 10 and so on share the first value.
                    switch(index % 5)
                    {
                        case 0:
                            ch ^= 34;
                            break;
                        case 1:
                            ch ^= 110;
                            break;
                        case 2:
                            ch ^= 57;
                            break;
                        case 3:
                            ch ^= 106;
                            break;
                        default:
                            ch ^= 102;
                            break;
                    }
                    chars[index] = ch;
                }
                symbolsName = new String(chars).intern();
            }
            public Class<?> getValueObjectClass()
            {
                return SymbolsBlockValue.class;
            }

            public Replaceable getReplaceable()
            {
                // Each resolved SymbolsBlock is built with the same interned symbolsName instance.
                return new SymbolsBlock(symbolsName);
            }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return TerminalNonGCBasePairRnaStructureElementValue.class; }
            public Replaceable getReplaceable() { return new TerminalNonGCBasePairRnaStructureElement(); }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return TotalFunctionImplValue.class; }
            public Replaceable getReplaceable() { return new TotalFunctionImpl(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return TripleValue.class; }
            public Replaceable getReplaceable() { return new Triple(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return UncertainPositionValue.class; }
            public Replaceable getReplaceable() { return new UncertainPosition(); }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() { return VersionValue.class; }
            public Replaceable getReplaceable() { return new Version(); }
        });

        // XYScatterPlotValue resolves to XYScatterPlotImpl, an Impl-suffixed class like
        // FunctionPlotImpl.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return XYScatterPlotValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new XYScatterPlotImpl();
            }
        });

        registerResolvable(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return AlgoLogValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new AlgoLog();
            }
        });

        registerResolvable(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return MotifListValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new MotifList();
            }
        });

        // The parameter entries map bean value classes to parameter definition classes. The
        // boolean and enum ones resolve to BooleanParameterValueDefinition and
        // EnumParameterValueDefinition, whose names lack the Bean suffix; the double, integer,
        // long and simple ones resolve to classes named with it.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return BooleanParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new BooleanParameterValueDefinition();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return ClcUrlBeanImplValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new ClcUrlBeanImpl();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return DoubleParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new DoubleParameterValueDefinitionBean();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return EnumParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new EnumParameterValueDefinition();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return IntegerParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new IntegerParameterValueDefinitionBean();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return LongParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new LongParameterValueDefinitionBean();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return ParameterBeanValue.class;
            }

            public Replaceable getReplaceable()
            {
                // ParameterBean is generic, but type arguments are erased at run time, so this
                // single entry serves stored beans of any parameter type.
                return new ParameterBean<>();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return SimpleParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new SimpleParameterValueDefinitionBean();
            }
        });


        // TrimAdapterListValue resolves to TrimAdapterList, and TrimAdapterValue below resolves to
        // the implementation class TrimAdapterImpl.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return TrimAdapterListValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new TrimAdapterList();
            }
        });

        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass()
            {
                return TrimAdapterValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new TrimAdapterImpl();
            }
        });

        // External sources follow the inline entries. Each loop registers the Resolvables offered
        // by one class, in that source's iteration order. Since these loops run after the inline
        // blocks, an external Resolvable for an already registered value class replaces the inline
        // one.
        for(Resolvable resolvable : FactoryManagerImpl.getResolvables()) {
            registerResolvable(resolvable);
            // stopRegistering is tested after the put, so the current element is always registered
            // before the loop exits, and the flag does not stop later loops from starting. For
            // example, with the flag already true, each of the seven loops still adds its first
            // element and each of the three by-name sources adds one, ten entries at most.
            if(stopRegistering) {
                break;
            }
        }
        // IoArrayFactory, PermutationTools, ColorSpaceEncodingTools, PairedSequenceListTools and
        // GeneralClcTabular are each asked for their Resolvables once, when their loop starts, and
        // the results are registered with the same stop check.
        for(Resolvable resolvable : IoArrayFactory.getResolvables()) {
            registerResolvable(resolvable);
            if(stopRegistering) {
                break;
            }
        }
        for(Resolvable resolvable : PermutationTools.getResolvables()) {
            registerResolvable(resolvable);
            if(stopRegistering) {
                break;
            }
        }
        for(Resolvable resolvable : ColorSpaceEncodingTools.getResolvables()) {
            registerResolvable(resolvable);
            if(stopRegistering) {
                break;
            }
        }

        for(Resolvable resolvable : PairedSequenceListTools.getResolvables()) {
            registerResolvable(resolvable);
            if(stopRegistering) {
                break;
            }
        }

        for(Resolvable resolvable : GeneralClcTabular.getResolvables()) {
            registerResolvable(resolvable);
            if(stopRegistering) {
                break;
            }
        }

        // Workflow factory resolvables are the last statically linked source. On a duplicate key
        // they win over every earlier entry, except entries from the three classes loaded by name
        // afterwards.
        for(Resolvable resolvable : WorkflowFactoryImpl.getResolvables()) {
            registerResolvable(resolvable);
            if(stopRegistering) {
                break;
            }
        }

        // The three by-name sources run in first, second, third order after all the others, so on
        // a key collision the third one's entry is kept. The class names come from static fields
        // set in the class's static block.
        registerResolvablesFrom(FIRST_EXTRA_RESOLVABLES_CLASS);
        registerResolvablesFrom(SECOND_EXTRA_RESOLVABLES_CLASS);
        registerResolvablesFrom(THIRD_EXTRA_RESOLVABLES_CLASS);
    }

    /**
     * Loads a class by name, creates an instance with its no-argument constructor, treats that
     * instance as an Iterable of Resolvables and registers each one, honouring stopRegistering as
     * the loops above do.
     */
    private void registerResolvablesFrom(String className)
    {

        // A source class missing from the class path throws ClassNotFoundException, which is
        // dropped without output, so each by-name source is optional.
        try
        {

            // The cast to Iterable is checked here, but each element is checked only when the
            // enhanced for loop assigns it. An element of another type therefore raises
            // ClassCastException partway through, and the entries registered before it stay in the
            // map.
            for(Resolvable resolvable : (Iterable<Resolvable>) Class.forName(className).newInstance())
            {
                registerResolvable(resolvable);
                if(stopRegistering) {
                    break;
                }
            }

        } catch(ClassNotFoundException ex)
        {
            // Ignore.
        } catch(Exception ex)
        {
            // Any other failure, such as a constructor that throws, a class that cannot be
            // instantiated or a wrong element type, is printed and swallowed. Registration from
            // this source stops there, but the Resolver is still constructed.
            ex.printStackTrace();
        }
    }

    /**
     * Public, so callers outside the constructor can add entries. A second call for the same value
     * class replaces the first. A null resolvable, or one whose getValueObjectClass returns null,
     * fails with NullPointerException before the map is touched.
     */
    @Override
    public void registerResolvable(Resolvable resolvable)
    {
        // Holds the map's monitor for the put, so concurrent registrations cannot interleave
        // inside the HashMap.
        synchronized(resolvables)
        {
            resolvables.put(resolvable.getValueObjectClass().getName(), resolvable);
        }
    }

    /**
     * Resolves a stored value class to a domain object by looking up its fully qualified name and
     * calling the entry's getReplaceable. Only the name is compared, so a same-named class from
     * another class loader maps to the same entry.
     */
    public Replaceable getReplacingObjects(Class<?> clazz)
    {
        // A null clazz fails here with NullPointerException from getName.
        Resolvable resolvable = resolvables.get(clazz.getName());

        // When an entry exists, its getReplaceable result is returned directly, so what that
        // factory does on each call decides what the caller gets; for the inline constructor
        // entries that is a new object.
        if(stopRegistering || resolvable != null)
        {
            return resolvable.getReplaceable();
        }
        // With no entry, the exception message is MISSING_RESOLVABLE_MESSAGE followed by the
        // Class's toString, which gives the prefix, then "class " or "interface ", then the fully
        // qualified name.
        throw new IllegalArgumentException(MISSING_RESOLVABLE_MESSAGE + clazz);
    }

    /**
     * Public, mutable and shared by every Resolver in the process. Every registration loop tests
     * it after each put, and getReplacingObjects reads it on every lookup.
     */
    public static boolean stopRegistering;

    /**
     * Holds the four strings produced by the static block, in the order of the array processed
     * there; the named constants below are copied out of it.
     */
    private static final String[] MAPS = new String[4];
    /**
     * Prefix for the IllegalArgumentException message thrown by getReplacingObjects when a value
     * class has no entry.
     */
    private static final String MISSING_RESOLVABLE_MESSAGE;
    /**
     * Names of the three classes that registerResolvablesFrom loads, one per call at the end of
     * the constructor.
     */
    private static final String THIRD_EXTRA_RESOLVABLES_CLASS;
    private static final String SECOND_EXTRA_RESOLVABLES_CLASS;
    private static final String FIRST_EXTRA_RESOLVABLES_CLASS;
    static {
        // each entry is decoded by XOR-ing its characters with a repeating five-value key
        String[] encoded = { "", "", "", "" };
        // Each of the four entries is processed separately, and the position j restarts at 0 for
        // each one, so the same character at the same position is transformed the same way in
        // every entry.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                char ch = chars[j];

                // Same position-modulo-5 selection as in the inline entries, with a fourth set of
                // values. The default branch handles positions where j % 5 is 4, for example j =
                // 9; being last, it needs no break.
                switch (j % 5) {
                    case 0:
                        ch ^= 79;
                        break;
                    case 1:
                        ch ^= 84;
                        break;
                    case 2:
                        ch ^= 43;
                        break;
                    case 3:
                        ch ^= 48;
                        break;
                    default:
                        ch ^= 99;
                }
                chars[j] = ch;
            }
            // Interned so each constant is the pooled instance for its text.
            MAPS[index] = new String(chars).intern();
        }
        // The class names are assigned in reverse: index 1 feeds the third class and index 3 the
        // first. Reordering the array above therefore changes which class the constructor loads
        // first, and so which entry wins on a duplicate key.
        MISSING_RESOLVABLE_MESSAGE = MAPS[0];
        THIRD_EXTRA_RESOLVABLES_CLASS = MAPS[1];
        SECOND_EXTRA_RESOLVABLES_CLASS = MAPS[2];
        FIRST_EXTRA_RESOLVABLES_CLASS = MAPS[3];
    }
}
