package com.zalvevio.api.base.io;

import java.util.List;

/**
	 Helper class for ImportPluginManager and ExportPluginManager
 */
abstract class FileFilterManager {
	
	public abstract List getAllFileFilters();
	
    /**
     * Returns a filefilter that is registered as filter that can read this fileextension or null if no by this extension registered filefilter exist.  
     *
     * @param extension filefilter with this extension.  
     * @return The format of the filefilter.
     */
    public final ClcFileFilter getFilterFromExtension(String extension) {
    	// Every element of the list must be a ClcFileFilter, or the cast below throws
    	// ClassCastException.
    	List filterList = getAllFileFilters();

        for (int i = 0; i < filterList.size(); i++) {
        	ClcFileFilter check = (ClcFileFilter) filterList.get(i);
        	String[] checkExtentionArray = check.getFileExtension();

        	for(int j = 0; j < checkExtentionArray.length; j++) {
        		// Only the argument is lower-cased, so stored extensions must already be lower
        		// case; the first filter in list order wins, and a null extension throws
        		// NullPointerException.
        		if ((checkExtentionArray[j]).equals(extension.toLowerCase())) {                	
        			return check;
        		}
        	}
        }
        return null;
    }
    
    /**
     * Returns a filefilter that is registered as filter for this long description, or null if
     * no registered filefilter with this longdescription exist
     * 
     * @param longDescription the long description to look for
     * @return the matching filefilter or null
     */
    public final ClcFileFilter getFilterFromLongDescription(String longDescription){
        List filterList = getAllFileFilters();
        
        for(int i = 0; i < filterList.size(); i++) {
            ClcFileFilter check = (ClcFileFilter) filterList.get(i);
        	
            // Long descriptions have the form "description (.ext1/.ext2)", so the match must
            // include the extension list exactly.
            if(check.getLongDescription().equals(longDescription))
				return check; // Return if find a equal longDescription
        }
		
		return null;
    }
    
}
