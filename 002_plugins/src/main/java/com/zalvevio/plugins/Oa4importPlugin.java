/*
 * Imports Vector NTI oligo (oa4) files by reading the stream line by line and building one
 * sequence per entry. Tagged lines set the pending name, append sequence data or set the
 * description. The closing line finishes the builder, names the sequence and hands it to the
 * consumer, then starts a fresh builder with an empty name and description. doImport wraps this
 * with a consumer that collects the sequences into an array, and the properties overload only
 * picks the name.
 */
package com.zalvevio.plugins;

import com.zalvevio.api.base.io.AbstractSequenceConsumer;
import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.io.parser.ClcBufferedReader;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is an import plugin that imports oa4 (Vector NTI oligo) files.
 */
public class Oa4importPlugin extends ImportPlugin {
	public static final String PLUGIN_GROUP = "free";

	public void getSequences(BufferedInputStream stream, String name, SequenceConsumer consumer, ProgressMeasurer progressMeasurer) throws IOException, ParseException, PersistenceException, InterruptedException {
		final InputStreamReader in = new InputStreamReader(stream);
	    final ClcBufferedReader br = new ClcBufferedReader(in);
	    // Each "11" line finishes the oligo's builder and starts a new one for the next oligo.
	    SequenceBuilder sb = FactoryManager.getInstance().getSequenceFactory().createBuilder();
	    // Name and description start empty and are reset after every entry, so an entry without a
	    // name or description line gets empty strings rather than the previous oligo's values.
	    String line = br.readLine();
	    String oligoName = "";
	    String oligoDesc = "";
	    while (line!=null)
	    {
	    	if (line.startsWith("214"))
	    	{// Sequence Information
	    		// Reset the alphabet
	    		sb.setAlphabet(null);
	    	}
	    	else if (line.startsWith("12|"))
	    	{// Name of oligo
	    		// substring(3) drops the three-character tag, so "12|primer1" gives the name
	    		// "primer1".
	    		oligoName = line.substring(3);
	    	}
	    	else if (line.startsWith("13|"))
	    	{// Sequence
	    		// Several sequence lines in one entry are appended in order to the same builder.
	    		sb.addSequenceData(line.substring(3));
	    	}
	    	else if (line.startsWith("14|"))
	    	{// Description
	    		oligoDesc = line.substring(3);
	    	}
	    	else if (line.matches("11\\s*"))
	    	{// End of oligo entry
	    		// matches needs the whole line to be 11 plus optional whitespace, so "11" and "11
	    		// " close an entry but "110" or "11|x" do not. Only entries closed this way reach
	    		// the consumer; data read after the last closing line is not emitted.
	    		Sequence seq = sb.finish();
	    		seq.setName(oligoName);
	    		seq.setDescription(oligoDesc);
	    		consumer.consume(seq);
	    		sb = FactoryManager.getInstance().getSequenceFactory().createBuilder();
	    		oligoName = "";
	    		oligoDesc = "";
	    	}
	    		line = br.readLine();
	    }
	}

	protected ClcFileFilter createFileFilter() {
		return new ClcFileFilter(new String[] {"oa4"},
                "Vector NTI (.oa4)");
	}

	public String getName() {
		return "oa4";
	}

	public double getVersion() {
		return 0.01;
	}

	public String getClassKey() {
		return "Oa4importPlugin";
	}

	public ClcObject[] doImport(BufferedInputStream stream, String name,
			Map properties, ProgressMeasurer progressMeasurer)
			throws IOException, ParseException, PersistenceException {
		if (properties != null) {
			// A File under FILE_OPTION_KEY supplies the object name from its file name; otherwise
			// the given name is used.
			File f = (File) properties.get(FILE_OPTION_KEY);
			if (f != null)
				return doImport(stream, f.getName(), progressMeasurer);
		}
		return doImport(stream, name, progressMeasurer);
	}

	public final ClcObject[] doImport(BufferedInputStream stream, String name, ProgressMeasurer measurer) throws IOException, ParseException, PersistenceException {
		final List<ClcObject> l = new ArrayList<ClcObject>();
		SequenceConsumer consumer = new AbstractSequenceConsumer() {
			protected void consumeInner(BasicSequence bs) {
				Sequence s;
				if (bs instanceof Sequence)
					s = (Sequence) bs;
				else
					s = FactoryManager.getInstance().getSequenceFactory().createSequence(bs);
	    		l.add(s);
			}
			protected void consumeInner(SequenceBuilder sb) {
				l.add(sb.finish());
			}
		};
		try {
			getSequences(stream, name, consumer, measurer);
		} catch (InterruptedException e) {
			// Interruption returns null rather than the oligos read so far; an empty file yields
			// an empty array.
			return null;
		}
		return (ClcObject[]) l.toArray(new ClcObject[0]);
	}
}
