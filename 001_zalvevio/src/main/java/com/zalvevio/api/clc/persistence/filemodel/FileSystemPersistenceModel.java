/*
 * Keeps a tree of folders and stored objects under one root folder, and finds them either by path
 * or by their own object id. fetch walks a path one part at a time through childByFile. When no
 * file matches the id, it falls back to an exact term search in the full text index. The index is
 * reached through one lazily made LuceneFront: indexObject queues documents keyed by relative
 * path, and every search first waits for that queue so it sees those changes. Lazily loaded byte
 * parts, a counter for new object numbers and the custom attributes are kept in files under the
 * same root.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.RebuildIndexProcess;
import com.zalvevio.api.base.persistence.model.IndexStatus;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureScore;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.PersistenceTransactionImpl;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.persistence.fulltextsearch.ClcQueryParser;
import com.zalvevio.api.clc.persistence.fulltextsearch.IdScore;
import com.zalvevio.api.clc.persistence.fulltextsearch.IndexDocumentQueue;
import com.zalvevio.api.clc.persistence.fulltextsearch.LuceneFront;
import com.zalvevio.api.clc.persistence.fulltextsearch.LuceneFrontLocal;
import com.zalvevio.api.clc.persistence.fulltextsearch.QueryException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;

/**
 * A persistence model kept in a folder of the file system. Besides the folders and object files of
 * {@link AbstractFileSystemPersistenceContainer}, the root folder holds the full text index
 * ({@link #INDEX_FOLDER}), the lazily loaded parts of objects ({@link #LAZY_FOLDER}), the recycle bin
 * ({@link #RECYCLE_FOLDER}) and the custom attributes ({@link #ATTRIBUTES_FILE}).
 */
public class FileSystemPersistenceModel extends AbstractFileSystemPersistenceContainer implements PersistenceModel {

	static final String INDEX_FOLDER = ".index";
	static final String LAZY_FOLDER = ".lazy";
	static final String RECYCLE_FOLDER = ".recycle";
	static final String ATTRIBUTES_FILE = ".attributes";
	/**
	 * Kept under LAZY_FOLDER; it holds, as ASCII digits, the next number nextObjectId gives out.
	 */
	private static final String NEXT_ID_FILE = "next_id";

	/** Fields of the full text index. */
	static final String NAME_FIELD = "name";
	static final String DESCRIPTION_FIELD = "description";
	static final String TYPE_FIELD = "type";
	static final String OBJECT_ID_FIELD = "objectId";

	private final File root;
	/**
	 * One listener list per structure, guarded by the model's lock.
	 */
	private final Map<PersistenceStructure, List<PersistenceListener>> listeners =
			new HashMap<PersistenceStructure, List<PersistenceListener>>();
	private LuceneFront luceneFront;
	private FileSystemRecycleBin recycleBin;
	private Map<String, CustomAttribute> attributes;
	/**
	 * Volatile, so getIndexStatus sees a rebuild's state from another thread without locking; it
	 * is FINISHED until a rebuild starts.
	 */
	private volatile IndexStatus indexStatus = IndexStatus.FINISHED;

	public FileSystemPersistenceModel(File root) throws PersistenceException {
		super(null, root);
		this.root = root;
		// The root folder is made when it is missing; the constructor throws if it is not a folder
		// and cannot be made.
		if (!root.isDirectory() && !root.mkdirs()) {
			throw new PersistenceException("" + root);
		}
	}

	public Object[] getArgumentsToStaticCreate() {
		return new Object[] { root.getAbsolutePath() };
	}

