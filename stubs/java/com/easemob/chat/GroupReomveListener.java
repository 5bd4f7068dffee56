// Stand-in for the Easemob chat SDK's GroupReomveListener (its own spelling): a GroupChangeListener for removal and dissolution only.
package com.easemob.chat;

public abstract class GroupReomveListener implements GroupChangeListener {
}
