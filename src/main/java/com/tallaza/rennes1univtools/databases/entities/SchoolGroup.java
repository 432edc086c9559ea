/*
 * Describes a group that Gson reads from the keys timetable_id, publication_configuration_id and
 * name, stored by Realm and exposed through NumberPickerable.
 */
package com.tallaza.rennes1univtools.databases.entities;

import com.tallaza.rennes1univtools.common.NumberPickerable;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SchoolGroup extends RealmObject implements NumberPickerable {

    @PrimaryKey
    @SerializedName("timetable_id")
    public long mTimetableId;

    @SerializedName("publication_configuration_id")
    public long mPublicationConfigurationId;

    @SerializedName("name")
    public String mName;


    public SchoolGroup() {

    }

    /**
     * The timetable id serves both as the Realm primary key and as the id reported here. No method
     * exposes the publication configuration id.
     */
    @Override
    public long getId() {
        return mTimetableId;
    }

    @Override
    public String getName() {
        return mName;
    }
}
