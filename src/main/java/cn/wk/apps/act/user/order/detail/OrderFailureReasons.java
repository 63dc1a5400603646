/*
 * Wraps a list of failure reason categories, each with an id and a name returned by toString.
 */
package cn.wk.apps.act.user.order.detail;

import java.util.ArrayList;

public class OrderFailureReasons {
    public ArrayList<Category> OrderFailureReason;

    public class Category {
        public String id;
        public String name;

        @Override
        public String toString() {
            return "" + name;
        }
    }
}
