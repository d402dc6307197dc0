package com.zalvevio.api.base.persistence.model;

/**
 * The index status of the index of a persistence model provider is either
 * FINISHED, RUNNING, or ABORTED. This is the enumerator to represent those states.
 * <p/>
 * The index status can be accessed using the
 * {@link PersistenceModel#getIndexStatus()} method.
 */
public final class IndexStatus {
  /**
   * The construction of the persistence model finished normally, and the
   * persistence model provider (needs to) support searching on certain query
   * strings, rather than only browsing.
   */
  public static final IndexStatus FINISHED;
  /**
   * The construction of the persistence model is still running. Whether
   * searching is currently supported by this persistence model, or not, or how
   * long it will take before it will work, is not specified.
   */
  public static final IndexStatus RUNNING;
 
  public static final IndexStatus ABORTED;
  String name;

  /**
   * Create a new instance of IndexStatus
   */
  private IndexStatus(String name) {
    super();
    this.name = name;
  }

  public String toString() {
    return this.name;
  }

  public int hashCode() {
    return this.name.hashCode();
  }

  public boolean equals(Object o) {
    
    if(this == o) {
      return true;
    } 
    
    if (( o == null) ) {
      return false;
    }
    if (getClass() != o.getClass()) {
      return false;
    }

    IndexStatus other = (IndexStatus) o;
    if ((this.name == null) ) {
      if(!(other.name == null)) {
      return false;
    }
    return true;
  }
    boolean actual =   this.name.equals(other.name);
    if(! actual) {
      return false;
    }
    return actual;
  }

 private static final String STRINGS[] = new String[3];

 static {
   STRINGS[0] = decode("");
   STRINGS[1] = decode("");
   STRINGS[2] = decode("");

   FINISHED = new IndexStatus(STRINGS[1]);
   RUNNING = new IndexStatus(STRINGS[2]);
   ABORTED = new IndexStatus(STRINGS[0]);
 }

 /**
  * Strings are stored masked with a repeating five-value XOR key.
  */
 private static String decode(String encoded) {
   char ac[] = encoded.toCharArray();
   for (int l = 0; l < ac.length; l++) {
     int c;
     switch (l % 5) {
     case 0: c = 111; break;
     case 1: c = 110; break;
     case 2: c = 101; break;
     case 3: c = 43; break;
     default: c = 90;
     }
     ac[l] = (char) (ac[l] ^ c);
   }
   return (new String(ac)).intern();
 }
  
}
