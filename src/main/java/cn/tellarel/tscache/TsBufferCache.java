/*
 * Caches stream segments by integer tsid, holding up to four byte arrays in memory and writing
 * each segment to a tsid_<id> file under the directory named by CacheConfig. saveBuffer stores a
 * segment in memory when there is room, writes its file when none exists, and records the id.
 * openStream reads from memory first and falls back to the file. removeBuffer frees memory only
 * and leaves the files in place.
 */
package cn.tellarel.tscache;

import android.util.Log;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

public final class TsBufferCache {
	private static TsBufferCache instance;
	
	private boolean[] tsLoaded = null;
	private int lastTsid = -1;
	private SparseArray<byte[]> buffers = new SparseArray<byte[]>();
	
	public static TsBufferCache getInstance(){
		if(instance == null){
			instance = new TsBufferCache();
		}
		return instance;
	}
	
	public final InputStream openStream(int tsid){
		InputStream fis = null;
		byte[] buffer = buffers.get(tsid);
		if(buffer != null){
			fis = new ByteArrayInputStream(buffer);
		}else{
			CacheConfig.getInstance();
			File f = new File(CacheConfig.getRootPath(), "cloudboxCache/"+CacheConfig.getInstance().cacheDirName+"/tsid_"+tsid);
			if(f.exists()){
				Log.e("XSL", "load save file:" + tsid);
				try {
					fis = new FileInputStream(f);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returns null when neither memory nor disk holds the segment, or when the file can't be
		// opened.
		return fis;
	}
	
	public final void saveBuffer(int tsid, byte[] data){
		// keep at most 4 segments in memory
		if(buffers.size() < 4){
			buffers.append(tsid, data);
		}
		CacheConfig.getInstance();
		File f = new File(CacheConfig.getRootPath(),"cloudboxCache/"+CacheConfig.getInstance().cacheDirName+"/tsid_"+tsid);
		// An existing file is not overwritten, so saving the same tsid again keeps the first bytes
		// on disk.
		if(!f.exists()){
			try (FileOutputStream fos = new FileOutputStream(f)) {
				fos.write(data);
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
				// After a write failure, ErrorFlag.set(false) is called, and the tsid is still
				// marked loaded and recorded as the last one.
				ErrorFlag.set(false);
			}
			Log.e("XSL", "save ts file:" + tsid);
		}
		// grow tsLoaded to hold tsid
		if (tsLoaded == null || tsLoaded.length <= tsid)
			tsLoaded = Arrays.copyOf(tsLoaded != null ? tsLoaded : new boolean[0], tsid + 1);
		tsLoaded[tsid] = true;
		lastTsid = tsid;
	}
	
	public final void removeBuffer(int tsid){
		Log.e("XSL", "remove buffer:"+tsid);
		if(buffers.get(tsid) != null){
			buffers.remove(tsid);
		}else if(buffers.size() < 4){
			return;
		}else{
			// evict the segment with the lowest id
			int startIndex = 9999;
			// When memory is full and the tsid isn't held, held keys 12, 9 and 15 remove 9 to free
			// a slot.
			for(int i = 0;i < buffers.size();i++){
				int index = buffers.keyAt(i);
				if(index < startIndex){
					startIndex = index;
				}
			}
			buffers.remove(startIndex);
		}
	}
}
