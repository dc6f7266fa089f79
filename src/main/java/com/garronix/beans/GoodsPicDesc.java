/*
 * Same src, width and height shape as GoodsDesc, but not Serializable.
 */
package com.garronix.beans;

public class GoodsPicDesc {
	public String src ;
	public int width;
	public int height;
}
