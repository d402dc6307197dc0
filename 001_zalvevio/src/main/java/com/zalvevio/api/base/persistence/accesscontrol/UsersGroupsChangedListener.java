package com.zalvevio.api.base.persistence.accesscontrol;

/**
 * This interface is for listeners that are interested in users and groups
 * information changing.
 */
public interface UsersGroupsChangedListener {
  public void relationsChanged();
  
  public void groupsChanged();
}
