/*
 * Generic response envelope: a data payload plus abstract message and status accessors.
 */
package cn.wk.libs4a.bean;

import java.io.Serializable;

public abstract class IBaseBean<T> implements Serializable {

	public T data;
	public abstract String message();
	public abstract String status();
	
}
