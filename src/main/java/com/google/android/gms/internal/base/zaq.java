/*
 * Holds static int constants: a private two-entry array and a public value.
 */
package com.google.android.gms.internal.base;

public abstract class zaq {
   private static final int[] zask;
   public static final int zasj;

   static {
      zask = new int[]{1, 2};
      zasj = 2;
   }
}
