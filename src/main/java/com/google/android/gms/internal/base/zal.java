/*
 * Holds one shared instance, set once at class load and returned by zact.
 */
package com.google.android.gms.internal.base;

public abstract class zal {
   private static final zam zasf = new zan();
   private static volatile zam zasg;

   public static zam zact() {
      return zasg;
   }

   static {
      zasg = zasf;
   }
}
