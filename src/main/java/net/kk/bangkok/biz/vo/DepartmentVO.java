/*
 * Plain holder for one department's id and name, filled by setters and read by getters; it holds
 * no logic and nothing checks the values.
 */
package net.kk.bangkok.biz.vo;

/**
 * A department as the server lists it (ask.getdeptlist): its id and name. Not stored.
 */
public class DepartmentVO {
	private String deparmentId;
	private String name;

	public String getDeparmentId() {
		return deparmentId;
	}

	public void setDeparmentId(String deparmentId) {
		this.deparmentId = deparmentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
