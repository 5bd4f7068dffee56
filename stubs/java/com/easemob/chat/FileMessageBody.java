// Stand-in for the Easemob chat SDK's FileMessageBody: a message body held in a file (local path, and the remote URL the far side gave).
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {

	private String fileName;
	private String localUrl;
	private String remoteUrl;

	FileMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getAbsolutePath();
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	@Override
	public String toString() {
		return fileName;
	}
}
