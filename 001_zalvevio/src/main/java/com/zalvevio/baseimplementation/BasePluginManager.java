/*
 * Keeps three lists of installed plugins, dynamic plugins and resources, and rebuilds them from
 * the preinstalled, user and dynamic directories in scanPluginsAndResources, which the constructor
 * and the install and uninstall methods call. registerPluginJars then adds each enabled jar to one
 * shared JarClassLoader and picks out the concrete public ClcPlugin classes. It offers each class
 * to every registrant whose fits accepts it, and each registrant that took one then installs its
 * entries, so registrants must be added before registration. Disabled ids are stored in a
 * properties file in the plugin directory, and update checks compare installed versions with the
 * descriptors named by the download server's index. Most failures are added to the problems list
 * instead of being thrown.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.framework.PolicyDenialException;
import com.zalvevio.api.base.framework.installables.BasicDescriptor;
import com.zalvevio.api.base.framework.installables.Downloadable;
import com.zalvevio.api.base.framework.installables.InstallableDescriptor;
import com.zalvevio.api.base.misc.TaskMonitor;
import com.zalvevio.api.base.plugin.PluginClassEntry;
import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.base.plugin.PluginRegistrant;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The plugin manager of the program: it finds the plugin jars in the plugin
 * directories, loads them with one class loader, registers their plugin classes
 * with the plugin registrants, and installs, removes, enables and disables plugins
 * and resources. Downloading is left to subclasses.
 * <p>
 * A plugin jar describes itself in a <code>plugin.properties</code> entry (id,
 * name, version, ...); a jar without one is named by its file. A resource is a zip
 * file with a <code>resource.properties</code> entry, unpacked in a directory of
 * its own.
 */
public abstract class BasePluginManager extends PluginManager {

	/** The entry of a plugin jar that describes the plugin */
	public static final String PLUGIN_PROPERTIES = "plugin.properties";
	/** The entry of a resource zip (and file of an installed resource) that describes it */
	public static final String RESOURCE_PROPERTIES = "resource.properties";
	/** The file of the plugin directory listing the ids of disabled plugins */
	private static final String DISABLED_FILE = "disabled.properties";
	/** The index of the download server: one descriptor file name a line */
	private static final String DOWNLOAD_INDEX = "index.txt";
	/** The system property with the address of the download server */
	public static final String SERVER_PROPERTY = "zalvevio.pluginserver";
	/** The system property with developer plugin classes (comma separated) */
	public static final String DEVELOPER_CLASSES_PROPERTY = "zalvevio.developerclasses";

	/** The user setting holding the updates the user chose to skip (id to version) */
	protected static final String ignoredUpdatesKey = "ignoredUpdates";

	protected final WorkbenchManager manager;
	/** Request properties sent with each download */
	protected final Map<String, String> downloadOptions = new HashMap<String, String>();

	/**
	 * Consulted in the order added; one class can go to several registrants.
	 */
	private final List<PluginRegistrant> registrants = new ArrayList<PluginRegistrant>();
	/**
	 * Filled from the preinstalled directory first and then the user directory, keeping only the
	 * first descriptor of each id, and sorted after each scan.
	 */
	private final List<InstallableDescriptor> plugins = new ArrayList<InstallableDescriptor>();
	/**
	 * Not sorted, and not used by uninstall, enable, disable or update checks.
	 */
	private final List<InstallableDescriptor> dynamicPlugins = new ArrayList<InstallableDescriptor>();
	/**
	 * Filled from RESOURCEDIR and then DYNAMICRESOURCEDIR without removing duplicates, so findById
	 * returns the copy from RESOURCEDIR when both have the id.
	 */
	private final List<InstallableDescriptor> resources = new ArrayList<InstallableDescriptor>();
	/**
	 * Names of classes already offered to the registrants. It is never cleared, so each class name
	 * is offered at most once for the life of the manager, across rescans.
	 */
	private final Set<String> registeredClasses = new LinkedHashSet<String>();
	/**
	 * Gets new names on every registerDeveloperClasses call, so calling it twice lists names
	 * twice.
	 */
	private final List<String> developerClasses = new ArrayList<String>();
	/**
	 * Collects problems from scanning, registering, downloads and setting changes, and is never
	 * cleared here; problemsObserved and getDebugString read it.
	 */
	private final List<Throwable> problems = new ArrayList<Throwable>();
	/**
	 * Jars are only ever added to this loader here, so classes of plugins that are later disabled
	 * or uninstalled stay loadable.
	 */
	private final JarClassLoader classLoader;

