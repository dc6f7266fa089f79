/*
 * Region entry: id, parent id, name, type and agency, all Strings.
 */
package com.garronix.beans;

public class AddressData {
	public String region_id;
	public String parent_id;
	public  String region_name;
	public String region_type;
	public String agency_id;
}
