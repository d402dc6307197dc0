/*
 * Folder node of the file-system persistence tree. It inherits its parent link and file handling
 * from AbstractFileSystemPersistenceContainer and adds only a closed and an open icon. IconLoader
 * loads both from the two paths in iconPaths, which are built once when the class is initialized.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.persistence.model.FolderContainer;

import java.io.File;

import javax.swing.Icon;

public class FolderContainerImpl extends AbstractFileSystemPersistenceContainer implements FolderContainer {

	public FolderContainerImpl(AbstractFileSystemPersistenceContainer parent, File fileOrFolder) {
		super(parent, fileOrFolder);
	}
	

	@Override
	public Icon getIcon() {
		// The closed icon uses entry 0 of iconPaths, and getOpenIcon uses entry 1.
		return IconLoader.loadIcon(iconPaths[0]);
	}

	@Override
	public Icon getOpenIcon() {
		return IconLoader.loadIcon(iconPaths[1]);
	}
	
	private static final String[] iconPaths;
    
    // decodes the XOR-masked string constants
    static {
        // Builds the two paths in two passes. Each pass XORs every char with a five-entry key
        // chosen by position modulo 5, interns the result and stores it at currentIndex. The
        // second pass begins with prevIndex set to 0, so its check ends the loop.
        String arr[] = new String[2];
        String temp = "";
        int currentIndex = 0;
        int prevIndex = -1;
        
        while(true) {
	        int getLen = prevIndex;
	        char[] chars = temp.toCharArray();
	        int len = chars.length, startChar = 0;
	        int goLoop = len == 1 ? 0 : 1;
	        while(true) {
	        	if(goLoop == 0) {
	        		while(true) {
	        			int tmpChar;
	        			switch(startChar % 5) {
	        				case 0:
	        					tmpChar = 119;
	        					break;
	        				case 1:
	        					tmpChar = 84;
	        					break;
	        				case 2:
	        					tmpChar = 30;
	        					break;
	        				case 3:
	        					tmpChar = 83;
	        					break;
	        				default:
	        					tmpChar = 49;
	        					break;
	        			}
	        			chars[startChar] = (char)(chars[startChar] ^ tmpChar);
	        			startChar++;
	        			if(len != 0) break;
	        		}
	        		goLoop = 1;
	        		continue;
	        	}
	        	if(len <= startChar) break;
	        	goLoop = 0;
	        }
	        temp = new String(chars).intern();
	        arr[currentIndex] = temp;
	        if(getLen == 0) break;
	        currentIndex = 1;
	        temp = "";
	        prevIndex = 0;
        }
        iconPaths = arr;
    }
}
