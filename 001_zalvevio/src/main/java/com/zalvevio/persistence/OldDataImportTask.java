/*
 * Imports data from a source location into a temporary directory as a busy-dialog task, and then
 * builds a text report of the outcome. run() passes src, the temporary directory, the text
 * observable and the shared errorList to SequenceStore.parseInto. If that call throws IOException,
 * ParserConfigurationException or SAXException, the exception's message is added to errorList and
 * shown in an error dialog on the workbench main frame. getText() turns errorList into a report,
 * writes the report to a file in the home directory, and returns a summary followed by the
 * details.
 */
package com.zalvevio.persistence;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.BusyTextDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class OldDataImportTask implements BusyTextDialog.ResultProducingTask {
   /**
    * Shared with SequenceStore.parseInto; it holds strings and Throwables, and getText uses its
    * size as the error count.
    */
   final List errorList;
   private static final String[] strings;
   final File src;
   final TextObservable textObservable;
   /**
    * Path of the directory where getText writes the report file.
    */
   final String home;
   final WorkbenchManager workbenchManager;

   OldDataImportTask(List errorList, String home, File src, TextObservable textObservable, WorkbenchManager workbenchManager) {
      this.errorList = errorList;
      this.home = home;
      this.src = src;
      this.textObservable = textObservable;
      this.workbenchManager = workbenchManager;
   }

   @Override
   public void run() {
      try {
         // The import's output goes to the directory that FileUtil.getTempDir returns, not into
         // home.
         File tempDir = FileUtil.getTempDir();
         SequenceStore.parseInto(this.src, tempDir, this.textObservable, this.errorList);
      } catch (IOException e) {
         // All three checked failures are handled the same way: the message is recorded, and the
         // dialog shows strings[1], a line separator and the message.
         this.errorList.add(e.getMessage());
         ClcMessages.showError(this.workbenchManager.getMainFrame(), strings[0], strings[1] + Platform.getLineSeparator() + e.getMessage(), e, BugSubmission.CLC_URL);
      } catch (ParserConfigurationException e) {
         this.errorList.add(e.getMessage());
         ClcMessages.showError(this.workbenchManager.getMainFrame(), strings[0], strings[1] + Platform.getLineSeparator() + e.getMessage(), e, BugSubmission.CLC_URL);
      } catch (SAXException e) {
         this.errorList.add(e.getMessage());
         ClcMessages.showError(this.workbenchManager.getMainFrame(), strings[0], strings[1] + Platform.getLineSeparator() + e.getMessage(), e, BugSubmission.CLC_URL);
      }

   }

   @Override
   public String getText() {
      // Read once; a nonzero SequenceStore.counter forces the report path and also ends the error
      // loop before its first entry is written.
      int counter = SequenceStore.counter;
      StringBuffer text = new StringBuffer();
      // Only a zero counter with no recorded errors returns the plain text strings[5], and in that
      // case no report file is written.
      if(counter == 0 && this.errorList.isEmpty()) {
         text.append(strings[5]);
         return text.toString();
      }

      StringBuffer report = new StringBuffer();
      report.append(strings[7]);
      report.append(Platform.getLineSeparator());
      Iterator iterator = this.errorList.iterator();

      while(iterator.hasNext()) {
         Object error = iterator.next();
         if(counter != 0) {
            break;
         }

         // Null entries are not written to the report, but they still count toward
         // errorList.size() in the summary.
         if(error == null) {
            continue;
         }

         // A Throwable adds its toString followed by one line per stack frame; any other entry
         // adds only its toString.
         if(error instanceof Throwable) {
            report.append(error.toString());
            report.append(Platform.getLineSeparator());
            StackTraceElement[] stackTrace = ((Throwable)error).getStackTrace();
            for(int i = 0; i < stackTrace.length; ++i) {
               StackTraceElement element = stackTrace[i];
               report.append(element);
               report.append(Platform.getLineSeparator());
            }
         } else {
            report.append(error.toString());
            report.append(Platform.getLineSeparator());
         }
      }

      String details = report.toString();
      String location;

      try {
         // The file name is SequenceStore's simple class name plus strings[4]; FileWriter
         // truncates any existing file of that name.
         File file = new File(new File(this.home), SequenceStore.class.getSimpleName() + strings[4]);
         FileWriter writer = new FileWriter(file);
         writer.write(details);
         writer.close();
         location = Platform.getLineSeparator() + strings[3] + Platform.getLineSeparator() + file.getAbsolutePath();
      } catch (Exception e) {
         location = "";
      }

      // The layout is the error count with strings[6], a line break, strings[2], the optional
      // location, a blank line and then the details; three entries give a text starting with "3".
      text.append(this.errorList.size() + strings[6] + Platform.getLineSeparator() + strings[2] + location + Platform.getLineSeparator() + Platform.getLineSeparator() + details);
      return text.toString();
   }

   // Decodes the obfuscated string constants.
   static {
      String[] encoded = new String[] {"", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      // Same position-keyed XOR as the reader classes, but with a different cycle of five keys.
      for(int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();
         int index = 0;

         if (chars.length > 0) do {
            int key;
            switch(index % 5) {
            case 0:
               key = 93;
               break;
            case 1:
               key = 60;
               break;
            case 2:
               key = 64;
               break;
            case 3:
               key = 70;
               break;
            default:
               key = 60;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
         } while(index < chars.length);

         decoded[n] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
