/*
 * Mapping step that hands each Lesson, together with the Realm given at construction, to
 * DatabaseHelper.keepLessonVisibility and then returns the same Lesson object, so it fits a
 * function chain.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.Lesson;

import io.realm.Realm;

import java9.util.function.Function;

public final class LessonSaveFunction implements Function<Lesson, Lesson> {

  private final Realm realm;

  @Override
  public final Lesson apply(final Lesson lesson) {
    DatabaseHelper.keepLessonVisibility(realm, lesson);
    return lesson;
  }

  public LessonSaveFunction(final Realm realm) {
    this.realm = realm;
  }
}
