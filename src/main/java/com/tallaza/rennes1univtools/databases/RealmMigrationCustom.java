/*
 * Upgrades an existing Realm database schema from an older version to the current one using
 * Realm's dynamic, string-based schema API. The migrate method runs a chain of version checks, and
 * each step reassigns oldVersion so that later blocks run in the same call. Versions 3 and below
 * get a large rewrite: types are renamed, their stored objects are deleted, fields are reshaped
 * and a City type is created, then the version jumps to 5. Later steps make EDT's notification
 * flag required and add School and SchoolGroup types if they are absent. equals and hashCode make
 * every instance equal, so configurations built with separate instances compare as the same.
 */
package com.tallaza.rennes1univtools.databases;

import com.tallaza.rennes1univtools.databases.entities.Building;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuDate;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuDish;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuMeal;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuMealCategory;
import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.databases.entities.School;
import com.tallaza.rennes1univtools.databases.entities.SchoolGroup;
import com.tallaza.rennes1univtools.utils.Logutils;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Schema Realm Migration.
 */
public class RealmMigrationCustom implements RealmMigration {

    public RealmMigrationCustom() {
        super();
    }

    @Override
    public boolean equals(Object obj) {
        // The class holds no state, so any two instances are equal and equality depends only on
        // the type.
        return obj instanceof RealmMigrationCustom;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, which treats every instance as equal.
        return 37;
    }

    /**
     * Create migration with existing database
     * @param oldVersion, the older version of schema
     * @param newVersion, the new schema version
     */
    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        Logutils.i("REALM MIGRATION old :" + oldVersion + "/ NEW :" + newVersion);
        RealmSchema schema = realm.getSchema();

        // Renames come first because every later call in this block looks types up by their new
        // names.
        if (oldVersion <= 3) {
            schema.rename("MapEntity", Building.class.getSimpleName());
            schema.rename("CrousMenu", CrousRestaurantMenuDate.class.getSimpleName());
            schema.rename("CrousMenuMeal", CrousRestaurantMenuMeal.class.getSimpleName());
            schema.rename("CrousMenuDish", CrousRestaurantMenuDish.class.getSimpleName());
            schema.rename("CrousMenuMealCategory", CrousRestaurantMenuMealCategory.class.getSimpleName());

            // Every object of these types is deleted, so the field changes below, such as new
            // required fields and a new primary key, apply to empty tables with no old rows to
            // convert.
            realm.delete(Building.class.getSimpleName());
            realm.delete(Lesson.class.getSimpleName());
            realm.delete(Campus.class.getSimpleName());
            realm.delete(CrousRestaurant.class.getSimpleName());
            realm.delete(CrousRestaurantMenuDate.class.getSimpleName());
            realm.delete(CrousRestaurantMenuMeal.class.getSimpleName());
            realm.delete(CrousRestaurantMenuDish.class.getSimpleName());
            realm.delete(CrousRestaurantMenuMealCategory.class.getSimpleName());

            RealmObjectSchema buildingSchema = schema.get(Building.class.getSimpleName());
            buildingSchema.removeField("mType");
            // mBuildingType replaces mType; no values are copied across, which only works because
            // the table was emptied above.
            buildingSchema.addField("mBuildingType", String.class);
            buildingSchema.renameField("mIdCampus", "mCampusId");
            buildingSchema.removeField("mVisible");
            buildingSchema.removeField("mPhoto");

            // These indexes match the @Index annotations on Building's mBuildingType and
            // mCampusId.
            buildingSchema.addIndex("mBuildingType");
            buildingSchema.addIndex("mCampusId");

            RealmObjectSchema crousRestaurantSchema = schema.get(CrousRestaurant.class.getSimpleName());
            // addField with Long.class creates a nullable column, so setRequired is needed to
            // match the primitive long mRegionId in CrousRestaurant.
            crousRestaurantSchema.addField("mRegionId", Long.class);
            crousRestaurantSchema.setRequired("mRegionId", true);

            /**
             * Suppression et re-création du champ mDate avec le type Date.
             */
            RealmObjectSchema crousRestaurantMenuDateSchema = schema.get(CrousRestaurantMenuDate.class.getSimpleName());
            // Both old date columns are dropped, and mDate is re-added as a Date column.
            crousRestaurantMenuDateSchema.removeField("mDateTimestamp");
            crousRestaurantMenuDateSchema.removeField("mDate");
            crousRestaurantMenuDateSchema.addField("mDate", Date.class);

            RealmObjectSchema campusSchema = schema.get(Campus.class.getSimpleName());
            // The old "id" key is replaced by mId; the key is added before setRequired makes the
            // column non-null, matching the primitive long mId.
            campusSchema.removeField("id");
            campusSchema.addField("mId", Long.class);
            campusSchema.addPrimaryKey("mId");
            campusSchema.setRequired("mId", true);
            campusSchema.addField("mCityId", Long.class);
            campusSchema.setRequired("mCityId", true);
            campusSchema.addField("mCrousRestaurantZone", String.class);
            campusSchema.addField("mThumbnailUrl", String.class);

            // City did not exist before this step and is created with the same fields as the City
            // entity.
            RealmObjectSchema citySchema = schema.create(City.class.getSimpleName());
            citySchema.addField("mId", Long.class);
            citySchema.addPrimaryKey("mId");
            citySchema.setRequired("mId", true);
            citySchema.addField("mName", String.class);
            citySchema.addField("mCrousRegionId", Long.class);
            citySchema.setRequired("mCrousRegionId", true);

            RealmObjectSchema lessonSchema = schema.get(Lesson.class.getSimpleName());

            // mVisible is added as a nullable Boolean, indexed, and only then made required.
            lessonSchema.addField("mVisible", Boolean.class);
            lessonSchema.addIndex("mUrlEDT");
            lessonSchema.addIndex("mDebut");
            lessonSchema.addIndex("mFin");
            lessonSchema.addIndex("mVisible");
            lessonSchema.setRequired("mVisible", true);

            // The check lets this step run whether or not the schema has the old field.
            if (lessonSchema.hasField("mVisbility")) {
                lessonSchema.removeField("mVisbility");
            }
            lessonSchema.addField("mColor", Integer.class);
            lessonSchema.setRequired("mColor", true);

            RealmObjectSchema edtSchema = schema.get(EDT.class.getSimpleName());
            // The flag is added as a nullable Boolean here; the version-5 step then makes it
            // required.
            edtSchema.addField("mNotificationEnable", Boolean.class);
            // Jumping to 5 skips the empty version-4 step. For example, oldVersion 2 runs this
            // block, becomes 5, then 6, then 7.
            oldVersion = 5;
        }

