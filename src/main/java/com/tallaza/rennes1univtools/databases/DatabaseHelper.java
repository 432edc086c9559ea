/*
 * Stores and reads the app's Realm data through one Monarchy instance: campuses, cities,
 * buildings, schools and their groups, restaurants and their menus, timetables (EDT) and their
 * lessons. Every write runs in a synchronous Monarchy transaction. Reads either return LiveData of
 * copied results that emits again when the data changes, or copied lists fetched on the spot. Most
 * refreshes wipe a whole table, or a slice chosen by a parent id, before copying the new list in.
 * Lessons and restaurants instead delete only stale records and carry the user's visibility or
 * favorite flag over from the stored copy. Lessons point to their EDT by its url, so deleting or
 * recoloring an EDT also touches its lessons.
 */
package com.tallaza.rennes1univtools.databases;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.tallaza.rennes1univtools.databases.entities.Building;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuDate;
import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.databases.entities.School;
import com.tallaza.rennes1univtools.databases.entities.SchoolGroup;
import com.tallaza.rennes1univtools.utils.Logutils;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

public class DatabaseHelper {

    /**
     * Shared by every method; each transaction and query in this class goes through it.
     */
    public Monarchy mMonarchy;

    public DatabaseHelper(@NonNull Monarchy monarchy) {
        mMonarchy = monarchy;
    }

    /*STATIC METHODS*/
    public static Lesson keepLessonVisibility(Realm realm, Lesson lesson) {
        Lesson storedLesson = realm.where(Lesson.class)
                .equalTo("mUID", lesson.getUID())
                .findFirst();
        if (storedLesson != null) {
            lesson.setVisible(storedLesson.isVisible());
        }
        return lesson;
    }

    /**
     * Same pattern as keepLessonVisibility, for the favorite flag. The stored restaurant is
     * matched on the given id in any region, not only the region being refreshed.
     */
    public static CrousRestaurant keepCrousRestaurantFavorite(Realm realm, long id, CrousRestaurant crousRestaurant) {
        CrousRestaurant storedRestaurant = realm.where(CrousRestaurant.class).equalTo("mId", id).findFirst();
        if (storedRestaurant != null) {
            crousRestaurant.setFavorite(storedRestaurant.isFavorite());
        }
        return crousRestaurant;
    }

    /*INSERT*/
    public void insertCampus(@NonNull List<Campus> campusList) {
        Logutils.i("DatabaseHelper + insertCampus");
        // Full replace: every stored campus is deleted before the new list is copied in. An empty
        // list leaves no campuses at all.
        mMonarchy.runTransactionSync(realm -> {
            realm.where(Campus.class).findAll().deleteAllFromRealm();
            realm.copyToRealmOrUpdate(campusList);
        });
    }

    public void insertCities(@NonNull List<City> cityList) {
        Logutils.i("DatabaseHelper + insertCities");
        // Full replace of the city table, as in insertCampus.
        mMonarchy.runTransactionSync(realm -> {
            realm.where(City.class).findAll().deleteAllFromRealm();
            realm.copyToRealmOrUpdate(cityList);
        });
    }

    public void insertCrousRestaurantMenuDate(@NonNull List<CrousRestaurantMenuDate> crousRestaurantMenuDateList, long crousRestaurantId) {
        Logutils.i("DatabaseHelper + insertCrousRestaurantMenuDate");
        // Only the menus of this one restaurant are deleted, so other restaurants' menus survive.
        // The new list is copied as given; its items are not checked against crousRestaurantId.
        mMonarchy.runTransactionSync(realm -> {
            realm.where(CrousRestaurantMenuDate.class)
                    .equalTo("mCrousRestaurantId", crousRestaurantId)
                    .findAll().deleteAllFromRealm();
            realm.copyToRealmOrUpdate(crousRestaurantMenuDateList);
        });
    }

