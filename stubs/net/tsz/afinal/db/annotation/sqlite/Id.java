// Stand-in for afinal's database annotations (net.tsz.afinal): marks the primary-key field that
// FinalDb uses; column names the table column when it differs from the field name.
package net.tsz.afinal.db.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}
