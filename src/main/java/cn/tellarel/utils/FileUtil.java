package cn.tellarel.utils;

import android.app.Activity;
import android.content.res.AssetManager;

import cn.tellarel.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 提供文件相关的方法
 *
 */
public final class FileUtil {

  /**
   * 从指定 assets 资源目录，copy 指定文件名的文件到手机指定目录下
   *
   * @param context Activity 指明应用
   * @param assetsPath assets 目录下的相对路径
   * @param filename 要 copy 的文件名
   * @param dirPath 手机上的目标路径
   * @return 是否 copy 成功
   */
  public static boolean copyAssetFile(Activity context, String assetsPath, String filename, String dirPath) {
    Logger.info("FileUtil", "copyAssetsFilesToDirectory() invoked. assetsPath: " + assetsPath
        + " filename: " + filename + " dirPath: " + dirPath);
    AssetManager assets = context.getAssets();

    try {
      InputStream in = assets.open(assetsPath + File.separator + filename);
      // The destination keeps the asset's file name; dirPath must already exist, since
      // writeStreamToFile creates no directories.
      String dst = dirPath + File.separator + filename;
      return writeStreamToFile(in, dst);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.info("FileUtil", "copyAssetsFileToDirectory() catch exception. " + e.getMessage());
      // Any failure, including a missing asset, is reported as false rather than thrown.
      return false;
    }
  }

  /**
   * 从 assets 资源目录复制文件到手机指定存储目录
   * @param context Activity 指明应用
   * @param assetsPath assets 目录下的相对路径
   * @param dirPath 手机上的目标路径
   * @return 是否 copy 成功
   */
  public static boolean copyAssetsDirectory(Activity context, String assetsPath, String dirPath) {
    Logger.info("FileUtil", "copyAssetsFilesToDirectory() invoked");
    long start = System.currentTimeMillis();
    AssetManager assets = context.getAssets();

    try {
      String filename;
      String srcFile, dstFile;
      // Each listed name is opened directly as a file under assetsPath; nothing here descends into
      // subdirectories.
      String[] filenames = assets.list(assetsPath);
      int numFiles = filenames.length;
      InputStream in;
      int numSuccess = 0;
      // A failed file does not stop the loop; it only leaves numSuccess short of numFiles.
      for (int i = 0; i < numFiles; i++) {
        filename = filenames[i];
        srcFile = assetsPath + File.separator + filename;
        dstFile = dirPath + File.separator + filename;
        in = assets.open(srcFile);
        boolean succ = writeStreamToFile(in, dstFile);
        if (succ) {
          numSuccess++;
        }
      }
      long end = System.currentTimeMillis();
      Logger.info("FileUtil", "copyPreInstallFilesToImageDirectory() cost time: " + (end
          - start));

      // True only when every listed file copied; an empty asset directory lists zero names, so 0
      // == 0 gives true.
      if (numSuccess == numFiles) {
        Logger.info("FileUtil", "File copy success. total: " + numFiles + " success: "
            + numSuccess);
        return true;
      } else {
        Logger.info("FileUtil", "File copy failed. total: " + numFiles + " success: "
            + numSuccess);
        return false;
      }

    } catch (Exception e) {
      e.printStackTrace();
      Logger.info("FileUtil", "copyAssetsFilesToDirectory() catch exception. "
          + e.getMessage());
      return false;
    }
  }

