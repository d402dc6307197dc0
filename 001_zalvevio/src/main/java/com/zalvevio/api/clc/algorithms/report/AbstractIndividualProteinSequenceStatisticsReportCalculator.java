/*
 * Builds report elements for one protein sequence: a summary table, extinction coefficients,
 * half-life values for its first residue, charged and polarity counts, a per-residue distribution
 * table and a histogram plot. Each builder reads the sequence held by the superclass and formats
 * numbers through the inherited formatter nf, whose fraction-digit settings persist between calls,
 * so most builders set them again right before formatting. Row and column labels come from a
 * string table decoded once when the class loads. Residue counts come from a
 * DistributionCalculator over the sequence alphabet with synonyms folded in, and when
 * useBackgroundDist is set, the distribution named by backgroundDist adds a table column and a
 * second plot series.
 */
package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.DistributionCalculator;
import com.zalvevio.api.clc.datatypes.graph.AssociativeDataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlot;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.chemistry.HalfLife;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public abstract class AbstractIndividualProteinSequenceStatisticsReportCalculator extends AbstractIndividualSequenceStatisticsReportCalculator {

	/**
	 * When true, getDistributionTable adds a background column and getBackgroundDist adds a
	 * background series and a history parameter.
	 */
	protected final boolean useBackgroundDist;
	/**
	 * Key passed to AminoAcidBackgroundDistributions.getDistribution; it is also appended to the
	 * background column header.
	 */
	protected final String backgroundDist;
	/**
	 * Label table filled by the static block, one decoded entry per encoded entry, so indices
	 * match the encoded array.
	 */
	private static final String[] lookupStrings;

	static {
		// Every label used by the builders below is read from this table by index.
		String[] encoded = new String[]{
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", ""};
		lookupStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			lookupStrings[i] = decode(encoded[i]);
		}
	}

	// XOR-decodes one entry of the string table
	private static String decode(String s) {
		// Works on a copy of the characters, so the encoded entry itself is left unchanged.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with period five by character position, so the same character decodes
			// differently at positions 0 and 5.
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical pooled instance of each decoded label.
		return new String(chars).intern();
	}
	
	/**
	 * Only stores the two background settings; the superclass constructor may throw
	 * InterruptedException, which is passed on.
	 */
	public AbstractIndividualProteinSequenceStatisticsReportCalculator(WorkbenchManager manager, ProteinSequence sequence,
			boolean useBackgroundDist, String backgroundDist) throws InterruptedException {
		super(manager, sequence);
		this.useBackgroundDist = useBackgroundDist;
		this.backgroundDist = backgroundDist;
	}

	@Override
	protected final ReportTableElement getSeqInfo(){
		String[] header = new String[]{"", ""};
    	    String[] values = new String[9];
	    values[0] = seq.getAlphabet().getType();
	    values[1] = seq.getSizeDescription();
	    // A null latin name, name, description or modification date is shown as the same
	    // placeholder label.
	    values[2] = (seq.getLatinName() != null) ? seq.getLatinName() : lookupStrings[7];
	    values[3] = (seq.getName() != null) ? seq.getName() : lookupStrings[7];
	    values[4] = (seq.getDescription() != null) ? seq.getDescription() : lookupStrings[7];
	    values[5] = (seq.getModificationDate()!=null)?seq.getModificationDate():lookupStrings[7];
	    // Weight, isoelectric point and aliphatic index are formatted by helper tools through the
	    // shared nf formatter.
	    values[6] = SequenceStatisticsReportCalculatorTools.getSingleStrandedWeightString(nf, seq);
	    values[7] = ProteinSequenceStatisticsReportCalculatorTools.getSimpleIsoElectric(nf, (ProteinSequence)seq);
	    values[8] = ProteinSequenceStatisticsReportCalculatorTools.getSimpleAliphaticIndexComposition(nf, (ProteinSequence)seq);
	    
	    String[] rowHeader = new String[]{lookupStrings[6], lookupStrings[4], lookupStrings[5], lookupStrings[0], lookupStrings[2], lookupStrings[8], lookupStrings[1], lookupStrings[3], lookupStrings[9]}; 
	    
	    String[][] data = new String[rowHeader.length][header.length];
	    
	    for (int i=0; i < data.length; i++){
	        data[i][0] = rowHeader[i];
	        data[i][1] = values[i];
	    } 
	    
	    ClcReportTableModel model = new ClcReportTableModel(header,data);
	    
	    return new ReportTableElement(model);
	}
	
	/**
	 * Computes extinction coefficients from residue counts at fixed alphabet indices. With 2 at
	 * index 19, 1 at index 18 and 4 at index 1, the first sum is 2*1280 + 5690 + 4/2*120 = 8490
	 * and the second is 8250; both are also divided by the single-stranded mass.
	 */
	protected final ReportTableElement getExtinctionCoeff(){
		Alphabet proteinAlphabet=seq.getAlphabet();
		DistributionCalculator distributionCalculator = new DistributionCalculator(proteinAlphabet);
		distributionCalculator.addSymbols(seq);
		// Folds synonym counts into their main symbols before indices 1, 18 and 19 are read.
		distributionCalculator.synonimize();
		double[] distribution = distributionCalculator.getCounts();		
		double moleWeight = SequenceTools.getSingleStrandedMass(seq);  
	
		// The index-1 count is halved in double arithmetic, so an odd count such as 3 adds 1.5*120
		// = 180.
		double extCoeffDisulfid = distribution[19]*1280+distribution[18]*5690+distribution[1]/2*120;
		double extCoeffNoDisulfids = distribution[19]*1280+distribution[18]*5690;
		double extCoeffperMWNoDisulfids = extCoeffNoDisulfids/moleWeight;
		double extCoeffperMWDisulfids = extCoeffDisulfid/moleWeight;
		
		
		// Setting the maximum to 0 also lowers any larger minimum left by an earlier builder, so
		// the absolute values print as whole numbers.
		nf.setMaximumFractionDigits(0);
		String extCoeffDisulfidString = nf.format(extCoeffDisulfid);
		String extCoeffNoDisulfidsString = nf.format(extCoeffNoDisulfids);
		
		nf.setMaximumFractionDigits(3);
		String extCoeffperMWDisulfidString = nf.format(extCoeffperMWDisulfids);
		String extCoeffperMWNoDisulfidsString = nf.format(extCoeffperMWNoDisulfids);
		
		String naString = lookupStrings[23];
		String naPerMWString = lookupStrings[20];
		String[] caseString = new String[]{lookupStrings[24], lookupStrings[22]};
		String[] headers = new String[]{lookupStrings[19], lookupStrings[25], lookupStrings[21]};
    	    String[][] data = new String[2][3];
    	    // The negated test also catches NaN. The first sum only adds a term to the second, so
    	    // when it is not positive both rows get the placeholder labels.
    	    if(!(extCoeffDisulfid>0)){// no coefficient available
    	        extCoeffDisulfidString = naString;
    	        extCoeffNoDisulfidsString = naString;
    	        extCoeffperMWDisulfidString = naPerMWString;
    	        extCoeffperMWNoDisulfidsString = naPerMWString;
    	    }
    	    String[] coeffStrings = new String[]{extCoeffDisulfidString, extCoeffNoDisulfidsString};
    	    String[] coeffPerMWStrings = new String[]{extCoeffperMWDisulfidString, extCoeffperMWNoDisulfidsString};
	    
	    // Row 0 holds the values including the index-1 term and row 1 those without it, matching
	    // the order of caseString.
	    for (int i=0; i < data.length; i++){
            data[i][0] = caseString[i];
            data[i][1] = coeffStrings[i];
            data[i][2] = coeffPerMWStrings[i];
        } 
	    
	    ClcReportTableModel model = new ClcReportTableModel(headers,data);
	    
		return new ReportTableElement(model);
	}	
	/**
	 * Builds a one-row table with the long name of the first residue and its three half-life
	 * values.
	 */
	protected final ReportTableElement getHalfLife(){
		Alphabet aaAlphabet = seq.getAlphabet();        
        
    	    byte aaInd = seq.getResidueIndexAt(0);
    	    Symbol aaSymbol = aaAlphabet.getSymbol(aaInd);
    	    
    	    String[] headers = new String[]{lookupStrings[34] , lookupStrings[39], lookupStrings[37], lookupStrings[36]};
    	    
    	    HalfLife halfLifeAnnotation = null;
    	    // Indices from size() upward are not looked up in the annotation; they get one
    	    // placeholder label in all three columns.
    	    if (aaInd < aaAlphabet.size()){
    	        ArrayAnnotationData halflifeData = (ArrayAnnotationData)aaAlphabet.getAnnotation(lookupStrings[35]);
    	        String colName = lookupStrings[33];
        	    	// Looks the value up in the alphabet's annotation column, following synonyms
        	    	// when the residue has none of its own.
        	    	halfLifeAnnotation = (HalfLife) AlphabetTools.getResidueAnnotationFollowSynonyms(aaAlphabet, halflifeData, colName, aaInd);
    	    }else{
    	    	
    	    	halfLifeAnnotation = new HalfLife(lookupStrings[38], lookupStrings[38], lookupStrings[38]);
    	    }
    	    
     	    String[][] data = null;
    	 
    		String[] tmpStrings = {aaSymbol.getLongName(), halfLifeAnnotation.getMammalianValue(), halfLifeAnnotation.getYeastValue(), halfLifeAnnotation.getColiValue()};
    		data = new String[1][tmpStrings.length];
    		data[0] = tmpStrings;
    		

        ClcReportTableModel model = new ClcReportTableModel(headers,data);
     
    	return new ReportTableElement(model);
	
	}
	
	/**
	 * Builds three rows, each holding a label, an integer count and that count divided by the
	 * sequence length, from the values returned by getCharged.
	 */
	protected final ReportTableElement getChargedCount(){
		String[] header = new String[]{lookupStrings[41], lookupStrings[12], lookupStrings[11]};
	    
    	    String[] rowHeader = new String[]{lookupStrings[42], lookupStrings[40], lookupStrings[14]};
	    
	    double[] chargedCount = ProteinSequenceStatisticsReportCalculatorTools.getCharged((ProteinSequence)seq);
	    
	    String[][] data = new String[rowHeader.length][header.length];
	    
	    nf.setParseIntegerOnly(true);
	    nf.setMaximumFractionDigits(0);
	   // The loop bound is the column count, 3, which equals the row count here, so every row is
	   // filled.
	   for (int i=0; i < data[0].length; i++){
	        data[i][0] = rowHeader[i];
	        
	        // Each row switches nf between whole-number and three-decimal output. Setting the
	        // maximum to 0 also drops the minimum of 3 left by the previous row, so counts print
	        // without decimals.
	        nf.setParseIntegerOnly(true);
	    	    nf.setMaximumFractionDigits(0);
	    	    
	        data[i][1] = nf.format(chargedCount[i]);
	        
	        nf.setParseIntegerOnly(false);
	    	    nf.setMaximumFractionDigits(3);
	    	    nf.setMinimumFractionDigits(3);
	    	    
	        data[i][2] = nf.format(chargedCount[i]/seq.getLength());

	    } 
	    
    	    ClcReportTableModel model = new ClcReportTableModel(header,data);
    	    
    	    return new ReportTableElement(model);
	}
	
	/**
	 * Same layout as getChargedCount, with three polarity counts from
	 * SequenceTools.getPolarityCount; the count array must have at least three entries.
	 */
	protected final ReportTableElement getHydroCount(){
		String[] rowHeader  = new String[]{lookupStrings[15], lookupStrings[10], lookupStrings[14]};
		String[] header    	= new String[]{lookupStrings[13], lookupStrings[12], lookupStrings[11]};
	    
		double[] hydroCount = SequenceTools.getPolarityCount(seq);
		int seqLength = seq.getLength();
		
		
	    String[][] data = new String[rowHeader.length][header.length];
	    
	    
	   for (int i=0; i < data.length; i++){
	        data[i][0] = rowHeader[i];
	        
	        nf.setParseIntegerOnly(true);
	    	    nf.setMaximumFractionDigits(0);
	    	    
	        data[i][1] = nf.format(hydroCount[i]);
	        
	        nf.setParseIntegerOnly(false);
	    	    nf.setMaximumFractionDigits(3);
	    	    nf.setMinimumFractionDigits(3);
	    	    
	        // The fraction column is count / length; for example 30 of 120 residues prints as
	        // 0.250.
	        data[i][2] = nf.format(hydroCount[i]/seqLength);

	    } 
	    
    	    ClcReportTableModel model = new ClcReportTableModel(header,data);
    	    
    	    return new ReportTableElement(model);
	}

	/**
	 * Builds one row per alphabet symbol, including ambiguous symbols when hasAmbiguitySymbols is
	 * set, with count, fraction and, optionally, the background value.
	 */
	protected final ReportTableElement getDistributionTable(){
		Alphabet proteinAlphabet = seq.getAlphabet();
		
		double[] backgroundDistribution = AminoAcidBackgroundDistributions.getDistribution(backgroundDist);
		String[] header                 = new String[]{lookupStrings[18], lookupStrings[12], lookupStrings[11], lookupStrings[17] + backgroundDist};
		String[] headerNoBackgroundDist = new String[]{lookupStrings[18], lookupStrings[12], lookupStrings[11]};
		String[] headerToUse;
		if (useBackgroundDist){
			headerToUse = header;
		}else{
			headerToUse = headerNoBackgroundDist;
		}
		// Row i matches symbol i and count i because both arrays are indexed by the alphabet's
		// byte symbol index.
		Symbol[] symbols = (hasAmbiguitySymbols) ? new Symbol[proteinAlphabet.sizeWithAmbiguous()] : new Symbol[proteinAlphabet.size()];
		
	    for (byte i = 0; i < symbols.length; i++){
	    	    symbols[i] = proteinAlphabet.getSymbol(i);
	    }
	    
	    String[][] data = new String[symbols.length][headerToUse.length];
	    
	    DistributionCalculator distributionCalculator = new DistributionCalculator(proteinAlphabet);
		distributionCalculator.addSymbols(seq);
		distributionCalculator.synonimize();
		double[] distribution = distributionCalculator.getCounts();
		
		
	   for (int i=0; i < data.length; i++){
	        // Row label is the long name, a separator label, then the one-character name.
	        data[i][0] = symbols[i].getLongName() + lookupStrings[16] + symbols[i].getCharName() + "";
	        	
	        nf.setParseIntegerOnly(true);
	    	    nf.setMaximumFractionDigits(0);
	    	    
	        data[i][1] = nf.format(distribution[i]);
	        
	        nf.setParseIntegerOnly(false);
	    	    nf.setMaximumFractionDigits(3);
	    	    nf.setMinimumFractionDigits(3);
	    	    
	        data[i][2] = nf.format(distribution[i]/seq.getLength());
	        	
	    		if (useBackgroundDist){
	    			if (!hasAmbiguitySymbols || i < backgroundDistribution.length){
	    				// Background values are percentages and are divided by 100, so 7.5 prints
	    				// as 0.075 next to the observed fraction.
	    				data[i][3] = nf.format(backgroundDistribution[i]/100.0);
	    			}else{
	    				// Rows beyond the background array, which happens only when ambiguous
	    				// symbols are listed, print as 0.000.
	    				data[i][3] = nf.format(0.0); // no background value exists for ambiguous residues
	    			}
	    		}
	    	
	    } 
	    
	    ClcReportTableModel model = new ClcReportTableModel(headerToUse,data);
	    return new ReportTableElement(model);
	}
	
	
	/**
	 * Builds a histogram plot of the residue distribution, recording the sequence name and, if
	 * used, the background key in a history entry attached to the plot.
	 */
	protected final ReportGraphicsElement getBackgroundDist(){
		HistoryEntry historyEntry = new HistoryEntry(lookupStrings[28],manager);
        String sequencesList = "";
        boolean isFirst = true;
        ClcObject[] tmpseq=new ClcObject[]{seq};
        // Joins object names with a separator label; with a single sequence no separator is added.
        for (int i = 0; i < tmpseq.length; i++){
            if (!isFirst){
                sequencesList += lookupStrings[29];
            }
            isFirst = false;
            sequencesList += ((com.zalvevio.api.free.datatypes.ClcObject)tmpseq[i]).getName();
        }
        
        historyEntry.addParameterEntry(lookupStrings[30],sequencesList);
        if (useBackgroundDist){
        	historyEntry.addParameterEntry(lookupStrings[27],backgroundDist);
        }
        
        FunctionPlotImpl distPlot = new FunctionPlotImpl(seq.getName());
        // The name, history and data changes up to endNoUndoBlock are grouped without undo steps;
        // the start and end calls must stay paired.
        distPlot.startNoUndoBlock();
		distPlot.setName(lookupStrings[26] + seq.getName());
		distPlot.addHistory(historyEntry);
	
		addDistributionData(distPlot);
		if (useBackgroundDist){
			addBackgroundDistribution(seq.getAlphabet(), distPlot);
		}
		distPlot.setHistogram(true);
		distPlot.addHistory(historyEntry);
		distPlot.endNoUndoBlock();
		 return new ReportGraphicsElement(distPlot);
	}
	
	/**
	 * Adds the named background distribution as a series labeled with the short names of the
	 * alphabet's non-ambiguous symbols.
	 */
	protected final void addBackgroundDistribution(Alphabet alphabet, FunctionPlotImpl plot){
		String title = backgroundDist;
		String[] symbolArray = new String[alphabet.size()];
		for (byte i = 0; i < alphabet.size(); i++){
			symbolArray[i] = alphabet.getSymbol(i).getShortName();
		}
		
		// Values are passed through unchanged as percentages, on the same scale as the observed
		// series built in addDistributionData.
		double[] distribution = AminoAcidBackgroundDistributions.getDistribution(backgroundDist);
	
		String xtitle = lookupStrings[32];
		String ytitle=lookupStrings[31];
		plot.addData(new AssociativeDataSeries(title, xtitle, ytitle, 0.0, 1.0, distribution, symbolArray, null));
	}
	
	
	/**
	 * Adds the sequence's own residue distribution as a percentage series, one point per symbol,
	 * with ambiguous symbols included when hasAmbiguitySymbols is set.
	 */
	protected final void addDistributionData(FunctionPlot plot){
		String title = seq.getName();
		Alphabet alphabet = seq.getAlphabet();
		DistributionCalculator dcp1 = new DistributionCalculator(seq.getAlphabet());
		dcp1.addSymbols(seq);
		dcp1.synonimize();
		double[] count = dcp1.getCounts();
        String[] symbolArray = (hasAmbiguitySymbols) ? new String[alphabet.sizeWithAmbiguous()] : new String[alphabet.size()];
        double[] distributionPercent = (hasAmbiguitySymbols) ? new double[alphabet.sizeWithAmbiguous()] : new double[alphabet.size()];
        for (byte i = 0; i < symbolArray.length; i++){
            symbolArray[i] = alphabet.getSymbol(i).getShortName();
            // Percentage of the sequence length; 5 occurrences in 200 residues gives 100*5/200 =
            // 2.5.
            distributionPercent[i] = 100*count[i]/seq.getLength();
        }
        
		String xtitle = lookupStrings[32];
		String ytitle = lookupStrings[31];
		plot.addData(new com.zalvevio.api.clc.datatypes.graph.AssociativeDataSeries(title, xtitle, ytitle, 0.0, 1.0, distributionPercent, symbolArray, null));
	}
}
