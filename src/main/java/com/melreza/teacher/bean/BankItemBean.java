/*
 * Holds one bank choice as an id and a title. equals and hashCode depend on the id alone, so two
 * instances parsed separately match in contains or indexOf whenever their ids match.
 */
package com.melreza.teacher.bean;

import java.io.Serializable;

/**
 * 描述：银行条目
 */
public class BankItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Two items are equal when their ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BankItemBean)) {
            return false;
        }
        String other = ((BankItemBean) o).id;
        // A null id equals only another null id, and hashCode gives both 0.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

}
