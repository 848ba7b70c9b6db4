// Stand-in for Room 1.x (android.arch.persistence.room), written for this project: entry point that
// makes database builders; build() instantiates `<Database class name>_Impl` by reflection.
package android.arch.persistence.room;

import android.content.Context;

public class Room {
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(
            Context context, Class<T> klass, String name) {
        return new RoomDatabase.Builder<T>(context, klass, name);
    }

    /** A new instance of the class named like the given one with "_Impl" appended. */
    static <T> T implementationOf(Class<T> klass) {
        // A nested class gives Outer$Inner_Impl here; Room looks for Outer_Inner_Impl.
        final String implName = klass.getName() + "_Impl";
        try {
            return klass.cast(Class.forName(implName, true, klass.getClassLoader()).newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not make an instance of " + implName, e);
        }
    }
}
