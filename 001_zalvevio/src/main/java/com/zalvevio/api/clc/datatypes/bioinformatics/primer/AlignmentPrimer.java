/*
 * Represents a primer designed against a sequence alignment. It extends Primer with a reference to
 * the template alignment, the indices of the template sequences, and summary statistics such as
 * melting temperature, GC content, annealing and mismatch counts. Setters fill these values, and
 * getTemplateAlignment looks the alignment up again by its stored id. Serialization goes through
 * AlignmentPrimerValue: writeReplace fills it, and restoreState copies it back before handing it
 * to Primer.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.AlignmentPrimerValue;

import java.io.ObjectStreamException;
import java.util.List;

public class AlignmentPrimer extends Primer implements Replaceable {

    /**
     * Only the alignment's id is held here, not the Alignment object, so each call to
     * getTemplateAlignment fetches it again from persistence.
     */
    private String alignmentTemplateId = null;
    private int[] templateSequences = null;
    /**
     * Every statistic starts at -1 until its setter is called. writeReplace carries only
     * minMeltTemp, avgMeltTemp and numMismatches, so the other statistics here are not part of the
     * value object.
     */
    private double minMeltTemp = -1.0;
    private double avgMeltTemp = -1.0;
    private int avgSelfAnneal = -1;
    private int avgSelfEndAnneal = -1;
    private int avgSecondaryStructureScore = -1;
    private int numMismatches = -1;
    private double minGcContent = -1.0;
    private double avgGcContent = -1.0;

    /**
     * These lists are transient and are not copied into AlignmentPrimerValue, so they exist only
     * on the in-memory instance.
     */
    transient private List containedPrimers;

    /**
     * List of lists of melting temperatures for all primers. Each list contains the melting temperatures for all sequences in the template.
     */
    transient private List meltingTemperatures;
    /**
     * Like meltingTemperatures, this holds one inner list per primer, with one GC content per
     * sequence.
     */
    transient private List gcContents;

    public AlignmentPrimer() {
    	super();
    }
    
    public int[] getTemplateSequences() {
        return this.templateSequences;
    }

    public void setTemplateSequences(int[] ts) {
        this.templateSequences = ts;
    }

    public void setTemplateAlignment(Alignment a) {
        // The argument must be non-null because getId is called on it, and only that id is kept.
        this.alignmentTemplateId = a.getId();
    }

    public Alignment getTemplateAlignment() {
        try {
            // The lookup goes through the PersistenceModelManager singleton, and its result is
            // cast to Alignment.
            PersistenceStructure ps = PersistenceModelManager.getInstance().fetch(alignmentTemplateId);
            if (ps == null) return null;
            return (Alignment) ps.getObject();
        } catch (PersistenceException e) {}
        return null;
    }

    public double getMinMeltTemp() {
        return minMeltTemp;
    }

    public void setMinMeltTemp(double d) {
        this.minMeltTemp = d;
    }

    public double getAvgMeltTemp() {
        return avgMeltTemp;
    }

    public void setAvgMeltTemp(double d) {
        this.avgMeltTemp = d;
    }

    public int getAvgSelfEndAnneal() {
        return avgSelfEndAnneal;
    }

    public void setAvgSelfEndAnneal(int avgSelfEndAnneal) {
        this.avgSelfEndAnneal = avgSelfEndAnneal;
    }

    public double getAvgGcContent() {
        return avgGcContent;
    }

    public void setAvgGcContent(double d) {
        this.avgGcContent = d;
    }

    public int getAvgSelfAnneal() {
        return this.avgSelfAnneal;
    }

    public void setAvgSelfAnneal(int i) {
        this.avgSelfAnneal = i;
    }

    public int getAvgSecondaryStructureScore() {
        return this.avgSecondaryStructureScore;
    }

    public void setAvgSecondaryStructureScore(int i) {
        this.avgSecondaryStructureScore = i;
    }

    public double getMinGcContent() {
        return this.minGcContent;
    }

    public void setMinGcContent(double d) {
        this.minGcContent = d;
    }

    public int getNumMismatches() {
        return numMismatches;
    }

    public void setNumMismatches(int numMismatches) {
        this.numMismatches = numMismatches;
    }
    
    public List getContainedPrimers() {
    	return this.containedPrimers;
    }
    
    public void setContainedPrimers(List containedPrimers) {
    	this.containedPrimers = containedPrimers;
    }
    
    /**
     * Gets list of lists of GC Contents for all primers. 
     * Each list contains the GC Contents for all sequences in the Alignment primer.
     * @return list of lists of GC contents
     */
    public List getGcContents() {
        return gcContents;
    }
    
    /**
     * Sets the GC contents
     * @param gcc list of lists of GC contents
     */
    public void setGcContents(List gcc) {
    	this.gcContents = gcc;
    }

    public List getMeltingTemperatures() {
        return meltingTemperatures;
    }
    
    /**
     * @param mts List of lists of melting temperatures
     */
    public void setMeltingTemperatures(List mts) {
    	this.meltingTemperatures = mts;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        AlignmentPrimerValue apv = new AlignmentPrimerValue();
        // The Primer part of the state is written into the same value object first, and then the
        // alignment-specific fields are added on top.
        writeReplace(apv);
        apv.alignmentTemplateId = this.alignmentTemplateId;
        apv.templateSequences = this.templateSequences;
        apv.minMeltTemp = this.minMeltTemp;
        apv.avgMeltTemp = this.avgMeltTemp;
        apv.numMismatches = this.numMismatches;
        return apv;
    }

    @Override
    public void restoreState(Object o) {
        AlignmentPrimerValue apv = (AlignmentPrimerValue) o;
        this.alignmentTemplateId = apv.alignmentTemplateId;
        this.templateSequences = apv.templateSequences;
        this.minMeltTemp = apv.minMeltTemp;
        this.avgMeltTemp = apv.avgMeltTemp;
        this.numMismatches = apv.numMismatches;
        // The same value object is passed on so Primer can restore its inherited fields, which
        // works because AlignmentPrimerValue also carries the Primer state.
        super.restoreState(o);
    }

}
