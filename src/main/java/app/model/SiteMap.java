/*
 * A serializable site map node whose More list holds child nodes of the same type, forming a tree;
 * every field starts empty or zero.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/* Site Map Details */
public class SiteMap implements Serializable {
	/* Fields */
	private static final long serialVersionUID = 1L;

	public int ID;
	public String Name;
	public String NativeName;
	public String BasePath;
	public ArrayList<SiteMap> More;
	public String SiteMapPath;
	
	public SiteMap() {
		ID = 0;
		Name = "";
		NativeName = "";
		BasePath = "";
		More = new ArrayList<SiteMap>();
		SiteMapPath = "";
	}
}
