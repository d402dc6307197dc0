/*
 * Records one residue conflict between this structure and an external sequence database entry. It
 * keeps the structure residue, chain, sequence number and insertion, plus the database name,
 * accession, residue and sequence number, and a comment. Values are stored exactly as given, so
 * absent ones stay null. toString and makeText join them with decoded labels, and writeReplace and
 * restoreState swap the object for a ConflictValue holding the same fields.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ConflictValue;

import java.io.ObjectStreamException;

public class Conflict implements Replaceable {

   private static final long serialVersionUID = 2990333517148701188L;
   
   private String PDBRes;
   private String insertion;
   private String database;
   private String accession;
   private String dbRes;
   private String dbSeqNum;
   private String comment;
   private String chain;
   private String PDBSeqNum;
   /**
    * Label fragments, used by index in toString and makeText. Index 0 is used by both, to sit
    * before the chain.
    */
   private static final String[] labels;

   // Text constants are kept XOR-encoded and decoded when the class is loaded.
   static {
      String[] encoded = new String[] {
         "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         decoded[i] = decode(encoded[i]);
      }
      labels = decoded;
   }

   /**
    * Uses the same position-modulo-5 XOR scheme as Compound, with its own key cycle. Results are
    * interned.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 50;
               break;
            case 1:
               key = 89;
               break;
            case 2:
               key = 80;
               break;
            case 3:
               key = 48;
               break;
            default:
               key = 50;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Does no null checks or defaults. A null argument later shows up as the text null in toString
    * and makeText.
    */
   public Conflict (String PDBRes, 
                    String chain,
                    String PDBSeqNum, 
                    String insertion, 
                    String database,
                    String accession, 
                    String dbRes, 
                    String dbSeqNum,
                    String comment 
                    ) {

      this.PDBRes = PDBRes;
      this.chain = chain;
      this.PDBSeqNum = PDBSeqNum;
      this.insertion = insertion;
      this.database = database;
      this.accession = accession;
      this.dbRes = dbRes;
      this.dbSeqNum = dbSeqNum;
      this.comment = comment;
   }

   /**
    * Leaves every field null until restoreState fills them in.
    */
   public Conflict() {
   }

   public String getPDBResidue () {
      return this.PDBRes;
   }

   public String getPDBInsertion () {
      return this.insertion;
   }

   public String getPDBSeqNum () {
      return this.PDBSeqNum;
   }

   public String getDatabase () {
      return this.database;
   }

   public String getAccession () {
      return this.accession;
   }

   public String getDatabaseResidue () {
      return this.dbRes;
   }

   public String getDatabaseSeqNum() {
      return this.dbSeqNum;
   }

   public String getComment() {
      return this.comment;
   }
   
   /**
    * Copies all nine fields, including chain, which has no getter, into a new ConflictValue that
    * is serialized in place of this object.
    */
   @Override
   public Object writeReplace() throws ObjectStreamException {
        
        ConflictValue ih = new ConflictValue();
        
        ih.PDBRes = PDBRes;
        ih.chain = chain;
        ih.PDBSeqNum = PDBSeqNum;
        ih.insertion = insertion;
        ih.database = database;
        ih.accession = accession;
        ih.dbRes = dbRes;
        ih.dbSeqNum = dbSeqNum;
        ih.comment = comment;
        
        return ih;
   }
        
  /**
   * The cast fails with ClassCastException if given anything other than a ConflictValue.
   */
  public void restoreState(Object o) throws ObjectStreamException {
        
      ConflictValue ih = (ConflictValue) o;
      
      PDBRes = ih.PDBRes;
      chain = ih.chain;
      PDBSeqNum = ih.PDBSeqNum;
      insertion = ih.insertion;
      database = ih.database;
      accession = ih.accession;
      dbRes = ih.dbRes;
      dbSeqNum = ih.dbSeqNum;
      comment = ih.comment;
  }       
   
   /**
    * Builds one line: structure residue and number, the chain, then database and accession, then
    * database residue and number, then the comment. insertion is never included.
    */
   @Override
   public String toString() {
      return  labels[1] + PDBRes 
              + PDBSeqNum + labels[0] + chain + labels[3]
              + database + " " + accession + labels[2] + dbRes + dbSeqNum 
              + labels[4]
              + comment + "";      
   }
   
   /**
    * Writes a header after a single margin, then two lines after a double margin. The comment line
    * ends without a newline, unlike the two lines before it.
    */
   public String makeText(String margin) {
      
      StringBuffer SB = new StringBuffer();

      SB.append(margin + labels[5]);      
      SB.append(margin + margin + labels[6] + PDBRes + PDBSeqNum + labels[0] + chain + "\n");
      SB.append(margin + margin + database + " " + accession + labels[2] + dbRes + dbSeqNum  + "\n");  
      SB.append(margin + margin + comment);
      
      String stem = SB.toString();
      
      return stem;      
   }   
}
