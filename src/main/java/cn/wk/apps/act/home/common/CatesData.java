/*
 * Keeps one shared, lazily created holder for a Categories value that stays in memory for later
 * reads.
 */
package cn.wk.apps.act.home.common;

import cn.wk.apps.account.beans.Categories;

/**
 * @desc 全局反序列化的单例缓存类
 * 注意数据的实时性
 */
public class CatesData {

    private static CatesData data;
    /**
     * This is null until setCategories is called, and it is replaced wholesale on each set.
     */
    private Categories categories;

    /**
     * 数据初始化，取得数据缓存类的实例
     *
     * @return
     */
    public static CatesData getInstance() {
        // The instance is created on the first call, and later calls return that same object.
        if (data == null) {
            data = new CatesData();
        }
        return data;
    }

    public Categories getCategories() {
        return categories;
    }

    public void setCategories(Categories categories) {
        this.categories = categories;
    }
}