    public void insertCrousRestaurants(@NonNull List<CrousRestaurant> crousRestaurantList, long regionId) {
        Logutils.i("DatabaseHelper + insertCrousRestaurants");
        // Incremental refresh of one region, so stored favorite flags survive it.
        mMonarchy.runTransactionSync(realm -> {
            RealmResults<CrousRestaurant> oldCrousRestaurantList = realm.where(CrousRestaurant.class).equalTo("mRegionId", regionId).findAll();
            List<Long> crousRestaurantIdList = StreamSupport.stream(crousRestaurantList).map(CrousRestaurant::getId).collect(Collectors.toList());
            // Stored ids of the region that are absent from the new list. For example, stored 3, 7
            // and 9 with new 3, 9 and 12 gives [7].
            List<Long> oldCrousRestaurantIdList = StreamSupport.stream(oldCrousRestaurantList).filter(crousRestaurant -> !crousRestaurantIdList.contains(crousRestaurant.getId())).map(CrousRestaurant::getId).collect(Collectors.toList());
            RealmQuery<CrousRestaurant> query = realm.where(CrousRestaurant.class);
            // With no stale id the delete is skipped. Running the bare query would select every
            // restaurant.
            if (oldCrousRestaurantIdList.size() > 0) {
                int i = 0;
                // Builds mId == a or mId == b and so on; or() goes only between two conditions.
                // With [7] the query is just mId == 7.
                for (long id : oldCrousRestaurantIdList) {
                    if (i > 0) {
                        query.or();
                    }
                    query.equalTo("mId", id);
                    i++;
                }
                query.findAll().deleteAllFromRealm();
            }
            // The favorite flag is copied from the stored rows, which still exist for the kept
            // ids. In the example, 3 and 9 keep their flag, and 12 keeps whatever the incoming
            // object holds.
            realm.copyToRealmOrUpdate(StreamSupport.stream(crousRestaurantList).map(crousRestaurant -> keepCrousRestaurantFavorite(realm, crousRestaurant.getId(), crousRestaurant)).collect(Collectors.toList()));
        });
    }

    public void insertEDT(EDT edt) {
        Logutils.i("DatabaseHelper + insertEDT");
        // Inserts the EDT, or overwrites the stored one with the same primary key.
        mMonarchy.runTransactionSync(realm -> realm.copyToRealmOrUpdate(edt));
    }

    public void insertLessons(@NonNull List<Lesson> lessonList, @NonNull EDT edt) {
        Logutils.i("DatabaseHelper + insertLessons");
        // Same stale-then-copy refresh as insertCrousRestaurants. Stored lessons are selected by
        // the EDT url and matched by UID.
        mMonarchy.runTransactionSync(realm -> {
            RealmResults<Lesson> oldLessonList = realm.where(Lesson.class).equalTo("mUrlEDT", edt.getUrl()).findAll();
            List<String> lessonUIDList = StreamSupport.stream(lessonList).map(Lesson::getUID).collect(Collectors.toList());
            // For example, stored UIDs A, B and C with incoming A, C and D gives [B]. B is
            // deleted, while A and C keep their stored visibility.
            List<String> oldLessonUIDList = StreamSupport.stream(oldLessonList).filter(lesson -> !lessonUIDList.contains(lesson.getUID())).map(Lesson::getUID).collect(Collectors.toList());
            RealmQuery<Lesson> query = realm.where(Lesson.class);
            // Guard needed: an empty or-chain would leave the query unfiltered and delete every
            // lesson.
            if (oldLessonUIDList.size() > 0) {
                int i = 0;
                for (String id : oldLessonUIDList) {
                    if (i > 0) {
                        query.or();
                    }
                    query.equalTo("mUID", id);
                    i++;
                }
                query.findAll().deleteAllFromRealm();
            }
            // Must run after the delete. Each lesson's visibility is read from its stored copy,
            // which is then replaced within the same transaction.
            realm.copyToRealmOrUpdate(StreamSupport.stream(lessonList).map(lesson -> keepLessonVisibility(realm, lesson)).collect(Collectors.toList()));
        });
    }

    public void insertMapEntities(@NonNull List<Building> mapEntityList) {
        Logutils.i("DatabaseHelper + insertMapEntities");
        mMonarchy.runTransactionSync(realm -> {
            // Full replace of the Building table.
            realm.where(Building.class).findAll().deleteAllFromRealm();
            realm.copyToRealmOrUpdate(mapEntityList);
        });
    }

