/*
 * Plugin base that, on init, registers a Resolvable with ResolverFactory's resolver; that
 * Resolvable calls back into the subclass's two abstract methods on every request.
 */
package com.zalvevio.api.base.clcobject;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverFactory;
import com.zalvevio.data.persistence.Resolvable;

public abstract class ClcObjectPlugin implements ClcPlugin {

   private static final String REGISTER_FAILURE_MESSAGE = "".intern();

   public void init(ApplicationContext applicationContext) {
      try {
         ResolverFactory.getResolver().registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
               return ClcObjectPlugin.this.getValueObjectClass();
            }

            public Replaceable getReplaceable() {
               return ClcObjectPlugin.this.createReplaceable();
            }
         });
      } catch (final Exception e) {
         System.err.println(REGISTER_FAILURE_MESSAGE);
      }
   }

   public abstract Class<?> getValueObjectClass ();

   public abstract Replaceable createReplaceable();
}
