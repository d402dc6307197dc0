/*
 * Bundles a workflow into a zip package made of a properties file of metadata, an XML save of the
 * workflow, the caller's output file and, optionally, a file written by a matching export plugin.
 * writePackage is the entry point: it stores the workflow and workbench manager in fields that all
 * the helper methods read. Each file is first written to the temp directory, named after the
 * workflow's name or unique id, and then handed to WorkflowUtil.writeZippedFile.
 * WorkflowEditor.controlState, read at the start of several steps, decides whether the export and
 * the XML save take place. A nested ClcFileFilter subclass is built from three strings of its own.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.framework.installables.BasicDescriptor;
import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.base.util.IOUtil;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflows.WorkflowIdClassification;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.WorkflowXmlStore;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public final class WorkflowPackager extends WorkflowXmlStore {

    /**
     * Built once from strings[21] and shared by all instances; writeProperties uses it to format
     * the creation timestamp.
     */
    private static final SimpleDateFormat dateFormat;
    public static final String defaultCategoryKey;
    /**
     * The author, e-mail and company keys name user settings whose values writeProperties copies
     * into the package metadata.
     */
    public static final String companySettingKey;
    public static final String emailSettingKey;
    public static final String authorSettingKey;

    /**
     * Set by writePackage and read by every helper, so a helper called before writePackage would
     * see null here.
     */
    private EditableWorkflow workflow;
    private WorkbenchManager workbenchManager;

    /**
     * Twenty-two entries, indexed for property keys, fixed values, the export file suffix, an
     * error message and the date pattern.
     */
    private static final String[] strings;

    // all strings are stored XOR-encoded
    static {
        authorSettingKey = decode("");
        companySettingKey = decode("");
        emailSettingKey = decode("");
        defaultCategoryKey = decode("");
        String[] decoded = new String[22];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        decoded[18] = decode("");
        decoded[19] = decode("");
        decoded[20] = decode("");
        decoded[21] = decode("");
        strings = decoded;
        // Must come after the array is filled, because the date pattern is its last entry.
        dateFormat = new SimpleDateFormat(strings[21]);
    }

    /**
     * Uses the same position-keyed XOR as the mouse handler, with keys 12, 100, 52, 43 and 118
     * cycling every five characters; e.g. index 6 uses 6 % 5 = 1, key 100.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Order: properties first, then the XML save, then the optional export, and last the zip into
     * _baseFile; exportFile stays null when exportList is false or controlState is non-zero.
     */
    void writePackage(EditableWorkflow _workflow, File _baseFile, File _outFile,
                      WorkbenchManager _workbenchManager, boolean exportList) throws IOException {

        workbenchManager = _workbenchManager;
        workflow = _workflow;
        File propertiesFile;
        File resourcesDef = null;
        File exportFile = null;
        try {
            // The package file's own name is recorded in the metadata.
            propertiesFile = writeProperties(_baseFile.getName());
            resourcesDef = createTempFile();
            if (WorkflowEditor.controlState == 0) {
                exportFile = exportList ? createExportFile(): exportFile;
            }
            // The array always has four slots, so a skipped export leaves a null entry that
            // writeZippedFile receives.
            File[] f = new File[]{propertiesFile, resourcesDef, _outFile, exportFile};
            WorkflowUtil.writeZippedFile(_baseFile, f);
        } catch (IOException e) {
            throw e;
        }
    }

    private File createExportFile() throws IOException {
        // The export target is a single file in the temp directory, named after the workflow plus
        // the suffix in strings[0], since exportWorkflow opens a FileOutputStream on it.
        final File exportDir = new File(FileUtil.getTempDir(), workflow.getName() + strings[0]);
        exportWorkflow(exportDir);
        return exportDir;
    }

    /**
     * Only the first plugin whose class key equals strings[1] exports, and the method returns
     * right after it. With controlState non-zero, the loop stops after the first non-matching
     * plugin. If no plugin matches, nothing is written and no error is raised.
     */
    private void exportWorkflow(File exportDir) throws IOException {
        int controlState = WorkflowEditor.controlState;
        final ClcObject[] objects = new ClcObject[]{workflow};
        List<ExportPlugin> suitablePlugins = (List<ExportPlugin>) (List) workbenchManager.getExportPluginManager().getSuitablePlugins(objects);
        for (ExportPlugin ep : suitablePlugins) {
            if (ep.getClassKey().equals(strings[1])) {
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(exportDir));
                    // Persistence and interruption failures are wrapped in IOException so callers
                    // handle one exception type; the finally block closes the stream in every
                    // case.
                    ep.doExport(objects, bos, null);
                } catch (PersistenceException pe) {
                    pe.printStackTrace();
                    throw new IOException(pe);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    throw new IOException(ie);
                } finally {
                    IOUtil.silentClose(bos);
                }
                return;
            }
            if (controlState != 0) {
                break;
            }
        }
    }

    private File createTempFile() throws IOException {
        File tempFile = new File(FileUtil.getTempDir(), workflow.getName() + ".xml");
        int controlState = WorkflowEditor.controlState;
        try {
            // createNewFile returns false when the file already exists, and with controlState at 0
            // that ends in an IOException naming the file. With a non-zero controlState the file
            // is returned without the save, empty or as it was found.
            boolean l_result = tempFile.createNewFile();
            if (controlState == 0) {
                if (!l_result) {
                    throw new IOException(strings[20] + tempFile);
                }
                save(workflow, tempFile);
            }
            return tempFile;
        } catch (IOException e) {
            throw e;
        }
    }

    private File writeProperties(String _fileName) throws IOException {
        Properties properties = new Properties();
        // The plugin id is derived from the workflow's unique id.
        properties.setProperty(strings[3], WorkflowIdClassification.createWorkflowPluginIdFromSimpleId(workflow.getUniqueId()));
        properties.setProperty(strings[9], workflow.getName());
        properties.setProperty(strings[12], _fileName);
        // String.valueOf writes the text "null" for a missing description, and the same holds for
        // the user-setting values below.
        properties.setProperty(strings[11], String.valueOf(workflow.getDescription()));
        // The combined version comes from formatVersion, and major and minor are also stored
        // separately below.
        properties.setProperty(strings[10], formatVersion(workflow.getMajorVersion(), workflow.getMinorVersion()));
        properties.setProperty(strings[18], String.valueOf(workflow.getMajorVersion()));
        properties.setProperty(strings[7], String.valueOf(workflow.getMinorVersion()));
        properties.setProperty(strings[8], "");
        properties.setProperty(strings[15], strings[4]);
        properties.setProperty(strings[2], String.valueOf(ProgramInfo.getAPIVersion()));
        UserSettingsManager usm = workbenchManager.getUserSettingsManager();
        properties.setProperty(strings[14], String.valueOf(usm.getObject(authorSettingKey)));
        properties.setProperty(strings[17], String.valueOf(usm.getObject(emailSettingKey)));
        properties.setProperty(strings[16], String.valueOf(usm.getObject(companySettingKey)));
        properties.setProperty(BasicDescriptor.KEY_VENDR_HOMEPAGE, "");
        Date now = new Date();
        properties.setProperty(strings[5], dateFormat.format(now));
        properties.setProperty(strings[6], String.valueOf(ProgramInfo.getWorkflowVersion()));

        // Named by unique id, so packaging the same workflow again overwrites the earlier
        // properties file.
        File tempFile = new File(FileUtil.getTempDir(), workflow.getUniqueId() + ".properties");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
            // Properties.store writes the escaped key=value entries after the given comment line
            // and a date comment line.
            properties.store(fos, "");
        } finally {
            IOUtil.silentClose(fos);
        }
        return tempFile;
    }

    /**
     * Joins the numbers with no separator: major 2 and minor 5 give "25".
     */
    static String formatVersion(int _major, int _minor) {
        return _major + "" + _minor;
    }

    /**
     * Configured entirely in its constructor from three strings of its own.
     */
    final static class WorkflowFileFilter extends ClcFileFilter {

        private static final String[] strings;

        static {
            String[] decoded = new String[3];
            decoded[0] = decode("");
            decoded[1] = decode("");
            decoded[2] = decode("");
            strings = decoded;
        }

        /**
         * Keys 57, 69, 105, 62 and 24 cycle by position modulo 5, as in the outer class's routine.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            int index = 0;
            if (chars.length > 0) do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 105;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }

        public WorkflowFileFilter() {
            // Passes a two-element array of strings[0] and strings[1], plus strings[2], to the
            // ClcFileFilter constructor.
            super(new String[]{strings[0], strings[1]}, strings[2]);
        }
    }
}
