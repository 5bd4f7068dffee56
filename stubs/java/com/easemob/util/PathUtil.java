// Stand-in for the Easemob chat SDK's PathUtil: the chat's image, voice and video folders under the app's external files folder (its internal one without external storage).
package com.easemob.util;

import android.content.Context;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {

	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		return dir("image");
	}

	public File getVoicePath() {
		return dir("voice");
	}

	public File getVideoPath() {
		return dir("video");
	}

	private File dir(String name) {
		Context context = EMChat.getInstance().getAppContext();
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		File dir = new File(base, name);
		dir.mkdirs();
		return dir;
	}
}
