/*
 * Builds a path for a new AMR recording named AUDIO_yyyyMMdd_HHmmss.amr in the external-storage
 * yalta/Record directory, creating that directory first if it is missing. The recording file
 * itself is not created here.
 */
package net.kk.bangkok.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioUtil {

	private static final String tag = "AudioUtil";
	
	/**
	 * 方法说明：没有该目录，就新建目录
	 */
	
	public static String getAudioFile() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yalta/Record";
		File file = new File(path);
		if (!file.exists()) {
			if( !file.mkdirs() ){
				Log.v(tag, "failed to create directory");
				// Null tells the caller that the directory could not be made and no path exists.
				path = null;
			} else {
				String timeStamp = new SimpleDateFormat(
						"yyyyMMdd_HHmmss").format(new Date());
				path = path + "/AUDIO_" + timeStamp + ".amr";
			}
		} else {
			String timeStamp = new SimpleDateFormat(
					"yyyyMMdd_HHmmss").format(new Date());
			path = path + "/AUDIO_" + timeStamp + ".amr";
		}

		return path;
	}
	
}
