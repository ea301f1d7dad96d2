/*
 * A serializable bean filled from JSON, where four fields take snake_case keys through @JsonName
 * and the other four use their field names as keys.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：教学能力（学历、身份、院校、专业、教龄、特长）
 */
public class AbilityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Without this name the parser would look for the key educationId and leave the field as it
     * was.
     */
    @JsonName("education_id")
    private String educationId;
    @JsonName("education_name")
    private String educationName;
    @JsonName("identity_id")
    private String identityId;
    @JsonName("identity_name")
    private String identityName;
    /**
     * school, professional and specialty have no setter, so parsing writes these fields directly,
     * while the other five go through their public setters.
     */
    private String school;
    private String professional;
    /**
     * Held as text, so a numeric JSON value such as 5 arrives as "5" through the string converter.
     */
    private String seniority;
    private String specialty;

    public String getEducationId() {
        return educationId;
    }

    /**
     * Found by the parser from the field name, not the JSON key, so renaming it means the field is
     * written directly instead.
     */
    public void setEducationId(String educationId) {
        this.educationId = educationId;
    }

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getSchool() {
        return school;
    }

    public String getProfessional() {
        return professional;
    }

    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public String getSpecialty() {
        return specialty;
    }

}
