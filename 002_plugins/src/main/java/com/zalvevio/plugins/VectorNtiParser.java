package com.zalvevio.plugins;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.io.parser.ClcBufferedReader;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.OpenPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * IO plugin for the import of VectorNTI databases
 *
 */
public class VectorNtiParser {
	/**
	 * The full text of the current line.
	 */
	protected String line;

	/**
	 * Common name of the organism to which the sequence belongs.
	 * E.g. mouse or rat
	 */
	protected String commonName;

	/**
	 * Taxonomy (multi-line String with the information from the semicolon separated
	 * lineage.
	 */
	protected String taxonomy;

	/**
	 * Scientific name of the organism.
	 */
	protected String latinName;

	/**
	 * Length of the sequence. Mainly used as the base pair cross coordinate when
	 * translating pairs of coordinates to regions
	 */
	private int length = -1;


	public Sequence getNextEntry(ClcBufferedReader reader) throws IOException, ParseException {
		return getNextEntry(reader, null, null);
	}

	/**
	 * Return the next Vector NTI entry in the reader. Returns null if no
	 * sequence data could be read for the entry.
	 * @param reader
	 * @param data the data that for the VectorNTI entry
	 * @param path the file path for the data
	 * @throws IOException
	 * @throws ParseException
	 */
	public Sequence getNextEntry(ClcBufferedReader reader, File data, String path) throws IOException, ParseException {
//		 Temporary parsing variables
		String name = null;
		String gbDivision = null;
		String moleculeType = null;
		boolean isLinear = false;
		String accession = null;
		String dbSource = null;
		String definition = null;
		String comments = null;
		Version version = null;
		Keywords keywords = null;
		StringBuffer reference = null;
		List<Reference> references = new ArrayList();
		List<Feature> features = new ArrayList();
		String modDate = null;
		String username = null;
		Sequence seq = null;
		reference = new StringBuffer();
		taxonomy = null; latinName = null; commonName = null;

		// Collecting data
		String organism = null;

		StringBuffer origin = new StringBuffer();

		List fragmentsForHistory = new ArrayList();

		// Go to the beginning of next entry
		line = reader.readLine();
		// Skips to the 25 line that starts an entry; the user name from a 267 line before it is
		// kept for the history entry.
		while (line != null && !line.startsWith("25|")) {
			// Check for username:
			if (line.startsWith("267|")) {
				username = getTextAfterPipe(line);
			}
			line = reader.readLine();
		}

		// The entry ends at the first line beginning with "212", or at the end of the stream.
		while (line != null && !line.startsWith("212")) {
			if (line.startsWith("25|")) {
				name = line.split("[|]")[1];
			} else if (line.startsWith("278|")) {
				dbSource = line.split("[|]")[1];
			} else if (line.startsWith("27|")) {
				if (line.matches("27[|]1")) {
				    isLinear = true;
				} else {
					isLinear = false;
		        }
			} else if (line.startsWith("28|")) {
				if (line.matches("28[|]0") ) {
                    moleculeType = "DNA";
                } else if (line.matches("28[|]1")) {
                    moleculeType = "RNA";
                }
			} else if (line.matches("33[|].*")) {
				String len =  getTextAfterPipe(line);
				try {
					// Non-numeric lengths are ignored, so length keeps its earlier value, -1 for
					// the first entry. The field is never reset, so an entry without a 33 line
					// uses the previous entry's length.
					length = Integer.parseInt(len);
				} catch (Exception e) {}
			} else if (line.startsWith("34|")) {
				definition = line.split("[|]")[1];
			} else if (line.startsWith("1020|")) {
				version = new Version(line.split("[|]")[1]);
			} else if (line.startsWith("1008|")) {
				gbDivision = line.split("[|]")[1];
			} else if (line.startsWith("248|")) {
				comments = getTextAfterPipe(line);
			} else if (line.startsWith("1009|")) {
				reference.append(line); // store reference info
			}
 			else if (line.startsWith("1010|")) {
				accession = line.split("[|]")[1];
			} else if (line.startsWith("1015|")) {
				organism = line.split("[|]")[1];
			} else if (line.startsWith("1018|")) {
				// Assumes a 1015 organism line came earlier in the entry; otherwise organism is
				// null and the split below throws a NullPointerException.
				taxonomy = organism + "\n" + line.split("[|]", 2)[1].replaceAll("[|]", "; ");
				// "Mus musculus (mouse)" gives the latin name "Mus musculus" and the common name
				// "mouse".
				latinName = organism.split("\\(")[0].trim();
				int startpos = organism.indexOf('(');
				int endpos = organism.indexOf(')');
				if (startpos != -1 && endpos != -1) {
					commonName = organism.substring(
							startpos+1, endpos);
				}
			} else if (line.startsWith("44|")) {
				String[] split = line.split("[|]"); // split the line on each field
				StringBuffer sb = new StringBuffer();
				for (int i=1; i < split.length; i++) {
					String string = split[i];
					sb.append(string);
					// Handle last keyword specially
					if (i < (split.length-1)) {
						sb.append("; ");
					} else{
						sb.append(".");
					}

				}
				keywords = new Keywords(sb.toString());
			} else if (line.startsWith("51|")) {
				Feature feature = addFeature(reader);
				if (feature != null) {
					// Unsure features with a negative start are not kept; their annotation values
					// are appended to the definition instead.
					if (feature.getType().equals(FeatureTypes.UNSURE) && feature.getRegion().getFirstPos().getMin() < 0 ) {
						String tmpDesc = definition == null ? "" : definition;
					  Iterator iter = feature.getAnnotationIterator();
					  while(iter.hasNext()) {
						ClcKeyValue ckv = (ClcKeyValue) iter.next();
						tmpDesc += ckv.getValue();
					  }
					  definition = tmpDesc;
					} else {
						features.add(feature);
					}
				}
			} else if (line.startsWith("59|")) {
				Feature feature = addFragment(reader); // is null if not parsed correctly
				if (feature != null) {
					features.add(feature);
					fragmentsForHistory.add(feature);
				}
			} else if (line.startsWith("209|")) {
				origin.append(line.substring(4).trim().toUpperCase());
			}
			line = reader.readLine();
		}


		// Create the reference lines from the stored reference info
		String[] refs = reference.toString().split("[|]?REFERENCE");
		for (int i=1; i<refs.length; i++){
				String region = null;
				String authors = null;
				String title = null;
				String journal = null;
				String medline = null;
				String pubmed = null;
				String remark = null;
				String consrtm = null;
				String doi = null;

				// split removes the REFERENCE delimiter itself, so it is put back so the region
				// can be parsed below.
				refs[i] = "REFERENCE"+refs[i];	//the split function eats the first part. Must add it again.
				String[] parts = refs[i].split("[|]\\s*");	// split on [|] and zero or more blanks \s*
				for (int j=0; j<parts.length; j++){
				    if ( parts[j] != null){
						// Because this test runs first, any part that contains REFERENCE anywhere
						// is taken as the region.
						if (parts[j].matches(".*REFERENCE.*") ){
							region = parts[j].split("REFERENCE\\s*", 2)[1];
						} else if (parts[j].matches("AUTHORS.*")){
							authors = parts[j].split("AUTHORS\\s*", 2)[1];
						} else if (parts[j].matches("TITLE.*") ){
							title = parts[j].split("TITLE\\s*", 2)[1];
						} else if (parts[j].matches("JOURNAL.*") ){
							journal = parts[j].split("JOURNAL\\s*", 2)[1];
						} else if (parts[j].matches("MEDLINE.*") ){
							medline = parts[j].split("MEDLINE\\s*", 2)[1];
						} else if (parts[j].matches("PUBMED.*") ){
							pubmed = parts[j].split("PUBMED\\s*", 2)[1];
						} else if (parts[j].matches("REMARK.*") ){
							remark = parts[j].split("REMARK\\s*", 2)[1];
						} else if (parts[j].matches("CONSRTM.*") ){
							consrtm = parts[j].split("CONSRTM\\s*", 2)[1];
						} else if (parts[j].matches("DOI.*") ){
							doi = parts[j].split("DOI\\s*", 2)[1];
						} else if ( parts[j] != null){
							// The field contained pipes; join it with the preceding part and re-parse
							int k = j - 1;
							while (parts[k] == null) k--;
							parts[k] = parts[k] + " "+ parts[j];
							parts[j] = null;
							j = k - 1;
						}
					}
				}
				Reference refer = new Reference(region, authors, title, journal, medline, pubmed, remark, consrtm, doi);
				references.add(refer);
		}

		// Fill in the data (subclass-dependent)
		fillOrigin(origin, data, path);

		if (origin == null || origin.length()==0) {
			return null;
		}
		String guessAlphabet = AlphabetTools.guessAlphabet(origin.toString());
		// The molecule type from the 28 line is kept unless it is missing or the residues look
		// like protein.
		if (moleculeType == null || guessAlphabet.equals(AlphabetTools.PROTEINTYPE)) {
			moleculeType = guessAlphabet;
		}

		if (moleculeType.equals(AlphabetTools.PROTEINTYPE) && origin != null) {
			seq = FactoryManager.getInstance().getSequenceFactory().createSequence(name, origin, AlphabetTools.PROTEINTYPE);
		} else if(moleculeType.equals(AlphabetTools.DNATYPE) || (moleculeType.equals(AlphabetTools.RNATYPE) && origin != null)) {
			seq = FactoryManager.getInstance().getSequenceFactory().createSequence(name, origin, moleculeType);
		} else {
			return null;
		}
		// Setup and history are grouped in one no-undo block, which is closed before return.
		seq.startNoUndoBlock();

		/* add history */
		HistoryEntry entry = new HistoryEntry("New "+moleculeType+" sequence");
		entry.addParameterEntry("Name", name);
		if (username != null) {
			entry.addParameterEntry("User", username);
		}
		entry.setComment("Import of Vector NTI Database");
		seq.addHistory(entry);

		seq.addAnnotation("molecule_type", moleculeType);
		seq.setName(name);
		if (name == null){
			seq.setName("Vector NTI sequence" );
		}
		seq.setAccession(accession);
		if (accession == null || accession.length()==0 ){
			seq.setAccession(name);
		}
		// fall back to an empty description
		seq.setDescription(definition);
		if (definition == null){
			seq.setDescription("");
		}

		seq.setDbSource(dbSource);
		seq.setVersion(version);
		Date modif = new Date();
		modDate = modif.toString();
		// change date
		String[] parts = modDate.split("\\s");
		String month = parts[1];
		String day = parts[2];
		String year = parts[5];
		month = month.toUpperCase();
		String modDateNew = day+"-"+month+"-"+year;
		seq.setModificationDate(modDateNew);

		seq.setGbDivision(gbDivision);
		seq.setTaxonomy(taxonomy);
		seq.setCommonName(commonName);
		seq.setLatinName(latinName);

		seq.setComments(comments);
		seq.setLinear(isLinear);
		seq.setKeywords(keywords);
		seq.setReferences(references);
		seq.addFeatures(features);
		// Add history entries for the inserted fragments
		Iterator iter = fragmentsForHistory.iterator();
		while (iter.hasNext()){
			Feature f = (Feature) iter.next();
			HistoryEntry historyEntry;
			StringBuffer sb;
			String note;
			historyEntry = new HistoryEntry("Annotation added");
			sb = new StringBuffer();
			sb.append("Inserted region: " + f.getRegion().toUserString() + ". ");
			note = (String)f.getFirstAnnotation("note");
			if (note != null) {
				sb.append(note);
			}
			historyEntry.addParameterEntry(sb.toString());
			seq.addHistory(historyEntry);
		}
		seq.endNoUndoBlock();
		return seq;
	}

