package com.zalvevio.persistence;

import com.zalvevio.api.base.io.ObjectInputStream_Clc;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceFactory;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureBlock;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SymbolsBlock;
import com.zalvevio.framework.general.BusyTextDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Converts the sequences that an older version of the program stored (a folder, or a zip of it, with an
 * index of the sequences and the blocks of their symbols and features) into a folder of the current data
 * location.
 */
public final class SequenceStore {
   /**
    * ZipSequenceReader reads this value. At zero it reads every numbered block and resolves
    * nucleotide synonyms. Any other value stops after the first block of each kind and keeps the
    * symbols as stored.
    */
   public static int counter;
   /**
    * The index file is looked up at the root of the folder or zip, or under the prefix when the
    * root lacks it.
    */
   static final String INDEX = "index.xml";
   /** The folders (zip entry prefixes) of the numbered block files of each sequence, one for each kind of block */
   static final String SYMBOLS = SymbolsBlock.class.getSimpleName();
   static final String FEATURES = FeatureBlock.class.getSimpleName();

   private SequenceStore() {
   }

   /**
    * Lets the user choose the old data folder or zip and converts it while a busy dialog shows the progress.
    */
   public static void convert() {
      WorkbenchManager workbenchManager = WorkbenchManager.getSharedInstance();
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      if(chooser.showOpenDialog(workbenchManager.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
         return;
      }

      File src = chooser.getSelectedFile();
      TextObservable textObservable = new TextObservable();
      String home = PersistenceFactory.getLocalSettingsManager().getSettingsPath();
      BusyTextDialog.showBusyDialog(src.getName(), workbenchManager.getMainFrame(), textObservable, new OldDataImportTask(new ArrayList(), home, src, textObservable, workbenchManager));
   }

   /**
    * Reads the index of the old data in src and brings each sequence it lists into a new folder, named as
    * src, of the current data location. A sequence that cannot be read goes to the error list.
    */
   static void parseInto(File src, File tempDir, TextObservable textObservable, List errorList) throws IOException, ParserConfigurationException, SAXException {
      ZipFile zipFile = null;
      InputStream index = null;
      try {
         SequenceReader reader;
         if(src.isDirectory()) {
            // A folder without the index fails here with FileNotFoundException, before any
            // container is created.
            index = new FileInputStream(new File(src, INDEX));
            reader = new DirectorySequenceReader(src, errorList);
         } else {
            zipFile = new ZipFile(src);
            // Only the index is opened through this opener. The block entries are read by
            // ZipSequenceReader by their plain names.
            EntryOpener opener = zipFile.getEntry(INDEX) != null ? new ZipEntryOpener(zipFile) : new PrefixedZipEntryOpener(zipFile);
            index = opener.openEntry(INDEX);
            // Turning null into FileNotFoundException ends the conversion before anything is
            // written.
            if(index == null) {
               throw new FileNotFoundException(INDEX);
            }
            reader = new ZipSequenceReader(zipFile);
         }

         // Each item holds id, name and type, in that order. A missing attribute gives null in its
         // slot.
         final List<String[]> entries = new ArrayList<String[]>();
         // The whole index is parsed before the container exists, so a malformed index leaves no
         // partial folder behind.
         SAXParserFactory.newInstance().newSAXParser().parse(index, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
               if(qName.equals("sequence")) {
                  entries.add(new String[] {attributes.getValue("id"), attributes.getValue("name"), attributes.getValue("type")});
               }
            }
         });

         PersistenceContainer folder;
         try {
            // The new container takes the name of the chosen folder or zip.
            folder = PersistenceModelManager.getInstance().getDefaultPersistenceModel().createContainerBefore(src.getName(), null, null);
         } catch (PersistenceException e) {
            throw new IOException(e.getMessage(), e);
         }

         // A failing sequence does not stop the rest. Its name and its exception go to errorList
         // as two consecutive items.
         for(String[] entry : entries) {
            textObservable.setText(entry[1]);
            try {
               Sequence sequence = FactoryManager.getInstance().getSequenceFactory().createSequence(entry[1], new byte[0], entry[2]);
               String newId = sequence.getId();
               // The reader finds block entries by sequence id, so the old id is set for the load.
               // The new id is restored before insertion. If loading throws, the sequence is never
               // inserted.
               sequence.setId(entry[0]);
               reader.loadSequence(sequence);
               sequence.setId(newId);
               folder.insertBefore(sequence, null, null);
            } catch (Exception e) {
               errorList.add(entry[1]);
               errorList.add(e);
            }
         }
      } finally {
         // Both streams are closed even when parsing or loading fails, the index before the zip
         // that supplies it.
         if(index != null) {
            index.close();
         }
         if(zipFile != null) {
            zipFile.close();
         }
      }
   }

   /**
    * Reads one serialized block object (symbols or features) and closes the stream.
    */
   static Object access$100(InputStream in) throws IOException, ClassNotFoundException {
      // Closing the object stream also closes in, so callers must not reuse it.
      ObjectInputStream objects = new ObjectInputStream_Clc(in);
      try {
         return objects.readObject();
      } finally {
         objects.close();
      }
   }

   /**
    * Old data kept nucleotide symbols as written, synonyms (U in DNA, T in RNA, '.' for a gap, X for N)
    * included: replaces each by the symbol it stands for, in place.
    */
   static void access$200(byte[] symbols) {
      AlphabetTools.getDnaAlphabet().resolveSynonyms(symbols);
   }

   /**
    * Fills the given sequence with the blocks stored under its current id.
    */
   interface SequenceReader {
      void loadSequence(Sequence sequence) throws PersistenceException, IOException, ClassNotFoundException;
   }

   /**
    * Returns null when the entry cannot be opened.
    */
   interface EntryOpener {
      InputStream openEntry(String name);
   }
}
