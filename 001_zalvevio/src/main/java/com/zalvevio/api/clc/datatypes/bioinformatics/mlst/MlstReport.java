/*
 * Builds a report that starts with no elements and keeps its name in the object holder. The class
 * key and both help-set identifiers are read from a three-slot static string table. The deprecated
 * writeReplace and restoreState convert the report to and from an MlstReportValue. restoreState
 * also accepts an older DefaultReportValue by moving its reportElements into a new
 * MlstReportValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.api.clc.datatypes.report.AbstractReport;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.mlst.DefaultReportValue;
import com.zalvevio.data.bioinformatics.mlst.MlstReportValue;

import java.io.ObjectStreamException;
import java.util.Collections;

public class MlstReport extends AbstractReport implements Replaceable {

   /**
    * The Constant strings.
    */
   private static final String[] strings;

   // Decodes the string table used for the class key and the help set.
   static {
      // Slot 0 feeds getHelpSetId, slot 1 feeds getClassKey and slot 2 feeds getHelpSetName.
      String[] result = new String[3];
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
                        key = 29;
                        break;
                     case 1:
                        key = 71;
                        break;
                     case 2:
                        key = 15;
                        break;
                     case 3:
                        key = 111;
                        break;
                     default:
                        key = 4;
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


   private static final long serialVersionUID = -6258623205587027251L;

   /**
    * Creates a new <code>MlstReport</code> instance.
    *
    * @param name a <code>String</code> value
    */
   public MlstReport(String name) {
      // The report is created with an empty element list. The name goes to the object holder
      // rather than to a field of this class.
      super(Collections.emptyList());
      getObjectHolder().setName(name);
   }

   public String getClassKey() {
      return strings[1];
   }

   /**
    * This constructor sets no name and relies only on AbstractReport's own no-argument
    * construction.
    */
   @Deprecated
   public MlstReport() {}

   @Override
   public String getHelpSetName() {
      return strings[2];
   }

   @Override
   public String getHelpSetId() {
      return strings[0];
   }

   @Deprecated
   @Override public Object writeReplace() throws ObjectStreamException {
      // A fresh value is created and the superclass fills in the report fields. That value is
      // returned to stand in for this report when it is serialized.
      MlstReportValue value = new MlstReportValue();
      super.writeReplaceAbstractReport(value);
      return value;
   }

   @Deprecated
   public void restoreState(Object obj) {
      // A DefaultReportValue is wrapped by copying its reportElements into a new MlstReportValue
      // before the superclass restores from it. Any other type is cast to MlstReportValue, and a
      // mismatching type throws ClassCastException.
      if (obj instanceof DefaultReportValue) {
         MlstReportValue value = new MlstReportValue();
         value.elements = ((DefaultReportValue)obj).reportElements;
         super.restoreStateAbstractReport(value);
         if (!MlstScheme.controlFlag) {
            return;
         }
      }
      super.restoreStateAbstractReport((MlstReportValue)obj);
   }

}
