// Stand-in for Room 1.x (android.arch.persistence.room), written for this project:
// column name of a field, and the SQLite type affinities TableInfo compares.
package android.arch.persistence.room;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface ColumnInfo {
    /** Default name: the field's own name. */
    String INHERIT_FIELD_NAME = "[field-name]";
    int UNDEFINED = 1;
    int TEXT = 2;
    int INTEGER = 3;
    int REAL = 4;
    int BLOB = 5;

    String name() default INHERIT_FIELD_NAME;

    int typeAffinity() default UNDEFINED;
}
