package com.cylaren.eyl.util;

/**
 * Screen size in pixels, set by SplashActivity; the factors are a twentieth of the height and a
 * tenth of the width.
 */
public class Screen {

	public static int WIDTH;
	public static int HEIGHT;
	public static int WIDTH_FACTOR;
	public static int HEIGHT_FACTOR;
}
