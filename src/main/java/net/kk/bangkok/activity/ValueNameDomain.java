/*
 * Plain holder for a name and a value; only the name has a getter here, and the value is only set.
 */
package net.kk.bangkok.activity;

/**
 * A name with its value, one entry of SeekActivity's list.
 */
public class ValueNameDomain {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
