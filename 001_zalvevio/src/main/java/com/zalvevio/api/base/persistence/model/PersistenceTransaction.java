package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;

/**
 * Encapsulation of
 * <p/>
 * <ul> <li>Programming language data persistence</li> <li>Programming language
 * transaction handling</li> <li>Programming language navigational
 * datastructures</li> </ul>
 * <p/>
 * through the interfaces:
 * <p/>
 * * The persistence model implements both pure data persistence, as well as
 * protocol persistence, based on the active activity request, and activity log.
 * * Each of these are provided by transactions. The model itself represents
 * these data properties and auxiliary methods needed to make this possible.
 * <p/>
 * A transaction is in practise organized by using the transaction - commit/continue/rollback - 
 * mechanism. It has the following properties:
 * <p/>
 * * Can be enabled or disabled, according to database engine features * Can be
 * executed asynchronously or not. Note however, that the transaction can not __yet__ 
 * be restarted. * Can be planned to be easily merged with general construction
 * and activity log work done by running ClcObject activities.
 * <p/>
 * The only natural relationship between transactions and objects, is a
 * static relationship
 */
public interface PersistenceTransaction {

  /**
   * Commit the current transaction. This must succeed, or else a runtime
   * exception is thrown.
   *
   */
  void commit()
      throws PersistenceExceptionUnchecked;

  /**
   * Rollback the current transaction. This must succeed, or else a runtime
   * exception is thrown.
   *
   */
  void rollback() throws PersistenceExceptionUnchecked;
}
