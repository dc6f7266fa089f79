/*
 * Serializable image entry: a source string with int width and height.
 */
package com.garronix.beans;

import java.io.Serializable;

/**
 * 商品描述详情
 * 
 *
 */
public class GoodsDesc implements Serializable {
	public String src;
	public int width;
	public int height;
}
