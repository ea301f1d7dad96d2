/*
 * Holds one evaluation page: the rated user's name and avatar, review count and scores, the
 * evaluation type options, a page of evaluation items and paging data, each bound to its JSON key.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 描述：评价的实体类
 *
 */
public class EvaluationListBean extends BasisBean{


	@JsonName("user_name")
	private String userName;
	@JsonName("head_url")
	private String image;
	/**
	 * The review count and credit score arrive as Strings, while avg_score is read as a double, so
	 * only the average can be used in arithmetic directly.
	 */
	@JsonName("comment_user_num")
	private String commentUserCount;
	@JsonName("avg_score")
	private double avgScore;
	@JsonName("credit_score")
	private String creditScore;
	/**
	 * Option types come from option_list, separate from the evaluation items themselves.
	 */
	@JsonName("option_list")
	private ArrayList<EvaluationTypeItemBean> typeList;
	/**
	 * Evaluation entries for this response, read from list; paging details sit separately in
	 * pageInfo.
	 */
	@JsonName("list")
	private ArrayList<EvaluationItemBean> list;
	@JsonName("page_info")
	private PageInfoBean pageInfo;

	public String getUserName() {
		return userName;
	}

	
	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getImage() {
		return image;
	}


	public void setImage(String image) {
		this.image = image;
	}


	public String getCommentUserCount() {
		return commentUserCount;
	}


	public void setCommentUserCount(String commentUserCount) {
		this.commentUserCount = commentUserCount;
	}


	public double getAvgScore() {
		return avgScore;
	}


	public void setAvgScore(double avgScore) {
		this.avgScore = avgScore;
	}


	public String getCreditScore() {
		return creditScore;
	}


	public void setCreditScore(String creditScore) {
		this.creditScore = creditScore;
	}


	public ArrayList<EvaluationTypeItemBean> getTypeList() {
		return typeList;
	}


	public void setTypeList(ArrayList<EvaluationTypeItemBean> typeList) {
		this.typeList = typeList;
	}


	public ArrayList<EvaluationItemBean> getList() {
		return list;
	}


	public void setList(ArrayList<EvaluationItemBean> list) {
		this.list = list;
	}


	public PageInfoBean getPageInfo() {
		return pageInfo;
	}


	public void setPageInfo(PageInfoBean pageInfo) {
		this.pageInfo = pageInfo;
	}
	
}
