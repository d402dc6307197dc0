/*
 * Holds the nine text fields of a literature reference and renders seven of them as labelled,
 * wrapped lines, each present only when its field is non-null. Region and doi are stored,
 * compared, hashed and serialized but never printed. equals and hashCode go field by field through
 * Null, so null fields take part in the comparison. writeReplace copies every field into a
 * ReferenceValue, and restoreState copies them back into an instance built with the no-argument
 * constructor, so the two methods must list the same fields.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.ReferenceValue;

import java.io.ObjectStreamException;

public final class Reference implements Replaceable {
  private String authors;
  private String consrtm;

  private String doi;
  private String journal;
  private String medline;
  private String pubmed;
  private String region;
  private String remark;
  private String title;

  /**
   * Index order here is not print order: toString reads indexes 1, 3, 6, 0, 5, 2 and 4 for
   * authors, consrtm, title, journal, medline, pubmed and remark.
   */
  private static final String[] labels = {
          decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  // Reverses the XOR masking applied to the stored label text
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 97;
          break;
        case 1:
          key = 126;
          break;
        case 2:
          key = 64;
          break;
        case 3:
          key = 104;
          break;
        default:
          key = 47;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Parameter order differs from field declaration order: region comes first and consrtm and doi
   * last, so callers must pass arguments in exactly this sequence.
   */
  public Reference(String region, String authors, String title, String journal, String medline, String pubmed, String remark,
                   String consrtm, String doi) {
    this.region = region;
    this.authors = authors;
    this.title = title;
    this.journal = journal;
    this.medline = medline;
    this.pubmed = pubmed;
    this.remark = remark;
    this.consrtm = consrtm;
    this.doi = doi;
  }

  public String getAuthors() {
    return authors;
  }

  public String getJournal() {
    return journal;
  }

  public String getMedline() {
    return medline;
  }

  public String getPubmed() {
    return pubmed;
  }

  public String getRegion() {
    return region;
  }

  public String getRemark() {
    return remark;
  }
  
  public String getConsrtm() {
  	return consrtm;
  }
  
  public String getDoi() {
	  return doi;
  }

  public String getTitle() {
    return title;
  }

  @Override
  public boolean equals(Object object) {
    boolean flag = Keywords.a;
    if (!flag) {
      if (object == this)
        return true;
      if (!(object instanceof Reference))
        return false;
    }
    Reference reference;
    reference = (Reference) object;
    // Region is compared first; while Keywords.a is set, it alone decides the result.
    boolean equal = Null.equals(region, reference.region);
    if (flag)
      return equal;
    return equal
        && Null.equals(authors, reference.authors)
        && Null.equals(title, reference.title)
        && Null.equals(journal, reference.journal)
        && Null.equals(medline, reference.medline)
        && Null.equals(pubmed, reference.pubmed)
        && Null.equals(remark, reference.remark)
        && Null.equals(consrtm, reference.consrtm)
        && Null.equals(doi, reference.doi);
  }

  @Override
  public int hashCode() {
    // Starts from 19 and folds in each field hash with multiplier 31; after the first field the
    // value is 31 * 19 + h = 589 + h, where h is the region hash.
    int result = 19;
    result = 31 * result + Null.hashCode(region);
    result = 31 * result + Null.hashCode(authors);
    result = 31 * result + Null.hashCode(title);
    result = 31 * result + Null.hashCode(journal);
    result = 31 * result + Null.hashCode(medline);
    result = 31 * result + Null.hashCode(pubmed);
    result = 31 * result + Null.hashCode(remark);
    result = 31 * result + Null.hashCode(authors);
    result = 31 * result + Null.hashCode(doi);
    if (Keywords.a)
      AbstractClcObject.a = !AbstractClcObject.a;
    return result;
  }

  @Override
  public String toString() {
    if (Keywords.a)
      return authors;
    // Each block passes its label through indent (with 2, or 3 for pubmed and remark), fits it to
    // width 12, wraps the value at the same width and ends with the line separator.
    StringBuffer s = new StringBuffer();
    if (authors != null) {
      s.append(StringTools.formatToWidth(StringTools.indent(labels[1], 2), 12));
      s.append(StringTools.formatWrapped(getAuthors(), 12, false));
      s.append(Platform.getLineSeparator());
    }

    if (consrtm != null) {
      s.append(StringTools.formatToWidth(StringTools.indent(labels[3], 2), 12));
      s.append(StringTools.formatWrapped(getConsrtm(), 12, false));
      s.append(Platform.getLineSeparator());
    }

    if (title != null) {
      s.append(StringTools.formatToWidth(StringTools.indent(labels[6], 2), 12));
      s.append(StringTools.formatWrapped(getTitle(), 12, false));
      s.append(Platform.getLineSeparator());
    }

    if (journal != null) {
      s.append(StringTools.formatToWidth(StringTools.indent(labels[0], 2), 12));
      s.append(StringTools.formatWrapped(getJournal(), 12, false));
      s.append(Platform.getLineSeparator());
    }

    if (medline != null) {
      s.append(StringTools.formatToWidth(StringTools.indent(labels[5], 2), 12));
      s.append(StringTools.formatWrapped(getMedline(), 12, false));
      s.append(Platform.getLineSeparator());
    }

    if (pubmed != null) {
      // Pubmed and remark use an indent argument of 3 instead of 2.
      s.append(StringTools.formatToWidth(StringTools.indent(labels[2], 3), 12));
      s.append(StringTools.formatWrapped(getPubmed(), 12, false));
      s.append(Platform.getLineSeparator());
    }

    if (remark != null) {
      s.append(StringTools.formatToWidth(StringTools.indent(labels[4], 3), 12));
      s.append(StringTools.formatWrapped(getRemark(), 12, false));
      s.append(Platform.getLineSeparator());
    }

    // If every printed field is null, the result is an empty string.
    return s.toString();
  }

  //
  // Safe Serializable Field Copy Stream Bridge
  //
  static final long serialVersionUID = 3201070319313152307L;

  @Override
  @Deprecated
  public Object writeReplace() throws ObjectStreamException {
    boolean flag = Keywords.a;
    // All nine fields are copied, doi and consrtm included, so a round trip through restoreState
    // rebuilds an object equal to this one.
    ReferenceValue referenceValue = new ReferenceValue();
    referenceValue.region = region;
    referenceValue.authors = authors;
    referenceValue.title = title;
    referenceValue.journal = journal;
    referenceValue.medline = medline;
    referenceValue.pubmed = pubmed;
    referenceValue.remark = remark;
    referenceValue.consrtm = consrtm;
    referenceValue.doi = doi;

    if (AbstractClcObject.a)
      Keywords.a = !flag;
    return referenceValue;
  }

  @Deprecated
  public void restoreState(Object object) {
    // Any argument that is not a ReferenceValue fails this cast with ClassCastException.
    ReferenceValue referenceValue = (ReferenceValue) object;
    region = referenceValue.region;
    authors = referenceValue.authors;
    title = referenceValue.title;
    journal = referenceValue.journal;
    medline = referenceValue.medline;
    pubmed = referenceValue.pubmed;
    remark = referenceValue.remark;
    consrtm = referenceValue.consrtm;
    doi = referenceValue.doi;
  }

  /**
   * Leaves every field null until restoreState fills them.
   */
  @Deprecated
  public Reference() {
  }
}