    public void insertSchools(@NonNull List<School> schoolList) {
        Logutils.i("DatabaseHelper + insertSchools");
        mMonarchy.runTransactionSync(realm -> {
            // Full replace of the School table.
            realm.where(School.class).findAll().deleteAllFromRealm();
            realm.copyToRealmOrUpdate(schoolList);
        });
    }

    public void insertSchoolsGroups(@NonNull List<SchoolGroup> schoolGroupList, long schoolId) {
        Logutils.i("DatabaseHelper + insertSchoolsGroups");
        mMonarchy.runTransactionSync(realm -> {
            // Only the groups whose mPublicationConfigurationId equals schoolId are replaced.
            // Groups of other schools are left alone.
            realm.where(SchoolGroup.class)
                    .equalTo("mPublicationConfigurationId", schoolId)
                    .findAll().deleteAllFromRealm();
            realm.copyToRealmOrUpdate(schoolGroupList);
        });
    }

    /*MODIFY*/
    public void changeAllLessonsVisibilitySameMatiereFromUid(String lessonUid, boolean visibility) {
        Logutils.i("DatabaseHelper + changeAllLessonsVisibilitySameMatiereFromUid");
        mMonarchy.runTransactionSync(realm -> {
            // An unknown UID makes the whole transaction a no-op.
            Lesson lesson = realm.where(Lesson.class).equalTo("mUID", lessonUid).findFirst();
            if (lesson != null) {
                // Matches on substring, ignoring case, across every EDT, and the source lesson is
                // included. A matiere "Algèbre" also picks up "algèbre linéaire".
                List<Lesson> lessons = realm.where(Lesson.class).contains("mMatiere", lesson.getMatiere(), Case.INSENSITIVE).findAll();
                for (Lesson ls : lessons) {
                    ls.setVisible(visibility);
                }
                // The lessons are managed objects already changed inside the transaction; the copy
                // writes them back by primary key.
                realm.copyToRealmOrUpdate(lessons);
            }
        });
    }

    public void changeCrousRestaurantFavorite(long crousRestaurantId, boolean isFavorite) {
        Logutils.i("DatabaseHelper + changeCrousRestaurantFavorite");
        mMonarchy.runTransactionSync(realm -> {
            // No restaurant with that id means nothing changes.
            CrousRestaurant crousRestaurant = realm.where(CrousRestaurant.class).equalTo("mId", crousRestaurantId).findFirst();
            if (crousRestaurant != null) {
                crousRestaurant.setFavorite(isFavorite);
                realm.copyToRealmOrUpdate(crousRestaurant);
            }
        });
    }

    public void changeLessonVisibilityFromUID(String lessonUid, boolean visibility) {
        Logutils.i("DatabaseHelper + changeLessonVisibilityFromUID");
        mMonarchy.runTransactionSync(realm -> {
            // Changes one lesson only; changeAllLessonsVisibilitySameMatiereFromUid changes every
            // lesson of the same matiere.
            Lesson lesson = realm.where(Lesson.class).equalTo("mUID", lessonUid).findFirst();
            if (lesson != null) {
                lesson.setVisible(visibility);
                realm.copyToRealmOrUpdate(lesson);
            }
        });
    }

    public void deleteEDT(EDT edt) {
        Logutils.i("DatabaseHelper + deleteEDT");
        mMonarchy.runTransactionSync(realm -> {
            // The EDT is looked up by url. If it isn't stored, its lessons are not touched either.
            EDT oldEdt = realm.where(EDT.class).equalTo("mUrl", edt.getUrl()).findFirst();
            if (oldEdt != null) {
                // Lessons are removed first, in the same transaction, so none is left pointing to
                // a url with no EDT.
                realm.where(Lesson.class).equalTo("mUrlEDT", edt.getUrl()).findAll().deleteAllFromRealm();
                oldEdt.deleteFromRealm();
            }
        });
    }

    public void updateEDT(EDT edt) {
        Logutils.i("DatabaseHelper + updateEDT");
        // Same write as insertEDT: insert or overwrite by primary key.
        mMonarchy.runTransactionSync(realm -> realm.copyToRealmOrUpdate(edt));
    }

