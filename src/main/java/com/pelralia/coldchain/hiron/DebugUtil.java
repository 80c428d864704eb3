/*
 * Public class with no fields, constructors or methods of its own.
 */
package com.pelralia.coldchain.hiron;

public class DebugUtil {
}
