/*
 * Hook an activity implements to continue once the user accepts the licence; EulaAcceptListener
 * calls it after storing the flag.
 */
package com.valdarel.localsearch;

interface EulaAcceptedCallback {
	public abstract void onEulaAccepted();
}
