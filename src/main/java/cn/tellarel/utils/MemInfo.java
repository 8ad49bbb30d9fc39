package cn.tellarel.utils;

import android.os.StrictMode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Holds memory info in bytes. To get the system memory levels refresh this and check the fields.
 */
public final class MemInfo {
  private long memTotal;
  private long memFree;
  private long cached;
  byte[] buffer = new byte[1024];

  /**
   * Parses the kB value at the specified offset and returns it in bytes.
   */
  private static long parseKilobytes(byte[] buffer, int offset) {
    for (int i = offset; i < buffer.length && buffer[i] != '\n'; i++) {
      if (buffer[i] < '0' || buffer[i] > '9') {
        continue;
      }

      int start = i;

      for (i++; i < buffer.length; i++) {
        if (buffer[i] < '0' || buffer[i] > '9') {
          break;
        }
      }

      // The byte constructor with a zero high byte maps each ASCII byte to one char. 1024L keeps
      // the product in long: 3000000 kB gives 3072000000 bytes, past int range.
      return 1024L * Integer.parseInt(new String(buffer, 0, start, i - start));
    }

    return 0;
  }

  /**
   * Compares bytes with ASCII chars at offset; the >= check also rejects a key that ends exactly
   * at the buffer's end.
   */
  private static boolean matchesAt(byte[] searchIn, int offset, String searchFor) {
    int searchForLength = searchFor.length();

    if (offset + searchForLength >= searchIn.length) {
      return false;
    }

    for (int i = 0; i < searchForLength; ++i) {
      if (searchIn[offset + i] != searchFor.charAt(i)) {
        return false;
      }
    }

    return true;
  }

  public void load() {
    // Reading /proc/meminfo is disk I/O; the old policy is restored in finally even on failure.
    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
    try {
      // Reset first so a failed read leaves zeros rather than the previous load's values.
      memTotal = memFree = cached = 0;

      // Open the file and load its contents.
      FileInputStream file = new FileInputStream("/proc/meminfo");
      // A single read of at most 1024 bytes; fields beyond it keep the 0 set above.
      int bytesRead = file.read(buffer);
      file.close();

      // Holds the number of fields we expect to find.
      int numFieldsLeft = 3;

      // The index at which we stopped reading the file.
      int i = 0;

      // The length of the buffer.
      final int bufferLength = buffer.length;

      // Loop as long as there are fields left unparsed.
      while (i < bytesRead && numFieldsLeft > 0) {
        // Keys are only tested at line starts, so a line such as SwapCached never matches Cached.
        if (matchesAt(buffer, i, "MemTotal")) {
          memTotal = parseKilobytes(buffer, i + "MemTotal".length());
          numFieldsLeft--;
        } else if (matchesAt(buffer, i, "MemFree")) {
          memFree = parseKilobytes(buffer, i + "MemFree".length());
          numFieldsLeft--;
        } else if (matchesAt(buffer, i, "Cached")) {
          cached = parseKilobytes(buffer, i + "Cached".length());
          numFieldsLeft--;
        }

        // Skip to the next line.
        while (i < bufferLength && buffer[i] != '\n') {
          i++;
        }
        i++;
      }
    } catch (FileNotFoundException e) {
      // Values already read are kept.
    } catch (IOException e) {
      // Values already read are kept.
    } finally {
      StrictMode.setThreadPolicy(oldPolicy);
    }
  }

  public long getMemTotal() {
    return memTotal;
  }

  public long getMemFree() {
    return memFree;
  }

  public long getCached() {
    return cached;
  }
}
