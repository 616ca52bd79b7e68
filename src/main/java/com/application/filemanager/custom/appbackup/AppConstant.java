package com.application.filemanager.custom.appbackup;

/**
 * The Class AppConstant.
 */
public class AppConstant {
	
	/** The frag install. */
	public static final int FRAG_INSTALL = 0;
	
	/** The frag archived. */
	public static final int FRAG_ARCHIVED = 1;
	
	/** The frag boost. */
	public static final int FRAG_BOOST = 2;
	
	/** The id. */
	public static final int ID = 20;
	
	/** The key media deleted. */
	public static final String KEY_MEDIA_DELETED = "media_deleted";

}
