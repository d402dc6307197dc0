package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

/**
 * The search attribute provides the different search controllers with information obtained from the
 * attribute implementation (CustomAttribute) or from the implementation declared in the ObjectAttributes
 * section of the types plugins. Each SearchAttribute describes how the search controller will
 * handle the attribute value, which values or keywords that are legal values for the attribute and
 * which identifier to use in query definitions.
 * For creating a query condition the only methods that will be used are:
 * <ol>
 * <li>getIdentifier()</li>
 * <li>getDescription()</li>
 * <li>getDomain(). This is only needed if you decide to use an automatically generated SearchGuide. See {@link #getGuide() here }</li>
 * </ol>
 *
 * When searching there are two important method to investigate:
 * <ol>
 * <li>getIdentifier()</li>
 * <li>getDomain(). This is needed if you decide to use an automatically generated SearchValueTest. See {@link #getDomain() here for more information}</li>
 * </ol>
 *
 * @see SearchValueDomain
 * @see com.zalvevio.api.base.attribute_custom.CustomAttribute
 */
public interface SearchAttribute extends Replaceable {

  /**
   * Return search value domain to be used for testing values of this attribute
   * when searching for objects.
   * This method is responsible for how to create a customized search value test for this attribute.
   * When using this method, remember to check whether the returned SearchValueDomain is null and
   * that the SearchValueTest passes the Domain.
   * <pre>
   * SearchValueDomain domain = attribute.getDomain();
   * if( domain != null ) { // If it is, you may use manually defined search value test
   * SearchValueTest test = domain.createSearchValueTest( "5", SearchValueTest.EQUAL );
   * if( test != null ) { // If it is, then the SearchValueTest does not pass the domain
   * [...]
   * }
   * }
   * </pre>
   *
   *
   * Manual definition of a SearchValueTest reduces the amount of available operations, and you should carefully
   * enhance your integrated searchable plugin if you deny this option.
   *
   * @return Null if search value tests are not defined for this attribute.
   */
  SearchValueDomain getDomain();

  /**
   * Description.
   *
   * @return Description presented in the list of available attributes
   */
  String getDescription();

  /**
   * Unique identifier within this ClcObjectProcessor.
   *
   * @return Identifier to be used in SearchQuerys.
   */
  String getIdentifier();

  /**
   * Get search guide which can be used in order guide user to construct an instantiation of search value tests for this attribute.
   * This guide may be a static guide (only used for this attribute), or it can be an auto generated one.
   *
   * Note that returned search guides will never change. In a Swing toolkit a search guide glass pane can
   * for example ask whether a search guide should be visible, if true and then present it.
   *
   * @return Instance of SearchGuide to be used when constructing value tests of this attribute.
   */
  SearchGuide getGuide();

}
