/*
 * Holds one selectable district; equality and hash use only the id, so lookups in sets and maps
 * ignore name and selection.
 */
package com.melreza.teacher.bean;

import java.io.Serializable;

/**
 * 描述：区县条目
 */
public class AreaItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * The only mutable field; toggling it does not change the hash, so an item may be toggled
     * while it is stored in a HashSet.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Two items are equal when their ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AreaItemBean)) {
            return false;
        }
        String other = ((AreaItemBean) o).id;
        // Null ids are equal to each other, consistent with hashCode returning 0 for a null id.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

}
