/*
 * Holds one teacher's full profile as received: identity, scores, qualification names, price
 * range, schedule, address with map image, media lists and share data. Every field is read through
 * a getter, and showPhoto is the only one with a setter. Only sex, avgScore and goodRate are
 * numeric; counts, distance and prices stay strings, so callers must parse them to compute with
 * them. The list getters return the stored ArrayList itself, so a caller's changes to it show up
 * in the bean.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 描述：教师详情
 */
public class TeacherDetailsBean extends BasisBean {

    private String id;
    private String image;
    @JsonName("show_photo")
    private String showPhoto;
    @JsonName("show_name")
    private String showName;
    /**
     * An int code; this class maps it to no label.
     */
    private int sex;
    /**
     * A double, so it can carry a fraction such as 4.5, unlike goodRate, which is an int.
     */
    @JsonName("avg_score")
    private double avgScore;
    private String distance;
    private String motto;
    @JsonName("student_count")
    private String studentCount;
    @JsonName("class_hour")
    private String classHour;
    @JsonName("good_rate")
    private int goodRate;
    /**
     * While it is never set, this and the other list fields stay null, so check before iterating.
     */
    @JsonName("certificate_list")
    private ArrayList<CertificateItemBean> certificateList;
    @JsonName("seniority_name")
    private String seniorityName;
    @JsonName("identity_name")
    private String identityName;
    @JsonName("education_name")
    private String educationName;
    @JsonName("school_name")
    private String schoolName;
    @JsonName("professional_name")
    private String professionalName;
    @JsonName("subject_name")
    private String subjectName;
    @JsonName("teach_way_name")
    private String teachWayName;
    @JsonName("teach_area_name")
    private String teachAreaName;
    /**
     * minPrice and maxPrice are strings, so comparing them as text gives the wrong order ("90"
     * sorts after "100"); parse them before comparing.
     */
    @JsonName("min_price")
    private String minPrice;
    @JsonName("max_price")
    private String maxPrice;
    /**
     * The schedule is a single nested TimeListBean object rather than an ArrayList like the other
     * *_list keys.
     */
    @JsonName("time_list")
    private TimeListBean timeList;
    private String address;
    @JsonName("map_image")
    private String mapImage;
    @JsonName("photo_list")
    private ArrayList<PhotoItemBean> photoList;
    @JsonName("feature_list")
    private ArrayList<FeatureItemBean> featureList;
    @JsonName("past_list")
    private ArrayList<PastItemBean> pastList;
    @JsonName("achievement_list")
    private ArrayList<AchievementItemBean> achievementList;
    private String description;
    private String intro;
    @JsonName("share_info")
    private ShareInfoBean shareInfo;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getShowPhoto() {
        return showPhoto;
    }

    /**
     * The only setter, so the show photo is the one value a caller can replace after parsing.
     */
    public void setShowPhoto(String showPhoto) {
        this.showPhoto = showPhoto;
    }

    public String getShowName() {
        return showName;
    }

    public int getSex() {
        return sex;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public String getDistance() {
        return distance;
    }

    public String getMotto() {
        return motto;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public String getClassHour() {
        return classHour;
    }

    public int getGoodRate() {
        return goodRate;
    }

    public ArrayList<CertificateItemBean> getCertificateList() {
        return certificateList;
    }

    public String getSeniorityName() {
        return seniorityName;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getEducationName() {
        return educationName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeachWayName() {
        return teachWayName;
    }

    public String getTeachAreaName() {
        return teachAreaName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public TimeListBean getTimeList() {
        return timeList;
    }

    public String getAddress() {
        return address;
    }

    public String getMapImage() {
        return mapImage;
    }

    public ArrayList<PhotoItemBean> getPhotoList() {
        return photoList;
    }

    public ArrayList<FeatureItemBean> getFeatureList() {
        return featureList;
    }

    public ArrayList<PastItemBean> getPastList() {
        return pastList;
    }

    public ArrayList<AchievementItemBean> getAchievementList() {
        return achievementList;
    }

    public String getDescription() {
        return description;
    }

    public String getIntro() {
        return intro;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

}
