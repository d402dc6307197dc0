/*
 * Hands out file locks keyed by absolute path, and its main method exercises them. getFileLock
 * keeps one channel and one ReentrantReadWriteLock per path in two static maps and is synchronized
 * so both maps stay consistent. main repeatedly locks a serialized map file exclusively, reads it
 * under a nested shared lock, adds a unique key and writes it back. It then rereads the file under
 * another shared lock to check that the key is present.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.dgc.VMID;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IdMapLockUtils {
    private static final String[] strings;
    
    // decodes the XOR-masked string constants
    static {
        // Fills the ten-entry table the same way, one string per pass. The pass that starts with
        // prevIndex 8 writes index 9 and stops, so indices 0 to 9 are each set once.
        String arr[] = new String[10];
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
	        					tmpChar = 114;
	        					break;
	        				case 1:
	        					tmpChar = 114;
	        					break;
	        				case 2:
	        					tmpChar = 46;
	        					break;
	        				case 3:
	        					tmpChar = 48;
	        					break;
	        				default:
	        					tmpChar = 64;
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
	        if(getLen == 8) break;
	        currentIndex++;
	        temp = "";
	        prevIndex = getLen + 1;
	    }
        strings = arr;
    }
    
    /**
     * Keyed by absolute path, so different File objects naming the same file share one channel and
     * one read-write lock.
     */
    private static Map<String, ReentrantFileChannel> channelMap = new HashMap<String, ReentrantFileChannel>();
    private static Map<String, ReadWriteLock> rwlocks = new HashMap<String, ReadWriteLock>();
    
    
    /**
     * When the guard is zero, a missing channel is opened on a sibling file named f's name plus
     * LOCK_SUFFIX. A missing read-write lock is then created and stored. Every call returns a new
     * ExtendedFileLock around the shared pair.
     */
    static synchronized Lock getFileLock(File f, boolean shared) {
        ReentrantFileChannel ch = channelMap.get(f.getAbsolutePath());
        Object found = ch;
        if(AbstractFileSystemPersistenceContainer.guard == 0) {
            if(ch == null) {
                File file = new File(f.getParent(), f.getName() + AbstractFileSystemPersistenceContainer.LOCK_SUFFIX);
                ch = new ReentrantFileChannel(file);
                channelMap.put(f.getAbsolutePath(), ch);
            }
            found = rwlocks.get(f.getAbsolutePath());
        }
        
        ReadWriteLock rwLock = (ReadWriteLock) found;
        if(rwLock == null) {
            rwLock = new ReentrantReadWriteLock();
            rwlocks.put(f.getAbsolutePath(), rwLock);
        }
        
        return new ExtendedFileLock(ch, rwLock, shared);
    }
    
    public static void main(String[] args) throws Exception {
        int tmp = AbstractFileSystemPersistenceContainer.guard;
        
        File dir = new File(strings[2]);
        try {
        	boolean flag = dir.exists();
        	if(tmp == 0) {
        		if(!flag)
        			dir.mkdir();
        	}
        } catch(Exception e) {
        	throw e;
        }
        
        // VMID gives a prefix unique to this JVM, so processes running main at the same time add
        // distinct keys to one map file.
        String base = new VMID().toString();
        File mapFile = new File(dir, strings[8]);
        int total = 20;
        boolean flag = mapFile.exists();
        try {
            if(tmp == 0) {
	            if(!flag) {
	                // An empty HashMap is written first so that the first read finds a valid
	                // serialized map.
	                ObjectOutputStream out= new ObjectOutputStream(new FileOutputStream(mapFile));
	                out.writeObject(new HashMap<String, String>());
	                out.close();
	            }
            } else {
            	total = flag ? 1 : 0;
            }
        } catch(Exception e) {
        	throw e;
        }
        
        int goLoop = total;
        for(int i = 0; goLoop > i; i++) { 
        	try {
        		if(tmp != 0) return;
        		if(i % 100 == 0) {
        			System.out.println(i);
        		}
        	} catch(Exception e) {
        		throw e;
        	}
        	
        	Lock lock = getFileLock(mapFile, false);
        	lock.lock();
        	System.out.println(System.currentTimeMillis() + strings[7]);
        	try {
        		
        		
        		// ReentrantReadWriteLock lets the thread holding the write lock also take the read
        		// lock, so this nested shared lock does not block on the outer one.
        		Lock readLock = getFileLock(mapFile, true);
        		readLock.lock();
        		System.out.println(System.currentTimeMillis() + strings[6]);
        		
        		Map<String, String> map;
        		try {
        			ObjectInputStream in = new ObjectInputStream(new FileInputStream(mapFile));
        			map = (Map<String, String>) in.readObject();
        			in.close();
        			
        		} finally {
        			Thread.sleep(10);
        			readLock.unlock();
        			System.out.println(System.currentTimeMillis() + strings[4]);
        		}

        		// Each key is the VMID string followed by the index i, so each iteration adds one
        		// new entry.
        		String name = base + "" + i;
        		map.put(name, name);
        		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mapFile));
        		out.writeObject(map);
        		out.close();
        		
        		
        		Lock checkLock = getFileLock(mapFile, true);
        		checkLock.lock();
        		System.out.println(System.currentTimeMillis() + strings[5]);
        		try {
        			ObjectInputStream in = new ObjectInputStream(new FileInputStream(mapFile));
        		    map = (Map<String, String>) in.readObject();
        		    in.close();
        		    
        		    String name_ = map.get(name);
        		    try {
        		    	if(tmp != 0) break;
        		    	// A missing key means the write just made did not survive, and the key is
        		    	// reported on standard error.
        		    	if(name_ == null) {
        		    		System.err.println(strings[0]+name);
        		    	}
        		    } catch(Exception e) {
        		    	throw e;
        		    }
        		    
        		} catch(Throwable e) {
        			// On any failure the shared lock is released before rethrowing, and the outer
        			// finally still releases the exclusive lock.
        			checkLock.unlock();
        			System.out.println(System.currentTimeMillis() + strings[1]);
        			throw e;
        		}
        		checkLock.unlock();
        		System.out.println(System.currentTimeMillis() + strings[1]);
        	} finally {
        		lock.unlock();
        	}
        	if(tmp != 0) break;
        }
        System.out.println(strings[3]);
    }
    
    
}
