/*
 * Reacts to a visibility change for one table column by recording it in the shared visibilities
 * array, which is indexed like the columns list. It then rebuilds the table's column model: every
 * listed column is removed, and the visible ones are added back in list order.
 */
package com.zalvevio.api.free.gui.components;

import java.util.Iterator;
import java.util.List;

class ClcTableColumnVisibilityListener extends ObjectVisibiltyControllerModel.ObjectVisibilityListener {
   final List columns;
   final boolean[] visibilities;
   final ClcTable table;

   ClcTableColumnVisibilityListener(ClcTable table, List columns, boolean[] visibilities) {
      this.table = table;
      this.columns = columns;
      this.visibilities = visibilities;
   }

   @Override
   protected void visibilityChanged(ObjectVisibiltyControllerModel.VisibilityObject object, boolean visible) {
      int flag = ClcTable.controlFlag;
      // The object is expected to be in the columns list; otherwise indexOf returns -1 and the
      // array access below throws.
      int index = this.columns.indexOf(object);
      if (flag == 0) {
         // An event that repeats the stored state returns early, so the column model is not
         // rebuilt for nothing.
         if (this.visibilities[index] == visible) {
            return;
         }
      }

      this.visibilities[index] = visible;
      Iterator iterator = this.columns.iterator();

      ClcTable.Column column;
      do {
         if (!iterator.hasNext()) {
            // Re-add the visible columns in their original order.
            index = 0;
            iterator = this.columns.iterator();

            do {
               if (!iterator.hasNext()) {
                  return;
               }

               column = (ClcTable.Column)iterator.next();
               // index advances together with the iterator, so each column is checked against its
               // own flag and a hidden one is skipped.
               if (flag == 0 && !this.visibilities[index++]) {
                  continue;
               }

               this.table.getColumnModel().addColumn(column.column);
            } while(flag == 0);

            return;
         }

         column = (ClcTable.Column)iterator.next();
         this.table.getColumnModel().removeColumn(column.column);
      } while(flag == 0);

   }
}
