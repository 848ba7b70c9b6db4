// Stand-in for Room 1.x (android.arch.persistence.room), written for this project: entry point that
// makes database builders; build() instantiates `<Database class name>_Impl` by reflection.
package android.arch.persistence.room;

import android.content.Context;

public class Room {
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(
            Context context, Class<T> klass, String name) {
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name.");
        }
        return new RoomDatabase.Builder<T>(context, klass, name);
    }

    @SuppressWarnings("unchecked")
    static <T, C> T getGeneratedImplementation(Class<C> klass, String suffix) {
        final String fullPackage = klass.getPackage() == null ? "" : klass.getPackage().getName();
        final String name = klass.getCanonicalName();
        final String postPackageName = fullPackage.isEmpty() ? name : name.substring(fullPackage.length() + 1);
        // A nested class Outer.Db becomes Outer_Db_Impl, as Room's processor names it.
        final String implName = postPackageName.replace('.', '_') + suffix;
        try {
            final Class<T> aClass = (Class<T>) Class.forName(
                    fullPackage.isEmpty() ? implName : fullPackage + "." + implName,
                    true, klass.getClassLoader());
            return aClass.newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for " + name + ". "
                    + implName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor " + name);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of " + name);
        }
    }
}
