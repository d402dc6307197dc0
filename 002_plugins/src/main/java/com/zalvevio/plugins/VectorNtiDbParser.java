/*
 * Scans a VectorNTI database home folder for ProData, MolData and OligData subfolders, matching
 * their names in any case, and keeps the files whose names end in "pro", "mol" or "olg". It then
 * hands out lazy iterators that parse one file per next() call. Oligo files are read field by
 * field from pipe-separated lines. Protein and molecule files go through the inherited parser,
 * with residues from the folder's Seq subfolder and free text from its Comment subfolder, matched
 * by the file name up to its first dot.
 */
package com.zalvevio.plugins;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.io.parser.ClcBufferedReader;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads a VectorNTi database
 *
 */
public class VectorNtiDbParser extends VectorNtiParser {
	
	/**
	 * Sum of the files accepted across all three folders, counted once in the constructor.
	 */
	private int fileCount = 0;

	private File proteins[];
	private File molecules[];
	private File oligos[];
	private File vntiHome;
	private static final String protein = "pro";
	private static final String dnaRna = "mol";
	private static final String oligo = "olg";
	private static final String prodata = "/ProData";
	private static final String molData = "/MolData";
	private static final String oligData = "/OligData";

	public VectorNtiDbParser(File vntiHome) {
		this.vntiHome = vntiHome;
		File[] fileList = vntiHome.listFiles();
		// A category whose folder is absent keeps a null array, which hasNext treats as empty.
		proteins = null;
		molecules = null;
		oligos = null;
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].getName().equalsIgnoreCase("ProData")) {				
				File proData = fileList[i];
				File[] data = proData.listFiles();
				List temp = new ArrayList();
				for (int j = 0; j < data.length; j++) {
					// Only the name suffix is tested, without a dot, and subfolders such as Seq
					// and Comment are skipped by isFile().
					if (data[j].isFile() && data[j].getName().endsWith(protein)) {
						temp.add(data[j]);
					}
				}
				proteins = new File[temp.size()];
				fileCount += temp.size();
				for (int m = 0; m < temp.size(); m++) {
					proteins[m] = (File) temp.get(m);
				}
			}
			if (fileList[i].getName().equalsIgnoreCase("MolData")) {				
				File molData = fileList[i];
				File[] data = molData.listFiles();
				List temp = new ArrayList();
				for (int k = 0; k < data.length; k++) {
					if (data[k].isFile() && data[k].getName().endsWith(dnaRna)) {
						temp.add(data[k]);
					}
				}
				molecules = new File[temp.size()];
				fileCount += temp.size();
				for (int l = 0; l < temp.size(); l++) {
					molecules[l] = (File) temp.get(l);
				}
			}
			if (fileList[i].getName().equalsIgnoreCase("OligData")) {				
				File olgData = fileList[i];
				File[] data = olgData.listFiles();
				List temp = new ArrayList();
				for (int k = 0; k < data.length; k++) {
					if (data[k].isFile() && data[k].getName().endsWith(oligo)) {
						temp.add(data[k]);
					}
				}
				oligos = new File[temp.size()];
				fileCount += temp.size();
				for (int l = 0; l < temp.size(); l++) {
					oligos[l] = (File) temp.get(l);
				}
			}
		}
	}

	/**
	 * Get the protein iterator
	 * 
	 * @return the protein iterator
	 */
	public Iterator getProteinIterator() {
		return getIterator(vntiHome.getAbsolutePath() + prodata, proteins);
	}

	/**
	 * Get the molecule iterator
	 * 
	 * @return the molecule iterator
	 */
	public Iterator getMolIterator() {
		return getIterator(vntiHome.getAbsolutePath() + molData, molecules);
	}

	/**
	 * Get the oligos iterator
	 * 
	 * @return the oligos iterator
	 */
	public Iterator getOligsIterator() {
		return getIterator(vntiHome.getAbsolutePath() + oligData, oligos);
	}

	/**
	 * The path argument is the category folder, passed down so its Seq and Comment subfolders can
	 * be located per file.
	 */
	private Iterator getIterator(String s, File[] files) {
		return new MyIterator(s, files);
	}

	private class MyIterator implements Iterator {

		private int count = 0;
		private String path;
		private File[] files;

		public MyIterator(String path, File[] files) {
			this.path = path;
			this.files = files;
		}

		public boolean hasNext() {
			// A null array yields no elements.
			return (files != null && count < files.length);
		}

		/**
		 * Yields a Sequence, or the file's absolute path as a String when the file lacks the needed
		 * fields or reading fails, so callers must check the type of each element.
		 */
		public Object next() {
			// The index advances before parsing, so a file that fails is reported once and
			// iteration moves on instead of retrying it.
			File file = files[count++];
			try {
				ClcBufferedReader reader = new ClcBufferedReader(new FileReader(file));
                Sequence seq = null;
				// Dispatch is by the ".olg" suffix; every other name goes to getNextEntry, which
				// returns null for names not ending in ".pro" or ".mol", so those come back as
				// paths.
				if (file.getName().endsWith(".olg")) {
                    seq = getNextOligo(reader);
				} else {
                    seq = getNextEntry(reader, file, path);
				}
				return seq != null ? seq : file.getAbsolutePath();
			} catch (Exception e) {
                return file.getAbsolutePath();
			}
		}

		public void remove() {
		}
    }

    /**
     * Reads the whole file, and each field is taken from a line that starts with its numeric code
     * and a pipe: 12 name, 13 residues, 14 description, 15 type flag, 17 keywords. Only the text
     * between the first and second pipe is kept for codes 12 to 15, and a repeated code overwrites
     * the earlier value.
     */
    private Sequence getNextOligo(ClcBufferedReader reader) throws IOException {
        String name = null;
        String oligoSeq = null;
        String definition = "";
        String keys = null;
        String seqType = AlphabetTools.DNATYPE;
        String line = reader.readLine();
        while (line != null) {
            if (line.matches("12[|].+")) {
                name = line.split("[|]")[1];
            } else if (line.matches("13[|].+")) {
                oligoSeq = line.split("[|]")[1];
            } else if (line.matches("14[|].+")) {
                definition = line.split("[|]")[1];
            } else if (line.matches("15[|].+")) {
                String tmp = line.split("[|]")[1];
                // Any flag other than "1" leaves the DNA default.
                if (tmp.equals("1")) {
                    seqType = AlphabetTools.RNATYPE;
                }
            } else if (line.matches("17[|].+")) {
                // All fields after the code are joined, so "17|a|b|c" gives "a; b; c".
                String[] tmp = line.split("[|]");
                keys = "";
                for (int i = 1; i < tmp.length; i++) {
                    keys += tmp[i];
                    if (i < tmp.length - 1) {
                        keys += "; ";
                    }
                }
            }
            line = reader.readLine();
        }
        // Without both a name and residues the oligo is skipped and the caller falls back to the
        // file path.
        if (name != null && oligoSeq != null) {
            Sequence seq = FactoryManager.getInstance().getSequenceFactory().createSequence(name, oligoSeq, seqType);
            seq.startNoUndoBlock();
            HistoryEntry entry = new HistoryEntry("New oligo");
            entry.addParameterEntry("Name", name);
            entry.setComment("Import of Vector NTI Database");
            seq.addHistory(entry);
            seq.setKeywords(new Keywords(keys));
            seq.setDescription(definition);
            seq.endNoUndoBlock();
            return seq;
        } else {
            return null;
        }
    }

    @Override
    public Sequence getNextEntry(ClcBufferedReader reader, File data, String path) throws ParseException, IOException{
        String file = data.getName();
        // The id is the name up to the first dot, so "AB12.mol" gives "AB12", the key used to find
        // matching Seq and Comment files.
        String id = file.split("[.]")[0];
        if (file.endsWith(".pro") || file.endsWith(".mol")) {
            Sequence s = super.getNextEntry(reader, data, path);
            //Add comments
            try{
                StringBuffer temp = addComment(id, path);
                if(temp != null){
                    s.startNoUndoBlock();
                    s.setComments(temp.toString());
                    s.endNoUndoBlock();
                }
            }catch(Exception e){}
            return s;
        } else {
            return null;
        }
    }
	@Override
	protected void fillOrigin(StringBuffer origin, File data, String path) throws IOException {
		String file = data.getName();
		String id = file.split("[.]")[0];
		StringBuffer sequence = addSequence(id, path);
		if (sequence != null) {
			origin.append(sequence);
		}
	}

    /**
     * Returns null when the Comment folder is missing, empty or has no file with a matching id;
     * otherwise the first match in listing order is parsed.
     */
    private StringBuffer addComment(String fileId, String path) throws IOException {
		ClcBufferedReader commentReader = null;
		File commentHome = new File(path + "/Comment");
		File[] commentFiles = commentHome.listFiles();
		if (null != commentFiles && commentFiles.length != 0) {
			for (int i = 0; i < commentFiles.length; i++) {
				File file = commentFiles[i];
				String id = file.getName().split("[.]")[0];
				if (fileId.compareTo(id) == 0) {
					commentReader = new ClcBufferedReader(new FileReader(file));
					break;
				}
			}
			if(commentReader != null){
			return parseComments(commentReader);
			} else{
				return null;
			}
		} else{
			return null;
		}
	}

	private StringBuffer parseComments(ClcBufferedReader commentReader)
			throws IOException {
		if(commentReader == null)
			return null;
		String line = commentReader.readLine();
		StringBuffer comments = new StringBuffer(250000);
		while (line != null) {
			// Only lines starting with optional digits and a pipe carry text; any other line is
			// ignored.
			if (line.matches("[0-9]*[|].*")) {
				// The limit of 2 removes just the leading code, so "3|a|b" keeps "a|b".
				line = line.split("[0-9]*[|]", 2)[1];
				// Lines are joined by a single space, so "1|foo" and "2|bar" give "foo bar".
				if(comments.length() != 0){
					comments.append(" " + line);
				} else{
					comments.append(line);
				}
			}
			line = commentReader.readLine();
		}
		return comments;
	}
	

	/**
	 * Looks up the Seq file by id the same way addComment does, returning null when none is found.
	 */
	private StringBuffer addSequence(String fileId, String path)
			throws IOException {
		ClcBufferedReader seqReader = null;
		File sequenceHome = new File(path + "/Seq");
		File[] sequenceFiles = sequenceHome.listFiles();
		if (null != sequenceFiles && sequenceFiles.length != 0) {
			for (int i = 0; i < sequenceFiles.length; i++) {
				File file = sequenceFiles[i];
				String id = file.getName().split("[.]")[0];
				if (fileId.compareTo(id) == 0) {
					seqReader = new ClcBufferedReader(new FileReader(file));
					break;
				}
			}
			if(seqReader != null){
			return parseOrigin(seqReader);
			} else{
				return null;
			}
		} else{
			return null;
		}
	}

	private StringBuffer parseOrigin(ClcBufferedReader reader)
			throws IOException {
		String line =  reader.readLine();
		StringBuffer sb = new StringBuffer(250000);
		while (line != null) {
			// Lines are trimmed, upper-cased and joined with no separator, so " acgt " and "ggc"
			// give "ACGTGGC".
			sb.append(line.trim().toUpperCase());
			line = reader.readLine();
		}
		return sb;
	}

	/**
	 * Get the total number of files in the database
	 * 
	 * @return the number of files
	 */
	public int getFileCount() {
		// Fixed at construction; iterating does not change it.
		return fileCount;
	}
}
