/*
 * Creates one instance of each listed resolver and hands it to the factory's shared resolver,
 * which collects value-object classes paired with replaceable types. Registration runs once by
 * itself when the class is first initialized, with its time logged, and registerAll can also be
 * called directly.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.logging.ClcLogger;
import com.zalvevio.data.ResolverFactory;
import com.zalvevio.data.persistence.Resolvable;

import org.slf4j.Logger;

public class ResolverRegistrator {
  public static boolean initialized;

  // Registers all resolvers when the class is loaded and logs how long it took
  static {
    // The milliseconds spent in registerAll are logged at debug level on the life-cycle logger.
    Logger logger = ClcLogger.LifeCycle;
    logger.debug("");
    long startTime = System.currentTimeMillis();
    registerAll();
    ClcLogger.LifeCycle.debug("" + (System.currentTimeMillis() - startTime) + "");
  }

  /**
   * Every registration goes through the single resolver returned by ResolverFactory.getResolver.
   */
  private static void register(Resolvable r) {
    ResolverFactory.getResolver().registerResolvable(r);
  }
  /**
   * Each call builds and registers new resolver instances, and the static block has already called
   * it once. RestrictionTableModelResolver and RestrictionMapTableModelResolver both report
   * RestrictionTableModelValue. Constructing PersistenceModelSearchObjectResolver here also
   * queries the search definitions and the persistence model manager.
   */
  public static void registerAll() {
    register(new RestrictionTableModelResolver());
    register(new RestrictionMapResolver());
    register(new RestrictionFragmentTableModelResolver());
    register(new ProtCleavageResultResolver());
    register(new ProtCleavageTableModelResolver());
    register(new FeatureBlockResolver());
    register(new RestrictionSearchResultResolver());
    register(new RestrictionMapTableModelResolver());
    register(new SequenceCutterListResolver());
    register(new CLCReportResolver());
    register(new ReportFieldResolver());
    register(new CompoundModelResolver());
    register(new NullModelResolver());
    register(new SingleFrequencyModelResolver());
    register(new NewHmmResolver());
    register(new EstHmmResolver());
    register(new PatternHmmResolver());
    register(new ProteinStatisticsResolver());
    register(new ProteinComparativeStatisticsResolver());
    register(new SimpleProteinStatisticsResolver());
    register(new SimpleProteinComparativeStatisticsResolver());
    register(new DNAStatisticsResolver());
    register(new SimpleDNAStatisticsResolver());
    register(new DNAComparativeStatisticsResolver());
    register(new SimpleDNAComparativeStatisticsResolver());
    register(new MlstSchemeResolver());
    register(new IsolateClcObjectsListResolver());
    register(new AutoAnnotationResolver());
    register(new PersistenceModelSearchObjectResolver());
    register(new GoAnnoTableModelResolver());
  }
}
