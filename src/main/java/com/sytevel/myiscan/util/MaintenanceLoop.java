/*
 * Runs as a timer task that first records the current time in a log file and then keeps the
 * expected app in the foreground. When the device is on power, it scans running tasks and brings
 * this app's task to the front if another package is on top. If this app is already on top, it
 * broadcasts a cradle-data request until that request is confirmed. It then either asks the
 * terminal manager package for a configuration update or relaunches it. When the device is off
 * power, it launches the package stored by PersistentStorage, or moves that package's task to the
 * front. Exceptions inside each step are caught and logged.
 */
package com.sytevel.myiscan.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sytevel.common.MyApplication;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

/**
 * Handles all maintenance tasks included in the maintenance process
 */
public final class MaintenanceLoop extends TimerTask
{
    private final Context context;

    public MaintenanceLoop(Context context)
    {
        // The application context is kept rather than the caller's context, so a repeatedly
        // scheduled task does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run()
    {
        // Declared outside the try so the finally block can close it. If opening the file fails,
        // it stays null and the resulting exception from close is swallowed by the empty catch.
        BufferedWriter bufferedWriter = null;

        try
        {
            final File file = new File("NOT IN USE");
            if (!file.exists())
            {
                file.mkdirs();
            }

            String currentTime;
            final File log = new File("NOT IN USE/NOT IN USE");
            final DateFormat loggingDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The pattern always produces a 19-character local timestamp, such as four year
            // digits, a dash, two month digits and so on down to the seconds.
            currentTime = loggingDateFormat.format(Calendar.getInstance().getTime());

            // FileWriter is opened without the append flag, so the file is truncated and holds
            // only the latest run's timestamp.
            bufferedWriter = new BufferedWriter(new FileWriter(log));
            bufferedWriter.write(currentTime);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                bufferedWriter.close();
            }
            catch (Exception e)
            {

            }
        }

        if (Device.isDeviceOnPower(context))
        {
            try
            {
                final ActivityManager am = (ActivityManager) MyApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks orders tasks from most recent first, so the first entry is
                // treated as the package on top.
                final List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
                final Iterator<ActivityManager.RunningTaskInfo> it = taskInfo.iterator();

                String topPackageName = "";
                ActivityManager.RunningTaskInfo myAppTask = null;
                boolean isTerminalManagerRunning = false;
                int terminalManagerRunningCount = 0;
                // Starts true and is cleared only when the terminal manager has running
                // activities. A missing terminal manager and a zero activity count both end in a
                // relaunch.
                boolean restartTerminalManager = true;

                while (it.hasNext())
                {
                    final ActivityManager.RunningTaskInfo task = it.next();
                    // The lowercased name is used for the top-package and terminal manager checks.
                    // The own-task match below compares the unmodified name instead.
                    final String packageName = task.baseActivity.getPackageName().toLowerCase();
                    // Only the first iteration sets the top package, because every later iteration
                    // sees it as non-empty.
                    if (topPackageName.contentEquals(""))
                    {
                        topPackageName = packageName;
                    }
                    if (packageName.equals("com.sytevel.terminalmanager"))
                    {
                        // numRunning counts the task's running activities. If several terminal
                        // manager tasks exist, the last one scanned decides this count.
                        terminalManagerRunningCount = task.numRunning;
                        isTerminalManagerRunning = true;
                    }
                    else if (task.baseActivity.getPackageName().equals(context.getPackageName()))
                    {
                        myAppTask = task;
                    }
                }

                MDCLogger.i("IsRunning", "Package on top: " + topPackageName + " expected package on top: " + MyApplication.getAppContext().getPackageName());
                if (!topPackageName.equals(MyApplication.getAppContext().getPackageName()))
                {
                    if (myAppTask != null)
                    {
                        // Flags 0 only reorders the task. When no task of this app was found,
                        // nothing is moved.
                        am.moveTaskToFront(myAppTask.id, 0);
                        MDCLogger.i("IsRunning", "IsRunning - Putting Selfscanner on top again");
                    }
                }
                else
                {
                    // The flag defaults to false, so the broadcast repeats on every run while this
                    // app is on top until something stores true under this key.
                    final Boolean hasRecievedCradleConfirmation = TransientData.get("did-receive-cradle-data-confirmation", false);
                    if (!hasRecievedCradleConfirmation)
                    {
                        //no cradle data confirmation yet, so broadcast a request for the latest cradle data
                        final Intent updateTriggerByHash = new Intent("com.sytevel.selfscanner.updatecradledata");
                        context.sendBroadcast(updateTriggerByHash);
                    }
                }

                if (isTerminalManagerRunning)
                {
                    if (terminalManagerRunningCount != 0)
                    {
                        MDCLogger.i("IsRunning", "Requesting configuration update from TerminalManager.");
                        Device.getInstance().updateSelfscannerConfig();
                        restartTerminalManager = false;
                    }
                    else
                    {
                        MDCLogger.i("IsRunning", "IsRunning - Terminal Manager was not fully running and will be restarted.");
                        try
                        {
                            // After the kill attempt, control falls through to the relaunch below,
                            // because restartTerminalManager is still true.
                            am.killBackgroundProcesses("com.sytevel.terminalmanager");
                        }
                        catch (Exception ex)
                        {
                            MDCLogger.w("IsRunning", "IsRunning - Failed to kill the ncr_logo_large processes of terminal manager: ", ex);
                        }
                    }
                }
                else
                {
                    MDCLogger.i("IsRunning", "IsRunning - Terminal Manager is not running at all and will be restarted.");
                }

                if (restartTerminalManager)
                {
                    // If the package is not installed, getLaunchIntentForPackage returns null. The
                    // startActivity call then fails, and the outer catch logs the failure.
                    final Intent launchIntent = MyApplication.getAppContext().getPackageManager().getLaunchIntentForPackage("com.sytevel.terminalmanager");
                    MyApplication.getAppContext().startActivity(launchIntent);
                }

            }
            catch (Exception e)
            {
                MDCLogger.i("IsRunning", "Error while checking terminalmanager activity: " + e.getMessage());
            }
        }
        else
        {
            try
            {
                // The stored name is compared against lowercased task package names, so it matches
                // only when the stored name is lowercase.
                final String packageToStart = PersistentStorage.getPackageOnTop();

                final ActivityManager am = (ActivityManager) MyApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                final List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
                final Iterator<ActivityManager.RunningTaskInfo> it = taskInfo.iterator();

                String topPackageName = "";
                boolean isAppRunning = false;
                int appId = 0;

                while (it.hasNext())
                {
                    final ActivityManager.RunningTaskInfo task = it.next();
                    final String packageName = task.baseActivity.getPackageName().toLowerCase();
                    if (topPackageName.contentEquals(""))
                    {
                        topPackageName = packageName;
                    }
                    // The loop breaks at the first match, so appId is the most recent task of that
                    // package. The top package is already set by then, because the first iteration
                    // fills it before this check.
                    if (packageName.contentEquals(packageToStart))
                    {
                        appId = task.id;
                        isAppRunning = true;
                        break;
                    }
                }

                if (!isAppRunning)
                {
                    //the app has to be started first; a later run brings it on top
                    final PackageManager packageManager = MyApplication.getAppContext().getPackageManager();
                    final Intent i = packageManager.getLaunchIntentForPackage(packageToStart);
                    // A freshly launched app is not brought to the front here. A later run finds
                    // it running and moves it to the front if needed.
                    MyApplication.getAppContext().startActivity(i);
                }
                else
                {
                    //the app is running
                    if (!topPackageName.equals(packageToStart))
                    {
                        //the correct package is running already, so move it to the front
                        am.moveTaskToFront(appId, 0);
                        // This log line runs only after moveTaskToFront has returned without
                        // throwing.
                        MDCLogger.i("IsRunning", "Correct package not on top, putting '" + packageToStart + "' on top again");
                    }
                }
            }
            catch (Exception e)
            {
                // Failures in this branch, such as a missing launch intent or a null stored
                // package, are logged here and do not escape run.
                MDCLogger.i("IsRunning", "Error while checking OnTopActivity: " + e.getMessage());
            }
        }
    }
}
