package com.bo.livewallpapersetting.model;

/**
 * Plain holder with public fields; any unset field stays zero or null.
 */
public class AppResource {
	public String name;
	public String package_name;
	public String version;
	public int version_code;
	public int filesize;
	public String iconurl;
	public String adpic;
	public int type;
	public int id;
	public int retype;
}
