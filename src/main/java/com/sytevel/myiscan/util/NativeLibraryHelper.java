package com.sytevel.myiscan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static helpers for native library location, extraction and device ABI checks.
 */
public final class NativeLibraryHelper
{

  // Constants for the names of system supported ABIs.
  public static final String ABI_ARM        = "armeabi";
  public static final String ABI_AMR_V7     = "armeabi-v7a";
  public static final String ABI_AMR_V8_64  = "arm64-v8a";
  public static final String ABI_MIPS       = "mips";
  public static final String ABI_MIPS_64    = "mips64";
  public static final String ABI_X86        = "x86";
  public static final String ABI_X86_64     = "x86_64";


  /**
   * Return path of the application's native library directory.
   */
  public static String getNativeLibraryPath(Context context)
  {
    return context.getApplicationInfo().nativeLibraryDir;
  }

  /**
   * Check if native binaries need to be extracted when installing
   */
  public static boolean shouldNativeLibsBeExtracted(Context context)
  {
    // FLAG_EXTRACT_NATIVE_LIBS only exists from API 23; older releases always extract, so report true.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
    {
      return true;
    }
    else
    {
      return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS) != 0;
    }
  }

  /**
   * Detects if native binaries have not been installed successfully
   * when the application is installed on SD card.
   */
  public static boolean detectSDCardNativeProblems(final Context context)
  {
    // We only need to perform any checks when an application is installed on
    // SD card.
    if (!isInstalledOnSdCard(context))
    {
      return false;
    }

    final String[] nativeLibs = getNativeBinariesFromApk(context);

    // Null means the APK could not be read, which counts as a problem.
    if (nativeLibs == null)
    {
      return true;
    }

    // Check whether native libraries were copied to the application's
    // native library directory.
    final String[] installedLibs = getInstalledNativeBinaries(context);
    // Once the APK was readable, only the installed directory decides the result; the APK entry
    // count is not compared.
    final boolean hasLibrariesError = installedLibs == null || installedLibs.length == 0;

    return hasLibrariesError;
  }

  /**
   * Returns the file names currently present in application's native
   * library directory.
   */
  public static String[] getInstalledNativeBinaries(final Context context)
  {
    final String PLATFORM_NATIVE_EXTENSION = ".so";
    final String PLATFORM_NATIVE_PREFIX = "lib";
    // File.list returns null when the directory is missing or unreadable;
    // detectSDCardNativeProblems treats that as an error.
    return new File(context.getApplicationInfo().nativeLibraryDir).list(new FilenameFilter()
    {
      @Override
      public boolean accept(final File dir, final String filename)
      {
        // Accepts "libfoo.so"; rejects "foo.so" and "libfoo.so.1".
        return filename.startsWith(PLATFORM_NATIVE_PREFIX) && filename.endsWith(PLATFORM_NATIVE_EXTENSION);
      }
    });
  }

  /**
   * Returns the file names of native libraries present in application APK.
   */
  public static String[] getNativeBinariesFromApk(final Context context)
  {
    ZipFile zipfile = null;
    try
    {
      File sourceDir = new File(context.getApplicationInfo().sourceDir);
      zipfile = new ZipFile(sourceDir, ZipFile.OPEN_READ);
      List<String> list = new ArrayList<>();
      Enumeration<? extends ZipEntry> iterator = zipfile.entries();
      while (iterator.hasMoreElements())
      {
        ZipEntry entry = iterator.nextElement();
        // Full entry paths such as "lib/x86/libfoo.so" are kept, not bare file names, so results
        // differ in form from getInstalledNativeBinaries.
        if (entry.getName().startsWith("lib" + File.separatorChar))
        {
          list.add(entry.getName());
        }
      }
      String[] array = new String[list.size()];
      list.toArray(array);
      return array;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (zipfile != null)
      {
        try
        {
          zipfile.close();
        }
        catch (IOException e)
        {
          // ignore
        }
      }
    }
    // Reached only after an IOException; callers get null, never a partial list.
    return null;
  }

  public static String[] getSystemSupported32BitAbis()
  {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
    {
      return Build.SUPPORTED_32_BIT_ABIS;
    }
    else
    {
      // Before API 21 there is no split by bitness, so every reported ABI counts as 32-bit.
      return getSystemSupportedAbis();
    }
  }

  public static String[] getSystemSupported64BitAbis()
  {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
    {
      return Build.SUPPORTED_64_BIT_ABIS;
    }
    else
    {
      // An empty array, never null, so callers can iterate without a check.
      return new String[0];
    }
  }

  public static String[] getSystemSupportedAbis()
  {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
    {
      return Build.SUPPORTED_ABIS;
    }
    else
    {
      // CPU_ABI2 is empty when the device has no secondary ABI.
      if (Build.CPU_ABI2.isEmpty())
      {
        return (new String[]{Build.CPU_ABI});
      }
      else
      {
        return (new String[]{Build.CPU_ABI, Build.CPU_ABI2});
      }
    }
  }

  /**
   * Checks whether a particular application is installed on an external media
   * (USB, SD card etc).
   */
  public static boolean isInstalledOnSdCard(final Context context)
  {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
    {
      // On API Level 8 and later we can check flags directly.
      PackageManager pckManager = context.getPackageManager();
      PackageInfo pckInfo;
      try
      {
        pckInfo = pckManager.getPackageInfo(context.getPackageName(), 0);
        return (pckInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        // On lookup failure this falls through to the path check below.
        e.printStackTrace();
      }
    }

    try
    {
      // Internal app data lives under /data/; any other path counts as external only if it
      // contains /mnt/ or /sdcard/.
      final String packagePrefix = "/data/";
      String AppFolderPath = context.getFilesDir().getAbsolutePath();
      if (AppFolderPath.startsWith(packagePrefix))
      {
        return false;
      }
      else
      {
        return AppFolderPath.contains("/mnt/") || AppFolderPath.contains("/sdcard/");
      }
    }
    catch (Throwable ignore)
    {
      ignore.printStackTrace();
    }
    return false;
  }

  /**
   * True if any given ABI is in the device list; with no arguments it returns false.
   */
  public static boolean isAbiSupportedByDevice(final String ... appSupportedAbis)
  {
    final List<String> deviceSupportedAbis = Arrays.asList(getSystemSupportedAbis());
    for (String appAbi : appSupportedAbis)
    {
      if (deviceSupportedAbis.contains(appAbi))
      {
        return true;
      }
    }

    return false;
  }

  public static boolean isX86Device()
  {
    return isAbiSupportedByDevice(ABI_X86, ABI_X86_64);
  }

  public static boolean isArmDevice()
  {
    return isAbiSupportedByDevice(ABI_ARM, ABI_AMR_V7, ABI_AMR_V8_64);
  }

}
