/*
 * Serves the same page for every request while acting on its parameters and uploads. An .apk
 * upload opens the package installer on the stored file, and a .txt upload is read as
 * comma-separated lines and imported through SourceStore. source_id parameters are accumulated in
 * Cocos2dx local storage. Results go to native code through nativeImportLiveStationDone, and the
 * page comes from Cloudbox.html or the raw resource "home".
 */
package cn.tellarel.httpd;

import android.content.Intent;
import android.net.Uri;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;
import cn.tellarel.sourcedb.SourceStore;
import cn.tellarel.utils.ResourceUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class LiveSourceHandler extends HttpServer {
	private static final String TAG = LiveSourceHandler.class.getSimpleName();

	/**
	 * Reads the whole file into memory and decodes it with the platform default charset; returns
	 * null when the file cannot be opened or any read fails.
	 */
	private static String readFileText(File file) {
		InputStream inputStream = null;
		String text = null;
		try {
			inputStream = new BufferedInputStream(new FileInputStream(file));
			long length = file.length();
			// The buffer starts at the file's length so most files need no regrowth; a zero length
			// falls back to 1024 bytes.
			int size = 1024;
			if (length > 0L)
				size = (int) length;
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(size);
			byte[] buffer = new byte[1024];
			while (true) {
				int read = inputStream.read(buffer);
				if (read <= 0)
					break;
				outputStream.write(buffer, 0, read);
			}
			outputStream.close();
			text = outputStream.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// any other read failure leaves the result null
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {
			}
		}
		return text;
	}

	public LiveSourceHandler() {
		super(Cloudbox.ipaddress, Cloudbox.port);
	}

	private static void importLiveSources(String data) {
		ArrayList<String[]> liveSources = new ArrayList<String[]>();
		// Input needs at least one newline, so a single line without a trailing newline is
		// rejected and reported as -1.
		boolean contained = ChannelChecker.isNotEmpty(data) && data.contains("\n");
		if (!contained) {
			Cloudbox.nativeImportLiveStationDone(-1);
			return;
		}
		String[] arrayOfLiveData = data.split("\n");
		for (String live : arrayOfLiveData) {
			// Lines without a comma are skipped, so "name,url\nnote\n" imports one entry, ["name",
			// "url"].
			if (live.contains(",")) {
				liveSources.add(live.split(","));
			}
		}
		SourceStore.getInstance(Cloudbox.getInstance()).importSources(liveSources);
	}

	@Override
	public final Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms, Map<String, String> files) {
		if(ChannelChecker.isNotEmpty(uri)){
			Logger.debug(TAG, "uri===" + uri);
		}
		if (method != null) {
			Logger.debug(TAG, "method===" + method);
		}
		boolean isExist = false;
		if (headers != null) {
            for (String heardKey : headers.keySet()) {
            	Logger.debug(TAG, "header  key===" + heardKey + "   value===" + headers.get(heardKey));
            }
        }
		String itemValue = "";
		if (parms != null) {
            for (String parmsKey : parms.keySet()) {
            	String parmsValue = parms.get(parmsKey);
            	Logger.debug(TAG, "parms  key===" + parmsKey + "   value===" + parmsValue);
            	// The first file or upload_file key ends the scan, so source_id keys that the map
            	// yields after it are not recorded.
            	if (parmsKey.equals("file") || parmsKey.equals("upload_file")) {
            		itemValue = parmsValue;
            		break;
            	}

            	if (parmsKey.contains("source_id")) {
            		isExist = true;
            		String oldItem = Cocos2dxLocalStorage.getItem("key_html_tv_live_source");
            		// Each id is appended with a "&&&" separator unless the stored string already
            		// contains it as a substring.
            		if (!oldItem.contains(parmsValue)) {
            			Cocos2dxLocalStorage.setItem("key_html_tv_live_source",
            					oldItem+parmsValue+"&&&");
					}
					Logger.info("jdoe", "KEY_HTML_TV_LIVE_SOURCE====>"
            				+ Cocos2dxLocalStorage.getItem("key_html_tv_live_source"));
            	}
            }
        }
		if (files != null) {
            for (String fileKey : files.keySet()) {
            	String name = files.get(fileKey);
            	Logger.debug(TAG, "files  key===" + fileKey + "   value===" + files.get(fileKey));
            	// Files are acted on only when a file or upload_file parameter was found, and the
            	// choice between .apk and .txt rests on that parameter's value, not on this
            	// entry's path.
            	if (!ChannelChecker.isNotEmpty(itemValue)) {
            		continue;
				}
            	if (itemValue.contains(".apk")) {
            		File file = new File(name);
    				try {
    					Runtime.getRuntime().exec("chmod 644 " + file);
    					Runtime.getRuntime().exec("chmod 644 " + file);
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
            		Intent intent = new Intent();
            		// NEW_TASK is needed because the installer is started from the application
            		// context, not from an Activity.
            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		intent.setAction(android.content.Intent.ACTION_VIEW);
            		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            		Cloudbox.getInstance().getApplicationContext().startActivity(intent);
            		// Clearing isExist keeps an .apk upload from also reporting an import to
            		// native code below.
            		isExist = false;
            		break;
				}
            	if (itemValue.contains(".txt")) {
            		String sdata = readFileText(new File(name));
            		Logger.debug(TAG, "sdata"+" ====  "+sdata);
            		if(ChannelChecker.isNotEmpty(sdata)) {
            			importLiveSources(sdata);
            		} else {
            			Cloudbox.nativeImportLiveStationDone(-1);
            		}
            		break;
				}
            }
        }
		String html;
		if(ChannelChecker.isNotEmpty(Cloudbox.html)) {
			html = Cloudbox.html;
			Logger.info("jdoe", " html from net");
		}else {
			html = StreamUtils.readAll(Cloudbox.getInstance().getResources()
					.openRawResource(ResourceUtils.getRawId(Cloudbox.getInstance(), "home")));
			Logger.info("jdoe", " html from local");
		}
        // Only a source_id request with a non-empty uri reports 999999 to native code, and the
        // alert script is appended only for the /file uri.
        if (isExist && ChannelChecker.isNotEmpty(uri)) {
            Cloudbox.nativeImportLiveStationDone(999999);
            if ("/file".equals(uri)) {
            	html = html+"<script>alert('导入成功');</script>";
			}
        }
		return new Response(html);
	}
}
