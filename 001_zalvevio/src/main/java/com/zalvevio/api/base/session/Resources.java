package com.zalvevio.api.base.session;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.IOException;
import java.text.ParseException;

/**
 * Gives the objects that the application ships as named resources.
 */
public interface Resources {

  /**
   * Fetch the resource with the given name.
   *
   * @param name the name of the resource
   * @return the resource, or null if there is no resource of that name
   * @throws IOException if the resource cannot be read
   * @throws PersistenceException if the resource cannot be turned into an object
   * @throws ParseException if the resource is not in the expected format
   * @throws InterruptedException if fetching is cancelled
   */
  public ClcObject fetchResource(String name) throws IOException, PersistenceException, ParseException, InterruptedException;
}
