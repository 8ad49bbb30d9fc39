/*
 * Gathers facts about installed and launcher apps through the package manager of the Cloudbox
 * instance, and caches their icons as PNG files in the private "appicons" directory. It also keeps
 * an ordered list of favored package names as one newline-separated string under "app_names",
 * where a line's position is its slot index. getFavoredApps splits that string, and getAllAppNames
 * and saveAppIcons use it to filter apps. getAllAppNames also uses it to report each app's slot.
 * getAllAppNames returns newline-delimited records and writes any icon file not yet on disk, as
 * getAppIconPath does for one package. The icon writers never overwrite a file that already
 * exists.
 */
package cn.tellarel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtil {
	public static String[] appname_packagename = null;
	/**
	 * Returns the package name of the first launcher activity whose package name contains
	 * "setting" as a case-sensitive substring, in the order the package manager lists them.
	 * Returns an empty string if none matches.
	 */
	public static String findSettingPkgName(){
		PackageManager pm = Cloudbox.getInstance().getPackageManager();
		Intent mainIntent = new Intent( Intent.ACTION_MAIN, null );
		mainIntent.addCategory( Intent.CATEGORY_LAUNCHER );
		java.util.List<ResolveInfo> mApps = pm.queryIntentActivities(mainIntent,0);
		for(ResolveInfo info:mApps)
		{
			if(info.activityInfo.packageName.contains("setting"))
			{
				return info.activityInfo.packageName;//活动的包名
			}
		}
		return "";
		
	} 
	/**
	 * Answers one field about a package. "is_system_app" gives "1" when FLAG_SYSTEM is set and "0"
	 * otherwise, and "display_name" gives the app label. Any other field name, or a lookup that
	 * throws (for a package that is not installed), yields an empty string, and a thrown error is
	 * logged.
	 */
	public static String getAppInfoByName(String appName, String fieldName){
		String strReturn = "";
		try {
			PackageManager packageManager = Cloudbox.getInstance().getPackageManager();
			PackageInfo pInfo = packageManager.getPackageInfo(appName, 0);
		    if (pInfo == null){
		    	return strReturn;
		    }
		    if(fieldName.equalsIgnoreCase("is_system_app")){
		    	strReturn = "0";
			    if ( (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) != 0){
			    	strReturn = "1";
			    }
		    }
		    if(fieldName.equalsIgnoreCase("display_name")){
			    strReturn = pInfo.applicationInfo.loadLabel(packageManager).toString();
		    }
			return strReturn;
		} catch (Exception exception){
		    Logger.info("mylog", "getAppInfoByName("+appName+ ", "+fieldName+"): " + exception.getMessage());
		}
		return strReturn;
	}
	/**
	 * Walks every installed package, not only launcher apps, and restricts writing to favored
	 * packages when isFavor is true. A failure on one file is printed and the loop goes on, so the
	 * result is true whenever the loop finishes.
	 */
	public static boolean saveAppIcons(boolean isFavor){
		String sDir = Cloudbox.getInstance().getDir("appicons", Context.MODE_PRIVATE).getAbsolutePath();
		PackageManager pm = Cloudbox.getInstance().getPackageManager();
		java.util.List<PackageInfo> packages = pm.getInstalledPackages(0);
		int num = packages.size();
		List<String> lstFavor = null;
		if(isFavor){
			lstFavor = Arrays.asList(getFavoredApps());
		}
		String pkgName;
		for (int i = 0; i < num; i++) {
			PackageInfo package_ = packages.get(i);
			Bitmap b = DrawableConverter.toBitmap(pm.getApplicationIcon(package_.applicationInfo));
			pkgName = package_.packageName.toString();
			if (!isFavor || lstFavor.contains(pkgName)){
				try {
					File file = new File(sDir, pkgName+".png");
					// An existing file is left as is, so the first icon written for a package name
					// stays in place.
					if ( !file.exists() ){
						FileOutputStream outputStream = new FileOutputStream(file);
						b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
						outputStream.flush();
						outputStream.close();
						Logger.info("mylog", "saveAppIcons--"+sDir+"/"+pkgName+".png");
					}	
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}			
			}
		}
		return true;
	}
	
	/**
	 * 
	 * @param nType 0: all apps except the album app, 1: favored apps, 2: apps that are not favored, except the album app,
	 *              3: all apps, system apps without icon and index, 4: package names only, 5: non-system apps
	 * @return one entry per launcher app
	 */
	public static String[] getAllAppNames(int nType,int launchType){  	
		// Only activities answering MAIN with the LAUNCHER category are listed, so a package with
		// two launcher activities yields two records and a package with none yields nothing.
		PackageManager pm  = Cloudbox.getInstance().getPackageManager();
		String sDir = Cloudbox.getInstance().getDir("appicons", Context.MODE_PRIVATE).getAbsolutePath();
		String selfPkgName = Cloudbox.getInstance().getPackageName();
		Intent mainIntent  = new Intent( Intent.ACTION_MAIN, null );
		mainIntent.addCategory( Intent.CATEGORY_LAUNCHER );
		java.util.List<ResolveInfo> mApps = pm.queryIntentActivities(mainIntent,0);
		int num = mApps.size();
		List<String> strings = new ArrayList<String>();
		List<String> lstFavor = Arrays.asList(getFavoredApps());
		String name, pkgName;
		for (int i = 0; i < num; i++) {
			ResolveInfo resolveInfo = mApps.get(i);
			// Line breaks in the label become spaces because the newline is the field separator
			// inside each record.
			name = resolveInfo.loadLabel(pm).toString().replace("\n", " ").replace("\r", " ");
			pkgName = resolveInfo.activityInfo.packageName;
			// Entries whose label equals their package name, ignoring case, are skipped, as is
			// this app's own package.
			if (pkgName.equalsIgnoreCase(name)) continue;
			if (pkgName.equalsIgnoreCase(selfPkgName)) continue;
			if ( ((nType == 0 )||(nType == 2)) && pkgName.equalsIgnoreCase("cn.tellarel.cloudbox.album"))  continue;
			// Type 4 records bypass the favorite, system and blacklist filters and write no icon.
			if(nType == 4){//4  only package name
				strings.add(pkgName+ "\n");
				continue;
			}

			// Type 3 lists system apps as two-field records, name and package, ahead of the
			// blacklist check and without an icon; its non-system apps go through the full path
			// below.
			if( (nType == 3)&& ( (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) != 0)){
				strings.add(name + "\n" + pkgName +"\n");   //here add system app
				continue;
			}
			// Type 1 keeps only packages listed in the favorites, type 2 only those not listed.
			if ((nType == 1) && (lstFavor != null))
				if (!lstFavor.contains(pkgName))	continue;
			if ((nType == 2) && (lstFavor != null))
				if (lstFavor.contains(pkgName))	continue;
			
			 // Type 5 drops system apps and keeps the rest.
			 if( (nType == 5)&& ( (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) != 0))				
				continue;
			
			if(isAppInBlackList(pkgName)){
				Logger.debug("AppUtil", " app is in black list  :"+pkgName);
				continue;
				
			}
			
			
			
			// The icon file is written only when missing; a write failure is printed and the
			// record is still added with the path.
			try {
				File file = new File(sDir, pkgName+".png");
				if ( !file.exists() ){
					Bitmap b = DrawableConverter.toBitmap(resolveInfo.loadIcon(pm));
					FileOutputStream outputStream = new FileOutputStream(file);
					b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
					outputStream.flush();
					outputStream.close();
					Logger.info("mylog", "saveAppIcons--"+sDir+"/"+pkgName+".png");
				}	
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// idx is the package's line position in the favorite list, or -1 when absent. Example:
			// stored "a\n\nb" puts a at 0 and b at 2. Each record is label, package, idx and icon
			// path, separated by newlines.
			int idx = -1;
			if (lstFavor != null) idx = lstFavor.indexOf(pkgName);
			strings.add(name + "\n" + pkgName + "\n"  + idx + "\n" + sDir+"/"+pkgName+".png");
			if(nType == 1){
				Logger.info("tlog", "getAllAppNames -- "+name+"**"+pkgName+"**"+idx+"**" +sDir+"/"+pkgName+".png");
			}
		}
		return strings.toArray(new String[strings.size()]);
	}
	
	
	
	/**
	 * @param pkgName package name
	 * 
	 */
	
	private static boolean isAppInBlackList(String pkgName){
		Logger.debug("AppUtil", "isAppInBlackList() pkgName = " +pkgName);
		// Nothing counts as blacklisted when ChannelChecker reports the default setting string as
		// empty.
		if(!ChannelChecker.isNotEmpty(Cloudbox.DEFAULT_SETTING_STRING)){
			return false;
			
		}
		try{
			
			
			// The setting string is parsed again on every call, and each element of its
			// "blacklist_app" array is compared with pkgName by exact, case-sensitive equality. A
			// parse failure answers false, so a malformed setting blacklists nothing.
			JSONObject json = new JSONObject(Cloudbox.DEFAULT_SETTING_STRING);
			if(!json.has("blacklist_app")){
				return false;
			}
			JSONArray blackListArray = json.getJSONArray("blacklist_app");
			int length = blackListArray.length();
			
			
			for(int i=0;i<length;i++){
				
				String black_url =  blackListArray.getString(i);
				if(black_url.equals(pkgName)){
					Logger.debug("AppUtil", "isAppInBlackList() pkgName:"+pkgName+"    in balckList");
					return true;
				}
				
			}
			
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		
	}
	
	/**
	 * Returns the icon of the installed package as bytes, or null if it is not installed.
	 */
	
	public static byte[] getAppIcon(String packageName){
		
		// Scans all installed packages for a case-insensitive name match and converts the first
		// match's icon with DrawableConverter.toBytes; nothing is written to disk.
		PackageManager pm = Cloudbox.getInstance().getPackageManager();
		java.util.List<PackageInfo> packages = pm.getInstalledPackages(0);
		int num = packages.size();
		PackageInfo package_;
		Drawable appdrawable;
		for (int i = 0; i < num; i++) {
			package_ = packages.get(i); 	
			if(packageName.equalsIgnoreCase(package_.packageName.toString())){
				appdrawable = pm.getApplicationIcon(package_.applicationInfo);
				Logger.info("mylog", "getAppIcon--"+packageName+".png");
				return DrawableConverter.toBytes(appdrawable);
			}
		}
		return null;	
		
	}
	
	
	/**
	 * Returns the cached PNG path, writing the file first when missing. The file and path use
	 * packageName as passed, even though the package match ignores case. It returns an empty
	 * string when no installed package matches or the write fails.
	 */
	public static String getAppIconPath(String packageName) {
		String sDir = Cloudbox.getInstance().getDir("appicons",
				Context.MODE_PRIVATE).getAbsolutePath();
		PackageManager pm = Cloudbox.getInstance().getPackageManager();
		java.util.List<PackageInfo> packages = pm.getInstalledPackages(0);
		int num = packages.size();
		PackageInfo package_;
		Bitmap b;
		for (int i = 0; i < num; i++) {
			package_ = packages.get(i);
			if (packageName.equalsIgnoreCase(package_.packageName.toString())) {

				b = DrawableConverter.toBitmap(pm.getApplicationIcon(package_.applicationInfo));
				try {
					File file = new File(sDir, packageName + ".png");
					if (!file.exists()) {
						FileOutputStream outputStream = new FileOutputStream(
								file);
						b.compress(Bitmap.CompressFormat.PNG, 100,
								outputStream);
						outputStream.flush();
						outputStream.close();
						Logger.info("mylog", "getAppIconPath--" + sDir + "/" + packageName
								+ ".png");
						return sDir + "/" + packageName + ".png";
					} else {
						return sDir + "/" + packageName + ".png";
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return "";
				} catch (IOException e) {
					e.printStackTrace();
					return "";
				}
			}
		}
		return "";
	}	
		

	/**
	 * An empty store yields a one-element array holding an empty string. split drops trailing
	 * empty lines, so the array can be shorter than the slots written.
	 */
	public static String[] getFavoredApps(){
		SharedPreferences sharedPrefs = Cloudbox.getInstance().getSharedPreferences("favor_info", Context.MODE_PRIVATE);
		String apps = sharedPrefs.getString("app_names", "");
		Logger.info("mylog", "getFavoredApps - "+apps.replace("\n", "<br>"));
		return apps.split("\n");
	}
	
	/**
	 * Replaces the whole favorites string; commit writes synchronously.
	 */
	public static void saveFavoredApps(String apps){
		SharedPreferences sharedPrefs = Cloudbox.getInstance().getSharedPreferences("favor_info", Context.MODE_PRIVATE);
		Logger.info("mylog", "saveFavoredApps - "+apps.replace("\n", "<br>"));
		sharedPrefs.edit().putString("app_names", apps).commit();
	}
	/**
	 * Puts val at slot index, overwriting that slot, and pads with empty lines when index lies
	 * past the list. Example: stored "a\nb" with index 3 gives j = 4 and "a\nb\n\nval\n", while
	 * index 0 gives "val\nb\n". A negative index matches no slot, so the list is rewritten
	 * unchanged with a trailing newline.
	 */
	public static void addFavoredApps(String val, int index){
		SharedPreferences sharedPrefs = Cloudbox.getInstance().getSharedPreferences("favor_info", Context.MODE_PRIVATE);
		String apps = sharedPrefs.getString("app_names", "");
		Logger.info("mylog", "addFavoredApps - val:" + val + ";index:" + index + "; names: " + apps.replace("\n", "<br>"));
		String[] oldNames = apps.split("\n");
		int j = oldNames.length;
		String names = "";
		if (index >= j) j = (index + 1);
		for(int i=0; i<j; i++){
			if (i==index) names = names + val + "\n";
			else if ((oldNames.length-1)<i) names = names + "\n";
			else names = names + oldNames[i] + "\n";
		}
		Logger.info("mylog", "addFavoredApps - val:" + val + ";index:" + index + "; newnames: " + names.replace("\n", "<br>"));
		sharedPrefs.edit().putString("app_names", names).commit();
	}
	public static void removeFavoredApps(String val){
		String apps = Cloudbox.getPreferenceByKey("app_names");
		Logger.info("mylog", "removeFavoredApps 0 - val:" + val);
		// The entry becomes an empty line instead of being dropped, so the other favorites keep
		// their slot indices. Only whole lines equal to val match, not names ending in it.
		String names = apps.replaceAll("(?m)^" + Pattern.quote(val) + "$", "");
		Logger.info("mylog", "addFavoredApps 1 - val:" + val);
		Cloudbox.setPreferenceByKey("app_names", names);
		
		// The removed package's cached icon is deleted, so a later getAllAppNames call writes it
		// again if the app still has a launcher entry.
		String sDir = Cloudbox.getInstance().getDir("appicons", Context.MODE_PRIVATE).getAbsolutePath();
		File file = new File(sDir, val+".png");
		if(file.exists()) file.delete();		
	}
}
