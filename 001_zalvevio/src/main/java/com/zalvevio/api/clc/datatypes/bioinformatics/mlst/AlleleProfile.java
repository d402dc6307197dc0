package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

/**
 * The allele profile of an isolate: for each gene of a scheme the allelic type found. A type below
 * zero tells why no allele of the scheme matched; {@link NotMatchedSequence} names those cases.
 */
public final class AlleleProfile {

   private AlleleProfile() {
   }

   /**
    * The reasons why a gene of an isolate got no allelic type, each with its (negative) code.
    */
   public enum NotMatchedSequence {
      /**
       * The codes are negative so they never clash with an allelic type, and they must stay
       * distinct for valueOf(int).
       */
      NOT_FOUND(-1, ""),
      NEW_ALLELE(-2, ""),
      AMBIGUOUS(-3, "");

      private final int code;

      private final String stringToUser;

      private NotMatchedSequence(int code, String stringToUser) {
         this.code = code;
         this.stringToUser = stringToUser;
      }

      public int getCode() {
         return code;
      }

      /**
       * @return the text shown to the user in place of an allelic type
       */
      public String getStringToUser() {
         return stringToUser;
      }

      /**
       * @return the case with the given code
       * @throws IllegalArgumentException if no case has that code
       */
      public static NotMatchedSequence valueOf(int code) {
         // Overloads the generated valueOf(String) and looks the code up by a linear search.
         for (NotMatchedSequence n : values()) {
            if (n.code == code) {
               return n;
            }
         }
         throw new IllegalArgumentException("" + code);
      }
   }
}
