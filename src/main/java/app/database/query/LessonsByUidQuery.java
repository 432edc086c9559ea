/*
 * Builds a Monarchy query for every Lesson whose mUID exactly equals the uid stored at
 * construction; no sort is applied to the results.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class LessonsByUidQuery implements Monarchy.Query {

  private final String uid;

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(Lesson.class)
        .equalTo("mUID", uid);
  }

  public LessonsByUidQuery(final String uid) {
    this.uid = uid;
  }
}
