/*
 * Finds Lesson rows whose mUID equals the uid passed in; the match is exact and case-sensitive,
 * and each instance serves one uid.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class LessonByUidQuery implements Monarchy.Query {

  private final String uid;

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(Lesson.class)
        .equalTo("mUID", uid);
  }

  public LessonByUidQuery(final String uid) {
    this.uid = uid;
  }
}
