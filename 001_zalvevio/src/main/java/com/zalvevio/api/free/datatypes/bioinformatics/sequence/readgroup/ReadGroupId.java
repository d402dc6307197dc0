/*
 * Wraps a read-group identifier string as a serializable value whose equality and hash depend only
 * on that string, and null is allowed. The constructor is private, so instances come only from the
 * static of method. asString returns the raw string, and toString puts a prefix before it.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

import java.io.Serializable;

public class ReadGroupId implements Serializable {

	public static ReadGroupId of(final String readGroupIdAsString) {
		return new ReadGroupId(readGroupIdAsString);
	}
	
	private ReadGroupId(final String id) {
		this.id = id;
	}

	private final String id;

	private static final long serialVersionUID = 1L;

	private static final String TO_STRING_PREFIX = decode("");

	// Restores a string stored in masked form.
	private static String decode(String encoded) {
		// Each character is XORed with one of five masks chosen by its position modulo 5, and the
		// result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 80;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 116;
					break;
				default:
					mask = 49;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
    public int hashCode() {
        final int prime = 31;
        
        int result = 1;
        		
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public boolean equals(final Object obj) {
        if ( this == obj ) {
            return true;
        }
        if (null == obj) {
            return false;
        }
        // Compares exact runtime classes rather than using instanceof.
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        final ReadGroupId other = (ReadGroupId) obj;
        // Two null ids count as equal, which matches hashCode giving null a value of 0.
        if (null == id) {
            if (other.id != null) {
                return false;
            }
        }
        else if ( !id.equals(other.id) ) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return TO_STRING_PREFIX + id + "";
    }

    public String asString() {
		return id;
	}
}
