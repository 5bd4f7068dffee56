/*
 * Stages of loading the user info; UserInfoCallback sets Done on success and Error on failure.
 */
package com.valvilin.ucard;

public enum LoadState {
	Preparing, Getting, Done, Error
}