  /**
   * 将输入流写入指定路径的文件
   *
   * @param inputStream 输入流
   * @param destFile 目标路径
   * @return 是否成功
   */
  private static boolean writeStreamToFile(InputStream inputStream, String destFile) {
    // FileOutputStream creates or truncates the target, but its parent directory must already
    // exist. Both streams are closed, on failure too, so the caller hands over the input stream.
    File outFile = new File(destFile);
    try (inputStream; OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile))) {
      int c;
      byte buf[] = new byte[1024];
      while ((c = inputStream.read(buf)) != -1) {
        out.write(buf, 0, c);
      }
      return true;
    } catch (IOException e) {
      Logger.info("FileUtil", "copyFile() failed");
      e.printStackTrace();
    }

    return false;
  }

  /**
   * 从给定 URL上下载文件，并写入指定的输出流。通常可以用来制定本地文件输出流
   *
   * @param urlString 文件的网络路径
   * @param outputStream 写入文件数据的输出流，如指定本地文件的输出流
   * @return 是否下载和写入成功文件
   */
  public static boolean downloadToStream(String urlString, OutputStream outputStream) {
    // These start null so the finally block can tell which resources were actually opened.
    HttpURLConnection urlConnection = null;
    BufferedOutputStream out = null;
    BufferedInputStream in = null;

    try {
      final URL url = new URL(urlString);
      urlConnection = (HttpURLConnection) url.openConnection();
      in = new BufferedInputStream(urlConnection.getInputStream(),
          8 * 1024);
      // Closing this wrapper in finally also closes the caller's stream, so the caller cannot keep
      // writing to it afterwards.
      out = new BufferedOutputStream(outputStream, 8 * 1024);

      int writeCount = 0;
      int readLen;
      byte[] buffer = new byte[1024];
      while ((readLen = in.read(buffer)) != -1) {
        out.write(buffer, 0, readLen);
        writeCount += readLen;
      }
      // Flushed here, so a failure to write the last buffered bytes returns false.
      out.flush();

      // An empty response body counts as failure: 0 bytes written returns false.
      return (writeCount > 0);
    } catch (final Exception e) {
      Logger.error("FileUtil", "Error in downloadBitmap - " + e);
    } finally {
      if ((urlConnection != null)) {
        urlConnection.disconnect();
      }

      try {
        // The buffered wrapper is closed with the caller's stream; after a success it holds no
        // unwritten bytes.
        if (out != null) {
          out.close();
        }
        if (in != null) {
          in.close();
        }
      } catch (final IOException e) {
      }
    }
    // Reached only after an exception; the caller's stream may then hold a partial download.
    return false;
  }

  /**
   * 将文件或目录复制到目标目录下，复制失败时会重试，最多共复制三次
   * 
   * @param source 源文件或目录
   * @param dest   目标目录
   * @return 源路径不存在或三次都复制失败时返回 false，否则返回 true
   */
  public static boolean copyPath(String source, String dest) {

    File file = new File(source);
    if (file.exists() == false) {
      return false;
    }

    // Repeats the whole copy until copyEntry reports success, at most three attempts in all, so a
    // copy that keeps failing returns false.
    boolean result = copyEntry(source, dest);
    int attempts = 1;
    while (!result && attempts++ < 3) {
      result = copyEntry(source, dest);
    }

    return result;
  }
  
  /**
   * Copies one regular file into the directory dest, keeping its name. Returns false for a missing
   * source, a target equal to the source, or an existing target when override is false.
   */
  private static boolean copyFile(String source, String dest, boolean override) {

    File file = new File(source);
    if (!file.exists() || !file.isFile()) {
      return false;
    }

    String filename = file.getName();

    dest = dest + File.separator + filename;

    File destFile = new File(dest);
    if (destFile.getAbsolutePath().equals(file.getAbsolutePath())) {
      // same file, return false
      return false;
    }

    if (destFile.exists() && override == false) {
      // target exists and must not be overwritten, return false
      return false;
    }

    // 确保目标目录存在
    File destDir = new File(dest.substring(0, dest.lastIndexOf(File.separator)));
    // mkdirs creates the whole missing parent chain, unlike copyDirectory, which creates only one
    // level.
    if (!destDir.exists()) {
      if (!destDir.mkdirs()) {
        // failed to create dir
        return false;
      }
    }

    try (FileInputStream fis = new FileInputStream(source);
        // FileOutputStream truncates an existing target, which is how override replaces it.
        FileOutputStream fos = new FileOutputStream(dest)) {
      byte buffer[] = new byte[1024];
      int len;
      while ((len = fis.read(buffer)) != -1) {
        fos.write(buffer, 0, len);
      }

      fos.flush();

      return true;

    } catch (IOException e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * An entry that is neither a file nor a directory leaves result false.
   */
  private static boolean copyEntry(String source, String dest) {
    File file = new File(source);
    if (!file.exists()) {
      return false;
    }

    boolean result = false;
    if (file.isFile()) {
      // file
      result = copyFile(source, dest, true);
    } else if (file.isDirectory()) {
      // dir
      result = copyDirectory(source, dest, true);
    }

    return result;
  }
  
  /**
   * Copies source as a subdirectory named after it under dest, e.g. /a/b into /c gives /c/b/.
   */
  private static boolean copyDirectory(String source, String dest, boolean override) {
    File file = new File(source);
    if (!file.exists() || !file.isDirectory()) {
      return false;
    }

    String dirname = file.getName();
    dest = dest + File.separator + dirname + File.separator;

    File destDir = new File(dest);

    // File drops the trailing separator, so this compares e.g. /c/b with the source's absolute
    // path.
    if (destDir.getAbsolutePath().equals(file.getAbsolutePath())) {
      // same file, return false
      return false;
    }

    if (destDir.exists() && destDir.isDirectory() && override == false) {
      // target exists and must not be overwritten, return false
      return false;
    }

    // 确保目标目录存在
    if (!destDir.exists()) {
      // mkdir creates only the last level, so dest itself must already exist.
      if (!destDir.mkdir()) {
        // failed to create dir
        return false;
      }
    }

    File[] files = file.listFiles();
    // A directory that cannot be listed, e.g. for lack of permission, gives null and is not copied.
    if (files == null) {
      return false;
    }
    // An empty directory counts as copied once its target directory exists.
    if (files.length == 0) {
      // empty dir copy success
      return true;
    }

    boolean result = false;
    for (File f : files) {
      if (f.isFile()) {
        // file
        result = copyFile(f.getAbsolutePath(), dest, override);
      } else if (f.isDirectory()) {
        // dir
        result = copyDirectory(f.getAbsolutePath(), dest, override);
      }

      // 一旦有一个子项拷贝没成功，就直接返回
      if (!result) {
        // Children already copied stay in place; nothing is undone on failure.
        return result;
      }
    }

    return result;
  }

}
