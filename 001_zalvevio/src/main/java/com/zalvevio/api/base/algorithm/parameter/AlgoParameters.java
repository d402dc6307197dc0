package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AlgoParameters {

  private HashMap<String, Parameter<?>> map = new HashMap<String, Parameter<?>>();

  private final Object get(String key) {
    return map.get(key);
  }
	
  private final void put(String key, Parameter<?> parameter) {
    if (key==null) throw new IllegalArgumentException(strings[11]);
    if (parameter.getOption()==null) throw new IllegalArgumentException(strings[12]);
    if (parameter.getShortDescription()==null) throw new IllegalArgumentException(strings[13]);
    if (parameter.getValueDefinition()==null) throw new IllegalArgumentException(strings[10]);
    checkOption(parameter.getOption());
    checkUniqueness(key, parameter);
    map.put(key, parameter);
  }
	
  private static final String[] strings=new String[29];
	
  // decodes the XOR-obfuscated message strings
  static {
    java.lang.String[] array=strings; int index=0; java.lang.String value="";
    for (int state=-1;;) {
      char[] chars=value.toCharArray(); int charCount=chars.length, offset=0;
      if (charCount > 0) do {
        int decodingKey;
        switch (offset%5) {
        case 0:
          decodingKey = 87;
          break;
        case 1:
          decodingKey = 46;
          break;
        case 2:
          decodingKey = 62;
          break;
        case 3:
          decodingKey = 73;
          break;
        default:
          decodingKey = 86;
          break;
        }
        chars[offset]=(char)(chars[offset]^decodingKey);
        ++offset;
      } while (offset<charCount);
      value = new java.lang.String(chars).intern();
      switch (state) {
      case 0:
        array[index]=value;
        array=strings; index=2; value="";
        state=1;
        continue;
      case 1:
        array[index]=value;
        array=strings; index=3; value="";
        state=2;
        continue;
      case 2:
        array[index]=value;
        array=strings; index=4; value="";
        state=3;
        continue;
      case 3:
        array[index]=value;
        array=strings; index=5; value="";
        state=4;
        continue;
      case 4:
        array[index]=value;
        array=strings; index=6; value="";
        state=5;
        continue;
      case 5:
        array[index]=value;
        array=strings; index=7; value="";
        state=6;
        continue;
      case 6:
        array[index]=value;
        array=strings; index=8; value="";
        state=7;
        continue;
      case 7:
        array[index]=value;
        array=strings; index=9; value="";
        state=8;
        continue;
      case 8:
        array[index]=value;
        array=strings; index=10; value="";
        state=9;
        continue;
      case 9:
        array[index]=value;
        array=strings; index=11; value="";
        state=10;
        continue;
      case 10:
        array[index]=value;
        array=strings; index=12; value="";
        state=11;
        continue;
      case 11:
        array[index]=value;
        array=strings; index=13; value="";
        state=12;
        continue;
      case 12:
        array[index]=value;
        array=strings; index=14; value="";
        state=13;
        continue;
      case 13:
        array[index]=value;
        array=strings; index=15; value="";
        state=14;
        continue;
      case 14:
        array[index]=value;
        array=strings; index=16; value="";
        state=15;
        continue;
      case 15:
        array[index]=value;
        array=strings; index=17; value="";
        state=16;
        continue;
      case 16:
        array[index]=value;
        array=strings; index=18; value="";
        state=17;
        continue;
      case 17:
        array[index]=value;
        array=strings; index=19; value="";
        state=18;
        continue;
      case 18:
        array[index]=value;
        array=strings; index=20; value="";
        state=19;
        continue;
      case 19:
        array[index]=value;
        array=strings; index=21; value="";
        state=20;
        continue;
      case 20:
        array[index]=value;
        array=strings; index=22; value="";
        state=21;
        continue;
      case 21:
        array[index]=value;
        array=strings; index=23; value="";
        state=22;
        continue;
      case 22:
        array[index]=value;
        array=strings; index=24; value="";
        state=23;
        continue;
      case 23:
        array[index]=value;
        array=strings; index=25; value="";
        state=24;
        continue;
      case 24:
        array[index]=value;
        array=strings; index=26; value="";
        state=25;
        continue;
      case 25:
        array[index]=value;
        array=strings; index=27; value="";
        state=26;
        continue;
      case 26:
        array[index]=value;
        array=strings; index=28; value="";
        state=27;
        continue;
      case 27:
        array[index]=value;
        break;
      default:
        array[index]=value;
        array=strings; index=1; value="";
        state=0;
        continue;
      }
      break;
    }
  }
	

  /**
	 * Checks a parameter against the parameters already stored. If a parameter with the same key
	 * already exists, its option and short description must equal those of the new parameter;
	 * otherwise a warning is printed on standard error.
	 * 
	 * @param key           the key for the parameter
	 * @param newParameter  the parameter to be added
	 */
  private void checkUniqueness(String key, Parameter<?> newParameter) {	
    Iterator<Map.Entry<String, Parameter<?>>> mapIterator=map.entrySet().iterator();
    while (mapIterator.hasNext()) {
      Map.Entry<String, Parameter<?>> entry=mapIterator.next();
      Parameter<?> parameterSoFar=entry.getValue();
      String keySoFar=entry.getKey();
      if (key.equals(keySoFar)) {
        if (parameterSoFar instanceof Parameter) {
          if (!checkMetadataEquality(newParameter, parameterSoFar)) {
            System.err.println(strings[0]+keySoFar+strings[1]);
          }
        }
      }
    }
  }
	
  /**
	 * Compares the option and the short description of two parameters.
	 * @param newParameter the parameter that will possibly be added to the map
	 * @param parameterSoFar any parameter in the map
	 * @return true if both the option and the short description are equal
	 */
  private boolean checkMetadataEquality(Parameter<?> newParameter,
                                        Parameter<?> parameterSoFar) {
    if(!newParameter.getOption().equals(parameterSoFar.getOption())) {
      return false;
    }
    if(!newParameter.getShortDescription().equals(parameterSoFar.getShortDescription())) {
      return false;
    }
    return true;
  }
	
	
	
	

  /**
	 * Restores a map of entries to the map used for accessing the values.
	 * <p/>
	 * Any non-parameter entries in the input map are left out, and the remaining
	 * entries are added to the map currently in use.
	 */
  public final void restoreFromMap(Map<String,Parameter<?>> map) {
    HashMap<String,Parameter<?>> restoredMap=removeNonParameterEntries(map);
    this.map.putAll(restoredMap);
  }

  /**
	 * Removes all non-parameter entries from a map.
	 * <p/>
	 * Non-parameter entries correspond to any entry whose value is not a
	 * <code>Parameter</code>.
	 * 
	 * @return a map of only Parameter-entries.
	 */
  private HashMap<String,Parameter<?>> removeNonParameterEntries(Map<String,Parameter<?>> map) {
    HashMap<String,Parameter<?>> newMap=new HashMap<String,Parameter<?>>();
    
    Iterator<Map.Entry<String,Parameter<?>>> it=map.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<String,Parameter<?>> entry=it.next();
      if (entry.getValue() instanceof Parameter) newMap.put(entry.getKey(),entry.getValue());
    }
    return newMap;
  }

	
  /**
	 * Gives a copy of the parameters as a map. 
	 * <p/>
	 * The map maps from a <code>String</code>-key to one of its <code>Parameter</code>-objects.
	 * The map returned is a <i>copy</i> of the real map used behind the scene.
	 *
	 * @return 	the parameters as a map (copy)
	 */	 
  public final HashMap<String,Parameter<?>> asMap() {
    return new HashMap<String,Parameter<?>>(map);
  }

  /**
	 * Gives a copy of the parameters as a map. 
	 * <p/>
	 * The map maps from a <code>String</code>-key to one of its <code>Parameter</code>-objects.
	 * The map returned is a <i>copy</i> of the real map used behind the scene.
	 * The only difference with {@link #asMap()} is that only the given keys are included
	 * in the returned copy; keys that do not belong to the parameter map are skipped.
	 *
	 * @param keys	the keys to be returned
	 * @return 		the parameters as a map (copy)
	 */	
  public final HashMap<String,Parameter<?>> asMapForKeys(Set<String> keys) {
    HashMap<String,Parameter<?>> newMap=new HashMap<String,Parameter<?>>();
    Iterator<String> it=keys.iterator();
    while (it.hasNext()) {
      String key=it.next();
      if (map.containsKey(key)) newMap.put(key,map.get(key));
    }
    return newMap;
  }

  /**
   * Adds a parameter of the type <code>ClcUrlBean</code>.
   * 
   * @param key		the key to store the parameter
   * @param parameter	the <code>ClcUrlBean</code>-parameter to store
   */
  public final void putClcUrl(String key, Parameter<ClcUrlBean> parameter) {
    checkAuthenticity(parameter);

    put(key, parameter);
  }

  /**
   * Returns a parameter of the type <code>ClcUrlBean</code>. 
   * 
   * @param key	the key of the format parameter (same as when it was added)
   */
  public final Parameter<ClcUrlBean> getClcUrl(String key) {
    return getParameter(key, ClcUrlBean.class);
  }

  /**
   * Creates a copy of the <code>AlgoParameters</code>-object.
   * <p/>
   * The copy has its own map, but holds the same parameter objects.
   * 
   * @return	the copy
   */
  public final AlgoParameters createClone() {
    AlgoParameters ap=new AlgoParameters();
    ap.restoreFromMap(asMap());
    return ap;
  }

  private void checkForNull(String key) {
    if (map.containsKey(key)) return;
    throw new IllegalStateException(strings[28]+key+strings[27]);
  }	
	
  /**
   * Add a <code>String</code>-parameter.
   * 
   * @param key		the key to store this parameter
   * @param parameter	the <code>String</code>-parameter to store
   */
  public final void putStringParameter(String key, Parameter<String> parameter) {
    checkAuthenticity(parameter);
		
    put(key, parameter);
  }

  private <T>void checkAuthenticity(Parameter<T> parameter) {
    if (parameter instanceof ParameterBean) return;
    throw new IllegalArgumentException(ParameterMessageTools.getNotAuthenticString(Parameter.class,ParameterFactory.class));
  }

	
  /**
   * Add an <code>Integer</code>-parameter.
   * 
   * @param key		the key to store this parameter
   * @param parameter	the <code>Integer</code>-parameter to store
   */
  public final void putIntegerParameter(String key, Parameter<Integer> parameter) {
    checkAuthenticity(parameter);
    put(key, parameter);
  }

  /**
   * Add a <code>Long</code>-parameter.
   * 
   * @param key		the key to store this parameter
   * @param parameter	the <code>Long</code>-parameter to store
   */
  public void putLongParameter(String key, Parameter<Long> parameter) {
    checkAuthenticity(parameter);
    put(key,parameter);
  }

  /**
   * Add a <code>Byte</code>-parameter.
   * 
   * @param key		the key to store this parameter
   * @param parameter	the <code>Byte</code>-parameter to store
   */ 
  public final void putByteParameter(String key, Parameter<Byte> parameter) {
    checkAuthenticity(parameter);
    put(key, parameter);
  }

  /**
   * Add a <code>Double</code>-parameter.
   * 
   * @param key		the key to store this parameter
   * @param parameter	the <code>Double</code>-parameter to store
   */ 
  public final void putDoubleParameter(String key, Parameter<Double> parameter) {
    checkAuthenticity(parameter);
		
    put(key, parameter);
  }

  /**
   * Add a <code>Boolean</code>-parameter.
   * 
   * @param key		the key to store this parameter
   * @param parameter	the <code>Boolean</code>-parameter to store
   */ 
  public final void putBooleanParameter(String key, Parameter<Boolean> parameter) {
    checkAuthenticity(parameter);
		
    put(key, parameter);
  }
	
  private final <T>Parameter<T> getParameter(String key, Class<T> expectedType) {
    Parameter<T> scalarParameter =(Parameter<T>)get(key);
    checkForNull(key);
    if (expectedType.equals(scalarParameter.getType())) {
      return scalarParameter;
    }
    throw new IllegalArgumentException(strings[15]+key+strings[16]+expectedType.getName());
  }
	
  /** 
   * Get a <code>Double</code>-parameter.
   * 
   * @param key		the key of the format parameter (same as when it was added)
   * @return 	The underlying <code>Double</code>-parameter-object.
   */
  public final Parameter<Double> getDoubleParameter(String key) {
    return getParameter(key, Double.class);
  }

  /** 
   * Get a <code>Byte</code>-parameter.
   * 
   * @param key		the key of the format parameter (same as when it was added)
   * @return 	The underlying <code>Byte</code>-parameter-object.
   */
  public final Parameter<Byte> getByteParameter(String key) {
    return getParameter(key, Byte.class);
  }

  /**
	 * Get the <code>Boolean</code>-parameter.
	 * 
	 * @param key 	the key of the format parameter (same as when it was added)
	 */
  public final Parameter<Boolean> getBooleanParameter(String key) {
    return getParameter(key, Boolean.class);
  }

  /** 
   * Get the <code>String</code>-parameter.
   * 
   * @param key		the key of the string parameter (same as when it was added)
   * @return 	The underlying <code>String</code>-parameter-object.
   */
  public final Parameter<String> getStringParameter(String key) {
    return getParameter(key, String.class);
  }

  /**
	 * Get the <code>Integer</code>-parameter.
	 * 
	 * @param key 	the key of the integer format parameter (same as when it was added)
	 */
  public final Parameter<Integer> getIntegerParameter(String key) {
    return getParameter(key, Integer.class);
  }
	
  /**
   * Get the <code>Long</code>-parameter.
   * 
   * @param key     the key of the long parameter (same as when it was added)
   */
  public Parameter<Long> getLongParameter(String key) {
    return getParameter(key, Long.class);
  }  
	
  // Check that the parameters are valid with respect to the definition of the algorithm.
  public static final void checkParameters(Algo algo, AlgoParameters params) {
    Map<String, Parameter<?>> oriParams=algo.createNewDefaultParameterObject().asMap();
    Map<String, Parameter<?>> userParams=params.asMap();
    
    Iterator<Map.Entry<String, Parameter<?>>> keyEntryIterator=oriParams.entrySet().iterator();
    String key; Parameter<?> param; Object object;
    while (keyEntryIterator.hasNext()) {
      Map.Entry<String, Parameter<?>> entry=keyEntryIterator.next();
      param=entry.getValue();
      key=entry.getKey();
      object=userParams.get(key);
      if (param==null) {
        throw new IllegalArgumentException(strings[20]+key+strings[18]);
      }
      if (object==null) {
        throw new IllegalArgumentException(strings[25]+key+strings[19]);
      }
      Class<? extends Parameter> paramClass=param.getClass();
      if (!paramClass.isInstance(object)) {
        throw new IllegalArgumentException(strings[24]+key+strings[22]+object+strings[23]+paramClass.getName()+strings[17]);
      }
    }
    Iterator<String> keySetRunner=userParams.keySet().iterator();
    String string;
    while (keySetRunner.hasNext()) {
      string=keySetRunner.next();
      if (!oriParams.containsKey(string)) {
        throw new IllegalArgumentException(strings[25]+string+strings[21]+algo.getName()+"");
      }
    }
  }
	
  /**
   * Checks that a given string is an legal option.
   * <p/>
   * Apart from letters or digits an option can take
   * the allowed punctuation characters.
   * 
   * @param option the option to check
   * @exception IllegalArgumentException if one of the rules are violated.
   */
  private void checkOption(String option) {
    if (option.length()==1 && Character.isUpperCase(option.charAt(0))) throw new IllegalArgumentException(strings[7]);
    if (option.equals("")
        || option.equals("")
        || option.equals(strings[9])
        || option.equals(strings[5])
        || option.equals(strings[8])) throw new IllegalArgumentException(strings[4]);
    for (int i=0;i<option.length();i++) {
      try {
        ensureLegalOptionCharacter(option.charAt(i));
      } catch (IllegalArgumentException e) {
        throw new IllegalArgumentException(strings[3]+option.charAt(i)+strings[2]+option+strings[6]);
      }
    }
  }
	

  /**
   * Makes sure the character is allowed in an option.
   * 
   * @param ch the char to check
   * @exception IllegalArgumentException if the character is neither a letter or digit nor allowed punctuation
   */
  private void ensureLegalOptionCharacter(char ch) {
    if (!Character.isLetterOrDigit(ch) && !isAllowedPunctuation(ch)) throw new IllegalArgumentException(String.valueOf(ch));
  }


  /**
   * Whether the character is one of the punctuation marks allowed for options.
   */
  private static boolean isAllowedPunctuation(char ch) {
    int i="_-".indexOf(ch);
    return i!=-1;
  }

  void enrichHistoryEntry(HistoryEntry entry, String key, ApplicationContext context) {
    Object param=get(key);
    AlgoHistoryTools.enrichEntryWithParameters(entry,param, key, context);
  }
	
  @Override
  public String toString() {
    return asMap().toString();
  }

		
}
