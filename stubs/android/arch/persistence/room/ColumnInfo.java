// Stand-in for Room 1.x (android.arch.persistence.room), written for this project:
// the column name of a field.
package android.arch.persistence.room;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface ColumnInfo {
    /**
     * Required here, unlike Room, where the name defaults to the field name.
     */
    String name();
}
