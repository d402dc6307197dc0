/*
 * Stores objects as files under a folder of the file system and presents them as a persistence
 * container. list scans the folder and orders the names by the order file. It turns each sub
 * folder into a FolderContainerImpl and each object file into a deserialized ClcObject. Both kinds
 * are cached in children, and the file's modification time is kept in loadedAt so unchanged files
 * are not read again. Writes go to a temporary file that then replaces the target, under a lock
 * from IdMapLockUtils, and are indexed by the FileSystemPersistenceModel. Moves and renames change
 * files on disk, then bring the caches and the order file up to date.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.RebuildIndexProcess;
import com.zalvevio.api.base.persistence.model.AbstractPersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.PersistenceTransactionImpl;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.GlobalLazyReferenceCache;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.streams.ClassLoaderObjectInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import javax.swing.SwingUtilities;

import org.apache.lucene.document.Document;

/**
 * A container that is a folder of the file system. Each stored object is a file of its own in the
 * folder ({@link #OBJECT_SUFFIX}): a {@link ClcFileInfo} followed by the persisted form of the object.
 * Sub folders are sub containers. The order of the children is kept in the file {@link #ORDER_FILE};
 * the names in {@link #excludeList} and names starting with a dot are never children.
 */
public abstract class AbstractFileSystemPersistenceContainer extends AbstractPersistenceContainer {

	public static int guard;

	/** The files of a folder that belong to the storage itself. */
	static final String ORDER_FILE = ".order";
	static final String LOCK_SUFFIX = ".lock";
	static final String OBJECT_SUFFIX = ".obj";

