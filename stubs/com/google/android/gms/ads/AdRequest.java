/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves: a request for an ad.
 * Only the members this app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