	/**
	 * Read the origin info (sequence) and add it to the origin input
	 * @param origin the StringBuffer to which origin info is added
	 * @param data the corresponding input File
	 * @param path the path to the corresponding input File
	 */
	@SuppressWarnings({"UnusedDeclaration", "UnusedParameters"})
	protected void fillOrigin(StringBuffer origin, File data, String path) throws IOException {
	}

	/**
	 * Parses a fragment record (flag 59) into an insertion feature.
	 * Returns null if the start or the length is missing or cannot be parsed.
	 */
	private Feature addFragment(ClcBufferedReader reader) {
		int length = -1;
		int start = -1;
		int parentStart = -1;
		int parentEnd = -1;
		Region.Strand strand = Region.STRAND_PLUS;
		String name = FeatureTypes.INSERTION;
		// In order to be valid, we have to have seen a length and a start coordinate
		int sanity = 0;
		try {
			// Find the line describing the location
			while (!line.startsWith("50")) {
				if (line.startsWith("70")) {
					name = getTextAfterPipe(line);
				} else if (line.startsWith("60")) {
					int complement = Integer.parseInt(getTextAfterPipe(line));
					if (complement == 1) {
						strand = Region.STRAND_MINUS;
					}
				} else if (line.startsWith("78")) {
					parentStart = Integer.parseInt(getTextAfterPipe(line));
				} else if (line.startsWith("79")) {
					parentEnd = Integer.parseInt(getTextAfterPipe(line));
				} else if (line.startsWith("76")) {
					start = Integer.parseInt(getTextAfterPipe(line));
					// Converts the 1-based fragment start to 0-based.
					start--;
					sanity++;
				} else if (line.startsWith("75")) {
					length = Integer.parseInt(getTextAfterPipe(line));
					sanity++;
				}
				line = reader.readLine();
			}
			if (sanity != 2) {
				return null;
			}
			// The start is already 0-based from the decrement below, so start+length is the
			// exclusive end: 76|11 with 75|4 gives 10..14.
			Feature f = new Feature(name, new Region(start, start+length, strand));
			f.setType(FeatureTypes.INSERTION);
			if (!name.equals(
							FeatureTypes.INSERTION)) {
				if (parentEnd >= 0 && parentStart >= 0) {
					f.addAnnotation("note", "Region on donor sequence (" + name + "): " + parentStart + ".." + parentEnd);
				}
			}
			return f;
		} catch (Exception e) {
			e.printStackTrace();
			// Do nothing - annotation will be discarded
			return null;
		}
	}

