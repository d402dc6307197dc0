/*
 * Holds one AssemblySequenceClusterFacade, built once in the static initializer. A class name
 * produced by decode is loaded by reflection and instantiated, and any exception there is printed
 * and replaced by a new AssemblySequenceClusterFacadeImpl. createFacade returns that same shared
 * instance on every call instead of building a new one.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterFacadeImpl;

public final class AssemblySequenceClusterFacadeFactory {
   /**
    * Null only until the static block assigns it, which happens before createFacade can first run.
    */
   private static AssemblySequenceClusterFacade facade = null;

   public static AssemblySequenceClusterFacade createFacade() {
      return facade;
   }

   // XOR-decodes an obfuscated string literal
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key repeats every five characters; XOR with the same key restores a character, so
         // applying decode twice gives back the input.
         switch (i % 5) {
            case 0:
               key = 54;
               break;
            case 1:
               key = 89;
               break;
            case 2:
               key = 7;
               break;
            case 3:
               key = 85;
               break;
            default:
               key = 56;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   static {
      String className = decode("");
      try {
         facade = (AssemblySequenceClusterFacade) Class.forName(className).newInstance();
      } catch (Exception e) {
         e.printStackTrace();
         // The fallback means createFacade still returns an instance when reflective creation
         // fails.
         facade = new AssemblySequenceClusterFacadeImpl();
      }
   }
}
