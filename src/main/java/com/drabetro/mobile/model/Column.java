/*
 * A plain column value, with id, name and channel type, read-only once made. The no-argument
 * constructor leaves id at 0 and both strings null.
 */
package com.drabetro.mobile.model;

/**
 * A news column of one channel type ("news", "picture", "video").
 */
public class Column {

    private int id;
    private String name;
    private String channelType;

    public Column() {
    }

    public Column(int id, String name, String channelType) {
        this.id = id;
        this.name = name;
        this.channelType = channelType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChannelType() {
        return channelType;
    }
}
