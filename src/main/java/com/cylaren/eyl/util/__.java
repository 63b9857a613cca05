/*
 * Writes tagged debug messages to standard output.
 */
package com.cylaren.eyl.util;

public class __ {
	
	/**
	 * A null obj throws NullPointerException from toString.
	 */
	public static void log(Object obj){
		System.out.println("EYL:-"+obj.toString());
	}

}
