/*
 * Combines two type restrictors with a logical AND. Each yes/no check asks the first restrictor
 * and only consults the second when the first agrees, so a refusal from the first skips the
 * second. The description joins both restrictors' texts with a separator, and the icon always
 * comes from the first restrictor.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.icon.ClcIcon;

public class AndAppendableTypeRestrictor implements TypeRestrictor {
  private TypeRestrictor r1, r2;
  private static final String separator = decode("");

  /* Decodes an XOR-encoded string constant */
  private static String decode(final String encoded) {
    // Each character is XORed with a key that cycles every five positions, so the output has the
    // same length as the input; the result is interned.
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0: key = 41; break;
        case 1: key = 93; break;
        case 2: key = 91; break;
        case 3: key = 20; break;
        default: key = 119; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public AndAppendableTypeRestrictor(final TypeRestrictor r1, final TypeRestrictor r2) {this.r1=r1;this.r2=r2;}
  public boolean persistenceStructureSelected(final ClcObject[] selection, final PersistenceStructure struct) { 
    if (!this.r1.persistenceStructureSelected(selection, struct)) {return false;}
    return this.r2.persistenceStructureSelected(selection, struct);
  }
	public String getRestrictionDescription() {
    // A second restrictor with an empty description adds nothing, so the separator is left out as
    // well.
    if (!r2.getRestrictionDescription().equals("")) {
      return this.r1.getRestrictionDescription()+separator+this.r2.getRestrictionDescription();
    } else { 
      return this.r1.getRestrictionDescription();
    }
  }
  public ClcIcon getIcon() {
    return this.r1.getIcon();
  }
  public boolean showContainer(PersistenceContainer cont) {
    if (!this.r1.showContainer(cont)) {return false;}
    return this.r2.showContainer(cont); 
  }
}
