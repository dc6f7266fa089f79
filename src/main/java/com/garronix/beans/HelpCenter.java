/*
 * Article with an id, a title and content, all held as Strings.
 */
package com.garronix.beans;

public class HelpCenter {
	public String article_id;
	public String title;
	public String content;
}