	public BasePluginManager(WorkbenchManager manager) {
		this.manager = manager;
		this.classLoader = new JarClassLoader(BasePluginManager.class.getClassLoader());
		// The loader is published before scanning so that other code resolves plugin classes
		// through it; scanning only reads descriptors and loads no classes.
		ApplicationContext.PLUGIN_CLASS_LOADER = classLoader;
		scanPluginsAndResources();
	}

	public String getName() {
		return "";
	}

	@Override
	public Class getClass(String name) throws ClassNotFoundException {
		// Passing true runs static initialisers, unlike the inspection in pluginClassesOf.
		return Class.forName(name, true, classLoader);
	}

	@Override
	public boolean isPluginDirectoryWritable() {
		File dir = new File(PLUGINDIR);
		// Creates the directory if it is missing, so even this check changes the disk.
		dir.mkdirs();
		return dir.isDirectory() && dir.canWrite();
	}

	public boolean isLocallyWriteable() {
		return isPluginDirectoryWritable();
	}

	// ---- scanning ----

	@Override
	public synchronized void scanPluginsAndResources() {
		// New descriptor objects replace the old ones, so flags set earlier on them, such as
		// loaded at startup or update available, are lost after a rescan.
		plugins.clear();
		dynamicPlugins.clear();
		resources.clear();
		// Read once and applied to plugins and dynamic plugins alike.
		Set<String> disabled = readDisabled();
		scanJars(new File(PREINSTALLED_PLUGINDIR), plugins, disabled);
		scanJars(new File(PLUGINDIR), plugins, disabled);
		scanJars(new File(DYNAMICPLUGINDIR), dynamicPlugins, disabled);
		scanResources(new File(RESOURCEDIR));
		scanResources(new File(DYNAMICRESOURCEDIR));
		// Only the plugin list is sorted, by the descriptors' natural order.
		Collections.sort(plugins);
	}

