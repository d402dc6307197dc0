/*
 * Keeps the workflows of this workbench. Installing reads a zip package, decodes its workflow bean
 * from the XML entry through BeanXmlCheck, copies the package into the workflow folder under the
 * workflow's unique id and registers an action for it; an earlier workflow with the same id is
 * uninstalled first. The installed map ties each workflow to its package file, icon file and
 * properties. Install and uninstall change it under the object's lock, and listeners are told only
 * after the lock is released. At start, installWorkflows reads each .cpw file in the folder back
 * in.
 */
package com.zalvevio.plugins.workflow.manager;

import com.zalvevio.api.base.math.misc.ListTarget;
import com.zalvevio.api.base.util.BeanXmlCheck;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflow.WorkflowActionFactory;
import com.zalvevio.api.clc.workflows.BaseWorkflow;
import com.zalvevio.api.clc.workflows.bean.WorkflowBean;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.workbench.WorkflowChangeListener;
import com.zalvevio.api.free.workbench.WorkflowManager;
import com.zalvevio.plugins.workflow.WorkflowXmlStore;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The workflows installed in this workbench: each is a workflow package (a zip with the workflow definition
 * as XML, its properties and maybe an icon) kept in the workflow folder, and an action in the workbench.
 */
public final class WorkflowManagerImpl implements WorkflowManager {

    public static boolean checksDisabled;
    public static boolean controlFlag;

    private static final String XML_START = "<?xml";

    private final WorkbenchManager manager;
    private final File directory;
    /**
     * Insertion order makes getWorkflows list the workflows in the order they were installed.
     */
    private final Map<Workflow, Installed> installed = new LinkedHashMap<Workflow, Installed>();
    /**
     * Copy-on-write, so a listener added during a notification does not disturb the loop in
     * workflowsChanged.
     */
    private final List<WorkflowChangeListener> listeners = new CopyOnWriteArrayList<WorkflowChangeListener>();

    public WorkflowManagerImpl(WorkbenchManager manager, File directory) {
        this.manager = manager;
        this.directory = directory;
    }

    public synchronized Collection<Workflow> getWorkflows() {
        return Collections.unmodifiableCollection(new ArrayList<Workflow>(installed.keySet()));
    }

