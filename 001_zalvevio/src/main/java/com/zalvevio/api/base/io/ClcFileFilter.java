package com.zalvevio.api.base.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
	 Basic file filter for Chooser dialogs.
 */
public class ClcFileFilter extends FileFilter implements Comparable<ClcFileFilter>
{
    private String fileExtension[];
    private String description;

    public ClcFileFilter(String[] fileExtension, String description) {
        this.fileExtension = fileExtension;
        this.description = description;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        for (int e=0; e < fileExtension.length; ++e) {
	        // An empty extension accepts every file, acting as an "all files" filter.
	        if(fileExtension[e].equals("")){
	        	return true;
	        }
            // Matching ignores case only on the path side, so extensions must be stored in lower
            // case to match anything.
            if(f.getPath().toLowerCase().endsWith("." + fileExtension[e]))
            {
            	return true;
            }            	
        }
        return false;
    }

    public final String getDescription() {
        return description;
    }

    public final String[] getFileExtension() {
        return fileExtension;
    }

    /**
     * Return a description of this filter composed of description + " " + extensions. 
     * @return Description+extensions of this ClcFileFilter
     */
    public final String getLongDescription() {
        return getDescription() + " " + getFileExtensionAsString();
    }
    
    /**
     * Return a string of all extensions for this fileFilter in parentheses, separated with '/',
     * e.g. (.ab1/.scf)
     * 
     * @return the extensions of this filter as a string
     */
    public final String getFileExtensionAsString(){
    	StringBuffer temp = new StringBuffer();
    	String[] ext = getFileExtension();
    	 
    	// For extensions {"ab1","scf"} this builds "(.ab1/.scf)"; an empty array gives "()".
    	temp.append('(');
    	for(int i=0; i < ext.length;i++){
    		temp.append('.');
    		temp.append(ext[i]);
    		if (i < ext.length -1){
    			temp.append('/');
    		}
    	}
    	temp.append(')');
    	return new String(temp);
    }
    
    public String toString(){
    	return this.getDescription();
    }
    
    /**
     * Ordering uses only the description; a filter equals only itself, as each plugin has its own.
     */
    public int compareTo(ClcFileFilter o) {
		return this.getDescription().compareTo(o.getDescription());
	}
    
    /**
	 * Private helper method to sort out a filename.
	 * @return if the input name contains one of the supported extensions or not.
	 */
	private boolean checkFileName(String name) {
		// Check name
		for(String ext : this.getFileExtension()) {
			// Unlike accept, this check is case sensitive, so "x.FA" with extension "fa" gets
			// ".fa" appended.
			if (name.endsWith("."+ext)) {
				return true;
			}
		}
		return false;
	}
    

	/**
	 * Makes sure to make a valid filename out of the input filename. If any of the extensions
	 * match, the input file is returned with no change. If not, the input is returned with the
	 * first file extension appended
	 * @param file input file. If its name is invalid, a valid one will be made
	 * @return a valid filename combining the input file+one of the supported extensions
	 */
	public final File ensureSuffix(File file) {
		String name = file.getAbsolutePath();
		if(!checkFileName(name)){
			// Requires at least one extension; an empty extension array throws
			// ArrayIndexOutOfBoundsException.
			name += "."+this.getFileExtension()[0]; // just ask for the first
		}
		return new File(name);
	}

}
