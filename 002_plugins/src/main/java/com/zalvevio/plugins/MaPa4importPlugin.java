/*
 * Imports Vector NTI ma4 and pa4 files by handing the stream to a VectorNtiParser and collecting
 * every entry it yields. getSequences pulls entries one at a time until the parser returns null
 * and passes each one to a consumer. doImport supplies a consumer that gathers the sequences in a
 * list and returns them as an array. The properties overload only picks the object name before
 * delegating to the three-argument doImport.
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
 * This is an import plugin that imports ma4 and pa4 files. See {@link VectorNtiParser}.
 */
public final class MaPa4importPlugin extends ImportPlugin {
	public static final String PLUGIN_GROUP = "free";

	public void getSequences(BufferedInputStream stream, String name, SequenceConsumer consumer, ProgressMeasurer progressMeasurer) throws IOException, ParseException, PersistenceException, InterruptedException {
		final InputStreamReader in = new InputStreamReader(stream);
	    final ClcBufferedReader br = new ClcBufferedReader(in);
	    
	    VectorNtiParser ma = new VectorNtiParser();
	    // Every getNextEntry call reads onward from the same buffered reader, so entries reach the
	    // consumer in file order, and the first null result ends the import.
	    Sequence seq = ma.getNextEntry(br);
	    while (seq!=null)
	    {
	    	consumer.consume(seq);
	    	seq = ma.getNextEntry(br);
	    }
	}

	protected ClcFileFilter createFileFilter() {
		return new ClcFileFilter(new String[] {"ma4", "pa4"},
                "Vector NTI (.ma4/.pa4)");
	}

	public String getName() {
		return "ma4";
	}

	public double getVersion() {
		return 0.01;
	}

	public String getClassKey() {
		return "Ma4importPlugin";
	}

	public ClcObject[] doImport(BufferedInputStream stream, String name,
			Map properties, ProgressMeasurer progressMeasurer)
			throws IOException, ParseException, PersistenceException {
		// When a File is stored under the "file" key, its file name (for example "pBR322.ma4"
		// taken from a full path) replaces the given name; otherwise the given name is kept.
		if (properties != null) {
			File f = (File) properties.get("file");
			if (f != null)
				return doImport(stream, f.getName(), progressMeasurer);
		}
		return doImport(stream, name, progressMeasurer);
	}

	public final ClcObject[] doImport(BufferedInputStream stream, String name, ProgressMeasurer measurer) throws IOException, ParseException, PersistenceException {
		final List<ClcObject> l = new ArrayList<ClcObject>();
		SequenceConsumer consumer = new AbstractSequenceConsumer() {
			// A Sequence is added unchanged; any other BasicSequence is first turned into a
			// Sequence by the sequence factory.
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
		// An interrupted read returns null instead of a partial list, so callers must handle null;
		// a stream with no entries gives an empty array.
		try {
			getSequences(stream, name, consumer, measurer);
		} catch (InterruptedException e) {
			return null;
		}
		return (ClcObject[]) l.toArray(new ClcObject[0]);
	}
}
