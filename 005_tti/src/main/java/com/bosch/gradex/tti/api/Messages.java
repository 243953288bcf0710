/*
 * Holds the translation API's message strings as public static fields, grouped by prefix for text
 * translation, translation state, approval state and a missing-text-id error; the static block
 * passes the bundle name and this class to NLS2.initializeMessages once, when the class loads.
 */
package com.bosch.gradex.tti.api;

import com.teradyne.ds.NLS2;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.bosch.gradex.tti.api.messages"; //$NON-NLS-1$

	/**
	 * These fields are not final, so the static block's call can assign them after they are
	 * declared.
	 */
	public static String IAuthoringTextTranslation_0;

	public static String IAuthoringTextTranslation_5;

	public static String IAuthoringTextTranslation_6;

	public static String IAuthoringTextTranslation_7;

	public static String TranslationState_0;

	public static String TranslationState_1;

	public static String TranslationState_2;

	public static String TranslationState_3;

	public static String TranslationState_4;

	public static String TranslationState_5;
	
	public static String TranslationState_6;
	
	public static String TranslationState_7;
	
	public static String TranslationState_8;
	
	public static String ApprovalState_0;

	public static String ApprovalState_1;

	public static String ApprovalState_2;
	
	public static String ApprovalState_3;
	
	public static String ApprovalState_4;

	public static String NoSuchTextIdException_1;

	static {
		// initialize resource bundle
		NLS2.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor blocks instances, because every member is static.
	 */
	private Messages() {
	}
}