    public void updateEDTColor(EDT edt) {
        Logutils.i("DatabaseHelper + updateEDTColor");
        mMonarchy.runTransactionSync(realm -> {
            // Every lesson of this EDT takes the EDT's color, so the timetable and its lessons
            // show the same color. The EDT is saved in the same transaction.
            RealmResults<Lesson> lessons = realm.where(Lesson.class).equalTo("mUrlEDT", edt.getUrl()).findAll();
            for (Lesson lesson : lessons) {
                lesson.setColor(edt.getColor());
            }
            realm.copyToRealmOrUpdate(lessons);
            realm.copyToRealmOrUpdate(edt);
        });
    }

    /*GET*/
    public LiveData<List<Lesson>> getAllLessonVisible(boolean visibility) {
        Logutils.i("DatabaseHelper + getAllLessonVisible");
        // Returns lessons with the given flag from every EDT, including EDTs that are not visible.
        return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(Lesson.class).equalTo("mVisible", visibility));
    }

    public LiveData<Building> getBuildingById(long buildingId) {
        Logutils.i("DatabaseHelper + getBuildingById");
        // Maps each emitted list to its first building, or null while none has that id. Observers
        // must therefore handle null.
        return Transformations.map(mMonarchy.findAllCopiedWithChanges(realm -> realm.where(Building.class).equalTo("mId", buildingId)), buildings -> {
            if (!buildings.isEmpty()) {
                return buildings.get(0);
            }
            return null;
        });
    }

    public LiveData<List<Building>> getBuildings() {
        Logutils.i("DatabaseHelper + getBuildings");
        return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(Building.class));
    }

    public LiveData<List<Building>> getBuildingsByCampusIdAndBuildingType(long campusId, @NonNull List<String> buildingType) {
        Logutils.i("DatabaseHelper + getBuildingsByCampusIdAndBuildingType");
        return mMonarchy.findAllCopiedWithChanges(realm -> {
            RealmQuery<Building> query = realm.where(Building.class);
            if (!buildingType.isEmpty()) {
                // Builds campus == id and (type == t1 or type == t2 ...). The group keeps the
                // or-chain from taking the campus condition into it.
                query.equalTo("mCampusId", campusId).and().beginGroup();
                // A single type needs no or(), so the loop is bypassed.
                if (buildingType.size() == 1) {
                    query.equalTo("mBuildingType", buildingType.get(0));
                } else {
                    int i = 0;
                    for (String type : buildingType) {
                        // or() only between two types: Realm refuses one with nothing before it.
                        if (i > 0) {
                            query.or();
                        }
                        query.equalTo("mBuildingType", type);
                        i++;
                    }
                }
                query.endGroup();
            } else {
                // Empty type list: the query asks for campus id Long.MAX_VALUE instead, so it
                // returns only buildings stored with that id rather than the campus's buildings.
                query.equalTo("mCampusId", Long.MAX_VALUE);
            }
            return query;
        });
    }

    public LiveData<Campus> getCampusFromId(long campusId) {
        Logutils.i("DatabaseHelper + getCampusFromId");
        // First match or null, as in getBuildingById.
        return Transformations.map(mMonarchy.findAllCopiedWithChanges(realm -> realm.where(Campus.class).equalTo("mId", campusId)), campusList -> {
            if (!campusList.isEmpty()) {
                return campusList.get(0);
            }
            return null;
        });
    }

    public LiveData<List<Campus>> getCampusList() {
        Logutils.i("DatabaseHelper + getCampusList");
        return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(Campus.class));
    }

    public LiveData<List<Campus>> getCampusListOfACity(@NonNull City city) {
        Logutils.i("DatabaseHelper + getCampusListOfACity");
        // Only the city's id is read, once, when the query is built. The campuses come sorted by
        // name.
        return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(Campus.class).equalTo("mCityId", city.getId()).sort("mName", Sort.ASCENDING));
    }

    public LiveData<List<City>> getCities() {
        Logutils.i("DatabaseHelper + getCities");
        return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(City.class));
    }

    public LiveData<City> getCityFromId(long cityID) {
        Logutils.i("DatabaseHelper + getCityFromId");
        // First match or null, as in getBuildingById.
        return Transformations.map(mMonarchy.findAllCopiedWithChanges(realm -> realm.where(City.class).equalTo("mId", cityID)), cityList -> {
            if (!cityList.isEmpty()) {
                return cityList.get(0);
            }
            return null;
        });
    }

    public LiveData<List<CrousRestaurantMenuDate>> getCrousRestaurantMenuDate(long crousRestaurantId, Date date) {
        Logutils.i("DatabaseHelper + getCrousRestaurantMenuDate");
        // Menus are dated at midnight: the menus from the day of date on, in ascending date order.
        return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(CrousRestaurantMenuDate.class)
                .equalTo("mCrousRestaurantId", crousRestaurantId)
                .greaterThanOrEqualTo("mDate", DateUtils.truncate(date, Calendar.DAY_OF_MONTH))
                .sort("mDate", Sort.ASCENDING));
    }

    public LiveData<List<CrousRestaurant>> getCrousRestaurantsByZoneOnlyFavoriteOrNot(String zone, boolean onlyFavorite) {
        Logutils.i("DatabaseHelper + getCrousRestaurantsByZoneOnlyFavoriteOrNot");
        // The branch is chosen at call time. To switch between favorites only and all restaurants,
        // the caller must request a new LiveData.
        if (onlyFavorite) {
            return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(CrousRestaurant.class)
                    .equalTo("mZone", zone)
                    .equalTo("mIsFavorite", true));
        } else {
            return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(CrousRestaurant.class)
                    .equalTo("mZone", zone));
        }
    }

    public LiveData<EDT> getEDTFromLessonUID(String lessonUID) {
        Logutils.i("DatabaseHelper + getEDTFromLessonUID");
        return Transformations.map(
                mMonarchy.findAllCopiedWithChanges(realm -> realm.where(Lesson.class).equalTo("mUID", lessonUID)), lessonList -> {
                    if (!lessonList.isEmpty()) {
                        String edtUrl = lessonList.get(0).getUrlEDT();
                        // The EDT is read synchronously each time the lesson query emits. The EDT
                        // query itself is not observed.
                        List<EDT> edtList = mMonarchy.fetchAllCopiedSync(realm -> realm.where(EDT.class).equalTo("mUrl", edtUrl));
                        if (!edtList.isEmpty()) {
                            return edtList.get(0);
                        }
                    }
                    // Null when either the lesson or its EDT is missing.
                    return null;
                });
    }

    public LiveData<List<EDT>> getEDTList() {
        Logutils.i("DatabaseHelper + getEDTList");
        return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(EDT.class));
    }

    public List<EDT> getEDTListSync() {
        Logutils.i("DatabaseHelper + getEDTListSync");
        // Synchronous: it blocks the calling thread while the EDTs are copied out.
        return mMonarchy.fetchAllCopiedSync(realm -> realm.where(EDT.class));
    }

    public LiveData<Lesson> getLessonFromUID(String lessonUID) {
        Logutils.i("DatabaseHelper + getLessonFromUID");
        return Transformations.map(
                mMonarchy.findAllCopiedWithChanges(realm -> realm.where(Lesson.class).equalTo("mUID", lessonUID)),
                lessonList -> {
                    if (!lessonList.isEmpty()) {
                        return lessonList.get(0);
                    }
                    return null;
                });
    }

    public Lesson getLessonVisibleFromUID(String lessonUID) {
        Logutils.i("DatabaseHelper + getLessonVisibleFromUID");
        // Synchronous lookup; a hidden or unknown lesson gives null.
        List<Lesson> lessonList = mMonarchy.fetchAllCopiedSync(
                realm -> realm.where(Lesson.class).equalTo("mUID", lessonUID)
                        .equalTo("mVisible", true));
        if (!lessonList.isEmpty()) {
            return lessonList.get(0);
        }
        return null;
    }

    public List<Lesson> getLessonsExamNextVisibleAllEDTAndVisibleAndNotificationFromDate(Date date) {
        Logutils.i("DatabaseHelper + getLessonsExamNextVisibleAllEDTAndVisibleAndNotificationFromDate");
        return mMonarchy.fetchAllCopiedSync(
                realm -> {
                    // Only EDTs that are both visible and have notifications enabled count.
                    List<EDT> edtList = realm.where(EDT.class).equalTo("mVisible", true)
                            .equalTo("mNotificationEnable", true).findAll();
                    RealmQuery<Lesson> query = realm.where(Lesson.class);
                    query.beginGroup();
                    // With no such EDT the group gets a condition that no lesson meets (Realm refuses
                    // an empty group).
                    if (edtList.isEmpty()) {
                        query.equalTo("mUrlEDT", "");
                    }
                    int i = 0;
                    // i is raised before the check, so or() follows every url but the last. Two
                    // EDTs give url1 or url2, with no trailing or().
                    for (EDT edt : edtList) {
                        i++;
                        query.equalTo("mUrlEDT", edt.getUrl());
                        if (i < edtList.size()) {
                            query.or();
                        }
                    }
                    query.endGroup();
                    // The conditions combine as (url group) and start >= date and (matiere or
                    // description contains "examen", ignoring case) and visible. Results are
                    // ordered earliest start first.
                    query.and().greaterThanOrEqualTo("mDebut", date);
                    // The group keeps the or between matiere and description from swallowing the
                    // date and visibility conditions.
                    query.beginGroup()
                            .contains("mMatiere", "examen", Case.INSENSITIVE)
                            .or().contains("mDescription", "examen", Case.INSENSITIVE)
                            .endGroup();
                    query.equalTo("mVisible", true).sort("mDebut", Sort.ASCENDING);
                    return query;
                });
    }

    public List<Lesson> getLessonsNextVisibleAllEDTAndVisibleAndNotificationFromDate(Date date) {
        Logutils.i("DatabaseHelper + getLessonsNextVisibleAllEDTAndVisibleAndNotificationFromDate");
        return mMonarchy.fetchAllCopiedSync(
                realm -> {
                    // Same EDT selection and url group as the exam query, without the "examen"
                    // filter.
                    List<EDT> edtList = realm.where(EDT.class).equalTo("mVisible", true)
                            .equalTo("mNotificationEnable", true).findAll();
                    RealmQuery<Lesson> query = realm.where(Lesson.class);
                    query.beginGroup();
                    // With no such EDT the group gets a condition that no lesson meets (Realm refuses
                    // an empty group).
                    if (edtList.isEmpty()) {
                        query.equalTo("mUrlEDT", "");
                    }
                    int i = 0;
                    for (EDT edt : edtList) {
                        i++;
                        query.equalTo("mUrlEDT", edt.getUrl());
                        if (i < edtList.size()) {
                            query.or();
                        }
                    }
                    query.endGroup();
                    query.and().greaterThanOrEqualTo("mDebut", date);
                    // Result: visible lessons from notification-enabled visible EDTs, starting at
                    // or after date, earliest first.
                    query.equalTo("mVisible", true).sort("mDebut", Sort.ASCENDING);
                    return query;
                });
    }

    public LiveData<List<Lesson>> getLessonsVisibleFromAllEDTVisibleBetweenDate(Date begin, Date end) {
        Logutils.i("DatabaseHelper + getLessonsVisibleFromAllEDTVisibleBetweenDate");
        return mMonarchy.findAllCopiedWithChanges(
                realm -> {
                    // Unlike the notification queries, EDTs count here whether or not
                    // notifications are on.
                    List<EDT> edtList = realm.where(EDT.class).equalTo("mVisible", true).findAll();
                    RealmQuery<Lesson> query = realm.where(Lesson.class);
                    query.beginGroup();
                    // Here the fallback and the or-chain are in exclusive branches, so exactly one
                    // of them fills the group.
                    if (edtList.isEmpty()) {
                        query.equalTo("mUrlEDT", "");
                    } else {
                        int i = 0;
                        for (EDT edt : edtList) {
                            i++;
                            query.equalTo("mUrlEDT", edt.getUrl());
                            if (i < edtList.size()) {
                                query.or();
                            }
                        }
                    }
                    query.endGroup();
                    // Keeps lessons whose start lies between begin and end. Their end time is not
                    // checked.
                    query.and().between("mDebut", begin, end);
                    // sort without a direction orders by ascending start.
                    query.equalTo("mVisible", true).sort("mDebut");
                    return query;
                });
    }

    public LiveData<List<Lesson>> getSameLessonsListFromLessonUID(String lessonUID) {
        Logutils.i("DatabaseHelper + getSameLessonsListFromLessonUID");
        return mMonarchy.findAllCopiedWithChanges(
                realm -> {
                    // The source lesson is read inside the query builder, so its matiere is taken
                    // whenever the query is built.
                    Lesson lesson = realm.where(Lesson.class).equalTo("mUID", lessonUID).findFirst();
                    if (lesson != null) {
                        // Other lessons whose matiere contains this one's, ignoring case, that
                        // start after the moment the query is built; the source lesson itself is
                        // excluded.
                        return realm.where(Lesson.class)
                                .contains("mMatiere", lesson.getMatiere(), Case.INSENSITIVE)
                                .notEqualTo("mUID", lessonUID)
                                .greaterThan("mDebut", new Date());
                    }
                    // Without that lesson, a condition that no lesson meets gives an empty list.
                    return realm.where(Lesson.class).equalTo("mUrlEDT", "");
                });
    }

    public LiveData<List<School>> getSchools() {
        Logutils.i("DatabaseHelper + getSchools");
        return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(School.class));
    }

    public LiveData<List<SchoolGroup>> getSchoolsGroupsBySchoolId(long schoolId) {
        Logutils.i("DatabaseHelper + getSchoolsGroupsBySchoolId");
        // Groups of one school, ordered by name.
        return mMonarchy.findAllCopiedWithChanges(realm -> realm.where(SchoolGroup.class)
                .equalTo("mPublicationConfigurationId", schoolId).sort("mName"));
    }

    public boolean hasBuildings() {
        Logutils.i("DatabaseHelper + hasBuildings");
        // True once at least one building is stored. The check copies the whole table to find out.
        return !mMonarchy.fetchAllCopiedSync(realm -> realm.where(Building.class)).isEmpty();
    }

    public boolean hasCampus() {
        Logutils.i("DatabaseHelper + hasCampus");
        // True once at least one campus is stored.
        return !mMonarchy.fetchAllCopiedSync(realm -> realm.where(Campus.class)).isEmpty();
    }

    public boolean hasCities() {
        Logutils.i("DatabaseHelper + hasCities");
        // True once at least one city is stored.
        return !mMonarchy.fetchAllCopiedSync(realm -> realm.where(City.class)).isEmpty();
    }

    public boolean hasCrousRestaurants() {
        Logutils.i("DatabaseHelper + hasCrousRestaurants");
        // True once any restaurant is stored, in any region or zone.
        return !mMonarchy.fetchAllCopiedSync(realm -> realm.where(CrousRestaurant.class)).isEmpty();
    }

    public boolean hasSchools() {
        Logutils.i("DatabaseHelper + hasSchools");
        // True once at least one school is stored.
        return !mMonarchy.fetchAllCopiedSync(realm -> realm.where(School.class)).isEmpty();
    }

    public boolean hasSchoolsGroups(long schoolId) {
        Logutils.i("DatabaseHelper + hasSchoolsGroups");
        // Checks only the groups of the given school, using the same field that
        // insertSchoolsGroups filters on.
        return !mMonarchy.fetchAllCopiedSync(realm -> realm.where(SchoolGroup.class)
                .equalTo("mPublicationConfigurationId", schoolId)).isEmpty();
    }

    public boolean isEDTAlreadyDefine(String url) {
        Logutils.i("DatabaseHelper + isEDTAlreadyDefine");
        // True when an EDT with exactly this url is stored. The url is the key lessons use to
        // point to their EDT.
        return !mMonarchy.fetchAllCopiedSync(realm -> realm.where(EDT.class).equalTo("mUrl", url)).isEmpty();
    }
}
