package com.zalvevio.api.free.datatypes.bioinformatics.variant;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.variant.DeletionValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An immutable persistent representation of a deletion in sequential data.
 *
 * <h3>Deletion Pattern</h3>
 * <p>
 * Deletions are allowed only in sequences of repeated motifs, and the length of
 * the deleted section must be a multiple of the repeat length.
 * Denoting the deletion section as {@code d} and the repeat as {@code ab}, then
 * valid deletion patterns are of the form {@code d=(ab)<sup>n</sup>} for
 * some {@code n >= 1}.
 * The motifs can be any symbols from the alphabet although some validator methods
 * assume that they form a repetitive string e.g. {@code (GGT)<sup>m</sup>}.
 *
 */
public class Deletion extends SequenceAlteration implements Replaceable {

  private int deletionLength;
  private byte[] referenceSymbols;

  public static final Resolvable resolvable = new Resolvable() {

    public Class<?> getValueObjectClass() {
      return DeletionValue.class;
    }

    public Replaceable getReplaceable() {
      return new Deletion();
    }
  };

  private static final String[] messages;
  private static final Pattern REPEAT_PATTERN;

  /**
   * Constructor.
   *
   * @param start Start position (inclusive)
   * @param length Length of the deleted section (in biological sequence)
   * @param refSymbols The reference symbols making up the "deleted" sequence
   */
  public Deletion(int start, int length, byte[] refSymbols) {
    super(start, start + (refSymbols == null ? 0 : refSymbols.length));
    RuntimeException x;
    if ((x = validate(start, length, refSymbols)) != null) throw x;
    if (length <= 0) throw new IllegalArgumentException(messages[4]);
    deletionLength = length;
    referenceSymbols = refSymbols;
  }

  /**
   * Check if a potential deletion is valid.
   *
   * @param start Start position (inclusive)
   * @param length Length of the deleted section (in biological sequence)
   * @param refSymbols The reference symbols making up the "deleted" sequence
   * @return <code>true</code> if, and only if the parameters describe a valid deletion
   */
  public static boolean isValid(int start, int length, byte[] refSymbols) {
    return validate(start, length, refSymbols) == null;
  }

  private static RuntimeException validate(int start, int length, byte[] refSymbols) {
    RuntimeException x;
    if ((x = SequenceAlteration.validate(start, start + (refSymbols == null ? 0 : refSymbols.length))) != null) return x;
    if (refSymbols == null || refSymbols.length == 0)
      return new IllegalArgumentException(messages[3]);
    if (length < 1 || length > refSymbols.length)
      return new IllegalArgumentException(messages[3]);
    if (containsNonAlphabetSymbol(refSymbols))
      return new IllegalArgumentException(messages[2]);
    // check that length is a multiple of motif length
    Matcher m = REPEAT_PATTERN.matcher(AlphabetTools.convertToString(refSymbols, alphabet));
    int motifLength = m.matches() ? m.group(1).length() : refSymbols.length;
    if (length % motifLength != 0)
      return new IllegalArgumentException(messages[1]);
    return null;
  }

  @Override
  public SequenceAlterationType getType() {
    return SequenceAlterationType.DELETION;
  }

  public int getDeletionLength() {
    return deletionLength;
  }

  @Override
  public byte[] getReferenceSymbols() {
    return referenceSymbols;
  }

  /**
   * Get the symbols remaining after this deletion.
   * The remaining symbols are the prefix of the reference sequence that is not
   * removed in this deletion.
   *
   * @return The remaining symbols
   */
  @Override
  public byte[] getAlternativeSymbols() {
    return Arrays.copyOfRange(referenceSymbols, 0, referenceSymbols.length - deletionLength);
  }

  @Override
  public String getAlterationString() {
    String alt = AlphabetTools.convertToString(getAlternativeSymbols(), alphabet);
    return AlphabetTools.convertToString(referenceSymbols, alphabet) + messages[0] + (alt.length() > 0 ? alt : "");
  }

  @Override
  public boolean matches(SequenceAlteration that) {
    return that != null &&
            that instanceof Deletion &&
            ((Deletion)that).end >= this.start + this.deletionLength &&
            ((Deletion)that).start <= this.end - this.deletionLength &&
            ((Deletion)that).deletionLength == this.deletionLength;
  }

  @Override
  protected SequenceAlteration createObjectInner() {
    Deletion copy = new Deletion();
    super.copyFields(copy);
    copy.deletionLength = deletionLength;
    copy.referenceSymbols = referenceSymbols;
    return copy;
  }

  private Deletion() {
    // for serialization
  }

  /**
   * Method for Serialization
   *
   * @return The object to be serialized
   */
  @Override
  public Object writeReplace() throws ObjectStreamException {
    DeletionValue result = new DeletionValue();
    super.writeReplaceSequenceAlteration(result);
    result.deletionLength = deletionLength;
    result.referenceSymbols = referenceSymbols;
    return result;
  }

  /**
   * Method for Serialization.
   *
   * @param in The object being deserialized.
   * @throws ObjectStreamException If this does not work
   */
  public void restoreState(Object in) throws ObjectStreamException {
    DeletionValue v = (DeletionValue)in;
    deletionLength = v.deletionLength;
    referenceSymbols = v.referenceSymbols;
    super.restoreStateSequenceAlteration(v);
  }

  static {
    String[] decoded = new String[0x05];
    for (int index = 0; index < decoded.length; index++) {
      decoded[index] = decode("");
    }
    messages = decoded;
    REPEAT_PATTERN = Pattern.compile(decode(""));
  }

  // Reverses the XOR masking of the embedded string literals
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 0x05) {
        case 0x00: key = 40; break;
        case 0x01: key = 10; break;
        case 0x02: key = 55; break;
        case 0x03: key = 21; break;
        default: key = 22; break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
