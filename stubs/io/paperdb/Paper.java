// Stand-in for the Paper key-value store (not served here): one folder under the app's files dir, one book.
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {

    private static final String DEFAULT_DB_NAME = "io.paperdb";

    private static File sDbDir;
    private static Book sDefaultBook;

    public static synchronized void init(Context context) {
        sDbDir = new File(context.getFilesDir(), DEFAULT_DB_NAME);
        sDefaultBook = null;
    }

    public static synchronized Book book() {
        if (sDbDir == null) {
            throw new PaperDbException("Paper.init is not called");
        }
        if (sDefaultBook == null) {
            sDefaultBook = new Book(sDbDir);
        }
        return sDefaultBook;
    }
}
