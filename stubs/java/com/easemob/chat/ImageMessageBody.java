// Stand-in for the Easemob chat SDK's ImageMessageBody: a picture file.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

	public ImageMessageBody(File imageFile) {
		super(imageFile);
	}
}