	private void scanJars(File dir, List<InstallableDescriptor> into, Set<String> disabled) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing or unreadable directory, which counts as empty.
		if (files == null) return;
		for (File file : files) {
			if (!file.isFile() || !file.getName().toLowerCase().endsWith(".jar")) continue;
			try {
				InstallableDescriptor descriptor = describePlugin(file);
				// Because the preinstalled directory is scanned first, a user jar with the same id
				// is left out of the list but stays on disk.
				if (findById(into, descriptor.getId()) != null) continue;
				descriptor.setDisabled(disabled.contains(descriptor.getId()));
				into.add(descriptor);
			} catch (Exception e) {
				// A broken jar is recorded and skipped, so it does not stop the rest of the scan.
				problems.add(e);
			}
		}
	}

	private void scanResources(File dir) {
		File[] dirs = dir.listFiles();
		if (dirs == null) return;
		for (File resourceDir : dirs) {
			File propertiesFile = new File(resourceDir, RESOURCE_PROPERTIES);
			// Only subdirectories holding resource.properties count; for a plain file this path is
			// not a file and is skipped.
			if (!propertiesFile.isFile()) continue;
			try {
				Properties props = load(new FileInputStream(propertiesFile));
				InstallableDescriptor descriptor = new InstallableDescriptor(props, resourceDir.getPath(),
						BasicDescriptor.INSTALLABLE_TYPES.RESOURCE);
				descriptor.setPlugin(false);
				resources.add(descriptor);
			} catch (Exception e) {
				problems.add(e);
			}
		}
	}

	/** Reads the descriptor of a plugin jar: its properties entry, else its file name. */
	static InstallableDescriptor describePlugin(File jar) throws Exception {
		Properties props = new Properties();
		JarFile jarFile = new JarFile(jar);
		try {
			ZipEntry entry = jarFile.getEntry(PLUGIN_PROPERTIES);
			if (entry != null) {
				props = load(jarFile.getInputStream(entry));
			}
		} finally {
			jarFile.close();
		}
		// Drops the last four characters, the ".jar": for "viewer.jar" the base is "viewer", which
		// serves as id and name when the properties lack them.
		String base = jar.getName().substring(0, jar.getName().length() - 4);
		if (props.getProperty(BasicDescriptor.KEY_ID) == null) props.setProperty(BasicDescriptor.KEY_ID, base);
		if (props.getProperty(BasicDescriptor.KEY_NAME) == null) props.setProperty(BasicDescriptor.KEY_NAME, base);
		if (props.getProperty(BasicDescriptor.KEY_VERSION) == null) props.setProperty(BasicDescriptor.KEY_VERSION, "1.0");
		// The root directory is the jar's parent, so plugins in one directory share it.
		InstallableDescriptor descriptor = new InstallableDescriptor(props, jar.getParent(), BasicDescriptor.INSTALLABLE_TYPES.PLUGIN);
		descriptor.setPlugin(true);
		descriptor.setPluginJarFile(jar);
		return descriptor;
	}

	/**
	 * Closes the stream in every case, so callers can pass a freshly opened stream inline.
	 */
	private static Properties load(InputStream in) throws IOException {
		Properties props = new Properties();
		try {
			props.load(in);
		} finally {
			in.close();
		}
		return props;
	}

	/**
	 * Linear search with a case-sensitive equals, returning the first match or null.
	 */
	private static InstallableDescriptor findById(List<InstallableDescriptor> list, String id) {
		for (InstallableDescriptor descriptor : list) {
			if (descriptor.getId().equals(id)) return descriptor;
		}
		return null;
	}

	// ---- registering ----

	@Override
	public void addPluginRegistrant(PluginRegistrant pr) {
		// Registrants added after registerPluginJars miss classes already registered, because
		// register marks them as done even when nothing fits.
		registrants.add(pr);
	}

	/**
	 * Loads the jars of the enabled plugins, finds their plugin classes (concrete
	 * classes implementing ClcPlugin) and has the registrants that fit install them.
	 *
	 * @return the problems met
	 */
	@Override
	public synchronized List<Throwable> registerPluginJars() {
		final List<Throwable> errors = new ArrayList<Throwable>();
		List<InstallableDescriptor> all = new ArrayList<InstallableDescriptor>(plugins);
		all.addAll(dynamicPlugins);
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (InstallableDescriptor descriptor : all) {
			if (descriptor.isDisabled() || descriptor.getPluginJarFile() == null) continue;
			try {
				// The jar joins the shared loader before its classes are listed, so Class.forName
				// in pluginClassesOf can find them.
				classLoader.addFile(descriptor.getPluginJarFile());
				// Set before the classes are listed, so it stays true if reading the jar's entries
				// then fails.
				descriptor.setLoadedAtStartup(true);
				classes.addAll(pluginClassesOf(descriptor.getPluginJarFile(), errors));
			} catch (Throwable e) {
				errors.add(e);
			}
		}
		// Registering once after all jars are in the loader lets a plugin class use classes from
		// any enabled jar.
		register(classes, errors);
		// The returned list holds only this call's errors; problems keeps them all.
		problems.addAll(errors);
		return errors;
	}

	private List<Class<?>> pluginClassesOf(File jar, List<Throwable> errors) throws IOException {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		JarFile jarFile = new JarFile(jar);
		try {
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				// Skips non-class entries and nested classes, whose names contain '$', so only
				// top-level classes can be plugins.
				if (!name.endsWith(".class") || name.indexOf('$') >= 0) continue;
				// "com/x/Foo.class" becomes "com.x.Foo".
				String className = name.substring(0, name.length() - 6).replace('/', '.');
				try {
					// false keeps static initialisers from running during inspection; a class that
					// fails to load or link is recorded and the rest are still checked.
					Class<?> c = Class.forName(className, false, classLoader);
					if (isPluginClass(c)) classes.add(c);
				} catch (Throwable e) {
					errors.add(e);
				}
			}
		} finally {
			jarFile.close();
		}
		return classes;
	}

	private static boolean isPluginClass(Class<?> c) {
		// A plugin class is public, concrete, not an interface, and assignable to ClcPlugin.
		return ClcPlugin.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())
				&& Modifier.isPublic(c.getModifiers());
	}

	@SuppressWarnings("unchecked")
	private void register(List<Class<?>> classes, final List<Throwable> errors) {
		// Only registrants that accepted at least one new class install entries below.
		List<PluginRegistrant> used = new ArrayList<PluginRegistrant>();
		for (Class<?> c : classes) {
			// Matched by name, so a repeated call, or a class also named in the developer
			// property, is not offered twice.
			if (registeredClasses.contains(c.getName())) continue;
			PluginClassEntry entry = new PluginClassEntry(c);
			for (PluginRegistrant registrant : registrants) {
				if (registrant.fits(entry)) {
					registrant.registerEntry(entry);
					if (!used.contains(registrant)) used.add(registrant);
				}
			}
			registeredClasses.add(c.getName());
		}
		// Routes installation exceptions into the caller's list, so they are returned or added to
		// problems.
		ExceptionHandler handler = new ExceptionHandler() {
			public void handleException(Exception exception) {
				errors.add(exception);
			}
		};
		// Runs after every class has been offered, and once per registrant.
		for (PluginRegistrant registrant : used) {
			registrant.installAllEntries(handler);
		}
	}

	@Override
	public List<String> getRegisteredDeveloperClasses() {
		return new ArrayList<String>(developerClasses);
	}

	/** Registers the plugin classes named by the developer property, found on the class path. */
	@Override
	public void registerDeveloperClasses() {
		// With no property the empty default splits to one blank name, which is skipped; "a, b"
		// yields "a" and "b".
		String names = System.getProperty(DEVELOPER_CLASSES_PROPERTY, "");
		List<Class<?>> classes = new ArrayList<Class<?>>();
		List<Throwable> errors = new ArrayList<Throwable>();
		for (String name : names.split(",")) {
			name = name.trim();
			if (name.length() == 0) continue;
			try {
				Class<?> c = Class.forName(name, true, classLoader);
				if (isPluginClass(c)) {
					classes.add(c);
					// Recorded even if register skips the class because it is already registered.
					developerClasses.add(name);
				}
			} catch (Throwable e) {
				errors.add(e);
			}
		}
		register(classes, errors);
		// Errors go only to problems; this method returns nothing.
		problems.addAll(errors);
	}

	@Override
	public boolean isPluginClassRegistered(String classQualifiedName) {
		return registeredClasses.contains(classQualifiedName);
	}

	@Override
	public boolean problemsObserved() {
		return !problems.isEmpty();
	}

	// ---- installing ----

	@Override
	public void installPluginFromFile(File jarFile, TaskMonitor taskMonitor) throws Exception {
		// The source jar is read first, because the target file name comes from its id.
		InstallableDescriptor descriptor = describePlugin(jarFile);
		InstallableDescriptor old = findById(plugins, descriptor.getId());
		copyPlugin(jarFile, descriptor, taskMonitor);
		// The old jar is deleted only if it sits at another path than the new target: an old
		// "viewer-1.jar" with id "viewer" is removed once "viewer.jar" is written, while an old
		// "viewer.jar" has already been overwritten by the copy.
		if (old != null && old.getPluginJarFile() != null
				&& !old.getPluginJarFile().getCanonicalFile().equals(new File(PLUGINDIR, descriptor.getId() + ".jar").getCanonicalFile())) {
			old.getPluginJarFile().delete();
		}
		scanPluginsAndResources();
	}

	@Override
	public void installPluginFromFileRetainOld(File jarFile, TaskMonitor taskMonitor) throws Exception {
		InstallableDescriptor descriptor = describePlugin(jarFile);
		// The old jar stays; if its file name differs, both jars hold the id and the scan keeps
		// the first one it finds.
		copyPlugin(jarFile, descriptor, taskMonitor);
		scanPluginsAndResources();
	}

	private void copyPlugin(File jarFile, InstallableDescriptor descriptor, TaskMonitor taskMonitor) throws IOException {
		if (taskMonitor != null) taskMonitor.step("" + descriptor.getName());
		File dir = new File(PLUGINDIR);
		dir.mkdirs();
		// Named by the descriptor id, not by the source file name.
		File target = new File(dir, descriptor.getId() + ".jar");
		// Rejects ids that would place the jar outside PLUGINDIR, such as "../x" or ids with
		// separators.
		if (!dir.getCanonicalFile().equals(target.getCanonicalFile().getParentFile())) throw new IOException(jarFile.getName() + "" + descriptor.getId());
		Files.copy(jarFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@Override
	public void uninstallPlugin(String id, TaskMonitor taskMonitor) {
		// Only the plugin list is searched, and an unknown id returns without a rescan.
		InstallableDescriptor descriptor = findById(plugins, id);
		if (descriptor == null) return;
		if (taskMonitor != null) taskMonitor.step("" + descriptor.getName());
		// The result of delete is ignored; the rescan shows whether the jar is gone.
		if (descriptor.getPluginJarFile() != null) descriptor.getPluginJarFile().delete();
		scanPluginsAndResources();
	}

	@Override
	public boolean enablePlugin(String id, TaskMonitor taskMonitor) {
		return setDisabled(id, false);
	}

	@Override
	public boolean disablePlugin(String id, TaskMonitor taskMonitor) {
		return setDisabled(id, true);
	}

	/**
	 * The file is written before the descriptor changes, so the flag in memory changes only if the
	 * write worked; loading is affected only at the next registerPluginJars.
	 */
	private boolean setDisabled(String id, boolean disable) {
		InstallableDescriptor descriptor = findById(plugins, id);
		if (descriptor == null) return false;
		// Re-reading the file keeps entries for ids that are not installed right now.
		Set<String> disabled = readDisabled();
		if (disable) disabled.add(id);
		else disabled.remove(id);
		try {
			writeDisabled(disabled);
		} catch (IOException e) {
			problems.add(e);
			return false;
		}
		descriptor.setDisabled(disable);
		return true;
	}

	private static Set<String> readDisabled() {
		Set<String> ids = new LinkedHashSet<String>();
		File file = new File(PLUGINDIR, DISABLED_FILE);
		// With no file, nothing is disabled.
		if (!file.isFile()) return ids;
		try {
			// Only the keys matter; the values are never read.
			ids.addAll(load(new FileInputStream(file)).stringPropertyNames());
		} catch (IOException e) {
			// an unreadable list disables nothing
		}
		return ids;
	}

	private static void writeDisabled(Set<String> ids) throws IOException {
		Properties props = new Properties();
		for (String id : ids) props.setProperty(id, "true");
		File dir = new File(PLUGINDIR);
		dir.mkdirs();
		// Rewrites the whole file with the full set.
		OutputStream out = new FileOutputStream(new File(dir, DISABLED_FILE));
		try {
			props.store(out, null);
		} finally {
			out.close();
		}
	}

	/** Unpacks a resource zip in a directory named by its id. */
	@Override
	public void installResourceFromFile(File resourceFile, TaskMonitor taskMonitor) throws Exception {
		ZipFile zip = new ZipFile(resourceFile);
		try {
			ZipEntry propsEntry = zip.getEntry(RESOURCE_PROPERTIES);
			// A zip without resource.properties, or whose properties have no id, is refused before
			// anything is written.
			if (propsEntry == null) throw new IOException(resourceFile.getName() + "" + RESOURCE_PROPERTIES);
			Properties props = load(zip.getInputStream(propsEntry));
			String id = props.getProperty(BasicDescriptor.KEY_ID);
			if (id == null) throw new IOException(resourceFile.getName() + "" + BasicDescriptor.KEY_ID);
			// Shows the name, or the id when the name is missing.
			if (taskMonitor != null) taskMonitor.step("" + props.getProperty(BasicDescriptor.KEY_NAME, id));
			File dir = new File(RESOURCEDIR, id);
			// Keeps the resource directory strictly inside RESOURCEDIR: ids such as "../x" are
			// refused, and so is ".", which resolves to RESOURCEDIR itself and lacks the trailing
			// separator.
			if (!dir.getCanonicalPath().startsWith(new File(RESOURCEDIR).getCanonicalPath() + File.separator)) {
				throw new IOException(resourceFile.getName() + "" + id);
			}
			// Clears any earlier version first, so files dropped from the new version do not stay
			// behind.
			deleteTree(dir);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dir, entry.getName());
				// Each entry must resolve strictly inside the resource directory; a name such as
				// "../x" is refused.
				if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
					throw new IOException(resourceFile.getName() + "" + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Parents are created because a zip need not list its directories as entries.
					target.getParentFile().mkdirs();
					Files.copy(zip.getInputStream(entry), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} finally {
			zip.close();
		}
		scanPluginsAndResources();
	}

	@Override
	public void uninstallResource(String id, TaskMonitor taskMonitor) {
		// Searches only resources; the root directory may lie in either resource directory.
		InstallableDescriptor descriptor = findById(resources, id);
		if (descriptor == null) return;
		if (taskMonitor != null) taskMonitor.step("" + descriptor.getName());
		deleteTree(new File(descriptor.getRootDir()));
		scanPluginsAndResources();
	}

	/**
	 * Deletes children first, because File.delete fails on a non-empty directory; for a plain file
	 * listFiles gives null and only the file is deleted. Failed deletions are ignored.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) deleteTree(child);
		}
		file.delete();
	}

	// ---- downloads ----

	/**
	 * Reads the descriptors that the download server lists in its index; none when no
	 * server is set (system property <code>zalvevio.pluginserver</code>).
	 */
	private List<Downloadable> readServerIndex() throws IOException {
		List<Downloadable> list = new ArrayList<Downloadable>();
		String server = System.getProperty(SERVER_PROPERTY);
		// With no server set, no request is made.
		if (server == null || server.trim().length() == 0) return list;
		// The trailing slash makes relative names resolve inside the base path: without it,
		// "index.txt" against a base ending in "/plugins" would replace "plugins" instead of going
		// under it.
		URL base = new URL(server.endsWith("/") ? server : server + "/");
		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(base, DOWNLOAD_INDEX).openStream(), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Blank lines and lines starting with '#' are skipped.
				if (line.length() == 0 || line.startsWith("#")) continue;
				try {
					// Each line is a descriptor file relative to the base; a bad one is recorded
					// and skipped.
					list.add(new Downloadable(load(new URL(base, line).openStream()), base));
				} catch (Exception e) {
					problems.add(e);
				}
			}
		} finally {
			reader.close();
		}
		return list;
	}

	/**
	 * Every call fetches the index again; nothing is cached.
	 */
	public List<Downloadable> getDownloadables() throws IOException, PolicyDenialException {
		return readServerIndex();
	}

	@Override
	public List getDownloadablePlugins() throws IOException, PolicyDenialException {
		List<Downloadable> list = new ArrayList<Downloadable>();
		for (Downloadable d : readServerIndex()) {
			if (d.isPlugin()) list.add(d);
		}
		return list;
	}

	@Override
	public List<Downloadable> getDownlodableResources() throws IOException, PolicyDenialException {
		List<Downloadable> list = new ArrayList<Downloadable>();
		for (Downloadable d : readServerIndex()) {
			if (!d.isPlugin()) list.add(d);
		}
		return list;
	}

	public boolean exists(Downloadable downloadable) {
		// For plugins this also counts dynamic plugins.
		return downloadable.isPlugin() ? isPluginInstalled(downloadable.getId()) : isResourceInstalled(downloadable.getId());
	}

	/** Marks the installed plugins and resources that the server has a newer version of. */
	@Override
	public boolean checkForUpdates(TaskMonitor taskMonitor) {
		List<Downloadable> available;
		try {
			available = readServerIndex();
		} catch (IOException e) {
			problems.add(e);
			return false;
		}
		boolean found = false;
		// Dynamic plugins are not checked.
		List<InstallableDescriptor> installed = new ArrayList<InstallableDescriptor>(plugins);
		installed.addAll(resources);
		for (InstallableDescriptor descriptor : installed) {
			for (Downloadable d : available) {
				// Plugins and resources are matched by id alone; when several newer entries share
				// an id, each of them is passed to setUpdateAvailable in index order.
				if (d.getId().equals(descriptor.getId()) && d.getVersion().greaterThan(descriptor.getVersion())) {
					d.setUpdate(true);
					descriptor.setUpdateAvailable(d);
					found = true;
				}
			}
		}
		return found;
	}

	// ---- inventory ----

	@Override
	public boolean isPluginInstalled(String name) {
		// The name is compared with descriptor ids.
		return findById(plugins, name) != null || findById(dynamicPlugins, name) != null;
	}

	@Override
	public List getInstalledPlugins() {
		// A new list each time, holding the same descriptor objects.
		return new ArrayList<InstallableDescriptor>(plugins);
	}

	@Override
	public List getDynamicPlugins() {
		return new ArrayList<InstallableDescriptor>(dynamicPlugins);
	}

	private InstallableDescriptor anyPlugin(String name) {
		InstallableDescriptor descriptor = findById(plugins, name);
		// Plugins are searched before dynamic plugins.
		return descriptor != null ? descriptor : findById(dynamicPlugins, name);
	}

	@Override
	public String getPluginRootPath(String pluginName) {
		InstallableDescriptor descriptor = anyPlugin(pluginName);
		return descriptor == null ? null : descriptor.getRootDir();
	}

	@Override
	public String getPluginExecPath(String pluginName) {
		InstallableDescriptor descriptor = anyPlugin(pluginName);
		return descriptor == null ? null : descriptor.getExecDir();
	}

	@Override
	public boolean isResourceInstalled(String name) {
		return findById(resources, name) != null;
	}

	@Override
	public List getInstalledResources() {
		return new ArrayList<InstallableDescriptor>(resources);
	}

	@Override
	public String getResourceRootPath(String name) {
		InstallableDescriptor descriptor = findById(resources, name);
		return descriptor == null ? null : descriptor.getRootDir();
	}

	@Override
	public String getDebugString() {
		// Lists plugins, dynamic plugins and resources, then the number of registered classes and
		// each recorded problem.
		StringBuilder sb = new StringBuilder();
		sb.append("");
		for (InstallableDescriptor d : plugins) {
			sb.append("  ").append(d.getId()).append(' ').append(d.getVersion())
					.append(d.isDisabled() ? "" : "").append("").append(d.getPluginJarFile()).append('\n');
		}
		for (InstallableDescriptor d : dynamicPlugins) {
			sb.append("  ").append(d.getId()).append(' ').append(d.getVersion()).append("\n");
		}
		sb.append("");
		for (InstallableDescriptor d : resources) {
			sb.append("  ").append(d.getId()).append(' ').append(d.getVersion()).append("").append(d.getRootDir()).append('\n');
		}
		sb.append("").append(registeredClasses.size()).append('\n');
		for (Throwable t : problems) {
			sb.append("").append(t).append('\n');
		}
		return sb.toString();
	}

	@Override
	public void printPluginInventory() {
		System.out.println(getDebugString());
	}
}
