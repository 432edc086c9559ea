/*
 * Describes a school that Gson reads from the keys id, title and mandatory_connection, stored by
 * Realm under its id. It reports that id and its title through the NumberPickerable contract.
 */
package com.tallaza.rennes1univtools.databases.entities;

import com.tallaza.rennes1univtools.common.NumberPickerable;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class School extends RealmObject implements NumberPickerable {
    @PrimaryKey
    @SerializedName("id")
    public long mId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("mandatory_connection")
    public boolean mMandatoryConnection;

    public School() {

    }

    @Override
    public long getId() {
        return mId;
    }

    /**
     * This delegates to getTitle, so getName and getTitle always return the same value.
     */
    @Override
    public String getName() {
        return getTitle();
    }

    public String getTitle() {
        return mTitle;
    }
}
