package com.zalvevio.api.free.bioinformatics.cloning.enzymes;

import com.zalvevio.api.base.bioinformatics.cloning.enzymes.RestrictionEnzyme;
import com.zalvevio.api.clc.util.bioinformatics.restriction.RestrictionEnzymeDbImpl;

import java.util.List;

/** Class to hold all restriction enzymes.
 * Only a single instance of this class exists. It is available from
 * {@link #getInstance()} and is created reflectively from an encoded class name.
 */

public abstract class RestrictionEnzymeDb {
  private static RestrictionEnzymeDb instance = null;
  public static boolean enabledFlag;
  static {
    char[] charArray = "".toCharArray();
    int range0 = charArray.length;
    int range1 = 0;
    boolean range2 = range0 > 0;
    while(range2){
      char c1 = charArray[range1];
      switch(range1%5){
        case 0: c1^=(char)54;break;
        case 1: c1^=(char)99;break;
        case 2: c1^=(char)32;break;
        case 3: c1^=(char)16;break;
        case 4: c1^=(char)126;break;

       }
      charArray[range1]=c1;
      range1++;
      if(range0==0){
        range2=false;
        range0=range1;
      }
      else{
        range2=range1<range0;
      }
    }
    String tmpStr = new String(charArray);
    try {
      instance = (RestrictionEnzymeDb)(Class.forName(tmpStr.intern()).newInstance());
    }
    catch (InstantiationException e) {
      e.printStackTrace();
    }
    catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
      instance = new RestrictionEnzymeDbImpl();
    }
  }

  public static RestrictionEnzymeDb getInstance() {
    return instance;
  }

  /** Get the default list of enzymes.*/
  public abstract List<RestrictionEnzyme> getDefaultList();

}