	/**
	 * Turns a file under the root into a model id: its path below the root, with '/' as the
	 * separator. For example, root /m and file /m/a/b give "a/b". The root itself gives the empty
	 * id, which fetch maps back to the model. A file outside the root keeps its absolute path,
	 * with only its separators changed.
	 */
	String relativePath(File f) {
		String rootPath = root.getAbsolutePath();
		String path = f.getAbsolutePath();
		if (path.equals(rootPath)) {
			return "";
		}
		// Adding the separator keeps a sibling such as /m2 from counting as being under /m.
		if (path.startsWith(rootPath + File.separator)) {
			path = path.substring(rootPath.length() + 1);
		}
		return path.replace(File.separatorChar, '/');
	}

	@Override
	public String getName() {
		return root.getName();
	}

	public String getLongDescription() {
		return "" + root.getAbsolutePath();
	}

	public Icon getIcon() {
		return UIManager.getIcon("FileView.hardDriveIcon");
	}

	public Icon getOpenIcon() {
		return UIManager.getIcon("FileView.hardDriveIcon");
	}

	public boolean isActive() {
		return root.isDirectory();
	}

	/**
	 * Only tells listeners about a metadata change; isActive checks the folder on each call.
	 */
	public void updateActive() {
		notifyListenersMetaData();
	}

	public PersistenceTransaction beginTransaction() {
		return new PersistenceTransactionImpl(this);
	}

	/**
	 * The bin and its folder under the root are made on the first call; later calls get the same
	 * bin.
	 */
	public synchronized RecycleBin getRecycleBin() {
		if (recycleBin == null) {
			File dir = new File(root, RECYCLE_FOLDER);
			dir.mkdirs();
			recycleBin = new FileSystemRecycleBin(this, dir);
		}
		return recycleBin;
	}

	// Finding structures by id (the path of their file within the model, or an object's own id)

	public PersistenceStructure fetch(String id) throws PersistenceException {
		// A null or empty id stands for the model itself.
		if (id == null || id.length() == 0) {
			return this;
		}
		// An id that names an existing file is a path. Otherwise it is taken as an object's own id
		// and replaced by its indexed path when the index has one. If neither applies, the id
		// stays as it is and the walk below fails.
		String path = new File(root, id.replace('/', File.separatorChar)).exists() ? null : pathOfObject(id);
		if (path != null) {
			id = path;
		}
		AbstractFileSystemPersistenceContainer container = this;
		PersistenceStructure found = null;
		// Example: "a/b/c" looks up a in the root, b in a and c in b; a and b must be containers,
		// while c may be any structure.
		String[] parts = id.split("/");
		for (int i = 0; i < parts.length; i++) {
			found = container.childByFile(new File(container.getFile(), parts[i]));
			// Throws for a part that isn't there, or for a non-container in the middle of the
			// path.
			if (found == null || (i < parts.length - 1 && !(found instanceof AbstractFileSystemPersistenceContainer))) {
				throw new PersistenceException("" + id + "" + getName());
			}
			if (i < parts.length - 1) {
				container = (AbstractFileSystemPersistenceContainer) found;
			}
		}
		return found;
	}

	/**
	 * A child's id is its file's path relative to the root; it is null when the container holds no
	 * file for the child.
	 */
	private String idOf(AbstractFileSystemPersistenceContainer container, PersistenceStructure s) {
		File f = container.fileOfChild(s);
		return f == null ? null : relativePath(f);
	}

	/**
	 * True for a path that exists under the root, or for an object id that the index maps to an
	 * existing file; false for null.
	 */
	public boolean exists(String id) {
		return id != null && (new File(root, id.replace('/', File.separatorChar)).exists() || pathOfObject(id) != null);
	}

	/** @return the path of the object whose own id ({@link ClcObject#getId()}) this is, from the search index; null if none */
	private String pathOfObject(String objectId) {
		try {
			LuceneFront front = getLuceneFront();
			// Waits for the queued changes, so an object indexed just before can be found.
			front.waitInQueue();
			// Only the first hit is used, because an object id is matched as one exact, unanalyzed
			// term.
			IdScore[] hits = front.search(new TermQuery(new Term(OBJECT_ID_FIELD, objectId)), 0, 1);
			// A hit whose file no longer exists gives null rather than a path to nothing.
			return hits.length > 0 && new File(root, hits[0].getId().replace('/', File.separatorChar)).exists() ? hits[0].getId() : null;
		} catch (PersistenceException e) {
			// Any index failure, including the search exceptions, counts as not found.
			return null;
		}
	}

