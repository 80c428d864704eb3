package com.pelralia.coldchain.hiron.data.bean;

/**
 * One node of the sales channel tree; top-level channels have an empty pid.
 */
public class Channel {

    private String id;
    private String name;
    private String pid;

    public Channel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }
}
