// Stand-in for Room 1.x (android.arch.persistence.room.migration), written for this project:
// one step of schema change from startVersion to endVersion, run by RoomOpenHelper.onUpgrade.
package android.arch.persistence.room.migration;

import android.arch.persistence.db.SupportSQLiteDatabase;

public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /** Runs inside the open helper's upgrade transaction; it must not touch the DAOs. */
    public abstract void migrate(SupportSQLiteDatabase database);
}
