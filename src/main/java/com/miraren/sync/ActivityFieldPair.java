package com.miraren.sync;

/**
 * Holds reference to the activity and field for which the action is to be edited
 *
 */
public final class ActivityFieldPair {
	public final InlineUserActionActivity activity;
	public final String fieldName;
	
	/**
	 * fieldName holds the edit action name, such as "birthdate", as passed by
	 * DatePickerLoadListener.
	 */
	public ActivityFieldPair(InlineUserActionActivity activity, String field) {
		this.activity = activity;
		this.fieldName = field;
	}
}
