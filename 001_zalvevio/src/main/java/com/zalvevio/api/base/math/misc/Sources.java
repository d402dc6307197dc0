/*
 * Builds lazy Source objects that combine other sources into boolean tests, selections and
 * formatted strings. A factory call evaluates nothing. Each returned Source keeps its arguments
 * and re-reads every input source on each get(), so its result follows later changes in what those
 * sources return. The private constructor leaves the class as a holder of static factories only.
 */
package com.zalvevio.api.base.math.misc;

import com.zalvevio.api.base.util.Iterate;
import com.zalvevio.api.base.util.Null;

public class Sources {

private Sources() {}
  
/**
 * The same captured object is returned on every get(), including null.
 */
public static <T> Source<T>  constant(final T value)            { return new Source<T>() {public T get() {return value;}};                          }
/**
 * Tests identity with ==, not equals, so two distinct but equal objects give FALSE. The source is
 * queried again on each get().
 */
public static <T> Source<Boolean>  isSame(final T t , final Source<T> source)  { return new Source<Boolean>() {public Boolean get() 
                                                                                      {return t == source.get();}};                                         }
/**
 * Compares through Null.equals on each call, with t as the first argument and the source's current
 * value as the second.
 */
public static <T> Source<Boolean>  equals(final T t , final Source<T> source)  { return new Source<Boolean>() {public Boolean get() 
                                                                                      {return Null.equals(t, source.get());}};                              }
public static <T> Source<Boolean>  notEquals(final T t , final Source<T> source) { return new Source<Boolean>() {public Boolean get() 
                                                                                     {return ! Null.equals(t, source.get());}};                             }
/**
 * These fixed-arity forms only put their sources into an iterable and pass it to the general form,
 * so they share its order and short-circuit rules.
 */
public static Source<Boolean>  and(Source<Boolean> b1 , Source<Boolean> b2)        { return and(Iterate.over(b1, b2));                      }
public static Source<Boolean>  and(Source<Boolean> b1 , Source<Boolean> b2 , 
                                   Source<Boolean> b3)                             { return and(Iterate.over(b1, b2, b3));                                  }
/**
 * The iterable is walked again on every get(), so sources added to it later are included.
 */
public static Source<Boolean>  and(final Iterable<Source<Boolean>> sources)        { return new Source<Boolean>() {public Boolean get() 
                                                                                     {
                                                                                     // Sources are asked in iteration order, and the
                                                                                     // first FALSE stops the loop, so later sources are
                                                                                     // not evaluated. A source returning a null Boolean
                                                                                     // throws NullPointerException when unboxed.
                                                                                     for (Source<Boolean> s: sources)
                                                                                        {if (!s.get()) {return Boolean.FALSE;}}
                                                                                     // Reached only if no source was FALSE, so an empty
                                                                                     // iterable yields TRUE.
                                                                                     return Boolean.TRUE;
                                                                                     }};
                                                                                   }
public static Source<Boolean>  or(Source<Boolean> b1 , Source<Boolean> b2)         { return or(Iterate.over(b1, b2));                       }
public static Source<Boolean>  or(Source<Boolean> b1 , Source<Boolean> b2 , Source<Boolean> b3)     
                                                                                   { return or(Iterate.over(b1, b2, b3));                                   }
/**
 * Mirrors the and form: the iterable is re-walked on every call, in iteration order.
 */
public static Source<Boolean>  or(final Iterable<Source<Boolean>> sources)         { return new Source<Boolean>() {public Boolean get() 
                                                                                     {
                                                                                     // Stops at the first TRUE, leaving later sources
                                                                                     // unevaluated. An empty iterable falls through to
                                                                                     // FALSE, and a null Boolean throws
                                                                                     // NullPointerException on unboxing.
                                                                                     for (Source<Boolean> s: sources)
                                                                                        {if (s.get()) {return Boolean.TRUE;}}
                                                                                     return Boolean.FALSE;
                                                                                     }};
                                                                                   }
/**
 * Unboxes b1's result, so a null Boolean throws NullPointerException rather than yielding a value.
 */
public static Source<Boolean>  not(final Source<Boolean> b1)                       { return new Source<Boolean>() {public Boolean get() 
                                                                                     {return !b1.get();}};                                                  }
/**
 * Only the test is re-evaluated on each get(). t1 and t2 are fixed objects chosen between, not
 * sources, so both exist before the first call.
 */
public static <T> Source<T>  choose(final Source<Boolean> test , final T t1 , final T t2)      
                                                                                     { return new Source<T>() {public T get() {return test.get() ? t1 : t2;}};
                                                                                   }
/**
 * The varargs array is captured as passed, so a caller that hands in an explicit array and later
 * changes its elements changes what later calls format.
 */
public static Source<String>  format(final String format , final Source<?> ... args)      
                                                                                   { return new Source<String>() 
                                                                                     { 
                                                                                      public String get()
                                                                                         {
                                                                                          // A single argument goes straight to String.format
                                                                                          // without filling a new array. Its value is still
                                                                                          // wrapped as one vararg, so the result matches the
                                                                                          // general path.
                                                                                          if (args.length == 1) {return String.format(format, args[0].get());}
                                                                                          // Each argument source is read once per call, in
                                                                                          // index order. With zero arguments the array is
                                                                                          // empty and only the format string is used.
                                                                                          Object[] values = new Object[args.length];
                                                                                          for (int i = 0; i < values.length; i++) {values[i] = args[i].get();}
                                                                                          return String.format(format, values);
                                                                                         }
                                                                                      };
                                                                                   }
}
