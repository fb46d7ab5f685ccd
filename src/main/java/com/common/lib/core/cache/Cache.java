package com.common.lib.core.cache;

/**
 * 缓存
 */
public interface Cache {
}
