/*
 * A lazily created single instance whose generateCode returns codeLength random digits, four by
 * default.
 */
package com.mx.brarefen.global.util;

import java.util.Random;

public class RandomCodeGenerator {
	private static RandomCodeGenerator instance = null;

	private static final char[] DIGITS = { '0','1','2','3','4','5','6','7','8','9'};

	private int timeoutSeconds = 60;
	private int pingIntervalSeconds = 40;

	private int minWaitSeconds = 5;
	private int retryDelaySeconds = 15;
	private int reconnectDelaySeconds = 15;
	private int maxRetryTimes = 20;

	private int codeLength = 4;
	private int groupSize = 2;

	private int limitCount = 25;

	private Random random = new Random();

	public static RandomCodeGenerator getInstance() {
		if (instance == null)
			instance = new RandomCodeGenerator();
		return instance;
	}

	public String generateCode() {
		// Each digit is drawn independently and uniformly, so leading zeros such as "0831" are
		// kept and codes can repeat.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < codeLength; i++)
			sb.append(DIGITS[random.nextInt(DIGITS.length)]);

		return sb.toString();
	}
}
