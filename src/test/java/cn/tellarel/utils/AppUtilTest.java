/*
 * Tests AppUtil's favourite slots and app listing inside a created Cloudbox activity. Icons are
 * stored as package-name PNG files in the activity's appicons directory. Launcher apps are
 * registered on the shadow PackageManager, and a blacklist comes from the static
 * Cloudbox.DEFAULT_SETTING_STRING. That field is reset after each test, so settings do not leak
 * between tests.
 */
package cn.tellarel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import cn.tellarel.cloudbox.Cloudbox;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
	private ActivityController<Cloudbox> controller;
	private File icons;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(Cloudbox.class).create();
		// Icon files are created and checked in this directory.
		icons = controller.get().getDir("appicons", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		controller.destroy();
		// The field is static, so a blacklist set by one test would otherwise reach the next.
		Cloudbox.DEFAULT_SETTING_STRING = "";
	}

	@Test
	public void favouritesAddAndRemove() throws Exception {
		AppUtil.addFavoredApps("a.b", 0);
		AppUtil.addFavoredApps("c.d", 2);
		// Favourites sit in positional slots. Slot 1 was never set and reads as "".
		assertArrayEquals(new String[] {"a.b", "", "c.d"}, AppUtil.getFavoredApps());
		File icon = new File(icons, "a.b.png");
		icon.createNewFile();
		// Removing a favourite empties its slot and also deletes its icon file.
		AppUtil.removeFavoredApps("a.b");
		assertArrayEquals(new String[] {"", "", "c.d"}, AppUtil.getFavoredApps());
		assertFalse(icon.exists());
	}

	@Test
	public void appListKeepsNonSystemAppsNotBlacklisted() {
		// Three launcher apps: one flagged as a system app, one plain and one that the setting
		// below blacklists.
		addLauncherApp("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
		addLauncherApp("com.example.game", "Game", 0);
		addLauncherApp("com.example.ads", "Ads", 0);
		Cloudbox.DEFAULT_SETTING_STRING = "{\"blacklist_app\":[\"com.example.ads\"]}";
		AppUtil.saveFavoredApps("com.example.game\n");
		// Only the plain, non-blacklisted app is listed. Its entry joins label, package, "0" and
		// icon path with newlines.
		assertArrayEquals(new String[] {"Game\ncom.example.game\n0\n" + icons + "/com.example.game.png"},
				AppUtil.getAllAppNames(5, 0));
		// Listing the app writes its icon file with content.
		assertTrue(new File(icons, "com.example.game.png").length() > 0);
	}

	private void addLauncherApp(String pkg, String label, int flags) {
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.activityInfo.applicationInfo.flags = flags;
		// Registers the app for the MAIN/LAUNCHER intent, which is the query the listing is
		// expected to match.
		shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}
}