	private String getTextAfterPipe(String line) {
		return line.substring(line.indexOf('|')+1).trim();
	}

	/**
	 * Parse a feature and assign its type from the VNTI type id
	 * @param reader
	 * @throws java.io.IOException
	 * @throws java.text.ParseException
	 */
	private Feature addFeature(ClcBufferedReader reader) throws IOException, ParseException{
		// Assign the feature type
		Integer id = new Integer(line.split("[|]", 2)[1]);

		Feature feature = null;
		Map types = VntiTypes.initVntiTypes();

		// Feature ids that are unknown or map to an empty type become UNSURE.
		feature = parseFeature(reader);

		// Found a feature
		String type = (String) types.get(id);

		// Fall back to the unsure type
		if (type == null || type.length()==0){
			type = FeatureTypes.UNSURE;
		}

		feature.setType(type);
		return feature;
	}

	/**
	 * Parse lines in vnt file and add the annotation to the feature.
	 * @param reader    The reader object
	 * @return          The annotated feature
	 */
	private Feature parseFeature(ClcBufferedReader reader) throws IOException, ParseException{
		String name = "No name";
		String annotation = "";
		List rawIntervals = null;	// holds all intervals (int[] start, end) used for a given feature
		List intervals = null;
		int start=0, end=0;
		boolean moreIntervals = false;
		boolean isStartOpen = false;
		boolean isEndOpen = false;

		boolean isComplementary = false;
		String descr = null;
		String statement = null;	// locat=result from the join(3..101, 45..50, 78..100)
		Feature feature;
		// Peeks so that the 50 or 51 line ending this feature stays unread; the caller's loop then
		// reads it, and a following 51 line starts the next feature instead of being consumed
		// here.
		line = reader.peekLine(); // NOTE: peekLine instead of readLine
		// Stops at a 50 line, which may carry trailing blanks, or at the start of the next
		// feature; inside the loop the peeked line is read for real.
		while (line != null && !line.matches("50\\s*") && !line.startsWith("51|")) {
			line = reader.readLine();
			if (line.startsWith("52|")) {
				// Feature name
				name = line.split("[|]", 2)[1];
			} else if (line.startsWith( "53|" )) {
				// Complementary feature
				if (line.split("[|]", 2)[1].compareTo("1")==0) {
					isComplementary = true;
				}
			} else if (line.startsWith("54|")) {
				descr = line.split("[|]", 2)[1];
			} else if (line.startsWith("55|")) {
				start = new Integer(line.split("[|]", 2)[1]).intValue();
			} else if (line.startsWith("56|")) {
				end = new Integer(line.split("[|]", 2)[1]).intValue();
			} else if (line.startsWith("283|") && line.split("[|]")[1].equalsIgnoreCase("0")) {
				isStartOpen = true;
			} else if (line.startsWith("284|") && line.split("[|]")[1].equalsIgnoreCase("0")) {
				isEndOpen = true;
			} else if (line.startsWith("285|")) {
				statement = line.split("[|]", 2)[1];
			} else if (line.startsWith("286|")) {
				// Feature annotation (/note, /product etc.)
				annotation = line.split("[|]", 2)[1];
			} else if (line.matches("287")) {
				// Sub-intervals of feature
				if (!moreIntervals) {
					rawIntervals = new ArrayList();
					intervals = new ArrayList(); // of Interval objects
					moreIntervals =true;
				}
				// Each 287 line opens one sub-interval block that ends at 290; the offsets in it
				// are relative to the 55 start seen so far.
				int[] interval = addIntervals(reader, start);
				rawIntervals.add(interval);
			}

			line = reader.peekLine();

		} // end while
		Region region = null;
		// A feature with neither 55 nor 56 set gets a zero-width between-interval region; the
		// caller treats an unsure-typed feature like this, with a negative first position, as
		// extra description text.
		if (start == 0 && end == 0) {
			region = new Region(new BetweenInterval(0, 0, Region.STRAND_UNDEFINED));
		} else {
			// Input coordinates are 1-based and inclusive, so the start moves down by one and the
			// end stays as it is, e.g. 55|10 and 56|20 give the range 9..20.
			Position startPosition = isStartOpen ? new OpenPosition(start - 1) : new SimplePosition(start - 1);
			Position endPosition = isEndOpen ? new OpenPosition(end) : new SimplePosition(end);
			Region.Strand strand = isComplementary ? Region.STRAND_MINUS : Region.STRAND_PLUS;
			/* Create Interval objects from the rawIntervals (int[]'s)*/
			if (rawIntervals != null){
				Interval intv;
				for (int i=0; i<rawIntervals.size(); i++){
                    Position intStart = null;
                    Position intEnd = null;
                    // A sub-interval whose bound equals the feature's own start or end reuses that
                    // Position, so an open-ended flag only applies to the outer bounds.
                    if (start == ((int[])rawIntervals.get(i))[0]) {
						intStart = startPosition;
                    } else {
						intStart = new SimplePosition(((int[])rawIntervals.get(i))[0] - 1);
                    }
                    if (end == ((int[])rawIntervals.get(i))[1]) {
                        intEnd = endPosition;
                    } else {
    					intEnd = new SimplePosition(((int[])rawIntervals.get(i))[1]);
                    }
                    intv = new SimpleInterval(intStart, intEnd, strand);
					intervals.add(intv);
				} // End of for all rawIntervals (sub-intervals)

				region = new Region(intervals); // New region with all intervals in add order
			} else if (length >= 0 && endPosition.getMax() < startPosition.getMin()){
				ArrayList intervalList = new ArrayList();
				Interval interval = null;

				// With length 5000, start 4900 and end 100, this gives 4899..5000 and then 0..100.
				interval = new SimpleInterval(startPosition, new SimplePosition(length), strand);
				intervalList.add(interval);
				interval = new SimpleInterval(new SimplePosition(0), endPosition.getPositionWithNewEnds(endPosition.getMin(),
					endPosition.getMax()), strand);
				intervalList.add(interval);
				region = new Region(intervalList);
			} else {
				Interval interval = null;
				interval = new SimpleInterval(startPosition, endPosition, strand);
			region = new Region(interval);
			}
		}

		feature = new Feature(name, region);
		feature = addFeatureAnnotation (feature, annotation);
		if (statement != null && statement.trim().length()>0) {
			feature.addAnnotation("note", "Oriinal location: "+ statement.trim());
		}
		if (descr != null) {
			feature.addAnnotation("note", "\"" + descr + "\"");
		}
		return feature;
	}




