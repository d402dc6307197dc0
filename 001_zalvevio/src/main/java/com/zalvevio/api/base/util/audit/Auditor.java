package com.zalvevio.api.base.util.audit;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Auditor {

	public static void audit(BasicSequence seq, HistoryEntry hestr, Region region) {
		
		// Simple convert an traditional HistoryEntry
		final AuditEntry auditEntry = convertToAuditEntry(hestr);	
					
		// Create an audit feature
		final Feature auditFeature = new Feature(auditEntry.getDescription(), region, "");
		auditFeature.addAnnotation("", auditEntry.getDate());
		auditFeature.addAnnotation("", auditEntry.getUserName());
		
		// Create annotation for each parameter and assin them to the audit feature
		for (final Pair<String, String> parm : auditEntry.getParameterList())
			auditFeature.addAnnotation("", parm.left()+""+parm.right());
		
		seq.addFeature(auditFeature);
	}

	public static void audit(BasicSequence seq, AuditEntry auditEntry, Region region) {	
							
		// Create an audit feature
		final Feature auditFeature = new Feature(auditEntry.getDescription(), region, "");
		auditFeature.addAnnotation("", auditEntry.getDate());
		auditFeature.addAnnotation("", auditEntry.getUserName());
		
		// Create annotation for each parameter and assin them to the audit feature
		for (final Pair<String, String> parm : auditEntry.getParameterList())
			auditFeature.addAnnotation("", parm.left()+""+parm.right());
		
		seq.addFeature(auditFeature);
	}


	/**
	 * Add a collection of audit annotations
	 * @param seq
	 * @param auditIt
	 */
    public static void auditMultiple(BasicSequence seq, Iterator<Pair<HistoryEntry, Region> > auditIt) {
    	
    	final List<Feature> auditFeatureList= new ArrayList<Feature>();
    	while (auditIt.hasNext())
    	{
    		final Pair<HistoryEntry, Region>  pair = auditIt.next();
    		final AuditEntry auditEntry = convertToAuditEntry(pair.left());
    		auditFeatureList.add(createAuditFeature(auditEntry, pair.right()));
    	}
		seq.addFeatures(auditFeatureList);
    }

	/**
	 * Add one audit annotation of the same audit entry for each region
     * @param seq
     * @param auditEntry
     * @param regionIT
     */
    public static void auditMultiple(BasicSequence seq, AuditEntry auditEntry, Iterator<Region> regionIT) {
    	final List<Feature> auditFeatureList= new ArrayList<Feature>();
    	while (regionIT.hasNext())
    	{
    		auditFeatureList.add(createAuditFeature(auditEntry, regionIT.next()));
    	}
		seq.addFeatures(auditFeatureList);
    }
    
    private static Feature createAuditFeature(AuditEntry auditEntry, Region region)
    {
    	
		// Create an audit feature
		Feature auditFeature = new Feature(auditEntry.getDescription(), region, "");
			auditFeature.addAnnotation("", auditEntry.getDate());
			auditFeature.addAnnotation("", auditEntry.getUserName());
		
		// Create annotation for each parameter and assin them to the audit feature
		for (final Pair<String, String> parm : auditEntry.getParameterList())
			auditFeature.addAnnotation("", parm.left()+""+parm.right());
				
		return auditFeature;
    }

	
    /**
     * Convert a traditional HistoryEntry to an AuditEntry
     * @param hestr the history entry to convert
     * @return the new audit entry
     */
    public static AuditEntry convertToAuditEntry(HistoryEntry hestr)
    {
    	final AuditEntry auditEntry = new AuditEntry();
		auditEntry.setDescription(hestr.getDescription());
		auditEntry.setDate(hestr.getDate());
		auditEntry.setUserName(hestr.getUserName());
		auditEntry.setParameterList(convertToAuditParameterList(hestr.getParameterList()));
    	
    	return auditEntry;
    }
  
    // Helper: Convert the parameters of a HistoryEntry to name/value pairs
    private static List<Pair<String, String> > convertToAuditParameterList(List<ParameterEntry> parameterList)
    {
    	final List<Pair<String, String> > auditParameterList = new ArrayList<Pair<String, String> >();
    	for (final ParameterEntry p : parameterList)
    		auditParameterList.add(Pair.of(p.getParameterName(), p.getParameterValue()));
    	
    	return auditParameterList;
    }
}
