/*
 * Exports one or more variant tracks as GVF text. canExport accepts the array if any class in it
 * is a VariantTrack. doExport maps every object to its grouped variant sources through
 * VariantSourceFactory, flattens those iterators into one, and passes it with the stream to
 * GffFormat.writeGvf. The static initializer decodes the plugin name, class key, public plugin
 * group and type-error message once.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.baseimplementation.GffFormat;
import com.zalvevio.baseimplementation.VariantTrackletView;
import com.zalvevio.baseimplementation.VariantSourceFactory;
import com.zalvevio.baseimplementation.importplugins.GvfFileFilter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class GvfExportPlugin extends ExportPlugin {

	@Override
	public double getVersion() {
		return 1.1;
	}

	@Override
	public String getClassKey() {
		return STRINGS[1];
	}

	@Override
	public String getName() {
		return STRINGS[0];
	}

	@Override
	public boolean canExport(Class<?>[] classes) {
		// One matching class is enough, so an array that mixes variant tracks with other types
		// passes here and only fails later in doExport.
		boolean canExport = false;
		
		if(!Null.isEmpty(classes)){
			for(Class<?> clazz : classes){
				if(VariantTrack.class.isAssignableFrom(clazz)){
					canExport = true;
					break;
				}
			}
		}
		
		return canExport;
	}

	@Override
	protected ClcFileFilter createFileFilter() {
		return new GvfFileFilter();
	}

	@Override
	public boolean doExport(ClcObject[] clcObjects, BufferedOutputStream out,
			Map<String, Object> stringObjectMap, Activity activity)
			throws IOException, PersistenceException {
		boolean canExport = false;
		
		if(!Null.isEmpty(clcObjects)){
			// The anonymous Mapper turns each array element into an iterator of
			// VariantTrackletView. The resulting iterator of iterators is then flattened, so
			// writeGvf receives a single sequence of views.
			GffFormat.writeGvf(Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(IteratorTools.getArrayIterator(clcObjects), new Mapper<ClcObject,Iterator<? extends VariantTrackletView>>(){
				@Override
				public Iterator<? extends VariantTrackletView> getMappingOf(
						ClcObject o) {
					if(o instanceof VariantTrack){
						return VariantSourceFactory.groupedVariantSources((VariantTrack) o);
					} else {
						// A non-track object raises an IllegalStateException whose message ends
						// with the object's canonical class name. A null element fails instead
						// with a NullPointerException from getClass.
						throw new IllegalStateException(WRONG_TYPE_MESSAGE + o.getClass().getCanonicalName());
					}
				}})), out);
			
			// True is returned whenever the array was non-empty and writeGvf returned without
			// throwing.
			canExport = true;
		}
		
		return canExport;
	}

	public static final String PLUGIN_GROUP;
	private static final String[] STRINGS;
	private static final String WRONG_TYPE_MESSAGE;

	static {
		PLUGIN_GROUP = decode("", 118, 57, 31, 19, 24);
		String[] decoded = new String[2];
		decoded[0] = decode("", 118, 57, 31, 19, 24);
		decoded[1] = decode("", 118, 57, 31, 19, 24);
		STRINGS = decoded;
		WRONG_TYPE_MESSAGE = decode("", 46, 111, 49, 65, 37);
	}

	// Reverses the XOR scrambling applied to the stored strings, cycling through five key values
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The caller supplies the keys. With 118, 57, 31, 19, 24, index 6 gives 6 % 5 = 1, so
			// that character is XORed with 57. The error message uses a different key set.
			switch (index % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
