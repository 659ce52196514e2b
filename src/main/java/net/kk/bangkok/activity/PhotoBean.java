/*
 * Serializable bean holding one photo as a boxed Byte array behind a getter and setter.
 */
package net.kk.bangkok.activity;

import java.io.Serializable;

public class PhotoBean implements Serializable {
	private Byte[] dataphoto;

	public Byte[] getDataphoto() {
		return dataphoto;
	}

	public void setDataphoto(Byte[] dataphoto) {
		this.dataphoto = dataphoto;
	}
	
	
}