    /**
     * Installs a workflow package.
     *
     * @return the problems met; empty when the workflow was installed
     */
    public ListTarget<String> installWorkflow(File workflowPackage) throws IOException {
        ListTarget<String> errors = new ListTarget<String>();
        // Reading and decoding the package happen outside the lock; only the map and the files are
        // changed under it.
        Installed read = read(workflowPackage, errors);
        if (read == null) {
            return errors;
        }
        Workflow workflow = new BaseWorkflow(read.bean);
        synchronized (this) {
            SameWorkflowIdPredicate sameId = new SameWorkflowIdPredicate(this, workflow.getUniqueId());
            // Iterates a copy because uninstall removes entries from the map.
            for (Workflow old : new ArrayList<Workflow>(installed.keySet())) {
                if (sameId.isSatisfiedBy(old)) {
                    uninstall(old);
                }
            }
            // A folder that is neither present nor creatable ends the install with its path as the
            // error; any workflow with the same id has already been removed by then.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                errors.put("" + directory);
                return errors;
            }
            File target = new File(directory, workflow.getUniqueId() + ".cpw");
            // When installWorkflows reinstalls a package from the folder, the source already is
            // the target, so the copy is skipped.
            if (!target.getCanonicalFile().equals(workflowPackage.getCanonicalFile())) {
                Files.copy(workflowPackage.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The package file is recorded only once the copy is in place, so uninstall deletes
            // the folder's copy and not the file the user chose.
            read.packageFile = target;
            ClcIcon icon = read.iconFile == null ? null : new DefaultClcIcon(read.iconFile.getPath());
            // The action is initialized and registered before the workflow enters the map.
            AlgoAction action = WorkflowActionFactory.getInstance().newWorkbenchInstalledWorkflow(workflow, icon);
            action.init(manager);
            manager.getActionManager().registerAction(action);
            installed.put(workflow, read);
            WorkflowActionFactory.getInstance().registerWorkflowAction(action);
        }
        // Listeners are called outside the lock.
        workflowsChanged();
        return errors;
    }

    /**
     * Installs again the workflow packages kept in the workflow folder; called at start.
     */
    public void installWorkflows() {
        File[] packages = directory.listFiles();
        if (packages == null) {
            return;
        }
        for (File workflowPackage : packages) {
            if (workflowPackage.getName().endsWith(".cpw")) {
                try {
                    installWorkflow(workflowPackage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Installed read(File workflowPackage, ListTarget<String> errors) throws IOException {
        Installed result = new Installed();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(workflowPackage));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Each entry is read whole before it is classified.
                byte[] content = readAll(zip);
                // Only the last path component is kept, so an icon is written straight into the
                // workflow folder.
                String name = new File(entry.getName()).getName();
                String lower = name.toLowerCase();
                // Entries are told apart first by image extension, then by an XML start; a later
                // image or workflow bean replaces an earlier one.
                if (lower.endsWith(".png") || lower.endsWith(".gif") || lower.endsWith(".jpg")) {
                    result.iconFile = extract(name, content);
                } else if (startsWithXml(content)) {
                    Object decoded = decode(content);
                    if (decoded instanceof WorkflowBean) {
                        result.bean = (WorkflowBean) decoded;
                    }
                } else if (result.properties.isEmpty()) {
                    Properties properties = new Properties();
                    properties.load(new ByteArrayInputStream(content));
                    result.properties = properties;
                }
            }
        } finally {
            zip.close();
        }
        // A package without a decodable workflow bean is rejected, with its file name as the
        // error.
        if (result.bean == null) {
            errors.put("" + workflowPackage.getName() + "");
            return null;
        }
        return result;
    }

    private static boolean startsWithXml(byte[] content) {
        // Looks at no more than the first 64 bytes, decoded as UTF-8 and trimmed of leading
        // whitespace.
        String start = new String(content, 0, Math.min(content.length, 64), StandardCharsets.UTF_8).trim();
        return start.startsWith(XML_START);
    }

    private static Object decode(byte[] content) {
        // A document BeanXmlCheck rejects arrives as an empty stream, so readObject fails and null
        // is returned, just as for broken XML.
        XMLDecoder decoder = new XMLDecoder(BeanXmlCheck.checked(new ByteArrayInputStream(content)));
        try {
            return decoder.readObject();
        } catch (RuntimeException e) {
            return null;
        } finally {
            decoder.close();
        }
    }

    private File extract(String name, byte[] content) throws IOException {
        // Returns null when the folder cannot be made, leaving the workflow without an icon.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return null;
        }
        // A file of the same name already in the folder is overwritten.
        File file = new File(directory, name);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The read returns -1 at the end of the current zip entry, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public boolean uninstallWorkflow(Workflow workflow) {
        boolean removed;
        synchronized (this) {
            removed = uninstall(workflow);
        }
        if (removed) {
            workflowsChanged();
        }
        return removed;
    }

    private boolean uninstall(Workflow workflow) {
        Installed entry = installed.remove(workflow);
        if (entry == null) {
            return false;
        }
        WorkflowActionFactory.getInstance().removeWorkbenchInstalledWorkflow(manager, workflow);
        if (entry.packageFile != null) {
            entry.packageFile.delete();
        }
        if (entry.iconFile != null) {
            entry.iconFile.delete();
        }
        return true;
    }

    public boolean renameWorkflow(Workflow workflow, String newName) {
        // Null, empty or whitespace-only names and workflows not in the map are refused; the name
        // is trimmed, so "  Map reads " becomes "Map reads".
        if (newName == null || newName.trim().length() == 0 || !installed.containsKey(workflow)) {
            return false;
        }
        workflow.setName(newName.trim());
        workflowsChanged();
        return true;
    }

    /**
     * The elements whose tools are not in this workbench.
     */
    public ListTarget<String> validate(Workflow workflow) {
        ListTarget<String> missing = new ListTarget<String>();
        for (WorkflowElement element : workflow.getWorkflowElements()) {
            // Only internal elements are checked, by looking up their class key in the action
            // manager.
            if (element.isInternal() && manager.getActionManager().getAction(element.getClassKey()) == null) {
                missing.put(element.getName());
            }
        }
        return missing;
    }

    /**
     * A workflow with settings left to its user is configured before it runs.
     */
    public boolean requiresConfiguration(Workflow workflow) {
        return WorkflowUtil.anyElementMatches(workflow, WorkflowRole.ENDUSER, manager);
    }

    /**
     * Stores the new settings of the workflow next to its package.
     */
    public void configured(Workflow workflow) {
        Installed entry = installed.get(workflow);
        if (entry == null || entry.packageFile == null) {
            return;
        }
        // The .xml name keeps this file out of installWorkflows, which takes only .cpw files.
        new WorkflowXmlStore().save(workflow, new File(directory, workflow.getUniqueId() + ".xml"));
    }

    public Properties getWorkflowProperties(Workflow workflow) {
        Installed entry = installed.get(workflow);
        // A workflow not in the map gets a fresh, empty Properties object.
        return entry == null ? new Properties() : entry.properties;
    }

    public File getClcFile(Workflow workflow) {
        Installed entry = installed.get(workflow);
        return entry == null ? null : entry.packageFile;
    }

    public File getIconFile(Workflow workflow) {
        Installed entry = installed.get(workflow);
        return entry == null ? null : entry.iconFile;
    }

    public boolean isLocallyWriteable() {
        // Creates the folder when it is missing, so this query can change the file system.
        return directory.isDirectory() ? directory.canWrite() : directory.mkdirs();
    }

    /**
     * Enables the action of each workflow that can run and disables the others.
     */
    public void checkWorkflowsState() {
        // Iterates the snapshot from getWorkflows, so the map may change meanwhile.
        for (Workflow workflow : getWorkflows()) {
            ClcAction action = WorkflowActionFactory.getInstance().getWorkbenchWorkflowAction(manager, workflow);
            if (action != null) {
                action.setEnabled(validate(workflow).isEmpty());
            }
        }
    }

    public void workflowsChanged() {
        for (WorkflowChangeListener listener : listeners) {
            listener.workflowsChanged();
        }
    }

    public void addWorkflowChangeListener(WorkflowChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Per workflow: the decoded bean, the properties (empty when the package had none), the copied
     * package file and the extracted icon; either file may be null.
     */
    private static final class Installed {
        WorkflowBean bean;
        Properties properties = new Properties();
        File packageFile;
        File iconFile;
    }
}