	static final Set<String> excludeList = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
			ORDER_FILE, FileSystemPersistenceModel.INDEX_FOLDER, FileSystemPersistenceModel.LAZY_FOLDER,
			FileSystemPersistenceModel.RECYCLE_FOLDER, FileSystemPersistenceModel.ATTRIBUTES_FILE)));

	/**
	 * Not final: movedTo repoints it when this folder is moved or renamed.
	 */
	protected File fileOrFolder;

	/** Children made so far, by file, so that a child stays the same object between listings. */
	private final Map<File, PersistenceStructure> children = new HashMap<File, PersistenceStructure>();
	/**
	 * Holds the modification time of each object file when this container last read or wrote it; a
	 * different time on disk makes childFor read the file again.
	 */
	private final Map<File, Long> loadedAt = new HashMap<File, Long>();

	public AbstractFileSystemPersistenceContainer(AbstractFileSystemPersistenceContainer parent, File fileOrFolder) {
		this.parent = parent;
		this.fileOrFolder = fileOrFolder;
	}

	public File getFile() {
		return fileOrFolder;
	}

	protected FileSystemPersistenceModel getFileSystemModel() {
		PersistenceModel model = getPersistenceModel();
		return model instanceof FileSystemPersistenceModel ? (FileSystemPersistenceModel) model : null;
	}

	// Identity

	public String getId() {
		FileSystemPersistenceModel model = getFileSystemModel();
		// The model itself has an empty id; every other container's id is its path relative to the
		// model.
		if (model == null || model == this) {
			return "";
		}
		return model.relativePath(fileOrFolder);
	}

	public String getName() {
		return fileOrFolder.getName();
	}

	// Listing

	public synchronized Iterator<PersistenceStructure> list() throws PersistenceException {
		checkReadPermission();
		Lock lock = IdMapLockUtils.getFileLock(fileOrFolder, true);
		lock.lock();
		try {
			List<PersistenceStructure> result = new ArrayList<PersistenceStructure>();
			Set<File> present = new HashSet<File>();
			for (File f : orderedChildFiles()) {
				PersistenceStructure child = childFor(f);
				if (child != null) {
					result.add(child);
					present.add(f);
				}
			}
			// Entries whose files are gone are dropped from both caches, so a file that reappears
			// is read anew.
			children.keySet().retainAll(present);
			loadedAt.keySet().retainAll(present);
			// The result is a snapshot: later changes do not show in it, and its iterator does not
			// support removal.
			return Collections.unmodifiableList(result).iterator();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * The child files in the stored order; files not yet in the order come last, by name.
	 */
	private List<File> orderedChildFiles() {
		// Names starting with a dot are dropped after the filter, which also hides the order file
		// and the dot-named temporary files of writeObjectFile; lock files are dropped as well.
		String[] names = fileOrFolder.list(new ExcludeListFilter(this));
		List<String> all = new ArrayList<String>();
		if (names != null) {
			for (String name : names) {
				if (!name.startsWith(".") && !name.endsWith(LOCK_SUFFIX)) {
					all.add(name);
				}
			}
		}
		// Sorting gives files that are not yet in the order a stable place, by name, after those
		// that are.
		Collections.sort(all);
		List<String> order = readOrder();
		// Names in the order file with no file behind them are dropped. Example: order [b.obj,
		// gone.obj] with files [a.obj, b.obj] gives [b.obj, a.obj].
		order.retainAll(all);
		for (String name : all) {
			if (!order.contains(name)) {
				order.add(name);
			}
		}
		List<File> files = new ArrayList<File>(order.size());
		for (String name : order) {
			files.add(new File(fileOrFolder, name));
		}
		return files;
	}

	private PersistenceStructure childFor(File f) throws PersistenceException {
		PersistenceStructure child = children.get(f);
		// Folders are not read, so a cached container is reused as it is.
		if (f.isDirectory()) {
			if (child == null) {
				child = new FolderContainerImpl(this, f);
				children.put(f, child);
			}
			return child;
		}
		// Plain files without the object suffix are not children and are skipped.
		if (!f.getName().endsWith(OBJECT_SUFFIX)) {
			return null;
		}
		Long at = loadedAt.get(f);
		// The file is read when it is not cached or when its modification time differs from the
		// time recorded at the last read or write here.
		if (child == null || at == null || at.longValue() != f.lastModified()) {
			ClcObject object = readObjectFile(f);
			// the lazy references of the object load their objects from the lazy objects of the model
			GlobalLazyReferenceCache.getInstance().setStored(object, this);
			object.setParent(this);
			// readObjectFile started an event block on the object; a LoadedChildEventBlockEnder
			// for it is queued on the Swing event thread rather than run here.
			SwingUtilities.invokeLater(new LoadedChildEventBlockEnder(this, object));
			child = object;
			children.put(f, child);
			loadedAt.put(f, f.lastModified());
		}
		return child;
	}

	/**
	 * Searches the cache by identity, which is a linear scan, then falls back to a container's own
	 * folder; it returns null for a structure unknown here.
	 */
	private File fileOf(PersistenceStructure structure) {
		for (Map.Entry<File, PersistenceStructure> e : children.entrySet()) {
			if (e.getValue() == structure) {
				return e.getKey();
			}
		}
		if (structure instanceof AbstractFileSystemPersistenceContainer) {
			return ((AbstractFileSystemPersistenceContainer) structure).fileOrFolder;
		}
		return null;
	}

	// Reading and writing objects

	/**
	 * Reads a file written by {@link #writeObjectFile(ClcObject, File)}.
	 */
	static ClcObject readObjectFile(File f) throws PersistenceException {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(f));
			// Classes are resolved with the class loader of this class.
			ObjectInputStream objects = new ClassLoaderObjectInputStream(in, AbstractFileSystemPersistenceContainer.class.getClassLoader());
			// The header must come first; any other class means the file is not in this format.
			Object info = objects.readObject();
			if (!(info instanceof ClcFileInfo)) {
				throw new PersistenceException("" + f);
			}
			Object object = objects.readObject();
			if (!(object instanceof ClcObject)) {
				throw new PersistenceException("" + f);
			}
			((ClcObject) object).startEventBlock();
			// The object is returned with an event block started on it; both callers in this class
			// queue an event-block-ender runnable for it on the Swing thread.
			return (ClcObject) object;
		} catch (IOException e) {
			throw new PersistenceException("" + f + ": " + e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			throw new PersistenceException("" + f + ": " + e.getMessage(), e);
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Writes the object to the file: first to a file beside it, which then takes its place.
	 */
	static void writeObjectFile(ClcObject object, File f) throws PersistenceException {
		// The temporary name starts with a dot, so listings skip it while it is being written.
		File tmp = new File(f.getParentFile(), "." + f.getName() + ".tmp");
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(tmp));
			ObjectOutputStream objects = new ObjectOutputStream(out);
			objects.writeObject(new ClcFileInfo());
			objects.writeObject(object);
			objects.close();
			// Setting out to null keeps the finally block from closing the stream a second time.
			out = null;
			// The target is replaced only once the whole object has been written, so a failed
			// serialization leaves the old file untouched.
			Files.move(tmp.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			// On failure the partial temporary file is removed.
			tmp.delete();
			throw new PersistenceException("" + f + ": " + e.getMessage(), e);
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Lazy objects are kept in the model as the bytes produced by serialize; fetchLazyObject turns
	 * them back into objects here.
	 */
	static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ClassLoaderObjectInputStream(new ByteArrayInputStream(bytes),
				AbstractFileSystemPersistenceContainer.class.getClassLoader());
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	static byte[] serialize(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Stores the objects kept behind the lazy references of the object, and those behind their references, as
	 * lazy objects of the model under the unique id and id of their reference (the object is written with these).
	 */
	private void storeLazyObjects(Object object) throws PersistenceException {
		if (!(object instanceof LazyReferenceUser)) {
			return;
		}
		for (LazyReference<?> ref : ((LazyReferenceUser) object).getLazyChildren()) {
			// References with an id of 0 or less are not stored.
			if (ref.getId() > 0) {
				Object lazy = ref.checkOut();
				try {
					addLazyObject(serialize(lazy), ref.getUniqueId(), ref.getId());
				} catch (IOException e) {
					throw new PersistenceException("" + object + ": " + e.getMessage(), e);
				}
				// Recurses into the lazy object, so the references it holds are stored as well.
				storeLazyObjects(lazy);
			}
		}
	}

	private File newObjectFile(ClcObject object) {
		String base = safeFileName(object.getName());
		File f = new File(fileOrFolder, base + OBJECT_SUFFIX);
		// Example: with Seq.obj and Seq (2).obj present, a new object named Seq goes into Seq
		// (3).obj.
		for (int i = 2; f.exists(); i++) {
			f = new File(fileOrFolder, base + " (" + i + ")" + OBJECT_SUFFIX);
		}
		return f;
	}

	static String safeFileName(String name) {
		// Control characters are replaced as well, and leading dots are stripped so that the
		// listing does not hide the file. Example: ".hidden" gives "hidden", and "..." gives "_".
		String s = name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_").trim();
		while (s.startsWith(".")) {
			s = s.substring(1);
		}
		return s.length() == 0 ? "_" : s;
	}

	@Override
	protected synchronized void writeObjectToMedia(ClcObject object, PersistenceStructure beforeSibling, Activity activity)
			throws PersistenceException {
		Lock lock = IdMapLockUtils.getFileLock(fileOrFolder, false);
		lock.lock();
		try {
			File f = newObjectFile(object);
			// If storing a lazy part fails, the exception leaves before any object file is
			// written.
			storeLazyObjects(object);
			writeObjectFile(object, f);
			// The object is cached with the new file's time, so the next list does not read back
			// what was just written.
			children.put(f, object);
			loadedAt.put(f, f.lastModified());
			// The new name goes before the sibling, or last when the sibling is null or not in
			// this folder, and the order file is rewritten.
			placeBefore(f.getName(), beforeSibling);
			FileSystemPersistenceModel model = getFileSystemModel();
			if (model != null) {
				// Indexing happens only under a FileSystemPersistenceModel, with the file's path
				// relative to the model.
				model.indexObject(object, model.relativePath(f));
			}
		} finally {
			lock.unlock();
		}
	}

	public synchronized void update(PersistenceElement el, PersistenceTransaction transOrNull, Activity a)
			throws PersistenceException {
		checkWritePermission();
		// Only objects this container holds by a file can be updated; an element that is unknown
		// here fails.
		File f = fileOf(el);
		if (f == null || !(el instanceof ClcObject)) {
			throw new PersistenceException("" + el.getName() + "" + getName());
		}
		Lock lock = IdMapLockUtils.getFileLock(fileOrFolder, false);
		lock.lock();
		try {
			storeLazyObjects(el);
			writeObjectFile((ClcObject) el, f);
			// Records the new time, so this write is not taken for an outside change.
			loadedAt.put(f, f.lastModified());
		} finally {
			lock.unlock();
		}
		// Indexing and notification run after the folder lock is released.
		FileSystemPersistenceModel model = getFileSystemModel();
		if (model != null) {
			model.indexObject((ClcObject) el, model.relativePath(f));
		}
		// Inside a transaction the change is recorded there; without one, listeners are told at
		// once.
		if (transOrNull instanceof PersistenceTransactionImpl) {
			((PersistenceTransactionImpl) transOrNull).contentChanged(this);
		} else {
			notifyListenersContent();
		}
	}

	// Order of the children

	private List<String> readOrder() {
		File orderFile = new File(fileOrFolder, ORDER_FILE);
		List<String> order = new ArrayList<String>();
		if (orderFile.isFile()) {
			try {
				for (String line : Files.readAllLines(orderFile.toPath(), StandardCharsets.UTF_8)) {
					// Blank lines and repeated names are skipped, so each name has one place.
					if (line.length() > 0 && !order.contains(line)) {
						order.add(line);
					}
				}
			} catch (IOException e) {
				// without an order the children come by name
			}
		}
		return order;
	}

	private void writeOrder(List<String> order) throws PersistenceException {
		File orderFile = new File(fileOrFolder, ORDER_FILE);
		try {
			// The order file is overwritten as a whole, not appended to.
			PrintWriter w = new PrintWriter(Files.newBufferedWriter(orderFile.toPath(), StandardCharsets.UTF_8));
			try {
				for (String name : order) {
					w.println(name);
				}
			} finally {
				w.close();
			}
		} catch (IOException e) {
			throw new PersistenceException("" + getName(), e);
		}
	}

	private void placeBefore(String name, PersistenceStructure beforeSibling) throws PersistenceException {
		List<String> order = new ArrayList<String>();
		for (File f : orderedChildFiles()) {
			order.add(f.getName());
		}
		// Removing the name first lets placeBefore move an existing child as well. Example: order
		// [a, b, c], placing c before a, gives [c, a, b].
		order.remove(name);
		File before = beforeSibling == null ? null : fileOf(beforeSibling);
		// A sibling with no file here, or one not in the order, gives -1, and the name is
		// appended.
		int index = before == null ? -1 : order.indexOf(before.getName());
		if (index < 0) {
			order.add(name);
		} else {
			order.add(index, name);
		}
		writeOrder(order);
	}

	public synchronized void sort(PersistenceTransaction transOrNull) throws PersistenceException {
		checkWritePermission();
		// Maps file names to display names. The LinkedHashMap keeps the listed order and the sort
		// is stable, so names that are equal ignoring case keep their relative order.
		final Map<String, String> names = new LinkedHashMap<String, String>();
		// list synchronizes on this same container, which is allowed because Java monitors are
		// reentrant.
		for (Iterator<PersistenceStructure> it = list(); it.hasNext();) {
			PersistenceStructure s = it.next();
			File f = fileOf(s);
			if (f != null) {
				names.put(f.getName(), s.getName() == null ? "" : s.getName());
			}
		}
		List<String> order = new ArrayList<String>(names.keySet());
		Collections.sort(order, new java.util.Comparator<String>() {
			public int compare(String a, String b) {
				return names.get(a).compareToIgnoreCase(names.get(b));
			}
		});
		writeOrder(order);
		if (transOrNull instanceof PersistenceTransactionImpl) {
			((PersistenceTransactionImpl) transOrNull).contentChanged(this);
		} else {
			notifyListenersContent();
		}
	}

	// Folders, files, moving

	public synchronized PersistenceContainer createContainerBefore(String name, PersistenceTransaction transOrNull,
			PersistenceStructure beforeSibling) throws PersistenceException {
		checkWritePermission();
		// Folder names resolve clashes like object files: Data, then Data (2), then Data (3).
		String base = safeFileName(name);
		File dir = new File(fileOrFolder, base);
		for (int i = 2; dir.exists(); i++) {
			dir = new File(fileOrFolder, base + " (" + i + ")");
		}
		// mkdir does not create missing parents, and it returns false rather than throwing.
		if (!dir.mkdir()) {
			throw new PersistenceException("" + dir);
		}
		FolderContainerImpl container = new FolderContainerImpl(this, dir);
		children.put(dir, container);
		placeBefore(dir.getName(), beforeSibling);
		if (transOrNull instanceof PersistenceTransactionImpl) {
			((PersistenceTransactionImpl) transOrNull).inserted(this, container, beforeSibling);
		} else {
			// Without a transaction, listeners get the insert first and then a content change.
			notifyListenersInserted(new PersistenceStructure[] { container }, beforeSibling);
			notifyListenersContent();
		}
		return container;
	}

	/**
	 * Inserts the object stored in the file (as this model stores objects).
	 */
	public PersistenceStructure insertFileBefore(File file, PersistenceTransaction transOrNull,
			PersistenceStructure beforeSibling) throws PersistenceException {
		// The file must hold a ClcFileInfo followed by a ClcObject, as written by writeObjectFile.
		ClcObject object = readObjectFile(file);
		// The object has an event block started; a runnable for it is queued on the Swing thread
		// before insertBefore stores it.
		SwingUtilities.invokeLater(new InsertedFileEventBlockEnder(this, object));
		return insertBefore(object, transOrNull, beforeSibling);
	}

	public void moveBefore(PersistenceStructure object, PersistenceTransaction transOrNull,
			PersistenceStructure beforeSibling) throws PersistenceException {
		checkWritePermission();
		PersistenceContainer from = object.getParent();
		// Within one folder only the order changes; the file stays where it is.
		if (from == this) {
			File f = fileOf(object);
			if (f != null) {
				synchronized (this) {
					placeBefore(f.getName(), beforeSibling);
				}
				notifyListenersContent();
			}
			return;
		}
		// From another kind of container, the object is copied in by insertBefore and only then
		// removed from its source.
		if (!(from instanceof AbstractFileSystemPersistenceContainer)) {
			insertBefore(object, transOrNull, beforeSibling);
			if (from != null) {
				from.remove(object, transOrNull);
			}
			return;
		}
		AbstractFileSystemPersistenceContainer source = (AbstractFileSystemPersistenceContainer) from;
		File oldFile = source.fileOf(object);
		if (oldFile == null) {
			throw new PersistenceException("" + object.getName() + "" + source.getName());
		}
		File newFile;
		synchronized (this) {
			newFile = new File(fileOrFolder, oldFile.getName());
			for (int i = 2; newFile.exists(); i++) {
				// Clashes get a number in front here. Example: moving a.obj where a.obj exists
				// gives "2 a.obj", then "3 a.obj".
				newFile = new File(fileOrFolder, i + " " + oldFile.getName());
			}
			// renameTo returns false instead of throwing; the move then fails before any cache or
			// order is changed.
			if (!oldFile.renameTo(newFile)) {
				throw new PersistenceException("" + oldFile + "" + fileOrFolder);
			}
			children.put(newFile, object);
			// A moved folder container drops its caches and reads its children again from the new
			// path.
			if (object instanceof AbstractFileSystemPersistenceContainer) {
				((AbstractFileSystemPersistenceContainer) object).movedTo(newFile);
			} else {
				loadedAt.put(newFile, newFile.lastModified());
			}
			placeBefore(newFile.getName(), beforeSibling);
		}
		// The source forgets the old file, so its caches no longer hold the moved object; this
		// happens after this container's lock is released.
		source.forget(oldFile);
		object.setParent(this);
		source.notifyListenersRemoved(new PersistenceStructure[] { object });
		source.notifyListenersContent();
		notifyListenersInserted(new PersistenceStructure[] { object }, beforeSibling);
		notifyListenersContent();
	}

	/**
	 * The child stored in the file, or null.
	 */
	synchronized PersistenceStructure childByFile(File f) throws PersistenceException {
		// list refreshes the caches first, so a file that has just appeared on disk is found.
		list();
		return children.get(f);
	}

	synchronized File fileOfChild(PersistenceStructure s) {
		return fileOf(s);
	}

	synchronized void forget(File f) {
		children.remove(f);
		loadedAt.remove(f);
	}

	synchronized void movedTo(File newFolder) {
		// The caches are keyed by the old paths, so all of them are cleared.
		fileOrFolder = newFolder;
		children.clear();
		loadedAt.clear();
	}

	public void renameChild(PersistenceStructure structure, String name) {
		if (!(structure instanceof AbstractFileSystemPersistenceContainer)) {
			// objects keep their file; their name is stored in them and saved now
			if (structure instanceof ClcObject) {
				((ClcObject) structure).setName(name);
				try {
					((ClcObject) structure).save();
				} catch (PersistenceException e) {
					throw new PersistenceExceptionUnchecked(e.getMessage());
				}
			}
			return;
		}
		synchronized (this) {
			File oldDir = fileOf(structure);
			if (oldDir == null) {
				return;
			}
			File newDir = new File(fileOrFolder, safeFileName(name));
			// An existing target name is refused, not numbered as on create.
			if (newDir.exists() || !oldDir.renameTo(newDir)) {
				throw new PersistenceExceptionUnchecked("" + oldDir.getName() + "" + name);
			}
			children.remove(oldDir);
			children.put(newDir, structure);
			((AbstractFileSystemPersistenceContainer) structure).movedTo(newDir);
			// Only an entry already in the order file is renamed; a folder that is not listed
			// there keeps coming last by name.
			List<String> order = readOrder();
			int index = order.indexOf(oldDir.getName());
			if (index >= 0) {
				order.set(index, newDir.getName());
				try {
					writeOrder(order);
				} catch (PersistenceException e) {
					throw new PersistenceExceptionUnchecked(e.getMessage());
				}
			}
		}
		notifyListenersMetaData();
	}

	/**
	 * Copies the stored file of the object into the directory.
	 */
	public File export(PersistenceStructure el, File directory, PersistenceTransaction transOrNull)
			throws PersistenceException {
		checkReadPermission();
		// Only object files can be exported; folders and elements unknown here are refused.
		File f = fileOf(el);
		if (f == null || f.isDirectory()) {
			throw new OperationNotAllowedException("" + getName() + "");
		}
		// The copy is named after the object's name, not after its stored file, and overwrites any
		// file of that name.
		File target = new File(directory, safeFileName(el.getName()) + OBJECT_SUFFIX);
		try {
			Files.copy(f.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new PersistenceException("" + el.getName() + ": " + e.getMessage(), e);
		}
		return target;
	}

	// Searching, indexing and lazy objects: the model does these

	public Iterator<PersistenceStructure> search(String query, int startIndex, int maxCount) throws PersistenceException {
		FileSystemPersistenceModel model = getFileSystemModel();
		if (model == null) {
			throw new OperationNotAllowedException("" + getName() + "");
		}
		return model.searchText(query, startIndex, maxCount);
	}

	public int rebuildIndex(Activity a, RebuildIndexProcess p) throws PersistenceException, InterruptedException {
		FileSystemPersistenceModel model = getFileSystemModel();
		if (model == null) {
			throw new OperationNotAllowedException("" + getName() + "");
		}
		return model.rebuildIndex(a, p);
	}

	public Object fetchLazyObject(LazyReference<?> ref) throws PersistenceExceptionUnchecked {
		// Reverses storeLazyObjects: the bytes kept under the reference's unique id and id are
		// deserialized, and failures become unchecked exceptions.
		byte[] bytes = fetchLazyByteArray(ref.getUniqueId(), ref.getId());
		try {
			return deserialize(bytes);
		} catch (IOException e) {
			throw new PersistenceExceptionUnchecked(e.getMessage());
		} catch (ClassNotFoundException e) {
			throw new PersistenceExceptionUnchecked(e.getMessage());
		}
	}

	/**
	 * The position of the element among the children: the number the lazy parts of the element are kept under.
	 */
	public synchronized int allocateObjectId(PersistenceElement element, Object el) throws IOException {
		// The number comes from the model's nextObjectId; a container outside a
		// FileSystemPersistenceModel cannot give one.
		FileSystemPersistenceModel model = getFileSystemModel();
		if (model == null) {
			throw new IOException("" + getName() + "");
		}
		return model.nextObjectId();
	}

	/**
	 * Only checks that the folder can be written.
	 */
	public void startUpdate(ClcObjectHolder lazyHolder) throws PersistenceException {
		checkWritePermission();
	}

	public boolean startInsertBefore(ClcObjectHolder lazyHolder, PersistenceStructure beforeObj) throws PersistenceException {
		checkWritePermission();
		return true;
	}

	/**
	 * Only a non-null Lucene document is added to the model's index; the id and index arguments
	 * are not used.
	 */
	public void commitInsert(String id, Document lazyDoc, int index) throws PersistenceException {
		FileSystemPersistenceModel model = getFileSystemModel();
		if (model != null && lazyDoc != null) {
			model.getLuceneFront().add(lazyDoc);
		}
	}

	public void commitUpdate(String id, Document lazyDoc, int index) throws PersistenceException {
		FileSystemPersistenceModel model = getFileSystemModel();
		if (model != null && lazyDoc != null) {
			model.getLuceneFront().update(lazyDoc);
		}
	}

	// Permissions: those of the file system

	public void checkReadPermission() throws PersistenceException {
		// Permissions are those of the running process on the folder, as File.canRead and
		// File.canWrite report them.
		if (!fileOrFolder.canRead()) {
			throw new PersistenceException("" + fileOrFolder + "");
		}
	}

	public void checkWritePermission() throws PersistenceException {
		if (!fileOrFolder.canWrite()) {
			throw new PersistenceException("" + fileOrFolder + "");
		}
	}

	/**
	 * Permissions cannot be set per group here; the file system decides them.
	 */
	public void setPermission(String group, boolean canRead, boolean canWrite, boolean canSetPermission)
			throws PersistenceException {
		throw new OperationNotAllowedException("");
	}

	public List<com.zalvevio.api.base.persistence.accesscontrol.PersistencePermissions> getPermissions()
			throws PersistenceException {
		return Collections.emptyList();
	}

	/**
	 * Errors on close are ignored, so that a cleanup in a finally block does not hide the error
	 * already being thrown.
	 */
	static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
