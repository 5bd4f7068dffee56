/*
 * Reports whether an asynchronous action succeeded or failed, carrying no data.
 */
package com.valvilin.ucard.net;

public interface ActionCallback {

    public abstract void onSuccess();

    public abstract void onFailure();

}
