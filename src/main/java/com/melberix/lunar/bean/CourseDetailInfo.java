/*
 * Serializable course detail carrying IDs, text, media and BCM URLs, a star count, a review state
 * and a local clicked flag. Inheriting from BaseJsonBean makes toString print the whole object as
 * JSON.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

/**
 * BaseJsonBean is not Serializable and has no fields, so Java serialization stores only this
 * class's fields and calls BaseJsonBean's no-arg constructor on restore.
 */
public class CourseDetailInfo extends BaseJsonBean implements Serializable{

	private long id;
	private long term_id;
	private String name;
    private boolean is_study; //课程是否学过
    /**
     * Linked work ID as a long, whereas CreateData keeps work_id as a String.
     */
    private long work_id;
	private String description;
	private String video_url;
	private String knowledge_url;//知识点
	private int n_stars;
	private String bcm_url;//BCM文件地址
	private int type;
	private int review_state;
    private String comment;
	private String work_bcm_url;//作品BCM格式地址

	/**
	 * Starts false; nothing here changes it apart from setWasClicked.
	 */
	private boolean wasClicked;//是否点击过

	/**
	 * Accessor names follow the field names, giving isIs_study and getTerm_id rather than
	 * conventional Java names.
	 */
	public boolean isIs_study() {
		return is_study;
	}

	public void setIs_study(boolean is_study) {
		this.is_study = is_study;
	}

	public long getWork_id() {
		return work_id;
	}

	public void setWork_id(long work_id) {
		this.work_id = work_id;
	}

    public void setBcm_url(String bcm_url) {
    	this.bcm_url = bcm_url;
    }

    public String getBcm_url() {
    	return this.bcm_url;
    }

    public void setName(String name) {
    	this.name = name;
    }

    public String getName() {
    	return this.name;
    }
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

    public void setVideo_url(String video_url) {
    	this.video_url = video_url;
    }

    public String getVideo_url() {
    	return this.video_url;
    }

    public void setKnowledge_url(String knowledge_url) {
    	this.knowledge_url = knowledge_url;
    }

    public String getKnowledge_url() {
    	return this.knowledge_url;
    }

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	public void setReview_state(int review_state) {
		this.review_state = review_state;
	}

	public int getReview_state() {
		return this.review_state;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return this.comment;
	}

	public long getTerm_id() {
		return term_id;
	}

	public void setTerm_id(long term_id) {
		this.term_id = term_id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	public void setWork_bcm_url(String work_bcm_url) {
		this.work_bcm_url = work_bcm_url;
	}

	public String getWork_bcm_url() {
		return this.work_bcm_url;
	}

	public void setN_stars(int n_stars) {
		this.n_stars = n_stars;
	}

	public int getN_stars() {
		return this.n_stars;
	}

	public boolean isWasClicked() {
		return wasClicked;
	}

	public void setWasClicked(boolean wasClicked) {
		this.wasClicked = wasClicked;
	}

}
