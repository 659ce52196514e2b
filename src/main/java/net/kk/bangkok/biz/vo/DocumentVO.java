/*
 * Plain holder for one document row. Every field is set through its setter and keeps its Java
 * default until then, so an unset ucount reads 0, team reads false and every string reads null.
 */
package net.kk.bangkok.biz.vo;

/**
 * One knowledge document as the similar-document and favourite lists return it: its id, title and
 * summary, the doctor or team behind it (did, name, img, isteam), its useful count and type.
 */
public class DocumentVO {

	private String id;
	private String title;
	private String did;
	private String name;
	private String summary;
	private String img;
	private int ucount;
	private boolean team;
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getUcount() {
		return ucount;
	}

	public void setUcount(int ucount) {
		this.ucount = ucount;
	}

	/**
	 * The boolean getter uses the is-prefix, so tools that follow JavaBean naming see this
	 * property as "team".
	 */
	public boolean isTeam() {
		return team;
	}

	public void setTeam(boolean team) {
		this.team = team;
	}

	public void setType(int type) {
		this.type = type;
	}
}
