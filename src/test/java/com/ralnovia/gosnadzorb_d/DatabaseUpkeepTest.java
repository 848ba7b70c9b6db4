/*
 * Robolectric tests that app start keeps the statistics and bookmarks of version-1 files, bringing
 * them to version 2, and replaces outdated question files with the bundled assets. Each test first
 * writes a file with create, then starts GeneralActivity, then reads the file back with query.
 * query opens it read-only and flattens the rows to "a,b;" followed by " v" and the user_version.
 * close destroys the activity after each test.
 */
package com.ralnovia.gosnadzorb_d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.ralnovia.gosnadzorb_d.room.databases.ExpDatabase;
import com.ralnovia.gosnadzorb_d.room.databases.SEDatabase;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpkeepTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by every test; close assumes the app was started.
     */
    private ActivityController<GeneralActivity> app;

    @After
    public void close() {
        app.pause().stop().destroy();
    }

    private void create(String name, int version, String... sql) {
        // Creates the databases directory, which is absent before a first run, so
        // openOrCreateDatabase can make the file.
        context.getDatabasePath(name).getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        for (String statement : sql) {
            db.execSQL(statement);
        }
        // user_version is the number Room reads as the file's version.
        db.setVersion(version);
        db.close();
    }

    /** The rows ("a,b;") of a query, then " v" and the file's user_version. */
    private String query(String name, String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder rows = new StringBuilder();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Columns are joined by "," and each row ends with ";", so two rows of two columns
                // give "a,c;b,d;".
                rows.append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? "," : ";");
            }
        }
        cursor.close();
        rows.append(" v").append(db.getVersion());
        db.close();
        return rows.toString();
    }

    @Test
    public void statisticsOfVersion1AreKept() throws Exception {
        create("Stats.db", 1, "CREATE TABLE Statistic (_id INTEGER PRIMARY KEY AUTOINCREMENT, NumTicket INTEGER,"
                + " MaxError INTEGER, MinError INTEGER, SumTry INTEGER, SumError INTEGER, Category INTEGER)",
                "INSERT INTO Statistic VALUES (1, 1, 0, 0, 0, 0, 0), (2, 2, 3, 1, 2, 4, 0)");
        app = TestSupport.start();
        View frame = app.get().findViewById(R.id.generalFrame);
        // Ticket 2 has SumTry 2, MinError 1 and MaxError 3, which is the text right after "Билет
        // 2".
        assertEquals("Попыток: 2, ошибок: от 1 до 3", TestSupport.texts(frame).get(TestSupport.texts(frame).indexOf("Билет 2") + 1));
        // The rows are unchanged and the version is now 2.
        assertEquals("1,1,0,0,0,0,0;2,2,3,1,2,4,0; v2", query("Stats.db", "SELECT * FROM Statistic"));
        // A new install's bookmarks (opened on first use): version 2, empty.
        DatabaseSingletone.getBookmarkDatabase().bookmarkDao().getBookMarkCount();
        // A file created on first use gets version 2 and no rows.
        assertEquals("0; v2", query("BookMark.db", "SELECT count(*) FROM BookMark"));
    }

    @Test
    public void bookmarksOfVersion1AreKept() throws Exception {
        create("BookMark.db", 1, "CREATE TABLE BookMark (TicketNum INTEGER, QuestionNum INTEGER, Category INTEGER)",
                "INSERT INTO BookMark VALUES (3, 2, 0), (NULL, 1, 0), (5, 1, 6)");
        app = TestSupport.start();
        ((TabLayout) app.get().findViewById(R.id.SelectTicketTabLayout)).getTabAt(3).select();
        // Tab 3 is the bookmark list; settle lets it load.
        TestSupport.settle();
        assertNull(TestSupport.findText(app.get().findViewById(R.id.generalFrame), "Закладок нет"));
        // The row with a NULL TicketNum is gone. (3,2,0) becomes id 1 and (5,1,6) becomes id 2,
        // with Category now in the second column.
        assertEquals("1,0,3,2;2,6,5,1; v2", query("BookMark.db", "SELECT id, Category, TicketNum, QuestionNum FROM BookMark"));
        // A new install's statistics: one zeroed row per ticket.
        assertEquals("275,0; v2", query("Stats.db", "SELECT count(*), sum(MaxError + MinError + SumTry + SumError) FROM Statistic"));
    }

    @Test
    public void outdatedQuestionFilesAreReplacedAtStart() throws Exception {
        // An SE file one version behind, holding a different table.
        create("GosNadzorSEB-D.db", SEDatabase.VERSION - 1, "CREATE TABLE OperationQuestions (Question TEXT)");
        // A PDD file that is not SQLite at all.
        Files.write(context.getDatabasePath("GosNadzorPDD.db").toPath(), "not a database".getBytes());
        // An ExpDatabase file at the current version, with an extra table, must be left as it is.
        create("GosNadzorB-D.db", ExpDatabase.VERSION, "CREATE TABLE Kept (x TEXT)");
        app = TestSupport.start();
        assertAsset("GosNadzorSEB-D.db");
        assertAsset("GosNadzorPDD.db");
        assertEquals("Kept; v" + ExpDatabase.VERSION, query("GosNadzorB-D.db", "SELECT name FROM sqlite_master WHERE name = 'Kept'"));
    }

    private void assertAsset(String name) throws Exception {
        // Copies the asset into the cache directory so its bytes can be compared byte for byte
        // with the database file.
        File asset = new File(context.getCacheDir(), name);
        try (InputStream in = context.getAssets().open(name)) {
            Files.copy(in, asset.toPath());
        }
        assertArrayEquals(name, Files.readAllBytes(asset.toPath()), Files.readAllBytes(context.getDatabasePath(name).toPath()));
    }
}
