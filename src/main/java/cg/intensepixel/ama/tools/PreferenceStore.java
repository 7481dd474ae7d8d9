/*
 * Reads and writes user details and flags in the default SharedPreferences, and each setter
 * commits synchronously. Saving or updating a phone also runs assignOperator, which derives the
 * stored "op" entry and the static operatorPrefix from the number's first two digits.
 */
package cg.intensepixel.ama.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
	
	/**
	 * Kept in memory only. It stays empty until assignOperator matches a prefix, and it is empty
	 * again after the process restarts.
	 */
	public static String operatorPrefix="";

    public static void setStoredVersion(Context context, String value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        String key = "pref_share_required";
        editor.putString(key,value);
        editor.commit();
    }

    public static String getStoredVersion(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("pref_share_required","");
    }
	
	public static void saveUser(Context context,String name, String phone){
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        
        //Editor for Preferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", name);
        editor.putString("phone", phone);
        editor.commit();
        
        // Runs after the first commit, so the name and phone are stored even when no operator
        // prefix matches.
        assignOperator(context,phone);
	}
	
	public static void updatePhone(Context context, String phone){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        
        //Editor for Preferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("phone");
        editor.putString("phone", phone);
        editor.commit();
        
        // Reassigns the operator from the new number; a number that matches no prefix leaves the
        // old operator in place.
        assignOperator(context,phone);
	}
	
	public static boolean hasPhone(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The empty default means that a missing phone and a stored empty string both give false.
		return !(preferences.getString("phone", "").equals(""));
	}
	
	public static String getWebServicePreference(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (preferences.getString("wsniochi", ""));
	}
	
	private static void assignOperator(Context context,String phone){
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        
        //Editor for Preferences
        SharedPreferences.Editor editor = preferences.edit();
		
		// String.valueOf turns a null phone into "null", which matches no prefix instead of
		// throwing.
		String phoneStr = String.valueOf(phone);		
		
		// The prefixes are distinct, so at most one branch applies. For "0512…" only the last
		// branch matches and sets operatorPrefix to "05|04". With no match, "op" and
		// operatorPrefix keep their previous values.
		if(phoneStr.startsWith("06")){
			operatorPrefix="06";
			editor.putString("op", "MTN");			
		}
		
		if(phoneStr.startsWith("01")){
			operatorPrefix="01";
			editor.putString("op", "AZUR");			
		}
		
		if(phoneStr.startsWith("05")||phoneStr.startsWith("04")){
			operatorPrefix="05|04";
			editor.putString("op", "AIRTEL");			
		}
		
		editor.commit();
		
	}
	
	public static String getPhone(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (preferences.getString("phone", ""));
	}
	
	public static String getOperator(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (preferences.getString("op", ""));
	}
	
	public static String getName(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (preferences.getString("name", ""));
	}		
	
	public static boolean isSlideShown(Context context){
		// Because the default is 0, this returns false until markSlideShown stores 1.
		int slideFlag = PreferenceManager.getDefaultSharedPreferences(context).getInt("niochi.slide.show", 0);
		return slideFlag!=0;
	}
	
	public static void markSlideShown(Context context){
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        
        //Editor for Preferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("niochi.slide.show", 1);
        editor.commit();
		
	}

}