	// Listeners of the structures of the model

	public synchronized List<PersistenceListener> getListeners(PersistenceStructure s) {
		List<PersistenceListener> list = listeners.get(s);
		// Returns the stored list itself, so callers see later changes. The empty list handed out
		// for unknown structures is not stored.
		return list == null ? Collections.<PersistenceListener>emptyList() : list;
	}

	public synchronized void addListener(PersistenceStructure s, PersistenceListener listener) {
		List<PersistenceListener> list = listeners.get(s);
		if (list == null) {
			// A copy-on-write list lets notifying threads iterate over it while others add or
			// remove listeners.
			list = new CopyOnWriteArrayList<PersistenceListener>();
			listeners.put(s, list);
		}
		list.add(listener);
	}

	public synchronized void removeListener(PersistenceStructure s, PersistenceListener listener) {
		List<PersistenceListener> list = listeners.get(s);
		if (list != null) {
			list.remove(listener);
			// Drops the entry so the map no longer keeps the structure once nothing listens to it.
			if (list.isEmpty()) {
				listeners.remove(s);
			}
		}
	}

	// Full text index

	synchronized LuceneFront getLuceneFront() throws PersistenceException {
		// Created once, on first use, over the index folder. If creation throws an IOException, it
		// becomes a PersistenceException and the next call tries again.
		if (luceneFront == null) {
			try {
				luceneFront = new LuceneFrontLocal(new File(root, INDEX_FOLDER));
			} catch (IOException e) {
				throw new PersistenceException("" + getName(), e);
			}
		}
		return luceneFront;
	}

