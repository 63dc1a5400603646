// Stand-in for afinal's @ViewInject (net.tsz.afinal, not served by any registry). It only marks a
// field; the app's base activity finds the view by id and, when click names a method, calls that
// (View) method on clicks.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    int id();

    String click() default "";
}
