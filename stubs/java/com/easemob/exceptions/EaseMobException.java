// Stand-in for the Easemob chat SDK's EaseMobException: what its calls throw when they cannot be served.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
