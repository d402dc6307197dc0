package com.zalvevio.api.base.persistence;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.DependentObject;
import com.zalvevio.api.free.datatypes.project.FileObject;
import com.zalvevio.api.free.datatypes.project.RecycleBinListener;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 *  Interface to be implemented by classes managing all sorts of persistence in the workbench.
 *
 *
 */


@Deprecated
public interface ProjectsManager
{

   	public static final int FILE_PERSISTENCE_TYPE=0;   // persistence inside a normal file system
   	public static final int DB4O_PERSISTENCE_TYPE=1;   // persistence inside an object database (db4o)
   	public static final int PACKEDFILE_PERSISTENCE_TYPE=2;   // persistence inside a zip archive
   	public static final int DEFAULT_PERSISTENCE_TYPE = PACKEDFILE_PERSISTENCE_TYPE;

     /**
     * stores the ClcObject for permantent or caching.
     */

    public void set(ClcObject obj, int where)
    throws PersistenceException;

    public void set(ClcObject obj, int where, boolean allNewObjectRevisions)
    throws PersistenceException;


     /**
     * stores a subobject of the ClcObject indicated by accno
     */

    public void set(String accno, int persistModel, Class clas, DependentObject dep, int[] revs)
    throws PersistenceException;


    /**
     * loads the ClcObject as indicated by accno
     */

    public ClcObject get(String accno, int where)
    throws PersistenceException;

    public ClcObject get(String accno, int where, boolean newUidForClone)
    throws PersistenceException;


    /**
     * loads a subobject in a ClcObject  as indicated by accno
     */

    public DependentObject get(String accno, int persistModel, Class clas, int[] revs)
    throws PersistenceException;




    /**
     * Get a ClcObject having an accession number indicated by accno
     * @param accno toBeFound
     * @param persistModel persistence
     * @return iterator of revision(s) found
     **/

    public Iterator getAllObjects(String accno, int persistModel)
    throws PersistenceException;



    /**
     * refreshing a clc object from it's persisted source in the current persist model.
     * if the ClcObject was not yet persisted exception is thrown
     */

    public ClcObject refreshFromPersistence(String accno, int where)
    throws PersistenceException;


    /**
     * deletes ALL revisions of the ClcObject given by accno
     */


    public boolean delete(String accno, int persistModel, boolean move)
    throws PersistenceException;

    /**
     * delete the content of the recycle bin
     * @exception PersistenceException file persistence
     */

    public void cleanLocalRecycleBin()
    throws PersistenceException;



    public boolean restoreObject(String accno, int persistModel)
    throws PersistenceException;

    public boolean isPersisted(String ref, int persistModel)
    throws PersistenceException;

    public boolean isCached(String ref, int persistModel)
    throws PersistenceException;

    public boolean isRecycleBinEmpty()
    throws PersistenceException;

    public void addRecycleBinListener(RecycleBinListener rbl)
	throws PersistenceException;

    public void removeRecycleBinListener(RecycleBinListener rbl)
  	throws PersistenceException;

    public void addFile(File file, String accno, int persistModel)
    throws PersistenceException;

    public void checkoutFile(FileObject fob, File file)
    throws PersistenceException;
	
    public void commitFile(FileObject fob, File file)
    throws PersistenceException;


    public void importFile(String toAccno, int persistModel, InputStream fileStream)
    throws PersistenceException;

    /**
     * Exports external file to given stream.
     * 
     * @param toAccno accno of file
     * @param persistModel persitence model
     * @param fileStream oputput stream
     * 
     * @exception PersistenceException
     */
    
    public void exportFile(String toAccno, int persistModel, OutputStream fileStream)
    throws PersistenceException;

    public void cloneExternalFile(String fromAccno, int fromModel, String toAccno, int toModel)
    throws PersistenceException;

    /**
     * @param persistModel presistence
     * @return the name of the persistence model
     */

    public String getPersistenceString(int persistModel);

    /**
     * @param domain presistence
     * @return the name that can be used by a user in the UI to specify a type of
     * persistence
     * @exception PersistenceException if the name of the persistence could
     * not be found
     */

    public String getName(int domain)
    throws PersistenceException;

}
