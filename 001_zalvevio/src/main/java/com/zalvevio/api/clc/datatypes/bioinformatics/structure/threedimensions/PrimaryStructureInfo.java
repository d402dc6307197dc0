package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.PrimaryStructureInfoValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;

/**
  * This class stores primary structure info as a residue span in the
  * PDB (PDBseqStart,PDBseqEnd) and a residue span in the chosen database (dbSeqStart, dbSeqEnd).
  *
  * */
public class PrimaryStructureInfo implements Replaceable, Verifiable {
  private String PDBseqStart;
  private String PDBseqEnd;
  private String dbName;
  private String dbAccession;
  private String dbIdCode;
  private String dbSeqStart;
  private String dbSeqEnd;

  /**
    * Constructs a PrimaryStructureInfo object.
    * @param PDBseqStart start of residue span in the PDB.
    * @param PDBseqEnd end of residue span in the PDB.
    * @param dbName the name of the database.
    * @param dbAccession the accession number in the database.
    * @param dbIdCode the Id code assigned by the database.
    * @param dbSeqStart start of sequence found in the database.
    * @param dbSeqEnd end of sequence found in the database.
    */

  public PrimaryStructureInfo(final String PDBseqStart,
                              final String PDBseqEnd,
                              final String dbName,
                              final String dbAccession,
                              final String dbIdCode,
                              final String dbSeqStart,
                              final String dbSeqEnd)         {
    this.PDBseqStart = PDBseqStart;
    this.PDBseqEnd = PDBseqEnd;
    this.dbName = dbName;
    this.dbAccession = dbAccession;
    this.dbIdCode = dbIdCode;
    this.dbSeqStart = dbSeqStart;
    this.dbSeqEnd = dbSeqEnd;
  }
  /**
    * Constructs an empty PrimaryStructureInfo.
    */
 public PrimaryStructureInfo () {};

  /**
    * Gets the start of residue span in the PDB.
    * @return start of residue span in the PDB.
  */
  public String getPDBseqStart()   { return PDBseqStart; }
  /**
    * Gets the end of residue span in the PDB.
    * @return end of residue span in the PDB.
  */
  public String getPDBseqEnd()  { return PDBseqEnd; }
  /**
    * Gets the database name for the struct Ref element
    * @return database name for the struct Ref element.
  */
  public String getDbName(){ return dbName; }
  /**
    * Gets the accession code assigned by the database.
    * @return accession code assigned by the database.
  */
  public String getDbAccession() { return dbAccession; }
   /**
    * Gets the Id code assigned by the database.
    * @return Id code assigned by the database.
  */
  public String getDbIdCode() { return dbIdCode; }
   /**
    * Gets the start of the sequence found in the database.
    * @return start of the sequence found in the database.
  */
  public String getDbSeqStart(){ return dbSeqStart; }
   /**
    * Gets the end of the sequence found in the database.
    * @return end of the sequence found in the database.
  */
  public String getDbSeqEnd() { return dbSeqEnd; }

  public Object writeReplace() throws ObjectStreamException{
    PrimaryStructureInfoValue  psiv =new PrimaryStructureInfoValue();
    psiv.PDBseqStart=PDBseqStart;
    psiv.PDBseqEnd=PDBseqEnd;
    psiv.dbName=dbName;
    psiv.dbAccession=dbAccession;
    psiv.dbIdCode=dbIdCode;
    psiv.dbSeqStart=dbSeqStart;
    psiv.dbSeqEnd=dbSeqEnd;
    return psiv;
  }
  public void restoreState(Object stateIn) throws ObjectStreamException{
    PrimaryStructureInfoValue  psiv = (PrimaryStructureInfoValue)stateIn;
    PDBseqStart=psiv.PDBseqStart;
    PDBseqEnd=psiv.PDBseqEnd;
    dbName=psiv.dbName;
    dbAccession=psiv.dbAccession;
    dbIdCode=psiv.dbIdCode;
    dbSeqStart=psiv.dbSeqStart;
    dbSeqEnd=psiv.dbSeqEnd;
  }

 public String toString(){
   return (lookupStrings[12])+PDBseqStart+lookupStrings[14]+PDBseqEnd+lookupStrings[11]+dbName+lookupStrings[6]+dbAccession+lookupStrings[13]+dbIdCode+lookupStrings[15]+dbSeqStart+lookupStrings[14]+dbSeqEnd;
  }
  public String makeText(String nix){
    StringBuffer sr=new StringBuffer();
    String db=lookupStrings[8];
    if(dbName!=null && dbName.length()>0){db=dbName;}
    sr.append(nix+lookupStrings[10]);
    sr.append(nix+nix+lookupStrings[4]+PDBseqStart+""+PDBseqEnd+lookupStrings[5]);
    sr.append(nix+nix+db+lookupStrings[6]+dbAccession);
    if(dbIdCode!=null && dbIdCode.length()>0){
      sr.append(lookupStrings[9]+dbIdCode+" ");
    }
    sr.append(""+dbSeqStart+""+dbSeqEnd+lookupStrings[7]);
    return sr.toString();
  }
  /**
    * Verifies that the residue spans, the database name and the accession are non-null.
    * @see Verifiable.
    * */
 public void verify() throws StructureException{
    if (PDBseqStart==null)
    {
      String errorStr = lookupStrings[1];
      throw new StructureException(errorStr);
    }else if (PDBseqEnd==null) {
      String errorStr = lookupStrings[1];
      throw new StructureException(errorStr);
    }else if (dbName==null) {
      String errorStr = lookupStrings[3];
      throw new StructureException(errorStr);
    }else if (dbAccession==null) {
      String errorStr = lookupStrings[0];
      throw new StructureException(errorStr);
    }else if (dbSeqStart==null) {
      String errorStr = lookupStrings[2];
      throw new StructureException(errorStr);
    }else if (dbSeqEnd == null)   {
      String errorStr = lookupStrings[2];



      throw new StructureException(errorStr);
    }
      }

  /**
    * returns an empty ArrayList (the PrimaryStructureInfo node has no children).
    * @return elements.
    * @see Verifiable.
    * */
 public ArrayList getVerifiableElements(){
   return new ArrayList();
 }
  private static final String lookupStrings[]=decodeStrings(new String[] {"","","","","","","","","","","","","","","",""});
  // XOR-decodes the obfuscated string table.
  private static String[] decodeStrings(String[] strings) {
    for (int i = 0; i < strings.length; i++) {
      char[] chars = strings[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        char c = chars[j];
        switch (j % 5) {
          case 0: c ^= 'a'; break;
          case 1: c ^= 'O'; break;
          case 2: c ^= 0x10; break;
          case 3: c ^= 0x19; break;
          default: c ^= 'c';
        }
        chars[j] = c;
      }
      strings[i] = new String(chars).intern();
    }
    return strings;
  }
}
