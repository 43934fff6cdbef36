package com.bo.livewallpapersetting.model;

import java.util.List;

/**
 * Plain holder for a response; the three lists stay null unless assigned.
 */
public class ResourceList {
	public String title;
	public String error;
	public int error_code;
	public int type;
	public List<AppResource> listdata;
	public List<AppResource> addata;
	public List<AppResource> redata;
}
