/*
 * Loads protease definitions from a classpath resource and finds where each protease cleaves a
 * protein sequence. getProteases fills a shared static array on first use by reading the resource
 * line by line and splitting each line into a name, a regular expression and a cut offset. getCuts
 * runs each protease's pattern over the uppercased sequence and keeps that protease's matches only
 * when their count falls between the given minimum and maximum. It returns all kept cleavages
 * sorted by position.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProteaseTools{
	/**
	 * Stays null until init reads the whole resource, then is reused by every later call to
	 * getProteases.
	 */
	private static Protease[] proteases;
	/**
	 * Entry 0 is the resource name and entry 1 the field separator that init uses.
	 */
	private static final String [] lookupStrings;
	static {
		// embedded strings are XOR-encoded with a five-value key
		String[] encoded = {"", ""};
		lookupStrings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				switch (i % 5)
				{
				case 0:
					chars[i] = (char)(chars[i] ^ 0x2d);
					break;

				case 1:
					chars[i] = (char)(chars[i] ^ 0x16);
					break;

				case 2:
					chars[i] = (char)(chars[i] ^ 0x2f);
					break;

				case 3:
					chars[i] = (char)(chars[i] ^ 'u');
					break;

				default:
					chars[i] = (char)(chars[i] ^ 0x77);
					break;
				}
			}
			lookupStrings[n] = (new String(chars)).intern();
		}
		proteases = null;
	}
	public static Protease[] getProteases() throws IOException {
		if (ProtCleavage.sharedCounter != 0) return proteases;
		if (proteases == null) init();
		return proteases;
	}
	
	private static void init() throws IOException{
		int i = ProtCleavage.sharedCounter;
		URL purl = Thread.currentThread().getContextClassLoader().getResource(lookupStrings[0]);
        BufferedReader br  = new BufferedReader(new InputStreamReader(purl.openStream()));
        String line;
        List<Protease> ps = new ArrayList<Protease>();
        // Each line needs at least three fields, or the array access throws. A cut field that is
        // not an integer throws NumberFormatException.
        while (((line = br.readLine()) != null)){
        	String[] parts = line.split(lookupStrings[1]);
        	String name = parts[0];
        	String rgx  = parts[1];
        	int cut = Integer.parseInt(parts[2]);
        	ps.add(new Protease(name, cut, rgx));
        	if(i!=0)
        		return;
        }
        // The array is assigned only after the whole resource is read, so a failure partway leaves
        // proteases null and the next call reads the file again.
        proteases = ps.toArray(new Protease[ps.size()]);
	}
	
	public static List<ProtCleavage> getCuts(Protease[] proteases, String seq, int minc, int maxc){
		int i = ProtCleavage.sharedCounter;
		List<ProtCleavage> final_cuts = new ArrayList<ProtCleavage>();
		for(int k=0;k<proteases.length;k++){
			Pattern p = Pattern.compile(proteases[k].getRegEx());
			Matcher m=p.matcher(seq.toUpperCase());
			List<ProtCleavage> cuts = new ArrayList<ProtCleavage>();
			if (i!=0) return final_cuts;
			int k0=0;
			// find(k0) resets the matcher and searches from k0, and k0 moves to one past the last
			// match start. Overlapping sites are therefore all found, for example matches starting
			// at 3 and at 4.
			while (m.find(k0)){
				final int start = m.start();
				final int len = m.end()-start;
				ProtCleavage cleavage = new ProtCleavage(start, len, proteases[k]);
				// a match reaching the end of the sequence is skipped when the protease cuts at offset 0
				boolean atEndWithoutCut = m.end() >= seq.length()-1 && proteases[k].getCut()==0;
				// A match is kept only if its end is past the cut offset. With a sequence of
				// length 10 and cut 0, a match ending at 9 satisfies 9 >= 9 and is dropped.
				if (!atEndWithoutCut && m.end() > proteases[k].getCut()){
					cuts.add(cleavage);
				}
				k0 = start + 1;
			}
			// The count filter applies per protease: with minc 1 and maxc 3, a protease with 5
			// matches adds none.
			if (cuts.size() >= minc && cuts.size() <= maxc) final_cuts.addAll(cuts);
		} //end for k over protease[]
		
		// Collections.sort is stable, so cleavages at the same position keep the order of the
		// protease array.
		Collections.sort(final_cuts, new Comparator<ProtCleavage>(){
			@Override
			public int compare(ProtCleavage o1, ProtCleavage o2) {
				return o1.position-o2.position;
			}
		});
		return final_cuts;
	}
	

}
