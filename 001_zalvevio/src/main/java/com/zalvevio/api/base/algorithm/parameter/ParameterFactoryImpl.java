/*
 * Builds typed parameters, their value definitions and URL beans that point at files or stored
 * objects. Every parameter-creating overload funnels into createParameter, which rejects value
 * definitions that are not ClcBean instances and wraps the result in a ParameterBean. Default
 * values always pass through cleanCopy first, so each parameter gets its own null-free list
 * whether the caller gave one value or a list. Value-definition factories choose a definition
 * bean, and the no-argument variants fill in the full range of their numeric type. The URL methods
 * go through ClcUrlFactory to turn objects and files into URL strings and, in the other direction,
 * to turn a URL bean back into a File or a stored ClcObject.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.clcurl.ClcFileUrl;
import com.zalvevio.api.base.util.clcurl.ClcObjectUrl;
import com.zalvevio.api.base.util.clcurl.ClcUrlFactory;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ParameterFactoryImpl implements ParameterFactory {
   /**
    * Filled once by the static initializer below and then only read, at index 0, 1 and 2, by later
    * methods.
    */
   private static final String[] strings;


   static {
      // Each entry is decoded in place when the class loads, so strings holds usable text before
      // any factory method can read it.
      String[] encoded = { "", "", "" };
      strings = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         strings[index] = decode(encoded[index]);
      }
   }

   // XOR-decodes a stored string with a repeating five-character key
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      for (int max = 0; max < chars.length; max++) {
         int key;
         // The key repeats every five characters, so character 7 uses the same key as character 2
         // (7 % 5 == 2); XOR with the same key twice gives back the input, so this one routine
         // serves both ways.
         switch (max % 5) {
         case 0:
            key = 106;
            break;
         case 1:
            key = 67;
            break;
         case 2:
            key = 71;
            break;
         case 3:
            key = 82;
            break;
         default:
            key = 34;
         }
         chars[max] = (char) (chars[max] ^ key);
      }
      // Interning makes each decoded value the canonical pooled instance, so equal decoded strings
      // share one object.
      return new String(chars).intern();
   }

   /**
    * Common end point for every typed parameter overload; the authenticity check runs first, so a
    * definition that is not a ClcBean throws before any bean is built.
    */
   private <T> Parameter<T> createParameter(String id, String display, String label, ParameterValueDefinition<? super T> valueDefinition, boolean required, List<T> defaultValues, Class<T> valueType) {
      checkAuthenticity(valueDefinition);

      // With no label, the display text doubles as the label, so display "Count" and label null
      // give a parameter whose display and label are both "Count".
      if (label == null) {
         // The raw List cast only satisfies the ParameterBean constructor's signature; the list
         // still holds values of type T.
         return new ParameterBean(id, display, display, valueDefinition, required, (List) defaultValues, valueType);
      }

      return new ParameterBean(id, display, label, valueDefinition, required, (List) defaultValues, valueType);
   }

   /**
    * Always returns a new list that the caller did not supply, so later changes to the caller's
    * list cannot reach the parameter.
    */
   private <T> List<T> cleanCopy(List<T> defaultValues) {
      if (!Null.isEmpty(defaultValues)) {
         ArrayList cleaned = new ArrayList();
         Iterator iterator = defaultValues.iterator();

         while (iterator.hasNext()) {
            T object = (T) iterator.next();
            // Null entries are dropped, so [3, null, 5] becomes [3, 5] and the parameter never
            // sees a null default.
            if (object != null) {
               cleaned.add(object);
            }

         }
         return cleaned;

      }
      else {
         // When Null.isEmpty reports the input empty, the result is a fresh, modifiable empty list
         // instead of the input itself.
         return new ArrayList();
      }
   }

   /**
    * Single-value overloads wrap the value with CreateList.of and then share the list path, so
    * both forms get the same null filtering.
    */
   public Parameter<Byte> createByteParameter(String id, String display, String label, ParameterValueDefinition<? super Byte> valueDefinition, boolean required, Byte defaultValue) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(CreateList.of(defaultValue)), Byte.class);
   }

   @Override
   public Parameter<Byte> createByteParameter(String id, String display, String label, ParameterValueDefinition<? super Byte> valueDefinition, boolean required, List<Byte> defaultValues) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(defaultValues), Byte.class);
   }

   @Override
   public Parameter<Integer> createIntegerParameter(String id, String display, String label, ParameterValueDefinition<? super Integer> valueDefinition, boolean required, List<Integer> defaultValues) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(defaultValues), Integer.class);
   }

   @Override
   public Parameter<Integer> createIntegerParameter(String id, String display, String label, ParameterValueDefinition<? super Integer> valueDefinition, boolean required, Integer defaultValue) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(CreateList.of(defaultValue)), Integer.class);
   }

   public Parameter<Long> createLongParameter(String id, String display, String label, ParameterValueDefinition<? super Long> valueDefinition, boolean required, Long defaultValue) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(CreateList.of(defaultValue)), Long.class);
   }

   @Override
   public Parameter<Long> createLongParameter(String id, String display, String label, ParameterValueDefinition<? super Long> valueDefinition, boolean required, List<Long> defaultValues) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(defaultValues), Long.class);
   }

   public Parameter<ClcUrlBean> createClcUrlParameter(String id, String display, String label, ParameterValueDefinition<? super ClcUrlBean> valueDefinition, boolean required, ClcUrlBean defaultValue) {
      // The URL overloads run the authenticity check here and again inside createParameter; both
      // throw the same IllegalArgumentException.
      this.checkAuthenticity(valueDefinition);
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(CreateList.of(defaultValue)), ClcUrlBean.class);
   }

   /**
    * Gives a URL parameter with no defaults by passing a new empty list straight through, skipping
    * cleanCopy.
    */
   public Parameter<ClcUrlBean> createEmptyClcUrlParameter(String id, String display, String label, ParameterValueDefinition<? super ClcUrlBean> valueDefinition, boolean required) {
      this.checkAuthenticity(valueDefinition);
      return this.createParameter(id, display, label, valueDefinition, required, new ArrayList(), ClcUrlBean.class);
   }

   @Override
   public Parameter<ClcUrlBean> createClcUrlParameter(String id, String display, String label, ParameterValueDefinition<? super ClcUrlBean> valueDefinition, boolean required, List<ClcUrlBean> defaultValues) {
      this.checkAuthenticity(valueDefinition);
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(defaultValues), ClcUrlBean.class);
   }

   @Override
   public Parameter<String> createStringParameter(String id, String display, String label, ParameterValueDefinition<? super String> valueDefinition, boolean required, List<String> defaultValues) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(defaultValues), String.class);
   }

   public Parameter<String> createStringParameter(String id, String display, String label, ParameterValueDefinition<? super String> valueDefinition, boolean required, String defaultValue) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(CreateList.of(defaultValue)), String.class);
   }

   @Override
   public Parameter<Boolean> createBooleanParameter(String id, String display, String label, ParameterValueDefinition<? super Boolean> valueDefinition, boolean required, List<Boolean> defaultValues) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(defaultValues), Boolean.class);
   }

   @Override
   public Parameter<Boolean> createBooleanParameter(String id, String display, String label, ParameterValueDefinition<? super Boolean> valueDefinition, boolean required, Boolean defaultValue) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(CreateList.of(defaultValue)), Boolean.class);
   }

   @Override
   public Parameter<Double> createDoubleParameter(String id, String display, String label, ParameterValueDefinition<? super Double> valueDefinition, boolean required, List<Double> defaultValues) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(defaultValues), Double.class);
   }

   @Override
   public Parameter<Double> createDoubleParameter(String id, String display, String label, ParameterValueDefinition<? super Double> valueDefinition, boolean required, Double defaultValue) {
      return this.createParameter(id, display, label, valueDefinition, required, this.cleanCopy(CreateList.of(defaultValue)), Double.class);
   }

   /**
    * A definition is accepted only when it is also a ClcBean; any other implementation, null
    * included, fails this instanceof test and causes an IllegalArgumentException built by
    * ParameterMessageTools.
    */
   private void checkAuthenticity(ParameterValueDefinition<?> valueDefinition) {
      if (!(valueDefinition instanceof ClcBean)) {
         String msg = ParameterMessageTools.getNotAuthenticString(ParameterValueDefinition.class, ParameterFactory.class);
         throw new IllegalArgumentException(msg);
      }
   }

   @Override
   public ParameterValueDefinition<Object> createParameterValueDefinition(String description) {
      return new SimpleParameterValueDefinitionBean(description);
   }

   /**
    * The definition is typed on String, not on the enum itself, so callers work with the enum
    * values as text.
    */
   public <E extends Enum<E>> ParameterValueDefinition<String> createEnumParameterValueDefinition(Class<E> enumClass) {
      return new EnumParameterValueDefinition(enumClass);
   }

   @Override
   public ParameterValueDefinition<Integer> createIntegerParameterValueDefinition(Integer minimumValue, Integer maximumValue) {
      return new IntegerParameterValueDefinitionBean(minimumValue, maximumValue);
   }

   public ParameterValueDefinition<Long> createLongParameterValueDefinition(Long minimumValue, Long maximumValue) {
      return new LongParameterValueDefinitionBean(minimumValue, maximumValue);
   }

   @Override
   public ParameterValueDefinition<Boolean> createBooleanParameterValueDefinition() {
      return new BooleanParameterValueDefinition();
   }

   public ParameterValueDefinition<String> createStringParameterValueDefinition() {
      // Same bean as the described variant below, but with the stored description at strings[2] in
      // place of a caller's text.
      return new SimpleParameterValueDefinitionBean(strings[2]);
   }

   public ParameterValueDefinition<String> createStringParameterValueDefinition(String description) {
      return new SimpleParameterValueDefinitionBean(description);
   }

   @Override
   public ParameterValueDefinition<Double> createDoubleParameterValueDefinition(Double minimumValue, boolean minInclusive, Double maximumValue, boolean maxInclusive) {
      return new DoubleParameterValueDefinitionBean(minimumValue, minInclusive, maximumValue, maxInclusive);
   }

   public ParameterValueDefinition<ClcUrlBean> createUrlValueDefinition(String description) {
      return new SimpleParameterValueDefinitionBean(description);
   }

   /**
    * A null object throws; an object for which ClcUrlFactory gives no URL yields null instead of a
    * bean.
    */
   public ClcUrlBean createClcUrl(ClcObject object) {
      if(object == null) {
         throw new IllegalArgumentException(strings[0]);
      }

      ClcObjectUrl urlClcObject = ClcUrlFactory.getObjectUrl(object);
      if(urlClcObject == null) {
         return null;
      }

      String url = urlClcObject.asString();
      // The bean keeps the object itself next to its name and URL string, which lets
      // getClcObjectFromUrl and getPersistenceIdFromUrl answer without parsing the URL again.
      ClcUrlBeanImpl urlBean = new ClcUrlBeanImpl(object.getName(), url, object);
      return urlBean;
   }

   /**
    * The flag picks a local-file or a server-file URL; either one must be a ClcFileUrl, or the
    * cast below throws ClassCastException.
    */
   public ClcUrlBean createClcUrl(String file, String displayName, boolean local) {
      Object url;
      if(local) {
         url = ClcUrlFactory.getLocalFileUrl(file);
      } else {
         url = ClcUrlFactory.getServerFileUrl(file);
      }

      String s = ((ClcFileUrl)url).asString();
      return new ClcUrlBeanImpl(displayName, s);
   }

   /**
    * Uses the absolute path for the URL and the bare file name as the display name, so a file at
    * /data/run/a.txt is shown as "a.txt".
    */
   public ClcUrlBean createClcUrl(File file, boolean local) {
      Object url;
      if(local) {
         url = ClcUrlFactory.getLocalFileUrl(file.getAbsolutePath());
      } else {
         url = ClcUrlFactory.getServerFileUrl(file.getAbsolutePath());
      }

      String s = ((ClcFileUrl)url).asString();
      return new ClcUrlBeanImpl(file.getName(), s);
   }

   /**
    * Parses the stored URL string again; a URL that parses to anything other than a ClcFileUrl
    * fails the cast with ClassCastException.
    */
   public File getFileFromUrl(ClcUrlBean url) throws InvalidClcUrlException {
      ClcFileUrl fileUrl = (ClcFileUrl)ClcUrlFactory.createClcUrl(url.getUrl());
      return ClcUrlFactory.getFileFrom(fileUrl);
   }

   @Override
   public ClcUrlBean createClcUrl(String displayName, String url) {
      return new ClcUrlBeanImpl(displayName, url);
   }

   /**
    * Works only on ClcUrlBeanImpl beans (the cast throws otherwise) and gives null when the bean
    * carries no persistence structure.
    */
   public String getPersistenceIdFromUrl(ClcUrlBean url) {
      PersistenceStructure persistenceStructure = ((ClcUrlBeanImpl)url).getPersistenceStructure();
      return persistenceStructure == null?null:persistenceStructure.getId();
   }

   /**
    * Tries the structure already held by the bean first, and falls back to parsing its URL and
    * looking the object up through the application context.
    */
   public ClcObject getClcObjectFromUrl(ClcUrlBean url, ApplicationContext applicationContext) throws PersistenceException, InvalidClcUrlException, AuthenticationFailureException {
      ClcUrlBeanImpl urlInstance = (ClcUrlBeanImpl)url;
      PersistenceStructure persistenceStructure = urlInstance.getPersistenceStructure();
      if(persistenceStructure == null) {
         // The fallback requires the URL to parse as a ClcObjectUrl; a file URL here fails the
         // cast with ClassCastException.
         persistenceStructure = ClcUrlFactory.getPersistenceStructureFrom(applicationContext, (ClcObjectUrl)ClcUrlFactory.createClcUrl(urlInstance.getUrl()));
         // Objects that cannot be found, or that PersistenceUtil reports as recycled, give null
         // instead of an exception.
         if(persistenceStructure == null || PersistenceUtil.isRecycled(persistenceStructure)) {
            return null;
         }

         return persistenceStructure.getObject();
      } else {
         // A held ClcObject is swapped for its object holder, so getObject goes through the holder
         // rather than the object.
         if(persistenceStructure instanceof ClcObject) {
            persistenceStructure = ((ClcObject)persistenceStructure).getObjectHolder();
         }

         try {
            return persistenceStructure.getObject();
         } catch (PersistenceExceptionUnchecked e) {
            // The unchecked failure is turned into the checked PersistenceException this method
            // declares, with the structure's name placed in front of the message text at
            // strings[1].
            throw new PersistenceException(persistenceStructure.getName() + strings[1]);
         }
      }
   }

   /**
    * Byte bounds go through Null.asUnsignedInteger and end up in an Integer-based bean, so the
    * result is not a byte-specific definition.
    */
   public ParameterValueDefinition<Byte> createByteParameterValueDefinition(Byte minimumValue, Byte maximumValue) {
      return new IntegerParameterValueDefinitionBean(Null.asUnsignedInteger(minimumValue), Null.asUnsignedInteger(maximumValue));
   }

   /**
    * The no-argument numeric definitions pass their type's full range, so only values that fit the
    * type itself limit the input.
    */
   public ParameterValueDefinition<Integer> createIntegerParameterValueDefinition() {
      return this.createIntegerParameterValueDefinition(Integer.valueOf(Integer.MIN_VALUE), Integer.valueOf(Integer.MAX_VALUE));
   }

   public ParameterValueDefinition<Byte> createByteParameterValueDefinition() {
      return this.createByteParameterValueDefinition(Byte.valueOf((byte)-128), Byte.valueOf((byte)127));
   }

   public ParameterValueDefinition<Long> createLongParameterValueDefinition() {
      return this.createLongParameterValueDefinition(Long.valueOf(-9223372036854775808L), Long.valueOf(9223372036854775807L));
   }

   public ParameterValueDefinition<Double> createDoubleParameterValueDefinition() {
      // Both bounds are inclusive and equal to plus and minus Double.MAX_VALUE, covering every
      // finite double.
      return this.createDoubleParameterValueDefinition(Double.valueOf(-1.7976931348623157E308D), true, Double.valueOf(1.7976931348623157E308D), true);
   }

   /**
    * Converts each object to a URL bean and hands the list to the List overload, where cleanCopy
    * drops any object that gave a null URL.
    */
   public Parameter<ClcUrlBean> createClcUrlParameter(String id, String display, String label, ParameterValueDefinition<? super ClcUrlBean> valueDefinition, boolean required, ClcObject... defaultValues) {
      ArrayList defaultUrls = new ArrayList();
      // No arguments, or a single null argument, gives an empty parameter; a null among several
      // objects still reaches createClcUrl and throws IllegalArgumentException.
      if(Null.isEmpty((Object[])defaultValues) || defaultValues.length == 1 && defaultValues[0] == null) {
         return this.createEmptyClcUrlParameter(id, display, label, valueDefinition, required);
      }

      ClcObject[] objects = defaultValues;
      int count = defaultValues.length;

      for(int index = 0; index < count; ++index) {
         ClcObject object = objects[index];
         defaultUrls.add(this.createClcUrl(object));
      }

      return this.createClcUrlParameter(id, display, label, valueDefinition, required, defaultUrls);
   }
}
