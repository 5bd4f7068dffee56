// Stand-in for the Easemob chat SDK's MessageBody: the content of an EMMessage; toString() is the text a notification shows.
package com.easemob.chat;

public abstract class MessageBody {
}
