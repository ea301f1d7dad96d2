/*
 * Holds one initial letter with its city count and a second count, preCount. Equality and hash use
 * name only, so two beans named "A" with counts 3 and 5 are equal.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：城市首字母及其城市数
 */
public class CityLetterBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int count;
    @JsonName("pre_count")
    private int preCount;

    public String getName() {
        return name;
    }

    /**
     * Changing name changes the hash, so calling this on an instance held in a HashSet or used as
     * a HashMap key makes lookups miss it.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public int getPreCount() {
        return preCount;
    }

    public void setPreCount(int preCount) {
        this.preCount = preCount;
    }

    /**
     * Two items are equal when their names are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CityLetterBean)) {
            return false;
        }
        String other = ((CityLetterBean) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

}
