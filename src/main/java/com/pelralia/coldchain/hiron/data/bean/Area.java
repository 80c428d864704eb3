package com.pelralia.coldchain.hiron.data.bean;

/**
 * One node of the area tree: aid is its id, pid its parent's aid.
 * Provinces have pid "10".
 */
public class Area {

    private String pid;
    private String aid;
    private String name;

    public Area() {
    }

    public String getPid() {
        return pid;
    }

    public String getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }
}
