/*
 * Holds one public constant string, TAG, for other code to read.
 */
package com.common.lib.core;

/**
 * 应用配置
 */
public class AppConfig {
	public static final String TAG = "brarefen";
}
