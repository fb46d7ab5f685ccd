/*
 * Implements Cache while declaring no members of its own.
 */
package com.common.lib.core.cache;

public class OrderedCache implements Cache {
}
