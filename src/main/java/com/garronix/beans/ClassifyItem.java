/*
 * Serializable category record holding a list of sub-categories.
 */
package com.garronix.beans;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 商品分类
 * */
public class ClassifyItem implements Serializable{
	public String cat_id;
	public String cat_name;
	public String big_icon;
	public String icon;
	public ArrayList<SubClassify> sub_cat_id;
	public int big_icon_width;
	public int big_icon_height;
	/**
	 * Non-static inner class, so each instance keeps a reference to its ClassifyItem, and that
	 * ClassifyItem is serialized along with it.
	 */
	public class SubClassify implements Serializable{
		public String cat_id;
		public String cat_name ;
		public String style ;

		public SubClassify() {
			
		}
		
	}
}
