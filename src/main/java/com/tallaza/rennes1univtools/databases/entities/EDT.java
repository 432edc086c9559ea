/*
 * Stores one entry keyed by its URL, with a display name, a color integer and two flags for
 * visibility and notifications. It is a Realm object with no Gson mappings.
 */
package com.tallaza.rennes1univtools.databases.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EDT extends RealmObject {
    @PrimaryKey
    public String mUrl;
    public String mName;
    public boolean mVisible;
    public boolean mNotificationEnable;
    public int mColor;

    /**
     * The no-argument form, which Realm needs, leaves both flags false and the color zero.
     */
    public EDT() {
    }

    /**
     * The parameters come in the order name, url, color, unlike the field order. A new entry
     * starts visible with notifications on.
     */
    public EDT(String name, String url, int color) {
        this.mUrl = url;
        this.mName = name;
        this.mVisible = true;
        this.mNotificationEnable = true;
        this.mColor = color;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getName() {
        return mName;
    }


    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        this.mVisible = visible;
    }

    public boolean isNotificationEnable() {
        return mNotificationEnable;
    }

    public void setNotificationEnable(boolean notificationEnable) {
        this.mNotificationEnable = notificationEnable;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }
}
