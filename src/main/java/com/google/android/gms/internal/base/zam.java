/*
 * An interface with no members; zan in this package implements it.
 */
package com.google.android.gms.internal.base;

public interface zam {
}
