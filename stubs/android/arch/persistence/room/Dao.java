// Stand-in for Room 1.x (android.arch.persistence.room), written for this project:
// marks a data access object (its <Name>_Impl is written by hand here).
package android.arch.persistence.room;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Dao {
}
