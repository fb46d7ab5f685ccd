package com.mx.brarefen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.mx.brarefen.main.MXApplication;

import java.util.ArrayList;

/**
 * a preference store.
 */
public class PreferenceStore {

	/** the preference storage.*/
	private SharedPreferences prefs;

	/**
	 * construction function with the default storage name.
	 */
	public PreferenceStore() {
		// Default storage name used by the no-argument constructor.
		this("preference_mx");
	}
	
	/**
	 * construction function.
	 * @param s the storage name.
	 */
	public PreferenceStore(String s)
	{
		// Needs MXApplication.getInstance() to be available, since the store opens at
		// construction.
		openPreferences(s);
	}
	
	/**
	 * filter the empty string.
	 * @param args String[] the useful value.
	 */
	private String[] filterEmpty(String args[]) {
		// cPos counts kept entries so the array is sized exactly and toArray fills it in place.
		int cPos = 0;

		ArrayList<String> options = new ArrayList<String>();
		for (int ei = 0; ei < args.length; ei++) {
			// Stored values begin with "##", so splitting leaves a leading empty piece, e.g.
			// "##a##b" gives "", "a", "b" and becomes [a, b].
			if (!"".equals(args[ei])) {
				options.add(args[ei]);
				cPos++;
			}
		}
		String[] rs = new String[cPos];

		return options.toArray(rs);
	}
	
	public String getCookie() {
		// A missing key reads as "" rather than null.
		return prefs.getString("Cookie", "");
	}
	
	/**
	 * get the all choices.
	 * @param folder String the key
	 * @return String a collection of the String
	 */
	public String[] getChoices(String folder) {
		String folderChoice = prefs.getString("mychoose_" + folder, "");
		if ("".equals(folderChoice)) {
			// Returns null, not an empty array, when nothing is stored; callers must check for
			// null.
			return null;
		}
		String options[] = folderChoice.split("##");
		return filterEmpty(options);
	}
	
	public String getLoginPassword() {
		return prefs.getString("login_password", "");
	}
	
	/**
	 * get the value by the key.
	 * @param key String
	 * @return String the related value by the key.
	 */
	public String getString(String key) {
		return prefs.getString(key, "");
	}
	
	/**
	 * Exact, case-sensitive match; choose must not be null once any choice is stored.
	 */
	public boolean hasChoice(String folder, String choose) {
		String options[] = getChoices(folder);
		boolean hasC = false;

		if (options == null) {
			return hasC;
		}

		for (int i = 0; i < options.length; i++) {
			// "".equals(options[i]) means the option is empty.
			if (options[i] != null && !"".equals(options[i])
					&& choose.equals(options[i])) {
				hasC = true;
				break;
			}
		}
		return hasC;
	}
	
	/**
	 * open the preference with the storage name.
	 * @param name String
	 */
	private void openPreferences(String name) {
		// MODE_PRIVATE keeps the file readable only by this app.
		prefs = MXApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	/**
	 * save the value by the key.
	 * @param key String
	 * @param value String
	 */
	public void putValue(String key, String value) {
		Editor edt = prefs.edit();
		edt.putString(key, value);
		// commit writes synchronously before returning.
		edt.commit();
	}
	
	public void setLoginPassword(String pwd) {
		Editor edt = prefs.edit();
		edt.putString("login_password", pwd);
		edt.commit();
	}

	/**
	 * add the choice to the folder.
	 * @param folder String the key.
	 * @param choose String the target command.
	 */
	public void addChoice(String folder, String choose) {
		
		//如果已经存在就不用加了
		if(hasChoice(folder, choose))
			return;
		
		// Appends after the stored string, e.g. adding "a" then "b" to an empty folder stores
		// "##a##b".
		StringBuffer value = new StringBuffer();
		value.append(prefs.getString("mychoose_" + folder, ""));

		value.append("##").append(choose);

		Editor edt = prefs.edit();
		edt.putString("mychoose_" + folder, value.toString());
		edt.commit();
		edt.clear();
	}
	
	
	/**
	 * get the login password switch
	 * @return boolean: The true is checked , The false is not check.
	 */
	public boolean getPasswordSwitch() {
		// False until the switch has been saved.
		return prefs.getBoolean("password_switch", false);
	}
	
	/**
	 * remove the choice from the prefs with the key(folder name).
	 * @param folder  String the key
	 * @param choose String the dest command.
	 */
	public synchronized void removeChoice(String folder, String choose) {
		StringBuffer oldValue = new StringBuffer();
		oldValue.append(prefs.getString("mychoose_" + folder, ""));

		String[] options = getChoices(folder);

		// When nothing is stored, nothing is written.
		if (options != null) {
			StringBuffer value = new StringBuffer();
			// Rebuilds from the filtered list, dropping every exact match and keeping the leading
			// "##" format; removing the last choice stores "", which getChoices reads as null.
			for (int i = 0; i < options.length; i++) {
				if (!choose.equals(options[i])) {
					value.append("##").append(options[i]);
				}
			}

			Editor edt = prefs.edit();
			edt.putString("mychoose_" + folder, value.toString());
			edt.commit();
		}
	}
	
	/**
	 * save the map(key,value).
	 * @param key String the key.
	 * @param value String the value.
	 */
	public void saveString(String key, String value) {
		Editor edt = prefs.edit();
		edt.putString(key, value);
		edt.commit();
	}
	
	/**
	 * if check.
	 * @param isCheck boolean true,check.false,not check. 
	 */
	public void setPasswordSwitch(boolean isCheck) {
		Editor edt = prefs.edit();
		edt.putBoolean("password_switch", isCheck);
		edt.commit();
	}
}
