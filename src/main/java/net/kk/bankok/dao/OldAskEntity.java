/*
 * Mutable record for a text entry with its id, counts, date and status flags, read and written
 * through plain getters and setters. All fields are boxed types, so any of them can be null, and
 * the three constructors differ only in how many fields they fill.
 */
package net.kk.bankok.dao;

import java.util.Date;

public class OldAskEntity  {
	/**
	 * id
	 */
	private Long id;

	/**
	 * 是否被评论
	 */
	private Integer isevaluated;
	
	/**
	 * 输入类型
	 */
	private Integer inputtype;
	
	/**
	 * 输入内容
	 */
	private String inputcontent;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getIsevaluated() {
		return isevaluated;
	}

	public void setIsevaluated(Integer isevaluated) {
		this.isevaluated = isevaluated;
	}

	public Integer getInputtype() {
		return inputtype;
	}

	public void setInputtype(Integer inputtype) {
		this.inputtype = inputtype;
	}

	public String getInputcontent() {
		return inputcontent;
	}

	public void setInputcontent(String inputcontent) {
		this.inputcontent = inputcontent;
	}

	/**
	 * Fills only text; every other field stays null.
	 */
	public OldAskEntity(String text) {
		super();
		this.text = text;
	}

	/**
	 * Assigns all ten fields; callers must follow this parameter order, which differs from field
	 * declaration order and puts id sixth, after date.
	 */
	public OldAskEntity(String text, Integer total, Integer current,
			Boolean issolved, Date date, Long id, Boolean notify,
			Integer isevaluated, Integer inputtype, String inputcontent) {
		super();
		this.id = id;
		this.isevaluated = isevaluated;
		this.inputtype = inputtype;
		this.inputcontent = inputcontent;
		this.text = text;
		this.total = total;
		this.current = current;
		this.notify = notify;
		this.date = date;
		this.issolved = issolved;
	}

	/**
	 * Leaves every field null, so unboxing a getter result such as getTotal() into an int throws
	 * NullPointerException.
	 */
	public OldAskEntity() {
		super();
	}

	/**
	 * 总件数
	 */
	private Integer total;

	/**
	 * 当前件数
	 */
	private Integer current;

	/**
	 * 内容
	 */
	private String text;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getCurrent() {
		return current;
	}

	public void setCurrent(Integer current) {
		this.current = current;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Boolean getIssolved() {
		return issolved;
	}

	public void setIssolved(Boolean issolved) {
		this.issolved = issolved;
	}

	/**
	 * 时间
	 */
	private Date date;

	/**
	 * 是否已经解决
	 */
	private Boolean issolved;

	/**
	 * 是否已经通知
	 */
	private Boolean notify;

	public Boolean getNotify() {
		return notify;
	}

	public void setNotify(Boolean notify) {
		this.notify = notify;
	}

}
