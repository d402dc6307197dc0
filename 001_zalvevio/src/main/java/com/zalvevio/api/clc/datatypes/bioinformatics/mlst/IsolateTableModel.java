/*
 * Presents an IsolateClcObjectsList as a three-column table of strings with one row per gene.
 * Table row r reads gene and element position r + 1 of the list, so list position 0 never appears.
 * Column 0 holds the gene name and column 1 the name of the element at that position. Column 2
 * holds the allele type looked up by gene name: non-negative numbers are shown as digits, and
 * negative ones become user text through AlleleProfile.NotMatchedSequence. Column titles, the
 * header and the placeholder for missing cells come from the static strings table.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

public class IsolateTableModel extends RepaintableTableModel {



   /**
    * The Constant strings.
    */
   private static final String[] strings;

   // Decodes the string table used for the column names and the header text.
   static {
      String[] result = new String[5];
      String[] target = result;
      int index = 0;
      String encoded = "";
      int state = -1;
      decode: while (true) {
         int currentState = state;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int phase;
         if (length == 1) {
            phase = 0;
         } else {
            phase = 1;
         }
         while (true) {
            if (phase == 0) {
               char[] work = buffer;
               int workPos = pos;
               while (true) {
                  char c = work[workPos];
                  int key;
                  switch (pos % 5) {
                     case 0:
                        key = 115;
                        break;
                     case 1:
                        key = 113;
                        break;
                     case 2:
                        key = 59;
                        break;
                     case 3:
                        key = 91;
                        break;
                     default:
                        key = 76;
                        break;
                  }
                  work[workPos] = (char) (c ^ key);
                  pos++;
                  if (limit != 0) {
                     break;
                  }
                  work = buffer;
                  workPos = limit;
               }
               phase = 1;
               continue;
            }
            if (limit <= pos) {
               String decoded = new String(buffer).intern();
               switch (currentState) {
                  case 0:
                     target[index] = decoded;
                     target = result;
                     index = 2;
                     encoded = "";
                     state = 1;
                     continue decode;
                  case 1:
                     target[index] = decoded;
                     target = result;
                     index = 3;
                     encoded = "";
                     state = 2;
                     continue decode;
                  case 2:
                     target[index] = decoded;
                     target = result;
                     index = 4;
                     encoded = "";
                     state = 3;
                     continue decode;
                  case 3:
                     target[index] = decoded;
                     strings = result;
                     break decode;
                  default:
                     target[index] = decoded;
                     target = result;
                     index = 1;
                     encoded = "";
                     state = 0;
                     continue decode;
               }
            }
            phase = 0;
         }
      }
   }


   private static final long serialVersionUID = -2724666204442024222L;

   /**
    * The model holds no rows of its own and reads the live list on every call, so changes to the
    * list appear at the next repaint.
    */
   private final IsolateClcObjectsList list;
   
   /**
    * Creates a new <code>IsolateTableModel</code> instance.
    * 
    * @param list an <code>IsolateClcObjectsList</code> value
    */
   public IsolateTableModel(IsolateClcObjectsList list) {
      this.list = list;
   }
   
   
   /**
    * Static initialization finishes before any instance exists, so strings is already filled when
    * this initializer runs. Table column 0 is titled with slot 2, column 1 with slot 1 and column
    * 2 with slot 0.
    */
   private String[] columnNames = {strings[2], strings[1], strings[0]};

   /**
    * {@inheritDoc }
    */
   @Override public String getColumnName(int columnIndex) {
      // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
      return columnNames[columnIndex];
   }

   /**
    * {@inheritDoc }
    */
   @Override public Class<?> getColumnClass(int columnIndex) {
      return String.class;
   }

   /**
    * {@inheritDoc }
    */
   @Override public int getColumnCount() {
      return 3;
   }

   /**
    * {@inheritDoc }
    */
   @Override public int getRowCount() {
      // Rows are counted by genes, not by elements of the list.
      return list.getGeneCount(); 
   }

   
   /**
    * {@inheritDoc }
    */
   @Override public String getDescription(int rowIndex, int columnIndex) {
      Object obj = getValueAt(rowIndex, columnIndex);
      // With the flag unset, a null cell shows as an empty string instead of reaching toString.
      if (!MlstScheme.controlFlag && obj == null) {
         return "";
      }
      return obj.toString();
   }
   
   /**
    * {@inheritDoc }
    */
   @Override public Object getValueAt(int rowIndex, int columnIndex) {
      boolean flag = MlstScheme.controlFlag;
      switch (columnIndex) {
      // Row 0 reads gene 1 and element 1, and row 1 reads gene 2 and element 2.
      case 0 : return list.getGeneName(rowIndex+1);
      case 1 : {
         ClcObject cl = list.getElmAtIndex(rowIndex+1);
         // A missing element shows the same placeholder text as a missing allele type.
         if (!flag && cl == null) {
            return strings[4];
         }
         return cl.getName();
      }
      case 2 : {
         // The allele type is found by gene name, not by position. For example, a stored 7 is
         // shown as "7", and a negative value goes through NotMatchedSequence.valueOf to get its
         // display text.
         Integer i = list.alleleType.get(list.getGeneName(rowIndex+1));
         if (!flag && i == null) {
            return strings[4];
         }
         if (!flag && i >= 0) {
            return i.toString();
         }
         return AlleleProfile.NotMatchedSequence.valueOf(i).getStringToUser();
      }
      default  : return null;
      }
   }

   @Override
   public String getHeaderText() {
      // Header text is another slot of the same static table.
      return strings[3];
   }

}
