// Stand-in for Room 1.x (android.arch.persistence.room), written for this project: the tracker of
// changed tables. Nothing in this app observes tables (no LiveData queries), so it does no work.
package android.arch.persistence.room;

public class InvalidationTracker {
    public InvalidationTracker(RoomDatabase database, String... tableNames) {
    }
}
