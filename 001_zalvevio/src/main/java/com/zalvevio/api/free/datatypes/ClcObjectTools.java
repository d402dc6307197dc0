package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Some utilities to handle ClcObjects.
 */
public final class ClcObjectTools {
	private ClcObjectTools() {
		// no instances
	}

	/** 
   * Return the top most ClcObject containing this ClcObject.
   * @return the root ClcObject containing the current element. If the receiver has no containers then the receiver is returned.
   */
  public static ClcObject getTopMostContainerObject(ClcObject o){
    ClcObject last = o;
    while(true){
      ClcObject parent = last.getContainerObject();
      if(parent==null){
        return last;
      } else {
        last = parent;
      }
    }    
  }    

  /**
   * Return a list of ids from the root of the tree to the target object.
   */
  public List<String> getIdPath(final ClcObject target){
    final LinkedList path = new LinkedList();
    path.add(target.getId());
    ClcObject current = target.getContainerObject(); 
    while(current != null){
      path.addFirst(current.getId());
      current = current.getContainerObject();
    }
    return path;        
  }
  
  /**
   * Perform a deep fetch of a ClcObject with combined id
   * @throws PersistenceException
   */
  public static ClcObject fetchDeep(String[] ids) throws PersistenceException {
   ClcObject result = null;
    for (String id : ids) {
      if (result == null){
        result = PersistenceModelManager.getInstance().fetch(id).getObject();
      } else {
        result = result.getContainedObjectById(id);
      }
      if (result == null) {
        return null;
      }
    }    
    return result;
  }
  
  
  /**
   * Perform a deep fetch of a ClcObject with combined id
   * @throws PersistenceException
   */
  public static ClcObject fetchDeep(String[] ids, PersistenceModel pm) throws PersistenceException {
   ClcObject result = null;
    for (String id : ids) {
      if (result == null){
        result = PersistenceModelManager.getInstance().fetch(id, pm).getObject();
      } else {
        result = result.getContainedObjectById(id);
      }
      if (result == null) {
        return null;
      }
    }    
    return result;
  }
  
  
  /**
   * Return an array of ids from the root of the tree to the target object.
   * For use with e.g. {@link #fetchDeep}
   */  public static String[] getArrayIdPath(ClcObject o){
    return getArrayIdPath(o,1);
  }
  
  private static String[] getArrayIdPath(final ClcObject target, final int depth){
    String[] result;
    ClcObject parent = target.getContainerObject();
    if (parent == null) {
      result = new String[depth];
    } else {
      result = getArrayIdPath(parent, depth+1);
    }
    result[result.length-depth] = target.getId();
    return result;
  }

}
