package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.persistence.PersistenceException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is used inside classes holding dependent objects where we have special handling of this class to ensure saving, 
 * loading, copying. Some caching issues also relate to the use of DependentObjects. 
 * Classes need a reference to container object.
 */
public abstract class DependentObject{
  protected transient ClcObject container = null;
  private transient Set users;
  protected String id;
  protected String project_id;
 
  private transient boolean dirty = false;
  
  /**
   * Get the root container object, if any.
   * @return the root container object, or null if none is set
   */
  public ClcObject getRootContainerObject(){
    ClcObject child = container;
    while(child != null){
      ClcObject c = child.getContainerObject();
      if(c == null){
        return child;
      } else {
        child = child.getContainerObject();
      }
    }
    return child;
  }
  
  /**
  * Set the parent ClcObject.
  */
  public void setContainerObject(ClcObject parent){
    container = parent;
  }

  /**
   * @param id Id of the object whose data this object represents
   */
  public DependentObject(String id){
    this.id = id;
    users = Collections.EMPTY_SET;
  }

  /**
   * Remove a user of this dependent object. If it has no more users and is
   * not dirty, any cached data is removed.
   *
   * @param o The user that no longer uses this object
   */
  public void deregisterUsage(Object o){
    users.remove(o);
    if(users.size() == 0 && !dirty){
      users = Collections.EMPTY_SET;
      clearCache();
    }
  }
  
  /**
   * Add a user of this dependent object.
   *
   * @param o The user of this object
   */
  public void registerUsage(Object o){
    if(users == Collections.EMPTY_SET){
      users = new HashSet(1);
    }
    users.add(o);
  }

  //Intended implementation: Remove the object that is the cache for this data if no one uses it.
  abstract protected void clearCache();
  
  /**
   * Reports if this dependent object is dirty.
   *
   * @return <tt>true</tt> if this object is dirty, <tt>false</tt> otherwise.
   */
  public boolean isDirty(){
    return dirty;
  }
  
public void setDirty(boolean dirty) {
  this.dirty = dirty;
}
  /**
   * Create an object for the specified id.
   * 
   * @param id The id of the object to create. 
   * @return The created object.
   * @throws PersistenceException
   */
  abstract public Object createObject(String id) throws PersistenceException;

  /**
   * @return the class of the values held by this object
   */
  abstract public Class getValueClass();

  
  
  /**
   * @return array containing the indices where this DependentObject is positioned
   */
  abstract public int[] getIndices();

  /**
   * An estimate of the memory the data of this object takes, in bytes.
   */
  abstract public int estimatedSize();
    
  /**
   * @return Id of the object whose data this object represents
   */
  public String getId(){
    return id;
  }
  
  
    
  public void setId(String id){
    this.id = id;
  }
  
    /**
     * forces the id of this object
     */
    public void forceId(String id){ 
        setId(id);
    }
  
    /**
     * @return the project id of the underlying object
     */
    public String getProjectId() {
      return project_id;
    }
    
    public void setProjectId(String id) {
      this.project_id = id;
    }
}
