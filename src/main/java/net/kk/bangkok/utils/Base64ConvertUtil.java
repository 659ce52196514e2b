/*
 * Converts between Base64 text and plain strings, bitmaps and files. It also saves decoded Base64
 * payloads as image or audio files under external-storage yalta folders, naming each file by its
 * message id. The two save methods create their folder when it is missing and return the written
 * path, or an empty string on failure. convertFileToString works the other way, reading a saved
 * file back into Base64.
 */
package net.kk.bangkok.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64ConvertUtil {
	private static final String tag = "Base64ConvertUtil";
	/**
	 * 方法说明：文本转base64编码格式文本
	 * @param text
	 * @return
	 */
	public static String concertTextToBase64( String text ){
		// Uses the platform default charset; getString decodes with the same default, so the pair
		// round-trips on one device.
		return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
	}
	
	/*
	 * 方法说明：base64编码格式文本转普通文本
	 */
	public static String getString(String base64) {
		byte[] data = Base64.decode(base64, Base64.DEFAULT);
		return new String(data);
	}
	
	
	/**
     * 二进制图片转base64编码格式
     */
    public static String convertBitmapToBase64(Bitmap bitmap) {
    	ByteArrayOutputStream boaStream = new ByteArrayOutputStream();
		// Quality 100 JPEG, so any transparency in the bitmap is dropped and the encoded bytes are
		// always JPEG.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, boaStream);
		return Base64.encodeToString(boaStream.toByteArray(), Base64.DEFAULT);
    }
	
	/**
     * base64编码格式图片转二进制
     */
    public static Bitmap getBitmap(String base64) {
    	byte[] data = Base64.decode(base64, Base64.DEFAULT);
		// BitmapFactory returns null when the decoded bytes are not a readable image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
    
    /**
     * base64编码格式图片转png
     */
    public static String getImgUrl(String base64, String msgId){
    	// Returns "" if the directory cannot be created or the file cannot be written.
    	String fileUrl = Environment.getExternalStorageDirectory() .getAbsolutePath() + "/yalta/Picture";
    	File file = new File(fileUrl);
    	if (!file.exists()) {
    	 if(!file.mkdirs()){
 	    	Log.v("yalta", "failed to create directory");
 	    	return "";
    	 }
 	} 
    	
    	 byte[] data = Base64.decode(base64, Base64.DEFAULT);
         // The decoded bytes are written as they are under a .png name, whatever format they hold,
         // and a repeated msgId overwrites the earlier file.
         fileUrl = new StringBuilder().append(fileUrl).append("/IMG_")
					.append(msgId).append(".png").toString();
         File imageFile = new File(fileUrl);
         FileOutputStream fos;
         try {
 			fos = new FileOutputStream(imageFile);
 			 try {
 				fos.write(data);
 			} finally {
 				fos.close();
 			}
 		} catch (IOException e) {
 			e.printStackTrace();
 			return "";
 		}
        return fileUrl;
    }
    
    /**
     * 方法说明：二进制文件转base64编码格式
     */
    public static String convertFileToString(String fileUrl) {
		String result = "";
		File file = new File(fileUrl);
		if(!file.exists()){
			return "";
		}

		try {
			InputStream inputStream = new FileInputStream(file);
			// available() is taken as the file length and a single read is expected to fill the
			// buffer; any exception leaves the result as the empty string.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			result = Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    
    /**
	 * 方法说明：base64编码格式转文件Url
	 */
	public static String getFileUrlByBase64(String base64, String msgId) {
		String fileUrl = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/yalta/Record";
		
		File file = new File(fileUrl);
		if (!file.exists()) {
			if(!file.mkdirs()){
				Log.v(tag, "failed to create directory");
				return "";
			}
		} 
			// The same msgId always maps to the same AUDIO_<msgId>.amr path, so saving again for
			// that message replaces the earlier recording.
			fileUrl = new StringBuilder().append(fileUrl)
					.append("/AUDIO_").append(msgId).append(".amr")
					.toString();
			byte[] data = Base64.decode(base64, Base64.DEFAULT);
			File audioFile = new File(fileUrl);
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(audioFile);
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		
		return fileUrl;
	}
}
