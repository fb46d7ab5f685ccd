/*
 * Names two orderings: first in first out and last in first out.
 */
package com.common.lib.core.cache;

public enum CacheOrder {
	/**
	 * 先进先出
	 */
	FIFO,

	/**
	 * 后进先出
	 */
	LIFO;
}
