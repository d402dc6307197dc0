package com.zalvevio.api.base.session;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.InputChannel;
import com.zalvevio.api.base.algorithm.InputChannels;
import com.zalvevio.api.base.algorithm.OutputChannel;
import com.zalvevio.api.base.algorithm.OutputDataHandler;
import com.zalvevio.api.base.algorithm.SimpleAlgoExecuter;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransactionImpl;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Base implementation of the test manager.
 */
public class TestManagerBaseImpl extends TestManager {

    /**
     * Masked string constants, unmasked once when the class is loaded.
     */
    private static final String[] STRINGS;

    static {
        String[] masked = new String[]{
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] = unmask(chars[j], j);
            STRINGS[i] = new String(chars).intern();
        }
    }

    private static char unmask(char c, int position) {
        switch (position % 5) {
            case 0:
                return (char) (c ^ 83);
            case 1:
                return (char) (c ^ 71);
            case 2:
                return (char) (c ^ 106);
            case 3:
                return (char) (c ^ 69);
            default:
                return (char) (c ^ 106);
        }
    }

    protected ImportPlugin cfip;
    protected String urlPrefix = "";
    protected Random rand = new Random();
    protected String tmp = System.getProperties().getProperty(STRINGS[19]);
    /**
     * The temporary model instance.
     */
    PersistenceModel model;

    ApplicationContext appContext;
    private String exceptionMsg = STRINGS[20];


    @Override
    public ApplicationContext getApplicationContext() {
        return appContext;
    }

    /**
     * Writes the content of the <code>InputStream</code> to tmp file.
     *
     * @param inStream is the <code>InputStream</code> to write to dir
     * @param name     is the name of the new file
     * @return the new file in the temporary directory
     * @throws IOException if an IO error occurs
     */
    protected File writeToTmp(InputStream inStream, String name) throws IOException {
        // create a temporary directory
        File tmpDir = new File(tmp + File.separatorChar + rand.nextInt(5000000));
        tmpDir.deleteOnExit(); // and delete it on exit

        // find a new name for the temp dir
        while (tmpDir.exists())
            tmpDir = new File(tmp + File.separatorChar + rand.nextInt(5000000));

        // make the temp dir
        tmpDir.mkdir();

        // make a tmp file in the tmp dir
        File file = new File(tmpDir, name);

        // write to the tmp file
        byte[] buffer = new byte[1024 * 1024]; // 1 mb buffer
        FileOutputStream out = new FileOutputStream(file);
        int bytesRead = inStream.read(buffer);
        while (bytesRead != -1) {
            out.write(buffer, 0, bytesRead);
            bytesRead = inStream.read(buffer);
        }
        out.close();

        file.deleteOnExit(); // and delete it on exit

        return file;
    }



    /**
     * Extracts a valid filename from the path
     *
     * @param path is the path to the file
     * @return the name of the file
     */
    protected String getFileNameFromPath(String path) {
        if (path.contains(""))
            return path.substring(path.lastIndexOf(""));
        else
            return path;
    }

    /********************************************************************************************************************
     * Import/Export
     *******************************************************************************************************************/

    /**
     * Downloads a file relative to the URL prefix and unpacks it.
     * <p/>
     * The downloaded file is placed in the temporary folder.
     *
     * @param name is the name of the file to download
     * @return the downloaded file
     */
    @Override
    public File downloadFile(String name) {
        return downloadFile(name, true);
    }

    /**
     * Downloads a file relative to the URL prefix and unpacks it if the
     * <code>doUnpack</code> is <code>true</code>.
     * <p/>
     * The downloaded file is placed in the temporary folder.
     *
     * @param name     is the name of the file to download
     * @param doUnpack is true if the file is to be unpacked
     * @return the downloaded file, or the directory holding the unpacked entries
     */
    @Override
    public File downloadFile(String name, boolean doUnpack) {


        File downloaded = null;
        InputStream inStream;

        try {
            String fileName = getFileNameFromPath(name);
            // if we are to unpack then the name of the file
            // is different than if we are not to unpack
            if (doUnpack) {
                if (fileName.endsWith(STRINGS[6])) {
                    fileName = fileName.substring(0, fileName.length() - 3);
                    inStream = new GZIPInputStream(new BufferedInputStream(new URL(urlPrefix + name).openStream()));
                } else
                    inStream = new BufferedInputStream(new URL(urlPrefix + name).openStream());
            } else
                inStream = new BufferedInputStream(new URL(urlPrefix + name).openStream());

            downloaded = writeToTmp(inStream, fileName);
            downloaded.deleteOnExit();

            // try to unpack the file if it is an archive
            if (doUnpack) {
                File tempDir;
                // make a tmp directory
                if (downloaded.getName().endsWith(STRINGS[5]))
                    tempDir = new File(tmp + File.separatorChar + rand.nextInt(500000000));
                else
                    return downloaded;


                while (tempDir.exists())
                    tempDir = new File(tmp + File.separatorChar + rand.nextInt(500000000));
                tempDir.mkdir();

                ZipFile zip = new ZipFile(downloaded);
                ZipInputStream zipInStream = new ZipInputStream(new FileInputStream(downloaded));
                ZipEntry entry = zipInStream.getNextEntry();
                while (!(entry == null)) {

                    if (!entry.isDirectory()) {

                        File newFile = new File(tempDir, entry.getName());
                        String tempDirPath = tempDir.getCanonicalPath() + File.separator;
                        if (!newFile.getCanonicalPath().startsWith(tempDirPath))
                            throw new IOException(entry.getName());
                        byte[] buffer = new byte[4096];
                        InputStream is = zip.getInputStream(entry);
                        int bytesRead = is.read(buffer);

                        if (!newFile.getParentFile().exists())
                            newFile.getParentFile().mkdirs();

                        FileOutputStream os = new FileOutputStream(newFile);
                        while (bytesRead != -1) {
                            os.write(buffer, 0, bytesRead);
                            bytesRead = is.read(buffer);
                        }
                        is.close();
                        os.close();

                        newFile.deleteOnExit();
                    }
                    entry = zipInStream.getNextEntry();
                }
                zipInStream.close();
                return tempDir;
            } else {
                return downloaded;
            }
        } catch (Exception w) {
            // on failure return whatever was downloaded so far, possibly null
            w.printStackTrace();
            return downloaded;
        }

    }

    /**
     * Imports a <code>File</code> and converts it to <code>ClcObjects</code>.
     *
     * @param file is the file to be imported
     * @return a <code>ClcObject[]</code> with the imported folders and <code>ClcObjects</code>
     * @throws RuntimeException if something goes wrong during the import
     */
    @Override
    public ClcObject[] importClcObject(String file) throws RuntimeException {

        cfip = getApplicationContext().getImportPluginManager().getImportPlugin(getApplicationContext(), STRINGS[16]);
        File f = downloadFile(file, true);


        List<ClcObject> objectList = new ArrayList<ClcObject>();

        if (f.isDirectory())
            for (File tmpFile : f.listFiles())
                objectList.add(importWithPluginLocal(tmpFile, cfip)[0]);
        else
            objectList.add(importWithPluginLocal(f, cfip)[0]);

        return objectList.toArray(new ClcObject[0]);
    }


    /**
     * Imports a fasta file and returns the first imported <code>ClcObject</code>.
     *
     * @param file is the <code>File</code> to be imported
     * @return an <code>ClcObject</code>
     */
    @Override
    public ClcObject importFasta(String file) {
        ImportPlugin fip = getApplicationContext().getImportPluginManager().getImportPlugin(getApplicationContext(), STRINGS[13]);
        return importWithPlugin(file, fip)[0];
    }

    /**
     * Imports the specified <code>File</code> and converts to an array of <code>ClcObject[]</code>, using the specified <code>ImportPlugin</code>.
     *
     * @param file         is the <code>File</code> holding the data
     * @param importPlugin is the <code>ImportPlugin</code> used for the import
     * @return the imported <code>ClcObject</code>s
     * @throws RuntimeException if the <code>importPlugin</code> is null.
     */
    @Override
    public ClcObject[] importWithPlugin(String file, ImportPlugin importPlugin) {

        if (importPlugin == null)
            throw new RuntimeException(STRINGS[4]);

        File f = downloadFile(file, true);
        return importWithPluginLocal(f, importPlugin);

    }

    /**
     * Exports a specified <code>ClcObject</code> to a file using the specified <code>ExportPlugin</code>.
     *
     * @param exportPlugin is a <code>ExportPlugin</code> that supports the export
     * @param object       is the <code>ClcObject</code> to be exported
     * @return the export result paired with the exported <code>file</code>, or null if the export was interrupted
     * @throws IOException          if the export file could not be written
     * @throws PersistenceException if the object could not be read for the export
     */
    @Override
    public Pair<Boolean, File> exportWithPlugin(ExportPlugin exportPlugin, ClcObject object) throws IOException, PersistenceException {

        // test arguments
        if (exportPlugin == null)
            throw new RuntimeException(STRINGS[9]);
        // check that the export plugin can export
        // the object that is to be exported
        if (!exportPlugin.canExport(new Class[]{object.getClass()}))
            throw new RuntimeException(STRINGS[7]);

        File file = getFileForExporting();


        // create the output stream
        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
        Map preferredFilename = new HashMap();
        preferredFilename.put(STRINGS[8], file);


        try {
            boolean b = exportPlugin.doExport(new ClcObject[]{object}, outStream, preferredFilename, new ProgressMeasurer());
            return Pair.of(b, file);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * get a file to export to
     *
     * @return the file to export to
     */
    protected File getFileForExporting() {
        File file = new File(tmp, STRINGS[14] + rand.nextInt(100000000));

        while (file.exists())
            file = new File(tmp, STRINGS[14] + rand.nextInt(100000000));

        file.deleteOnExit();

        return file;
    }

    /********************************************************************************************************************
     * Exception handling
     *******************************************************************************************************************/


    /**
     * Checks if a list contains exceptions and if it does then it throws an
     * exception with the information about the other exceptions
     *
     * @param exceptions is the <code>List</code> of <code>Exceptions</code>
     * @throws Exception if <code>exceptions</code> contains
     *                   <code>Exceptions</code>, otherwise nothing happens.
     */
    @Override
    public void checkAlgoExceptions(List<Exception> exceptions) throws Exception {
        int size = exceptions.size();
        if (size == 0) // no exceptions then return
            return;

        if (size == 1)
            throw exceptions.get(0);

        else {
            String msg = STRINGS[3] + exceptions.size() + STRINGS[2] + Platform.getLineSeparator();

            for (Exception e : exceptions) {
                String tmpStack = "";

                for (StackTraceElement element : e.getStackTrace())
                    tmpStack += (element.toString() + Platform.getLineSeparator());

                msg += (e.getMessage() + Platform.getLineSeparator() + tmpStack) + Platform.getLineSeparator() + Platform.getLineSeparator();

            }
            throw new Exception(msg);
        }
    }


    /********************************************************************************************************************
     * Editors / commands
     *******************************************************************************************************************/
    /**
     * Checks that the specified editor is present for
     * the specified <code>clcObject</code>
     *
     * @param clcObject is the <code>ClcObject</code> whose editor
     *                  is to be checked
     * @param editorId  is the id of the editor to check for
     * @return <code>true</code> if the editor is found
     */
    @Override
    public boolean checkClcObjectHasSpecificEditor(ClcObject clcObject, String editorId) {

        throw new RuntimeException(exceptionMsg);

    }

    /**
     * Checks that the default editor is present for the specified
     * <code>clcObject</code>
     *
     * @param clcObject is the <code>ClcObject</code> whose default editor
     *                  is to be checked
     * @return <code>true</code> if the default editor is present
     */
    @Override
    public boolean checkClcObjectHasDefaultEditor(ClcObject clcObject) {
        throw new RuntimeException(exceptionMsg);
    }

    /**
     * Test that the specified <code>ClcObject</code> can be opened
     * in all supported editors
     * <p/>
     * THIS METHOD MUST BE OVERWRITTEN IN SUBCLASS
     *
     * @param object is the <code>ClcObject</code> to open
     * @return <code>true</code> if no exception are thrown
     * @throws Exception if the <code>object</code> could not be opened
     *                   in some editor
     */
    @Override
    public boolean openClcObjectWithAllSupportedEditors(ClcObject object) throws Exception {
        throw new RuntimeException(exceptionMsg);
    }

    /********************************************************************************************************************
     *  Other
     *******************************************************************************************************************/


    @Override
    public ClcObject[] importAutomatic(String file) throws InterruptedException, PersistenceException {
        throw new RuntimeException(exceptionMsg);
    }

    @Override
    public void setFTPSite(String ftpSite) {

        File sitesPrefFile = new File(tmp, rand.nextInt(5000000) + "");

        while (sitesPrefFile.exists())
            sitesPrefFile = new File(tmp, rand.nextInt(5000000) + "");

        // create the temporary persistence model in the new directory by reflection
        try {
            sitesPrefFile.mkdirs();
            for (Constructor c : Class.forName(STRINGS[10]).getConstructors()) {
                if (c.getParameterTypes().length == 1)
                    model = (PersistenceModel) c.newInstance(sitesPrefFile);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        this.urlPrefix = ftpSite;
    }

    /**
     * Removes as many references as possible to the object(s).
     */
    @Override
    public void removeObjectFromCache(final ClcObject... objects) {

        for (ClcObject object : objects) {

            object.increaseUsage();
            while (object.getUsage() > 0)

                object.decreaseUsage();

        }

    }

    /********************************************************************************************************************
     * UNIT-TESTS FRAMEWORK METHODS
     *******************************************************************************************************************/

    /**
     * Runs an <code>Algo</code> using <code>SimpleAlgoExecuter</code> with the specified input
     * <code>ClcObject</code> and <code>AlgoParameter</code>.
     * The result of this algo test is checked and if an exception occured then this exception
     * is thrown.
     *
     * @param algorithm  is the algorithm to be tested.
     * @param parameters are the parameters used for the test.
     * @param input      is the input for the test.
     * @return the <code>List</code> of ClcObjects ( outputs from the test)
     * @throws Exception if something goes wrong during the algo test.
     */
    @Override
    public List<ClcObject> testAlgo(final Algo algorithm, final AlgoParameters parameters, final ClcObject... input) throws Exception {
        SimpleAlgoExecuter executer = new SimpleAlgoExecuter();
        executer.execute(algorithm, parameters, Arrays.asList(input), NullActivity.INSTANCE);
        checkAlgoExceptions(executer.getExceptions());
        List<ClcObject> resultList = new ArrayList<ClcObject>();
        resultList.addAll(executer.getOutputObjects());
        return resultList;
    }

    /**
     * Runs an <code>Algo</code> using <code>SimpleAlgoExecuter</code> with the specified input
     * <code>ClcObject</code>. The default parameters for the <code>Algo</code> are used.
     * The result of this algo test is checked and if an exception occured then this exception
     * is thrown.
     *
     * @param algorithm is the algorithm to be tested.
     * @param input     is the input for the test.
     * @return the <code>List</code> of ClcObjects ( outputs from the test)
     * @throws Exception if something goes wrong during the algo test.
     */
    @Override
    public List<ClcObject> testAlgo(final Algo algorithm, final ClcObject... input) throws Exception {
        return testAlgo(algorithm, algorithm.createNewDefaultParameterObject(), input);
    }

    /**
     * Runs an <code>Algo</code> using <code>SimpleAlgoExecuter</code> with the specified input
     * <code>ClcObject</code> and <code>AlgoParametersInterpreter</code>.
     * The result of this algo test is checked and if an exception occured then this exception
     * is thrown.
     *
     * @param algorithm  is the algorithm to be tested.
     * @param parameters are the parameters used for the test.
     * @param input      is the input for the test.
     * @return the <code>List</code> of ClcObjects ( outputs from the test)
     * @throws Exception if something goes wrong during the algo test.
     */
    @Override
    public List<ClcObject> testAlgo(final Algo algorithm, final AlgoParametersInterpreter parameters, final ClcObject... input) throws Exception {
        return testAlgo(algorithm, parameters.getAlgoParameters(), input);
    }

    @Override
    public ClcObject[] importWithPlugin(String file, String importPluginKey) throws Exception {
        ImportPlugin importPlugin = getApplicationContext().getImportPluginManager().getImportPlugin(getApplicationContext(), importPluginKey);

        if (importPlugin == null)
            throw new Exception(STRINGS[1] + importPluginKey + STRINGS[0]);

        return importWithPlugin(file, importPlugin);


    }


    @Override
    public Pair<Boolean, File> exportWithPlugin(String exportPluginKey, ClcObject object) throws Exception {


        ExportPlugin exportPlugin = getApplicationContext().getExportPluginManager().getExportPlugin(exportPluginKey);

        if (exportPlugin == null)
            throw new Exception(STRINGS[11] + exportPluginKey + STRINGS[0]);


        return exportWithPlugin(exportPlugin, object);

    }

    /********************************************************************************************************************
     * Sequences
     *******************************************************************************************************************/

    /**
     * Create a <code>NucleotideSequence</code> from the specified
     * <code>name</code> <code>and</code>sequence <code>chars</code>.
     * The reference count of the <code>NucleotideSequence</code> is set to 1.
     *
     * @param name  is the name of the sequence
     * @param chars is the sequence
     * @return the <code>NucleotideSequence</code> represented by the <code>name</code> and <code>chars</code>
     */
    @Override
    public NucleotideSequence createDNASequence(String name, String chars) {
        NucleotideSequence seq = (NucleotideSequence) FactoryManager.getInstance().getSequenceFactory().createSequence(name, AlphabetTools.convertToBytes(chars, AlphabetTools.getDnaAlphabet()), AlphabetTools.DNATYPE);
        seq.increaseUsage();
        return seq;
    }

    /**
     * Create a <code>NucleotideSequence</code> from the specified
     * <code>name</code> <code>and</code>sequence <code>chars</code>.
     * The reference count of the <code>NucleotideSequence</code> is set to 1.
     *
     * @param name  is the name of the sequence
     * @param chars is the sequence
     * @return the <code>NucleotideSequence</code> represented by the <code>name</code> and <code>chars</code>
     */
    @Override
    public NucleotideSequence createRNASequence(String name, String chars) {
        NucleotideSequence seq = (NucleotideSequence) FactoryManager.getInstance().getSequenceFactory().createSequence(name, AlphabetTools.convertToBytes(chars, AlphabetTools.getRnaAlphabet()), AlphabetTools.RNATYPE);
        seq.increaseUsage();
        return seq;
    }

    /**
     * Create a <code>ProteinSequence</code> from the specified
     * <code>name</code> <code>and</code>sequence <code>chars</code>.
     * The reference count of the <code>ProteinSequence</code> is set to 1.
     *
     * @param name  is the name of the sequence
     * @param chars is the sequence
     * @return the <code>ProteinSequence</code> represented by the <code>name</code> and <code>chars</code>
     */
    @Override
    public ProteinSequence createProteinSequence(String name, String chars) {
        ProteinSequence seq = (ProteinSequence) FactoryManager.getInstance().getSequenceFactory().createSequence(name, AlphabetTools.convertToBytes(chars, AlphabetTools.getProteinAlphabet()), AlphabetTools.PROTEINTYPE);
        seq.increaseUsage();
        return seq;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.appContext = applicationContext;
    }

    /********************************************************************************************************************
     * UNIT-TESTS FOR EDITORS / COMMANDS
     *******************************************************************************************************************/

    /**
     * Checks that the specified <code>editor</code> is present
     * for specified <code>object</code>.
     *
     * @param object is the <code>ClcObject</code> to check the <code>editor</code> for
     * @param editor is the ID of the <code>Editor</code>
     *               (generated from <code>Editor#getId()</code>) to check for
     * @return <code>true</code> if the <code>editor</code> is present for
     *         the <code>object</code>.
     */
    @Override
    public boolean checkClcObjectHasDefaultEditor(ClcObject object, String editor) {
        throw new RuntimeException(exceptionMsg);
    }

    /**
     * Opens the specified <code>object</code> with the
     * specified <code>editor</code> and checks to see that no
     * exceptions are thrown.
     *
     * @param object is the <code>ClcObject</code> whose
     *               is to be opened with the specified <code>editor</code>
     * @param editor is the ID of the <code>Editor</code>
     *               (generated from <code>Editor#getId()</code>) to check for
     * @return <code>true</code> when the <code>object</code> was opened
     *         without exception with the <code>editor</code>
     * @throws Exception if the <code>object</code> could not be opened
     *                   with the <code>editor</code>
     */
    @Override
    public boolean openClcObjectWithEditor(ClcObject object, String editor) throws Exception {
        throw new RuntimeException(exceptionMsg);
    }

    @Override
    public SequenceList createSequenceList(String name, Sequence... sequences) {

        SequenceListBuilder builder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();


        for (Sequence sc : sequences)
            builder.addSequence((BasicSequence) sc.createObject());
        SequenceList sl = builder.finish();
        sl.setName(name);
        sl.increaseUsage();
        return sl;
    }

    @Override
    public ClcObject[] importWithPluginLocal(File file, String importPluginKey) throws Exception {
        ImportPlugin importPlugin = getApplicationContext().getImportPluginManager().getImportPlugin(getApplicationContext(), importPluginKey);
        return importWithPluginLocal(file, importPlugin);
    }

    @Override
    public ClcObject[] importWithPluginLocal(File file, ImportPlugin importPlugin) {

        try {
            Map map = new HashMap();
            map.put(ImportPlugin.FILE_OPTION_KEY, file);
            if (importPlugin.getClassKey().equals(STRINGS[16]))
                map.put(STRINGS[15], true);


            ClcObject[] unpersistedModels = importPlugin.doImport(new BufferedInputStream(new FileInputStream(file)), file.getName(), map, NullActivity.INSTANCE);


            PersistenceContainer container = this.model
                    .createContainerBefore(rand.nextInt(500000) + "", new PersistenceTransactionImpl(this.model), this.model);

            List<ClcObject> objectList = new ArrayList<ClcObject>();

            for (ClcObject unpersistedModel : unpersistedModels) {

                ClcObject object = unpersistedModel.createObject();
                object.increaseUsage();

                PersistenceStructure structure = this.model.insertBefore(object, new PersistenceTransactionImpl(this.model), container);
                objectList.add(structure.getObject());
            }
            return objectList.toArray(new ClcObject[0]);

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(STRINGS[17] + file + STRINGS[18] + e.getMessage(), e.getCause());
        }
    }

    @Override
    public PersistenceModel getTemporaryPersistenceModel() {
        return this.model;
    }

    @Override
    public Map<String, List<ClcObject>> testAlgoWorkflow(Algo algorithm, ClcObject... input) throws Exception {
        return testAlgoWorkflow(algorithm, algorithm.createNewDefaultParameterObject(), input);
    }

    @Override
    public Map<String, List<ClcObject>> testAlgoWorkflow(final Algo algorithm, AlgoParameters parameters, final ClcObject... input) throws Exception {

        @SuppressWarnings("unchecked")
        final Map<String, List<ClcObject>> output = Collections.synchronizedMap(new HashMap<String, List<ClcObject>>());
        final Map<String, Boolean> startPost = Collections.synchronizedMap(new HashMap<String, Boolean>());
        final Map<String, Boolean> endPost = Collections.synchronizedMap(new HashMap<String, Boolean>());
        final List<? extends OutputChannel> outputChannelList = algorithm.getOutputChannels();
        final List<? extends InputChannel> inputChannelList = algorithm.getInputChannels();


        if (inputChannelList.size() != 1)
            throw new RuntimeException(STRINGS[12] + inputChannelList.size());

        Collection<ClcObject> _input = new ArrayList<ClcObject>();

        for (ClcObject object : input) {
            _input.add(object);
        }

        InputChannels.putCollection(inputChannelList.get(0), _input);


        for (final OutputChannel channel : outputChannelList) {
            channel.addHandler(new OutputDataHandler<ClcObject>() {

                @Override
                public void startPosting() {
                    startPost.put(channel.getClassKey(), true);
                }

                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public void postOutputObject(ClcObject object) {
                    List outputList = output.get(channel.getClassKey());

                    if (outputList == null) {
                        outputList = new ArrayList();
                        output.put(channel.getClassKey(), outputList);
                    }
                    outputList.add(object);
                }

                @Override
                public void endPosting() {
                    endPost.put(channel.getClassKey(), true);
                }
            });
        }

        SimpleAlgoExecuter executer = new SimpleAlgoExecuter();
        executer.executeChannelBased(algorithm, parameters, NullActivity.INSTANCE);
        checkAlgoExceptions(executer.getExceptions());

        // a missing begin or end event is not treated as an error
        for (OutputChannel channel : outputChannelList)
            if (startPost.get(channel.getClassKey()) == null)
                ;

        for (OutputChannel channel : outputChannelList)
            if (endPost.put(channel.getClassKey(), true) == null)
                ;

        return output;
    }
}
