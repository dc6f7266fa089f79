/*
 * Change request for one item; is_del starts as the string "0".
 */
package com.garronix.beans;

public class ModifyGoods {
	public String count;
	public String is_del="0";
	public String gid;
	public String attr_id;
}