	/**
	 * Reads one sub-interval of a complex feature up to the closing 290 line.
	 * The start is shifted by the region start and the end by the resulting start.
	 * @param reader
	 * @param regionStart
	 */
	private int[] addIntervals(ClcBufferedReader reader, int regionStart) throws IOException{
		// Current line has tag
		line = reader.readLine();
		int posStart = 0, posEnd = 0;
		// Reads until a line that is exactly "290"; if the stream ends first, readLine returns
		// null and matches throws, so every 287 block must be closed by a 290 line.
		while (!line.matches("^290$")) {
			if (line.startsWith("288|")) {
				posStart = new Integer(line.split("[|]", 2)[1]).intValue();
			} else if (line.startsWith("289|")) {
				posEnd = new Integer(line.split("[|]", 2)[1]).intValue();
			}
			line = reader.readLine();
		}
		// Offsets are relative: the start is shifted by the feature start, the end by the shifted
		// start. With regionStart 100, 288|5 and 289|20 the result is {105, 125}.
		posStart+=regionStart;
		posEnd += posStart;
		int[] positions = {posStart, posEnd };
		return positions;
	}


	/** VNTI feature annotations are not GB standard annotations
	 *  but a sequence of standard keyword/values pairs
	 *  annotation = annotation prefixed with /, values - built by = or without them:
	 *  e.g. /label=lac2/gene_wt='acyD'/ORF
	 * @param feature
	 * @param annotation
	 * @return
	 */

	private Feature addFeatureAnnotation(Feature feature, String annotation){
		// Adding a pipe in front lets the first "/key" be split on "|/" like the rest; element 0
		// is always the empty lead and is skipped.
		annotation = "|"+annotation;
		// Some keys lack values, might cause exceptions later, so we have to normalize values
		String[] parts = annotation.split("[|]/");
		String part, key, value;
		for(int i=1; i < parts.length; i++){
			part = parts[i];
			int equalIndex = part.indexOf('=');
			// A key with no '=' is stored with an empty value. A leading '=' gives index 0, so the
			// whole part becomes the key.
			if (equalIndex > 0 ) {
				key = part.substring(0, equalIndex);
				value = part.substring(equalIndex+1);
				feature.addAnnotation(key, value);
			} else {
				feature.addAnnotation(part, "");

			} // end else
		} // end for
		return feature;
	}




}
