/*
 * Holds fixed server endpoint and upload-folder URLs, and public static lists and fields that any
 * class can read and change. Those mutable members act as shared state for the whole process:
 * whatever is put in them stays until something clears or reassigns it.
 */
package tormebex.brownbear.util;

import java.util.ArrayList;

import tormebex.brownbear.bean.RestaruntBean;

public class AppConstants {

	public static final String BASE_URL = "http://backend.example/api/Services/";

	/**
	 * Each upload-folder URL ends with a slash, so a file name can be appended directly.
	 */
	public static final String RESTARUNT_IMAGE_URL = "http://backend.example/uploads/establishment/";
	
	public static final String ITEMS_IMAGE_URL = "http://backend.example/uploads/items/";
	
	public static final String ITEMS_IMAGE_URL_USER = "http://backend.example/uploads/users/";
	
	public static final String DRIVER_IMAGE_URL = "http://backend.example/uploads/driver/";
	
	public static final String OFFERS_IMAGE_URL = "http://backend.example/uploads/offers/";
	
	public static final String PRESCRIPTIONURL = "http://backend.example/uploads/prescriptions/";

	public static final String INSTRUCTIONURL = "http://backend.example/uploads/instructions/";

	public static final String OFFERS_URL = "http://backend.example/api/services1/advertisements";
	/**
	 * Static and non-final, so every caller shares the same list instance.
	 */
	public static ArrayList<String> checkedList = new ArrayList<String>();
	public static ArrayList<RestaruntBean> variantslist = new ArrayList<RestaruntBean>();
	
	public static final String ANDROID_APP_ID = "YOUR_ANDROID_APP_ID";

	public static final String MID = "YOUR_MID";

	public static ArrayList<RestaruntBean> searchList = new ArrayList<RestaruntBean>();
	
	public static ArrayList<RestaruntBean> productslist = new ArrayList<RestaruntBean>();
	
	public static ArrayList<RestaruntBean> timeslots = new ArrayList<RestaruntBean>();
	
	public static ArrayList<RestaruntBean> imagesarray = new ArrayList<RestaruntBean>();

	public static int count =0;
	
	public static final String DEVICE_TYPE = "android";
	
	/**
	 * Both are null until assigned.
	 */
	public static String user_id, auth_key;

}
