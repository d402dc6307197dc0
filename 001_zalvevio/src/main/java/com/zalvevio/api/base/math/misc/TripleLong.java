/*
 * Holds three mutable long values ordered lexicographically: n1 first, then n2, then n3. equals
 * delegates to compareTo, so two instances are equal exactly when all three fields match, and
 * hashCode mixes the same three fields, keeping it consistent with equals.
 */
package com.zalvevio.api.base.math.misc;

public final class TripleLong implements Comparable<TripleLong>
{
  /**
   * The fields are public and mutable, so changing one while the instance sits in a hashed or
   * sorted collection moves it to a different bucket or position.
   */
  public long n1;

  public long n2;

  public long n3;

  public TripleLong(final long n1, final long n2, final long n3)
  {
    this.n1 = n1;
    this.n2 = n2;
    this.n3 = n3;
  }

  public int compareTo(final TripleLong o)
  {
    int n;

    // Fields are compared with explicit conditionals rather than subtraction, because a
    // subtraction such as Long.MIN_VALUE - 1 would overflow and flip the sign.
    if ((n = n1 < o.n1 ? -1 : n1 == o.n1 ? 0 : 1) == 0)
    {
      if ((n = n2 < o.n2 ? -1 : n2 == o.n2 ? 0 : 1) == 0)
      {
        n = n3 < o.n3 ? -1 : n3 == o.n3 ? 0 : 1;
      }
    }

    return n;
  }

  @Override
  public int hashCode()
  {
    final int PRIME = 31;
    int result = 1;
    // Each 64-bit field is folded into 32 bits by xoring its high and low halves before being
    // mixed in with the factor 31.
    result = PRIME * result + (int) (n1 ^ (n1 >>> 32));
    result = PRIME * result + (int) (n2 ^ (n2 >>> 32));
    return PRIME * result + (int) (n3 ^ (n3 >>> 32));
  }

  @Override
  public boolean equals(final Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    else if (!(obj instanceof TripleLong))
    {
      return false;
    }

    return compareTo((TripleLong) obj) == 0;
  }

  @Override
  public String toString()
  {
    // The separator text is built once in the static block below.
    return "[" + n1 + text + n2 + text + n3 + "]";
  }

  private static final String text;
  static
  {
    // each character is xor-ed with a five-value key cycle
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length > 0) do
    {
      chars[index] ^= (char) ((index % 5) == 0 ? 'e' : (index % 5) == 1 ? '(' : (index % 5) == 2 ? 'M' : (index % 5) == 3 ? 7 : 'z');
    }
    while (++index < chars.length);
    text = new String(chars).intern();
  }

}