        // Version 4 needs no schema change and only advances to 5.
        if (oldVersion == 4) {
            oldVersion++;
        }

        if (oldVersion == 5) {
            RealmObjectSchema edtSchema = schema.get(EDT.class.getSimpleName());
            // The nullable check makes this step harmless when the field is already required.
            if (edtSchema.isNullable("mNotificationEnable")) {
                edtSchema.setRequired("mNotificationEnable", true);
            }
            oldVersion++;
        }

        if (oldVersion == 6) {
            String schoolName = School.class.getSimpleName();
            // create is guarded by contains, so a schema that already has School is left as it is.
            if (!schema.contains(schoolName)) {
                RealmObjectSchema schoolSchema = schema.create(School.class.getSimpleName());
                schoolSchema.addField("mId", Long.class);
                schoolSchema.addPrimaryKey("mId");
                schoolSchema.setRequired("mId", true);
                schoolSchema.addField("mTitle", String.class);
                schoolSchema.addField("mMandatoryConnection", Boolean.class);
                schoolSchema.setRequired("mMandatoryConnection", true);
            }

            String schoolGroupName = SchoolGroup.class.getSimpleName();
            if (!schema.contains(schoolGroupName)) {
                RealmObjectSchema schoolGroupSchema = schema.create(SchoolGroup.class.getSimpleName());
                // SchoolGroup is keyed by mTimetableId, made required like the other primitive
                // long keys.
                schoolGroupSchema.addField("mTimetableId", Long.class);
                schoolGroupSchema.addPrimaryKey("mTimetableId");
                schoolGroupSchema.setRequired("mTimetableId", true);
                schoolGroupSchema.addField("mName", String.class);
                schoolGroupSchema.addField("mPublicationConfigurationId", Long.class);
                schoolGroupSchema.setRequired("mPublicationConfigurationId", true);
            }

            oldVersion++;
        }

        // This repeats the required-flag step for databases already at 7, and also checks that EDT
        // exists; oldVersion is not advanced since no step follows.
        if (oldVersion == 7) {
            RealmObjectSchema edtSchema = schema.get(EDT.class.getSimpleName());
            if (edtSchema != null) {
                if (edtSchema.isNullable("mNotificationEnable")) {
                    edtSchema.setRequired("mNotificationEnable", true);
                }
            }
        }

    }
}