	void indexObject(ClcObject object, String id) throws PersistenceException {
		Document doc = new Document();
		// ID_FIELD holds the path, unanalyzed, so the queue's update replaces an earlier document
		// for the same path instead of adding a second one. Name and description are analyzed for
		// word search, and of the analyzed fields only the name is stored. The object's own id is
		// unanalyzed so pathOfObject can match it exactly. A null name, description or id is
		// indexed as empty text.
		doc.add(new Field(IndexDocumentQueue.ID_FIELD, id, Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(NAME_FIELD, nullToEmpty(object.getName()), Field.Store.YES, Field.Index.ANALYZED));
		doc.add(new Field(DESCRIPTION_FIELD, nullToEmpty(object.getDescription()), Field.Store.NO, Field.Index.ANALYZED));
		doc.add(new Field(TYPE_FIELD, object.getClass().getName(), Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(OBJECT_ID_FIELD, nullToEmpty(object.getId()), Field.Store.NO, Field.Index.NOT_ANALYZED));
		// This only queues the change; the document is in the index once the queue has run it.
		getLuceneFront().update(doc);
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	private IdScore[] searchIndex(String queryText, int skip, int count) throws PersistenceException {
		BooleanQuery query = new BooleanQuery();
		try {
			// words without a field are looked for in the name and in the description
			query.add(new ClcQueryParser(NAME_FIELD, new StandardAnalyzer()).parse(queryText), BooleanClause.Occur.SHOULD);
			// Both clauses are SHOULD, so a document matches when either its name or its
			// description matches.
			query.add(new ClcQueryParser(DESCRIPTION_FIELD, new StandardAnalyzer()).parse(queryText), BooleanClause.Occur.SHOULD);
		} catch (ParseException e) {
			// A query that can't be parsed reaches the caller as a QueryException, which is a
			// PersistenceException.
			throw new QueryException(e.getMessage());
		}
		LuceneFront front = getLuceneFront();
		// Waiting first makes documents queued just before part of the search.
		front.waitInQueue();
		return front.search(query, skip, count);
	}

	Iterator<PersistenceStructure> searchText(String queryText, int skip, int count) throws PersistenceException {
		List<PersistenceStructure> result = new ArrayList<PersistenceStructure>();
		// Hits whose structure no longer exists, or can't be fetched, are left out, so fewer than
		// count structures may come back.
		for (IdScore hit : searchIndex(queryText, skip, count)) {
			PersistenceStructure s = fetchOrNull(hit.getId());
			if (s != null) {
				result.add(s);
			}
		}
		return result.iterator();
	}

	public Iterator<PersistenceStructureScore> searchWithScore(String querystr, int skip, int count)
			throws PersistenceException {
		List<PersistenceStructureScore> result = new ArrayList<PersistenceStructureScore>();
		// Drops stale hits the same way as searchText, but keeps each hit's score.
		for (IdScore hit : searchIndex(querystr, skip, count)) {
			PersistenceStructure s = fetchOrNull(hit.getId());
			if (s != null) {
				result.add(new PersistenceStructureScore(s, hit.getScore()));
			}
		}
		return result.iterator();
	}

	private PersistenceStructure fetchOrNull(String id) {
		try {
			return exists(id) ? fetch(id) : null;
		} catch (PersistenceException e) {
			return null;
		}
	}

	public IndexStatus getIndexStatus() {
		return indexStatus;
	}

	@Override
	public int rebuildIndex(Activity a, RebuildIndexProcess p) throws PersistenceException, InterruptedException {
		// The status is RUNNING from here on. It ends as FINISHED, or as ABORTED on interruption
		// or a persistence failure, before the exception is passed on.
		indexStatus = IndexStatus.RUNNING;
		try {
			LuceneFront front = getLuceneFront();
			// The index is emptied first, so documents of removed objects don't survive the
			// rebuild.
			front.clearIndex();
			int count = indexFolder(this, a);
			// Waits for the queued documents, so FINISHED means they are really in the index;
			// count is the number of objects queued.
			front.waitInQueue();
			indexStatus = IndexStatus.FINISHED;
			return count;
		} catch (InterruptedException e) {
			indexStatus = IndexStatus.ABORTED;
			throw e;
		} catch (PersistenceException e) {
			indexStatus = IndexStatus.ABORTED;
			throw e;
		}
	}

	private int indexFolder(AbstractFileSystemPersistenceContainer container, Activity a)
			throws PersistenceException, InterruptedException {
		int count = 0;
		for (Iterator<PersistenceStructure> it = container.list(); it.hasNext();) {
			// Checked before each child. Thread.interrupted also clears the thread's flag, and the
			// thrown exception carries the stop up through every level of the recursion.
			if (Thread.interrupted() || (a != null && a.shouldStop())) {
				throw new InterruptedException();
			}
			PersistenceStructure s = it.next();
			if (s instanceof AbstractFileSystemPersistenceContainer) {
				// A folder adds the count of the objects below it; only ClcObject children that
				// have a file count themselves.
				count += indexFolder((AbstractFileSystemPersistenceContainer) s, a);
			} else if (s instanceof ClcObject) {
				String id = idOf(container, s);
				if (id != null) {
					indexObject((ClcObject) s, id);
					count++;
				}
			}
		}
		return count;
	}

	// Lazily loaded parts of objects

	private File lazyFile(String id, int position) {
		// One file per part, named from safeFileName(id), a dash and the position; for example,
		// position 3 gives a name ending in "-3".
		return new File(new File(root, LAZY_FOLDER), safeFileName(id) + "-" + position);
	}

	@Override
	public byte[] fetchLazyByteArray(String id, int position) throws PersistenceExceptionUnchecked {
		try {
			// A missing or unreadable part becomes an unchecked exception, since this method
			// declares no checked one.
			return Files.readAllBytes(lazyFile(id, position).toPath());
		} catch (IOException e) {
			throw new PersistenceExceptionUnchecked("" + position + "" + id + ": " + e.getMessage());
		}
	}

	@Override
	public void addLazyObject(byte[] bytes, String id, int pos) throws PersistenceException {
		File f = lazyFile(id, pos);
		// Files.write replaces any existing part with the same id and position.
		f.getParentFile().mkdirs();
		try {
			Files.write(f.toPath(), bytes);
		} catch (IOException e) {
			throw new PersistenceException("" + pos + "" + id, e);
		}
	}

	/**
	 * A number not given out before in this model.
	 */
	synchronized int nextObjectId() throws IOException {
		File dir = new File(root, LAZY_FOLDER);
		dir.mkdirs();
		File f = new File(dir, NEXT_ID_FILE);
		// Example: if next_id holds 7, the method returns 7 and writes 8. Without that file, three
		// names accepted by DotNameFilter give 4 and write 5, and a folder that can't be listed
		// gives 1 and writes 2.
		int next = 1;
		String[] hidden = dir.list(new DotNameFilter(this));
		if (f.isFile()) {
			// Text that is not a number throws NumberFormatException.
			next = Integer.parseInt(new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII).trim());
		} else if (hidden != null) {
			next = hidden.length + 1;
		}
		// The counter is written before the number is returned, under the model's lock, so two
		// calls on this model don't get the same number.
		Files.write(f.toPath(), String.valueOf(next + 1).getBytes(StandardCharsets.US_ASCII));
		return next;
	}

	// Custom attributes

	@SuppressWarnings("unchecked")
	private synchronized Map<String, CustomAttribute> attributes() throws PersistenceException {
		// Loaded from the attributes file once, on first use, into a map sorted by key; without
		// the file the map starts empty.
		if (attributes == null) {
			attributes = new TreeMap<String, CustomAttribute>();
			File f = new File(root, ATTRIBUTES_FILE);
			if (f.isFile()) {
				ObjectInputStream in = null;
				try {
					in = new ObjectInputStream(new FileInputStream(f));
					attributes.putAll((Map<String, CustomAttribute>) in.readObject());
				} catch (Exception e) {
					// Any failure to open, read or cast the file becomes a PersistenceException.
					throw new PersistenceException("" + getName(), e);
				} finally {
					closeQuietly(in);
				}
			}
		}
		return attributes;
	}

	private void saveAttributes() throws PersistenceException {
		ObjectOutputStream out = null;
		try {
			// The whole map is written over the file on every change, as a HashMap copy. Callers
			// hold the model's lock, so the map can't change while it is being written.
			out = new ObjectOutputStream(new FileOutputStream(new File(root, ATTRIBUTES_FILE)));
			out.writeObject(new HashMap<String, CustomAttribute>(attributes));
		} catch (IOException e) {
			throw new PersistenceException("" + getName(), e);
		} finally {
			closeQuietly(out);
		}
	}

	public synchronized CustomAttribute getAttribute(String id) throws PersistenceException {
		return attributes().get(id);
	}

	public synchronized CustomAttribute[] getAllAttributes() throws PersistenceException {
		// Sorted by the attributes' own ordering rather than by key.
		CustomAttribute[] all = attributes().values().toArray(new CustomAttribute[0]);
		Arrays.sort(all);
		return all;
	}

	public synchronized void insertAttribute(CustomAttribute attribute) throws PersistenceException {
		// Keyed by class key, so inserting an attribute whose key is already present replaces the
		// old one; the change is saved right away.
		attributes().put(attribute.getClassKey(), attribute);
		saveAttributes();
	}

	public synchronized void removeAttribute(CustomAttribute attribute) throws PersistenceException {
		// The file is rewritten only when something was actually removed.
		if (attributes().remove(attribute.getClassKey()) != null) {
			saveAttributes();
		}
	}
}
