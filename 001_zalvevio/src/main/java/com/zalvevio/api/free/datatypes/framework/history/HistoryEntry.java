/*
 * Records one event in an object's history: when it happened (date, plus an optional fromDate),
 * who caused it (userName), what happened (description, comment), which objects it refers to, and
 * a list of name/value parameters. Referred objects are kept twice, as an ordered id list and an
 * id-to-name map, and the methods that add, rename or remove them update both. Comment listeners
 * are notified synchronously whenever setComment runs. For serialization, writeReplace copies the
 * fields into a HistoryEntryValue and restoreState copies them back, so both methods must be kept
 * in step when a field is added.
 */
package com.zalvevio.api.free.datatypes.framework.history;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.HistoryEntryValue;

import java.io.ObjectStreamException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A HistoryEntry contains information about an event occured in the histroy
 * of the dataobject.
 */
public final class HistoryEntry implements Replaceable, Cloneable {
	/**
	 * Creation time of the entry. Constructors set it to now, createEntryWithNewDescription resets
	 * it on the copy, and getDate hands out a copy.
	 */
	private Date date;
	/**
	 * Only the legacy eight-argument constructor and restoreState set this; otherwise it is
	 * carried through serialization unchanged.
	 */
	private Date fromDate;
	private String description;
	private String comment;
	/**
	 * Ids in insertion order. The list can hold the same id twice, while the map below keeps one
	 * name per id: the last one added.
	 */
	private List<String> referredObjects = new ArrayList<String>(0); //ArrayList<String>
	private Map<String, String> referredObjectsNameMap = new LinkedHashMap<String, String>(0); //id -> name
	private String objectId;
	private String userName;
	/**
	 * Nothing in the public methods sets this; it only round-trips through writeReplace and
	 * restoreState.
	 */
	private String identifier;
	private List<ParameterEntry> parameterList = new ArrayList<ParameterEntry>(0); //ArrayList of ParameterEntry
	private String versionInfo;

	/**
	 * Left out of writeReplace, so listeners are not serialized; clone shares this same list
	 * instance with the copy.
	 */
	private List<EntryCommentListener> commentListeners = new ArrayList<EntryCommentListener>(0);

	/**
	 * @deprecated
	 */
	public HistoryEntry(String description){
		setVersionInfo();
		date = new Date();
		this.description = description;
		// The user name comes from a JVM system property keyed by strings[8], not from an
		// application context.
		userName = System.getProperties().getProperty(strings[8]);
	}

	public HistoryEntry(String description, ApplicationContext context) {
		setVersionInfo();
		date = new Date();
		this.description = description;
		// A null context gives an empty user name instead of failing.
		if(context == null){
			userName = "";
		}else{
			userName = context.getUserContext().getUsername();
		}
	}

	public String getVersionInfo(){
		return versionInfo;
	}

	private void setVersionInfo() {
		// Product name and short version, separated by one space, recorded when the entry is
		// constructed.
		versionInfo = ProgramInfo.getProductName() + " " + ProgramInfo.getShortVersionString();
	}

	public List<String> getReferredObjects() {
		// Read-only view, not a copy: later changes made through this entry show through it.
		return Collections.unmodifiableList(referredObjects);
	}

	public Map<String, String> getReferredObjectsNameMap() {
		return Collections.unmodifiableMap(referredObjectsNameMap);
	}

	/**
	 * Appends to the id list and sets the name in the map. A repeated id adds a second list
	 * element and overwrites the earlier name.
	 */
	public void addReferredObject(String id, String name){
		referredObjects.add(id);
		referredObjectsNameMap.put(id, name);
	}

	/**
	 * @param id1oldid2newMap maps old id1 to new id2
	 */
	public void renewReferredObjectIds(Map<String, String> id1oldid2newMap){
		// Ids found in the map are replaced in place and keep their name under the new id; ids
		// missing from the map are dropped from both collections. For list [a, b, c] and map {a→x,
		// c→z}, the result is [x, z], with b removed.
		for(int i = 0; i < referredObjects.size(); i++){
			String oldid = referredObjects.get(i);
			String newid = id1oldid2newMap.get(oldid);
			if(newid != null){
				String name = referredObjectsNameMap.remove(oldid);
				referredObjects.set(i, newid);
				if(name != null)
					referredObjectsNameMap.put(newid, name);
			}else{
				// After the removal, the next element has shifted into index i, so i is stepped
				// back to examine it on the next pass.
				referredObjects.remove(i);
				referredObjectsNameMap.remove(oldid);
				i--;
			}
		}
	}

