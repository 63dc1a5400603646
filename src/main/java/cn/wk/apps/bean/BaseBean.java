/*
 * Response wrapper carrying an int status and a message, both exposed to IBaseBean as strings.
 */
package cn.wk.apps.bean;

import cn.wk.libs4a.bean.IBaseBean;

import java.io.Serializable;

public class BaseBean<T> extends IBaseBean<T> implements Serializable {
    public  int    status;
    public  String message;

    @Override
    public String status() {
        // Concatenation turns the int into text, so status 0 reports "0" and never null.
        return status+"";
    }

    @Override
    public String message() {
        return message;
    }


}
