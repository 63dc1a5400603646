/*
 * Three numeric type codes, 1 to 3, and the string key "type".
 */
package cn.wk.apps.act.home.common;

public interface ICommon {

    public static final int Type_resource = 1;
    public static final int Type_brand = 2;
    public static final int Type_invest = 3;

    public static final String TYPE_FIELD = "type";
}
