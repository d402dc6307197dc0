/*
 * Holds a search value domain, a description and a query identifier for one searchable attribute,
 * given directly or derived from a CustomAttribute through SearchFactory. getGuide joins these
 * with fixed text from the strings table into the input guide for the attribute. writeReplace and
 * restoreState move the same three fields to and from a SearchAttributeValue for serialization.
 */
package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.data.search.SearchAttributeValue;

import java.io.ObjectStreamException;

/**
 * Attribute to be searched for.
 */
class SearchAttributeImpl implements SearchAttribute {
  private SearchValueDomain domain;
  private String description;
  private String identifier;


  /**
   * Constructor.
   *
   * @param domain      Domain implemented by this attribute.
   * @param description Description used to present attribute to user.
   * @param id          Id used to identify attribute in queries.
   */
  public SearchAttributeImpl(SearchValueDomain domain, String description, String id) {
    this.domain = domain;
    this.description = description;
    identifier = id;
  }

  /**
   * Constructor.
   *
   * @param c the CustomAttribute upon which the SearchAttribute will
   * be created.
   */
  public SearchAttributeImpl(CustomAttribute c) {
    // The custom attribute's class key becomes the identifier used in queries, and its description
    // the text shown to users.
    domain = SearchFactory.createSearchValueDomain(c);
    description = c.getDescription();
    identifier = c.getClassKey();
  }

  /**
   * See SearchAttribute.getDomain.
   *
   * @see SearchAttribute#getDomain
   */
  @Override
  public SearchValueDomain getDomain() {
    return domain;
  }

  /**
   * See SearchAttribute.getDescription.
   *
   * @see SearchAttribute#getDescription
   */
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * See SearchAttribute.getIdentifier.
   *
   * @see SearchAttribute#getIdentifier
   */
  @Override
  public String getIdentifier() {
    return identifier;
  }

  /**
   * Convert to string.
   *
   * @return Description of this SearchAttribute.
   * @see SearchAttribute#getDescription
   */
  @Override
  public String toString() {
    return getDescription();
  }

  /**
   * See SearchAttribute.getGuide.
   *
   * @see SearchAttribute#getGuide
   */
  @Override
  public SearchGuide getGuide() {
    SearchGuide sg = domain.getInputGuide();
    // While SearchDefinitions.a is set, the domain's own guide is returned unchanged, which may be
    // null.
    if (SearchDefinitions.a)
      return sg;
    
    // An existing domain guide is reused with the identifier as prefix; the offset of identifier
    // length plus one skips the identifier and one more character, so identifier "size" gives
    // offset 5.
    if (sg != null) {
      String prefix = getIdentifier() + "";
      String post = strings[4] + getDescription() + strings[3];
      SearchGuide g = domain.getInputGuide().createGuideWithOffset(prefix, post, getIdentifier().length() + 1);
      return g;
    } else {
      // Without a domain guide, a new guide gets one selection starting at identifier length plus
      // one and as long as strings[0] followed by the identifier, so a 4-character identifier
      // starts it at 5.
      String prefix = getIdentifier() + "" + "" + strings[2] + getIdentifier() + "";
      String post = strings[4] + getDescription() + strings[1];
      SearchGuide g = new SearchGuide(prefix, post, new SearchGuide.GuideSelection[]{
        new SearchGuide.GuideSelection(getIdentifier().length() + 1, getIdentifier().length() + 1 + (strings[0] + getIdentifier() + "").length())
      });
      return g;
    }

  }

  /**
   * See Replaceable.writeReplace.
   *
   * @see Replaceable#writeReplace
   */
  @Override
  public Object writeReplace() throws ObjectStreamException {
    // Only these three fields are written; restoreState reads them back and casts the domain to
    // SearchValueDomain.
    SearchAttributeValue sav = new SearchAttributeValue();
    sav.domain = domain;
    sav.description = description;
    sav.identifier = identifier;
    return sav;
  }

  /**
   * See Replaceable.restoreState.
   *
   * @see Replaceable#restoreState
   */
  public void restoreState(Object o) throws ObjectStreamException {
    SearchAttributeValue sav = (SearchAttributeValue) o;
    domain = (SearchValueDomain) sav.domain;
    description = sav.description;
    identifier = sav.identifier;
  }

  //Attributes:
  static private final String strings[];
  private static final long serialVersionUID = -5125448681628077659L;

  static {
    String obfuscated[] = new String[]{
      "",
      "",
      "",
      "",
      ""
    };
    int n = obfuscated.length;
    strings = new String[n];
    // Each char is XORed with a key picked by its index modulo 5, so index 7 uses 7 % 5 = 2 and
    // key 9, and the result is interned.
    for (int i = 0; i < n; i++) {
      char[] cs = obfuscated[i].toCharArray();
      for (int j = 0; j < cs.length; j++) {
        int interval;
        switch (j % 5) {
          case 0: {
            interval = 85;
            break;
          }
          case 1: {
            interval = 38;
            break;
          }
          case 2: {
            interval = 9;
            break;
          }
          case 3: {
            interval = 123;
            break;
          }
          default: {
            interval = 43;
            break;
          }
        }
        cs[j] = (char) (cs[j] ^ interval);
      }
      strings[i] = new String(cs).intern();
    }
  }
}
