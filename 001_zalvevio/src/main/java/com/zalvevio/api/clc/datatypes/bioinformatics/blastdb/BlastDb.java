package com.zalvevio.api.clc.datatypes.bioinformatics.blastdb;

import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;

import java.io.File;

/**
 * Base class for Blast databases.
 * You have access to some API functions:
 * setDbName(String dbName)
 * setPath(String path)
 * isAvailable()
 */

public abstract class BlastDb extends AbstractClcObject implements Replaceable {

   private static final String[] fileSuffixes;
   private static final long serialVersionUID = -4321138601461322966L;
   
   private String dbName;
   private String path;

   public static int counter = 0;

   public BlastDb() {
      super();
   }

   public BlastDb(String name, String dbName, String path) {
      super();
      setPath(path);
      setDbName(dbName);
      startNoUndoBlock();
      setName(name);
      endNoUndoBlock();
   }


   public String getDbName() {
      return dbName;
   }


   public void setDbName(String name) {
      this.dbName = name;
   }


   public String getPath() {
      return path;
   }


   public void setPath(String path) {
      this.path = path;
   }
   
   /**
    * Gets the 8.3 DOS path for a given file path.
    * This method does a lookup in the file system.
    * @param filePath path of the blast database file
    * @return the short path of the directory joined with the file name
    */
   public static String getFullPath(String filePath)
   {
      return getFullPath(filePath.substring(0, filePath.lastIndexOf(File.separatorChar)), filePath.substring(filePath.lastIndexOf(File.separatorChar)+1));
   }
   
   /**
    * Gets the 8.3 DOS path for a given path and blast database file name.
    * @param path to directory where blast databases are located
    * @param fileName of the blast database to look for
    * @return the short path of the directory joined with the file name
    */
   public static String getFullPath(String path, String fileName)
   {
      String bestFit = "";
      File[] entries = new File(path).listFiles();
      for (File entry : entries == null ? new File[0] : entries)
      {
         if (entry.isFile())
         {
            bestFit = FileUtil.getShortPathName(entry.getAbsolutePath());
            bestFit = bestFit.substring(0, bestFit.lastIndexOf(File.separatorChar));
            break;
         }
      }
      return bestFit+File.separatorChar+fileName;
   }

   /**
    * Gets the 8.3 DOS path for the BlastDb.
    * This method does a lookup in the file system.
    * @return the short path of the database
    */
   public String getFullPath()
   {
      return getFullPath(path, dbName);
   }
   
   public boolean isAvailable()
   {
      File index = new File(getFullPath() + fileSuffixes[1]);
      File sequence = new File(getFullPath() + fileSuffixes[2]);
      File header = new File(getFullPath() + fileSuffixes[3]);
      File alias = new File(getFullPath() + fileSuffixes[0]);
      return (index.exists() || sequence.exists() || header.exists() || alias.exists());
   }

   // XORs each character with a repeating five-value mask
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 5)
         {
            case 0:
               mask = 78;
               break;
            case 1:
               mask = 76;
               break;
            case 2:
               mask = 13;
               break;
            case 3:
               mask = 104;
               break;
            default:
               mask = 123;
               break;
         }
         chars[i] = (char)(chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   static
   {
      // Database file suffixes are stored encoded
      fileSuffixes = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode("")
      };
   }
   
}