	public void addReferredObject(ClcObject referred){
		addReferredObject(referred.getId(), referred.getName());
	}

	public void addReferredObjects(ClcObject[] referredObjects){
		for(ClcObject referred : referredObjects){
			addReferredObject(referred.getId(), referred.getName());
		}
	}

	public void addReferredObjects(List<String> referredObjects,
			Map<String, String> referredObjectsNameMap) {
		// List and map are appended independently; nothing checks that each id has a name or that
		// each name has an id in the list.
		this.referredObjects.addAll(referredObjects);
		this.referredObjectsNameMap.putAll(referredObjectsNameMap);
	}

	public void clearReferredObjects(){
		referredObjects.clear();
		referredObjectsNameMap.clear();
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void addParameterEntry(String parameterName, String parameterValue){
		ParameterEntry newEntry = new ParameterEntry(parameterName, parameterValue);
		parameterList.add(newEntry);
	}

	public void addParameterEntry(String parameterName){
		// A null value makes the parameter string show the name alone.
		ParameterEntry newEntry = new ParameterEntry(parameterName, null);
		parameterList.add(newEntry);
	}

	public String getSimpleParameterString(){
		return makeSimpleParameterString("\n");
	}

	private String makeSimpleParameterString(String newline){
		StringBuffer result = new StringBuffer();
		// Each parameter becomes strings[0] plus its name, followed by strings[1] and the value
		// only when the value is not null. The separator goes between items, not after the last.
		// For (a, 1) and (b, null) with "\n", that gives strings[0]a strings[1]1, then a newline,
		// then strings[0]b.
		for (int i = 0; i < parameterList.size(); i++) {
			ParameterEntry parameterEntry = parameterList.get(i);
			result.append(strings[0]).append(parameterEntry.getParameterName());
			String parameterValue = parameterEntry.getParameterValue();
			if(parameterValue != null){
				result.append(strings[1]).append(parameterValue);
			}
			if(i < parameterList.size() - 1){
				result.append(newline);
			}
		}
		return result.toString();
	}

	public String toString() {
		// The separator is read from the system property keyed by strings[4], so the parameter
		// lines below use the same separator as the header lines.
		String nl = System.getProperties().getProperty(strings[4]);
		// The FULL date style in the default locale prints the date only, without the time of day.
		StringBuffer result = new StringBuffer(strings[5] + DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(date));
		result.append(nl).append(strings[6]).append(userName);
		result.append(nl).append(strings[3]).append(description);
		result.append(nl).append(strings[2]);
		result.append(nl).append(makeSimpleParameterString(nl));
		return result.toString();
	}

	public Date getDate(){
		// Returns a copy, so the stored timestamp cannot be changed through the returned object.
		return new Date(date.getTime());
	}

	public String getDescription() {
		return description;
	}

	public String getComment() {
		return comment;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getUserName() {
		return userName;
	}

	public List<ParameterEntry> getParameterList() {
		return Collections.unmodifiableList(parameterList);
	}

	public void setComment(String comment) {
		this.comment = comment;
		// Listeners run after the field is set, so getComment already returns the new text. They
		// run on the caller's thread, in registration order.
		fireComment();
	}

	public void addCommentListener(EntryCommentListener listener){
		commentListeners.add(listener);
	}

	public void removeCommentListener(EntryCommentListener listener){
		commentListeners.remove(listener);
	}

	private void fireComment() {
		// A listener that adds or removes listeners during this loop makes the ArrayList iterator
		// throw ConcurrentModificationException.
		for(EntryCommentListener commentlistener : commentListeners) {
			commentlistener.commentChanged();
		}
	}

	public void clearCommentListeners() {
		commentListeners.clear();
	}

	public HistoryEntry createEntryWithNewDescription(String newDescription) {
		// The copy keeps user, comment, version, referred objects, parameters and the shared
		// listener list; only description and date are replaced.
		HistoryEntry newEntry = this.clone();
		newEntry.description = newDescription;
		newEntry.date = new Date(System.currentTimeMillis());
		return newEntry;
	}

	public HistoryEntry clone(){
		HistoryEntry result = null;
		try {
			// This is a field-by-field copy. The three collections are then replaced with new
			// ones, so edits to the copy's lists and map do not reach this entry, though the
			// ParameterEntry objects themselves are shared.
			result = (HistoryEntry)super.clone();
			result.parameterList = new ArrayList<ParameterEntry>(parameterList);
			result.referredObjects = new ArrayList<String>(referredObjects);
			result.referredObjectsNameMap = new LinkedHashMap<String, String>(referredObjectsNameMap);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @deprecated  
	 */
	public HistoryEntry(){
		// versionInfo is not set here, so it stays null unless restoreState fills it.
		date = new Date();
		description = strings[7];
		userName = System.getProperties().getProperty(strings[8]);
	}
	
	/**
	 * @deprecated  
	 */
	public HistoryEntry(Date date, Date fromDate, String action,
			String comment, ArrayList referredObjects, String objectId,
			String userName, ArrayList parameterList) {
		this.date = date;
		this.fromDate = fromDate;
		this.description = action;
		this.comment = comment;
		// The name map stays empty here, so getReferredObjectsNameMap returns no names for these
		// ids.
		this.referredObjects = referredObjects;
		this.objectId = objectId;
		this.userName = userName;
		this.parameterList = parameterList;
	}

	/**
	 * @deprecated  
	 */
	public Object writeReplace() throws ObjectStreamException {
		// Fields map one to one, with description stored as action. The value object receives the
		// same list and map instances, not copies.
		HistoryEntryValue approved = new HistoryEntryValue();
		approved.date = this.date;
		approved.fromDate = this.fromDate;
		approved.action = this.description;
		approved.comment = this.comment;
		approved.referredObjects = (ArrayList) this.referredObjects;
		approved.referredOjectsNameCache = (LinkedHashMap<String, String>) this.referredObjectsNameMap;
		approved.objectId = this.objectId;
		approved.userName = this.userName;
		approved.identifier = this.identifier;
		approved.parameterList = (ArrayList) this.parameterList;
		approved.versionInfo = this.versionInfo;
		return approved;
	}

	/**
	 * @deprecated  
	 */
	public void restoreState(Object ao) throws ObjectStreamException {
		HistoryEntryValue approved = (HistoryEntryValue)ao;
		this.date = approved.date;
		this.fromDate = approved.fromDate;
		this.description = approved.action;
		this.comment = approved.comment;
		// The id list and parameter list are taken over as given, without copying or a null check.
		this.referredObjects = approved.referredObjects;
		this.referredObjectsNameMap = approved.referredOjectsNameCache;
		// writeReplace casts the name map to LinkedHashMap, so it is normalized here: null becomes
		// an empty map, and any other Map is copied in its own iteration order.
		if(!(this.referredObjectsNameMap instanceof LinkedHashMap)) {
			if(referredObjectsNameMap == null) {
				referredObjectsNameMap = new LinkedHashMap<String, String>(0);
			} else {
				this.referredObjectsNameMap = new LinkedHashMap<String, String>(this.referredObjectsNameMap);
			}
		}
		this.objectId = approved.objectId;
		this.userName = approved.userName;
		this.identifier = approved.identifier;
		this.parameterList = approved.parameterList;
		this.versionInfo = approved.versionInfo;
	}

	public void removeReferredObject(ClcObject obj) {
		// List.remove(Object) deletes only the first occurrence, so a duplicated id stays in the
		// list while its name is gone from the map.
		referredObjects.remove(obj.getId());
		referredObjectsNameMap.remove(obj.getId());
	}

	/**
	 * Notified by setComment each time a comment is assigned, even if the text is unchanged.
	 */
	public interface EntryCommentListener {

		void commentChanged();

	}

	/**
	 * Nine labels and system property keys used by the constructors, toString and
	 * makeSimpleParameterString. The array is filled once, when the class loads.
	 */
	private static final String[] strings;

	public static int state;

	// decodes the XOR-encoded literals
	static {
		String[] decoded = new String[9];
		// Each slot is built independently, and the key character cycles every five positions of
		// the text.
		for(int index = 0; index < decoded.length; index++) {
			char[] chars = "".toCharArray();
			for(int i = 0; i < chars.length; i++)
			{
				char key;
				switch(i % 5) {
				case 0:
					key = '\026';
					break;
				case 1:
					key = '.';
					break;
				case 2:
					key = 'x';
					break;
				case 3:
					key = '8';
					break;
				default:
					key = 'C';
					break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
