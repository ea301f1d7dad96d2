/*
 * Holds the signed-in user's profile and setup state. It is Serializable, so the whole object can
 * be saved or passed between screens. The fields cover identity and contact data, location as
 * doubles, profile text and counts, and boolean flags for finished setup steps and visibility
 * choices. Only mobile, image, signature, description, resultsCount, pastCount, invitationCode,
 * searchAble and showRealName have setters; the other fields keep what was parsed. The setters
 * only change memory, so the caller must persist the result, as AccountSettingActivity does with
 * loginBean.save.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：用户信息
 */
public class UserInfoBean implements Serializable {

    /**
     * Kept fixed, so serialized copies read back after compatible field changes; changing it makes
     * earlier copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String mobile;
    private String image;
    @JsonName("real_name")
    private String realName;
    @JsonName("nick_name")
    private String nickName;
    @JsonName("sex_id")
    private int sexId;
    private String location;
    /**
     * While never set, latitude and longitude stay 0.0, and a caller cannot tell that apart from a
     * real 0,0 point.
     */
    private double latitude;
    private double longitude;
    /**
     * Serializing this bean also serializes ability and the featureList items. Their classes must
     * be Serializable too, or writing throws NotSerializableException.
     */
    private AbilityBean ability;
    private String signature;
    private String description;
    @JsonName("feature_list")
    private ArrayList<FeatureItemBean> featureList;
    @JsonName("results_count")
    private int resultsCount;
    @JsonName("past_count")
    private int pastCount;
    @JsonName("invitation_code")
    private String invitationCode;
    /**
     * creditScore is a string, while infoRate is an int and can be used in arithmetic directly.
     */
    @JsonName("credit_score")
    private String creditScore;
    @JsonName("info_rate")
    private int infoRate;
    @JsonName("view_num")
    private String viewNum;
    @JsonName("info_integrity_tip")
    private String infoIntegrityTip;
    /**
     * While never set, each boolean flag from here down stays false, so an absent flag reads as a
     * step not done or an option off.
     */
    private boolean credential;
    @JsonName("upload_credentials")
    private boolean uploadCredentials;
    @JsonName("config_basis_info")
    private boolean configBasisInfo;
    @JsonName("config_subject")
    private boolean configSubject;
    @JsonName("config_session_time")
    private boolean configSessionTime;
    @JsonName("config_teach_area")
    private boolean configTeachArea;
    /**
     * searchAble and showRealName are the only flags with setters, so they are the ones the app
     * can flip locally.
     */
    @JsonName("search_able")
    private boolean searchAble;
    @JsonName("show_real_name")
    private boolean showRealName;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSexId() {
        return sexId;
    }

    public String getLocation() {
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public AbilityBean getAbility() {
        return ability;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<FeatureItemBean> getFeatureList() {
        return featureList;
    }

    public int getResultsCount() {
        return resultsCount;
    }

    public void setResultsCount(int resultsCount) {
        this.resultsCount = resultsCount;
    }

    public int getPastCount() {
        return pastCount;
    }

    public void setPastCount(int pastCount) {
        this.pastCount = pastCount;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getCreditScore() {
        return creditScore;
    }

    public int getInfoRate() {
        return infoRate;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getInfoIntegrityTip() {
        return infoIntegrityTip;
    }

    public boolean isCredential() {
        return credential;
    }

    public boolean isUploadCredentials() {
        return uploadCredentials;
    }

    public boolean isConfigBasisInfo() {
        return configBasisInfo;
    }

    public boolean isConfigSubject() {
        return configSubject;
    }

    public boolean isConfigSessionTime() {
        return configSessionTime;
    }

    public boolean isConfigTeachArea() {
        return configTeachArea;
    }

    public boolean isSearchAble() {
        return searchAble;
    }

    public void setSearchAble(boolean searchAble) {
        this.searchAble = searchAble;
    }

    public boolean isShowRealName() {
        return showRealName;
    }

    public void setShowRealName(boolean showRealName) {
        this.showRealName = showRealName;
    }

}
