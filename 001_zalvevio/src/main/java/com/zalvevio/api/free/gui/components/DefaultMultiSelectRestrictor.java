/*
 * Places no restriction on multi-selection: every object may be added, every selection and
 * persistence structure is accepted, every container is shown, and the description is empty. Only
 * getIcon does any work. It wraps a name that the static initializer builds once in a new
 * DefaultClcIcon on each call.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

public class DefaultMultiSelectRestrictor implements MultiSelectRestrictor {
   private static final String iconName;

   @Override
   public boolean canAddObject(ClcObject[] objects, ClcObject object) {
      return true;
   }

   @Override
   public boolean verifySelection(ClcObject[] objects) {
      return true;
   }

   @Override
   public boolean persistenceStructureSelected(ClcObject[] objects, PersistenceStructure structure) {
      return true;
   }

   @Override
   public String getRestrictionDescription() {
      return "";
   }

   @Override
   public ClcIcon getIcon() {
      // A new icon object is created on every call, so callers get distinct instances.
      return new DefaultClcIcon(iconName);
   }

   @Override
   public boolean showContainer(PersistenceContainer container) {
      return true;
   }

   static {
      // Decodes the obfuscated icon name.
      char[] chars = "".toCharArray();
      int position = 0;
      // Each character of the name is XORed with one of five keys chosen by position modulo 5. The
      // length check keeps the do-while from touching index 0 of an empty array.
      if (chars.length > 0) do {
         int key;
         switch (position % 5) {
            case 0:
               key = 1;
               break;
            case 1:
               key = 85;
               break;
            case 2:
               key = 121;
               break;
            case 3:
               key = 9;
               break;
            default:
               key = 53;
         }

         chars[position] = (char)(chars[position] ^ key);
         ++position;
      } while(position < chars.length);

      iconName = (new String(chars)).intern();
   }
}
