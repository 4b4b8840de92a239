/*
 * Runs a line-based TCP command server on a background thread. It accepts one connection at a time
 * on SOCKET_SERVER_PORT, reads a single '~'-separated command line, acts on it and writes back one
 * '~'-separated reply before closing the connection. Commands come in pairs: STARTTRANSACTION or
 * STARTAPPLICATION checks preconditions and stores fields parsed from the line, and the matching
 * NOTIFY command, sent on a later connection, only proceeds if the first one succeeded. The NOTIFY
 * then blocks the server thread until a local broadcast reports the device taken or 32.5 seconds
 * pass. If binding fails or the accept loop ends, a fresh listening thread is scheduled after 10
 * seconds; stop() sets a flag that makes any such thread exit at once.
 */
package com.sytevel.myiscan.util;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.sytevel.common.MyApplication;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.shoppingtripmanager.storage.Customer;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.shoppingtripmanager.storage.Store;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The constructor already starts listening, so each instance must be paired with stop(). A second
 * instance created before stop() fails to bind the same port and keeps retrying every 10 seconds.
 */
public final class CommandServer
{
    private static final String TAG = "CommandServer";

    private final ControllerActivity controllerActivity;
    private final ShoppingTripManager shoppingTripManager;
    /**
     * Bound to the main looper so the cradle-data retry in the STARTTRANSACTION branch runs on the
     * UI thread, not on the socket thread.
     */
    private final Handler            uiThreadHandler = new Handler( Looper.getMainLooper() );
    /**
     * The listening thread binds this fixed port on all local addresses and retries every 10
     * seconds while binding fails.
     */
    public static final  int    SOCKET_SERVER_PORT = 8001;
    /**
     * These fields are filled by parseCommand and read later by the dispatch switch, including by
     * a NOTIFY that arrives on a later connection. Apart from tickedId, which is reset to null
     * before every parse, they are never cleared, so each keeps the value from the most recent
     * command that set it.
     */
    private              String cardNumber;
    private              String languageCode;
    private              String wallNumber;
    private              String customerName;
    private              String tickedId;
    private              String packageName;
    private              String theme;

    /**
     * The scheduled restarts replace this field from a Timer thread, so stop() interrupts
     * whichever instance was stored last.
     */
    private Thread socketServerThread;
    /**
     * Volatile because the listening thread writes it and stop() reads it from another thread;
     * closing it is what unblocks a pending accept().
     */
    private volatile ServerSocket serverSocket;
    /**
     * Once true it stays true: the accept loop shuts down, and every thread restarted afterwards
     * returns at the top of run() without binding.
     */
    private volatile boolean stopped = false;

    /**
     * Monitor shared by waitUntilDeviceHasBeenTaken, where the socket thread waits, and the
     * broadcast receiver, which sets hasDeviceBeenTaken under it and notifies.
     */
    private final        Object waitForDeviceLock        = new Object();
    private volatile boolean hasDeviceBeenTaken          = false;
    /**
     * Set by the outcome of STARTTRANSACTION and consumed by STARTTRANSACTIONNOTIFY. The NOTIFY
     * clears it on every path, so one successful STARTTRANSACTION admits exactly one NOTIFY.
     */
    private          boolean IsSessionInitialized        = false;
    /**
     * Set by STARTAPPLICATION. STARTAPPLICATIONNOTIFY clears it only once the device was taken, so
     * after a TIMEOUT reply the client may send the NOTIFY again without repeating
     * STARTAPPLICATION.
     */
    private          boolean IsApplicationInitialized    = false;

    /**
     * The receiver is registered before the thread starts, so it is already in place by the time
     * any NOTIFY waits on the lock. stop() undoes both the registration and the listening.
     */
    public CommandServer(final ControllerActivity controllerActivity , final ShoppingTripManager shoppingTripManager)
    {
        MDCLogger.d("SelfScanner", "Command Server - Creating");
        this.controllerActivity = controllerActivity;
        this.shoppingTripManager = shoppingTripManager;

        // setup the broadcast receiver (to detect the device being taken)
        LocalBroadcastManager.getInstance( MyApplication.getAppContext() ).registerReceiver( takeDeviceBroadcastReceiver , new IntentFilter( "INTENT_HAS_DEVICE_BEEN_TAKEN" ) );

        // sets up & opens the server socket
        StartServer();
    }

    /**
     * Only starts the thread; binding happens inside run(), so bind failures are handled by the
     * thread's own 10-second retry and never reach the constructor.
     */
    private void StartServer()
    {
        this.socketServerThread = new SocketServerThread();
        this.socketServerThread.start();
    }

    /**
     * Closes the server socket for good and restarts no listening thread, so that the port is free
     * for the server of the next activity.
     */
    public void stop()
    {
        stopped = true;
        LocalBroadcastManager.getInstance( MyApplication.getAppContext() ).unregisterReceiver( takeDeviceBroadcastReceiver );
        // Interrupting alone does not unblock accept(). The close below does: it makes accept()
        // throw, so the loop reaches its stopped check and ends.
        socketServerThread.interrupt();
        try
        {
            // Null until the thread has bound the port. If the thread binds after this check, its
            // loop still sees the stopped flag before its first accept() and closes the socket.
            if ( serverSocket != null )
            {
                serverSocket.close();
            }
        }
        catch ( final IOException e )
        {
            // ignore, since we are shutting down anyway
        }
    }

    /**
     * Returns UNKNOWN, without throwing, for an unrecognised command name. An
     * IllegalArgumentException means the name was recognised but its fields were too few or
     * malformed; every throw happens before any field or TransientData entry is written, so
     * earlier values stay in place.
     */
    private Command parseCommand(final String commandString) throws IllegalArgumentException
    {
        // A limit of -1 keeps trailing empty fields, so field positions stay fixed. For example,
        // 'STARTAPPLICATION~pkg~~en' splits into four fields, with an empty string at index 2.
        final String[] commandProperties = commandString.split("~" , -1);
        final String commandTmp = commandProperties[0];
        final Command command = DetermineCommand( commandTmp);

        // The optional second field is the identify-screen timeout: 'IDENTIFY~15' stores 15, while
        // 'IDENTIFY~abc' throws and leaves the previously stored value unchanged.
        if( command == Command.IDENTIFY && commandProperties.length > 1)
        {
            final int timeout;
            try
            {
                timeout = Integer.parseInt(commandProperties[1]);
            }
            catch (final NumberFormatException e)
            {
                throw new IllegalArgumentException("Invalid identify device screen timeout: '" + commandProperties[1] + "'");
            }

            // Stored for other components only; nothing in this class reads it back.
            TransientData.put("configuration-identify-screen-timeout", timeout );
        }
        else if( command == Command.IDENTIFY )
        {
            // default to 10 seconds
            TransientData.put( "configuration-identify-screen-timeout" , Constants.DEFAULT_IDENTIFY_SCREEN_TIMEOUT );

            MDCLogger.d( "CommandServer" , "Missing command property 'identify_device_screen_timeout' for command IDENTIFY, using default value!" );
        }
        else if( command == Command.STARTAPPLICATION )
        {
            // STARTAPPLICATION
            if (commandProperties.length > 3)
            {
                this.packageName                       = commandProperties[1];
                this.languageCode                      = commandProperties[3];
            }
            else
            {
                 throw new IllegalArgumentException("Missing command properties, expected at least 3 got " + (commandProperties.length - 1) + " instead!");
            }
        }
        else if( command == Command.STARTTRANSACTION )
        {
            // STARTTRANSACTION
            if( commandProperties.length > 11 )
            {
                this.cardNumber      = commandProperties[2];
                this.languageCode    = commandProperties[3];
                this.wallNumber      = commandProperties[5];
                this.customerName    = commandProperties[7];
                this.theme           = commandProperties[8] ;

                // index 13 holds the ticket ID
                if (commandProperties.length > 13 )
                {
                    this.tickedId = Html.fromHtml(commandProperties[13]).toString();
                }
                else
                {
                        tickedId = "";
                        MDCLogger.d("CommandServer", "Warning: expected 13 command parameters but got " + (commandProperties.length - 1) + " instead, defaulting to an empty ticked_id");
                }
            }
            else
            {
                throw new IllegalArgumentException( "Missing command properties, expected at least 13 got " + ( commandProperties.length - 1 ) + " instead!" );
            }
        }
        return command;

    }

    /**
     * The match ignores case, so 'identify' maps to IDENTIFY; any other name, including an empty
     * one, yields UNKNOWN.
     */
    private Command DetermineCommand( final String command )
    {
        Command commandUparse = Command.UNKNOWN;
        switch ( command.toUpperCase() )
        {
            case   "STARTTRANSACTION" :
                commandUparse = Command.STARTTRANSACTION;
                break;
            case   "STARTTRANSACTIONNOTIFY" :
                commandUparse = Command.STARTTRANSACTIONNOTIFY;
                break;
            case   "STARTAPPLICATION" :
                commandUparse = Command.STARTAPPLICATION;
                break;
            case   "STARTAPPLICATIONNOTIFY" :
                commandUparse = Command.STARTAPPLICATIONNOTIFY;
                break;
            case   "IDENTIFY" :
                commandUparse = Command.IDENTIFY;
                break;
            case   "CONFIRMRESCAN" :
                commandUparse = Command.CONFIRMRESCAN;
                break;
            case   "CONFIRMNORESCAN" :
                commandUparse = Command.CONFIRMNORESCAN;
                break;
            default:
                break;
        }
        return commandUparse;
    }

    /**
     * Clears the flag first so an earlier broadcast cannot count for this wait. It then records
     * the action in TransientData, asks the activity to execute it, and blocks the socket thread
     * for at most 32.5 seconds. The result is read from the flag rather than from how the wait
     * ended: a timeout, an interruption and a wakeup all return whatever the receiver last set.
     */
    private boolean waitUntilDeviceHasBeenTaken( Event action )
    {
        hasDeviceBeenTaken = false;

        // we set the command issued
        TransientData.put( "command-server-command" , action );
        // make the controller activity execute the action
        controllerActivity.executeAction( action );

        // wait() releases this monitor while blocked, which lets the receiver enter its own
        // synchronized block on the same lock and call notify().
        synchronized ( waitForDeviceLock )
        {
            try
            {
                // wait for the broadcast receiver to signal that the device has been taken
                waitForDeviceLock.wait( 32500 );
            }
            catch ( InterruptedException e )
            {
                MDCLogger.d("CommandServer" , "Command Server - InterruptedException (timeout) while waiting for device being taken");
            }

            return hasDeviceBeenTaken;
        }
    }

    /**
     * Every value except UNKNOWN has a matching name in DetermineCommand. CONFIRMRESCAN and
     * CONFIRMNORESCAN have no case in the dispatch switch, so they get the same error reply as
     * UNKNOWN.
     */
    enum Command
    {
        STARTTRANSACTION,
        STARTTRANSACTIONNOTIFY,
        STARTAPPLICATION,
        STARTAPPLICATIONNOTIFY,
        IDENTIFY,
        CONFIRMRESCAN,
        CONFIRMNORESCAN,
        UNKNOWN
    }

    /**
     * Runs one listening lifetime: it binds, then serves connections one after another until
     * stopped or interrupted. When binding fails or the loop ends, it schedules a replacement
     * thread after 10 seconds.
     */
    private class SocketServerThread extends Thread
    {
        @Override
        public void run()
        {
            // Restart timers that fire after stop() land here, so no socket is bound once the
            // server has been stopped.
            if ( stopped )
            {
                return;
            }
            ServerSocket tmpAcceptorServerSocket = null;
            try
            {
                MDCLogger.d("CommandServer", "Command Server - Starting");
                // Fails with an IOException while the port is still held, for example by an
                // instance that was not stopped; the catch below then retries with a new thread
                // after 10 seconds.
                tmpAcceptorServerSocket =  new ServerSocket( SOCKET_SERVER_PORT );
                tmpAcceptorServerSocket.setReuseAddress( true );
                serverSocket = tmpAcceptorServerSocket;
            }
            catch (final IOException e)
            {
                MDCLogger.d("CommandServer" , "Command Server - IOException while starting to listen: " + e.getMessage());
                MDCLogger.d("CommandServer" , Log.getStackTraceString(e));
                e.printStackTrace();
                MDCLogger.d("CommandServer", "Command Server - Shutting down");
                try {
                    tmpAcceptorServerSocket.close();
                } catch (final Exception e2) {
                    // ignore, since we are shutting down anyway
                }
                MDCLogger.d("CommandServer", "Command Server - Restarting socketServerThread in 10 seconds");
                // Each retry creates its own Timer. The new thread is stored in
                // socketServerThread, so stop() interrupts the newest one.
                new Timer().schedule( new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        socketServerThread = new SocketServerThread();
                        socketServerThread.start();
                    }
                }, 10000 );
                return;
            }
            catch ( final Exception e )
            {
                MDCLogger.d("CommandServer", "Command Server - Exception while starting to listen: " + e.getMessage());
                MDCLogger.d("CommandServer", Log.getStackTraceString(e));
                MDCLogger.d("CommandServer", "Command Server - Shutting down");
                try {
                    tmpAcceptorServerSocket.close();
                } catch (final Exception e2) {
                    // ignore, since we are shutting down anyway
                }
                MDCLogger.d("CommandServer", "Command Server - Restarting socketServerThread in 10 seconds");
                new Timer().schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        socketServerThread = new SocketServerThread();
                        socketServerThread.start();
                    }
                }, 10000);
                return;
            }

            // Declared outside the loop so the finally block can close the current connection. If
            // accept() throws, it still refers to the previous, already closed socket.
            Socket tmpSocket = null;
            while (true)
            {
                // Checked only between connections, so a stop takes effect after the current
                // command finishes, or once close() has made accept() throw.
                if ( stopped || this.isInterrupted() )
                {
                    MDCLogger.d("CommandServer", "Command Server - Shutting down");
                    try
                    {
                        tmpAcceptorServerSocket.close();
                    }
                    catch ( final Exception e )
                    {
                        // ignore, since we are shutting down anyway
                    }
                    MDCLogger.d("CommandServer", "Command Server - Restarting socketServerThread in 10 seconds");
                    // Even this shutdown path schedules a restart. After stop() the restarted
                    // thread returns at once; after an interrupt alone it binds the port again.
                    new Timer().schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            socketServerThread = new SocketServerThread();
                            socketServerThread.start();
                        }
                    }, 10000);
                    return;
                }

                try
                {
                    MDCLogger.d("CommandServer", "Command Server - Accepting connection");

                    // Blocks until a client connects. Connections are handled strictly one at a
                    // time, so a client whose NOTIFY is waiting for the device holds up every
                    // other client.
                    tmpSocket = tmpAcceptorServerSocket.accept();
                    // The 5-second timeout applies to reads only, and it also sets the length of
                    // the readiness poll below. The blocking device wait and the reply write later
                    // on are not limited by it.
                    tmpSocket.setSoTimeout( 5000 );

                    MDCLogger.d("CommandServer", "Command Server - Accepted connection");

                    String commandStringFromClient = "";

                    try
                    {
                        String line;

                        MDCLogger.d("CommandServer", "Command Server - About to read input");
                        BufferedReader in = new BufferedReader( new InputStreamReader( tmpSocket.getInputStream() ) );
                        // Polls ready() every 100 ms until data is buffered or 5 seconds pass,
                        // which is about 50 sleeps at most. readLine then blocks for at most the
                        // 5-second socket timeout; if that expires, the command string stays
                        // empty.
                        final long readDeadline = System.currentTimeMillis() + tmpSocket.getSoTimeout();
                        while(!in.ready() && System.currentTimeMillis() < readDeadline )
                        {
                            // wait for a while
                            Thread.sleep( 100 );
                        }
                        // Only the first line is read; anything the client sends after the first
                        // newline is ignored.
                        line = in.readLine();
                        commandStringFromClient = line;
                        MDCLogger.d( "CommandServer" , "Command Server - MessageFromClient: " + line );
                    }
                    catch ( final SocketTimeoutException e )
                    {
                        MDCLogger.d("CommandServer", "Command Server - SocketTimeoutException on read execution: " + e.getMessage());
                        MDCLogger.d("CommandServer", Log.getStackTraceString(e));
                        e.printStackTrace();
                    }
                    catch ( final IOException e )
                    {
                        MDCLogger.d("CommandServer", "Command Server - IOException on read execution: " + e.getMessage());
                        MDCLogger.d("CommandServer", Log.getStackTraceString(e));
                        e.printStackTrace();
                    }

                    String commandResultToSend = "";
                    // An empty string means nothing arrived in time or the read failed. In that
                    // case no reply is written, and the connection is simply closed.
                    if (!"".equals(commandStringFromClient) )
                    {
                        // Cleared before every parse so a ticket from an earlier STARTTRANSACTION
                        // is never reused; parseCommand sets it only for STARTTRANSACTION.
                        tickedId = null;
                        // Closing this writer after the reply also closes the socket's stream. The
                        // finally block then closes the socket again, which is harmless.
                        final BufferedWriter out = new BufferedWriter( new OutputStreamWriter( tmpSocket.getOutputStream() ) );
                        Command command = Command.UNKNOWN;
                        try
                        {
                            command = parseCommand( commandStringFromClient );
                        }
                        catch (final IllegalArgumentException e)
                        {
                            MDCLogger.d("CommandServer", "Error parsing command: " + e.getMessage());
                            MDCLogger.d("CommandServer", Log.getStackTraceString(e));
                        }

                        // bring the app to foreground (we do this for every command)
                        Device.getInstance().BringAppBackToFront();

                        // Only the STARTTRANSACTION and STARTAPPLICATION cases use this value;
                        // every case sets commandResultToSend itself.
                        boolean executionResult = true;
                        switch ( command )
                        {
                            case STARTTRANSACTION:
                                // Starts as false and becomes true only when every precondition
                                // holds, checked in this order: device on power, terminal ID,
                                // store number, service URL, then cradle data confirmation. Each
                                // missing item logs its own reason and produces NOK.
                                executionResult = false;

                                if ( Device.isDeviceOnPower(controllerActivity) )
                                {
                                    // TransientData is read with a null default, so a missing key
                                    // counts as empty here.
                                    if ( !TextUtils.isEmpty( TransientData.get( "configuration-terminal-id" , null ) ) )
                                    {
                                        final String storeNumber = TransientData.get( "configuration-store-number" , null );
                                        if ( !TextUtils.isEmpty( storeNumber ) )
                                        {
                                            final URL service_url = TransientData.get( "configuration-service-url" , null );
                                            if ( service_url != null )
                                            {
                                                final boolean confirmationReceived = TransientData.get( "did-receive-cradle-data-confirmation" , false );
                                                // The session is filled with customer, language,
                                                // service URL and store before the connection and
                                                // shopping-trip checks run, so these values stay set
                                                // even when those checks fail.
                                                if ( confirmationReceived )
                                                {
                                                    // we are OK with this
                                                    executionResult = true;

                                                    // setup the transaction info for the actual transaction/shoppingtrip
                                                    shoppingTripManager.getSession().setCustomer( new Customer( cardNumber , customerName ) );
                                                    shoppingTripManager.getSession().setLanguage( languageCode );
                                                    shoppingTripManager.getSession().setActiveServiceUrl( TransientData.get( "configuration-service-url" , null ) );
                                                    shoppingTripManager.getSession().setStore( new Store( TransientData.get( "configuration-store-number" , "" ) ) );
                                                    PersistentStorage.setWallNumber( wallNumber );
                                                    MDCSelfscan.getInstance().setWallNumber( wallNumber );

                                                    // With a ticket ID the trip check is asked for that
                                                    // ticket, otherwise for a plain start; either answer
                                                    // becomes the command result.
                                                    boolean query_service = false;

                                                    if (shoppingTripManager.canConnectToServiceForSelfscanner()) {

                                                        // isEmpty covers both the null set before parsing
                                                        // and the empty string set when the ticket field is
                                                        // missing.
                                                        if (TextUtils.isEmpty(tickedId)) {
                                                            query_service = shoppingTripManager.canStartShoppingTripForSelfscanner();
                                                            if(!query_service)
                                                                MDCLogger.d("SelfScanner", "Command Server - Can not STARTTRANSACTION, because the Selfscanner can not resume a shopping trip!");
                                                        } else {
                                                            query_service = shoppingTripManager.canStartShoppingTripForSelfscanner(tickedId);
                                                            if(!query_service)
                                                                MDCLogger.d("CommandServer", "Command Server - Can not STARTTRANSACTION WITH TICKETID, because the Selfscanner can not resume a shopping trip!");
                                                        }

                                                        executionResult = query_service;
                                                    }
                                                    else
                                                    {
                                                        executionResult = false;
                                                        MDCLogger.d("SelfScanner", "Command Server - Can not STARTTRANSACTION, because the Selfscanner can not connect to the service!");
                                                    }
                                                }
                                                else
                                                {
                                                    executionResult = false;
                                                    MDCLogger.d( "SelfScanner" , "Command Server - Can not STARTTRANSACTION, because the wallnumber is not set! Did the Selfscanner retrieve confirmation that the wallbarcode has been set by the scannerwallplugin?" );

                                                    // retry sending the cradle data on the UI thread
                                                    uiThreadHandler.post(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            MDCLogger.i( "SendSelfscannerStatus","Try to send cradle data CommandServer." );
                                                            controllerActivity.trySendCradleDataAndNotifyAvailable();
                                                        }
                                                    });
                                                }
                                            }
                                            else
                                            {
                                                executionResult = false;
                                                MDCLogger.d( "SelfScanner" , "Command Server - Can not STARTTRANSACTION, because the Selfscanner did not receive (a valid) a service URL from the TerminalManager!" );
                                            }
                                        }
                                        else
                                        {
                                            executionResult = false;
                                            MDCLogger.d( "SelfScanner" , "Command Server - Can not STARTTRANSACTION, because the Selfscanner did not receive a store number from the TerminalManager!" );
                                        }
                                    }
                                    else
                                    {
                                        executionResult = false;
                                        MDCLogger.d( "SelfScanner" , "Command Server - Can not STARTTRANSACTION, because the Selfscanner did not receive a terminal ID from the TerminalManager!" );
                                    }
                                }
                                else
                                {
                                    executionResult = false;
                                    MDCLogger.d( "SelfScanner" , "Command Server - Can not STARTTRANSACTION, because the device is not docked!" );
                                }

                                // The reply mirrors the result, and the activity is told the
                                // outcome through the matching event. The flag set below decides
                                // whether the following STARTTRANSACTIONNOTIFY proceeds.
                                commandResultToSend = executionResult ? "STARTTRANSACTION~OK~\n" : "STARTTRANSACTION~NOK~\n";

                                if ( executionResult )
                                {
                                    IsSessionInitialized = true;
                                    controllerActivity.executeAction( Event.EVENT_COMMAND_STARTTRANSACTION_OK );
                                }
                                else
                                {
                                    IsSessionInitialized = false;
                                    controllerActivity.executeAction( Event.EVENT_COMMAND_STARTTRANSACTION_NOK );
                                }
                                break;

                            case STARTTRANSACTIONNOTIFY:

                                // Without a preceding successful STARTTRANSACTION the NOTIFY is
                                // refused at once, without waiting for the device.
                                if( !IsSessionInitialized )
                                {
                                    commandResultToSend = "STARTTRANSACTIONNOTIFY~NOK~\n";
                                    controllerActivity.executeAction( Event.EVENT_COMMAND_STARTTRANSACTIONNOTIFY_NOK );
                                }
                                else
                                {
                                    // Blocks this connection for up to 32.5 seconds. OK means the
                                    // receiver reported the device taken; TIMEOUT means it did not
                                    // do so in that time.
                                    final boolean waitForDeviceRefreshDisplay = waitUntilDeviceHasBeenTaken( Event.COMMAND_STARTTRANSACTION );

                                    if ( ! waitForDeviceRefreshDisplay )
                                    {
                                        MDCLogger.d("CommandServer" , "Command Server - Device has not been taken after STARTTRANSACTIONNOTIFY!");
                                        commandResultToSend = "STARTTRANSACTIONNOTIFY~TIMEOUT~\n";
                                    }
                                    else
                                    {
                                        commandResultToSend = "STARTTRANSACTIONNOTIFY~OK~\n";
                                        // Records this app's own package as the one on top.
                                        PersistentStorage.setPackageOnTop( MyApplication.getAppContext().getPackageName() );
                                    }
                                }
                                IsSessionInitialized = false;
                                break;

                            case STARTAPPLICATION:

                                executionResult = false;

                                // Requires the device on power and a launchable package.
                                // getLaunchIntentForPackage returns null for a package that is not
                                // installed or has no launcher activity, and either case gives
                                // NOK.
                                if ( Device.isDeviceOnPower(controllerActivity) )
                                {
                                    if ( MyApplication.getAppContext().getPackageManager().getLaunchIntentForPackage( packageName ) != null )
                                    {
                                        commandResultToSend = "STARTAPPLICATION~OK~\n";
                                        executionResult = true;
                                        IsApplicationInitialized = true;
                                    }
                                    else
                                    {
                                        executionResult = false;
                                        IsApplicationInitialized = false;
                                        MDCLogger.d( "CommandServer" , "Command Server - Can not STARTAPPLICATION, because application does not exist (cannot be started)!" );
                                    }
                                }
                                else
                                {
                                    executionResult = false;
                                    IsApplicationInitialized = false;
                                    MDCLogger.d( "CommandServer" , "Command Server - Can not STARTAPPLICATION, because the device is not docked!" );
                                }

                                commandResultToSend =  executionResult ? "STARTAPPLICATION~OK~\n" : "STARTAPPLICATION~NOK~\n";
                                break;

                            case STARTAPPLICATIONNOTIFY:
                                if ( !IsApplicationInitialized )
                                {
                                    commandResultToSend = "STARTAPPLICATIONNOTIFY~NOK~\n";
                                }
                                else
                                {
                                    // Only after the device is taken are the package and language
                                    // persisted and the scanner released; on a timeout none of
                                    // this happens.
                                    boolean deviceIsReleaseOk = waitUntilDeviceHasBeenTaken( Event.COMMAND_STARTAPPLICATION );

                                    if ( deviceIsReleaseOk )
                                    {
                                        // store the package name
                                        PersistentStorage.setPackageOnTop( packageName );

                                        // set the language
                                        PersistentStorage.setLanguage( languageCode );

                                        // release the scanner
                                        controllerActivity.releaseScanner();

                                        final Context context = MyApplication.getAppContext();

                                        // The launch intent is looked up again because the package
                                        // may have become unavailable since STARTAPPLICATION. It
                                        // is looked up from the value stored in PersistentStorage
                                        // just above.
                                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage( PersistentStorage.getPackageOnTop() );
                                        if ( launchIntent != null )
                                        {
                                            // start selected application
                                            commandResultToSend = "STARTAPPLICATIONNOTIFY~OK~\n";
                                            // The OK reply is sent right away while the launch is
                                            // delayed by 1 second on a Timer thread. OK therefore
                                            // means the start was scheduled, not that the activity
                                            // opened; a launch failure is only printed.
                                            new Timer().schedule( new TimerTask()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    MDCLogger.d( "CommandServer" , "Command Server - Starting package " + PersistentStorage.getPackageOnTop() + "!" );
                                                    try
                                                    {
                                                        context.startActivity( launchIntent );
                                                    }
                                                    catch ( final ActivityNotFoundException e )
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 1000);
                                        }
                                        else
                                        {
                                            MDCLogger.d(  "CommandServer" , "Command Server - Can not STARTAPPLICATIONNOTIFY, because application has become unavailable since the STARTAPPLICATION command!" );
                                            commandResultToSend = "STARTAPPLICATIONNOTIFY~NOK~\n";
                                        }
                                        IsApplicationInitialized = false;
                                    }
                                    else
                                    {
                                        MDCLogger.d(  "CommandServer","Command Server - Device has not been taken after STARTAPPLICATIONNOTIFY!" );

                                        commandResultToSend = "STARTAPPLICATIONNOTIFY~TIMEOUT~\n";
                                    }
                                }
                                break;

                            case IDENTIFY:
                                // Unlike the other replies, this one carries no command name.
                                commandResultToSend = "OK~\n";
                                controllerActivity.executeAction( Event.EVENT_COMMAND_IDENTIFY_OK );
                                break;

                            default:
                                // Reached by UNKNOWN, by parse errors, and by CONFIRMRESCAN and
                                // CONFIRMNORESCAN.
                                commandResultToSend = "ERRRRRORRRR~NOK~\n";
                                break;
                        }

                        MDCLogger.d("CommandServer", "Command Server - Sending back reply: " + commandResultToSend);
                        // Every reply ends in a newline, so the client can read it as a single
                        // line.
                        out.write( commandResultToSend );
                        out.flush();

                        out.close();
                    }
                    else
                    {
                        MDCLogger.d("Selfscanner" , "Command Server - No input received");
                    }

                }
                catch ( final SocketTimeoutException e )
                {
                    // the connection is closed in the finally block
                }
                catch ( final IOException e )
                {
                    MDCLogger.d( "CommandServer", "Command Server - IOException while communicating : " + e.getMessage() );
                    MDCLogger.d(  "CommandServer",Log.getStackTraceString(e));
                    e.printStackTrace();
                }
                catch ( final Exception e )
                {
                    MDCLogger.d(  "CommandServer","Command Server - Exception while communicating: " + e.getMessage());
                    MDCLogger.d(  "CommandServer",Log.getStackTraceString(e));
                    e.printStackTrace();
                }
                finally
                {
                    // Closes each connection whether the command succeeded, failed or received no
                    // input, so the next iteration starts with a fresh accept().
                    if ( tmpSocket != null )
                    {
                        try
                        {
                            MDCLogger.d(  "CommandServer","Command Server - Closing connection");
                            tmpSocket.close();
                        }
                        catch ( final IOException e )
                        {
                            MDCLogger.d(  "CommandServer","Command Server - IOException while closing socket: " + e.getMessage());
                        }
                    }
                }

            }

        }
    }

    /**
     * Registered in the constructor for the local broadcast action, so its messages arrive on the
     * main thread, not the socket thread. It wakes the waiter only when the extra is true. A false
     * broadcast just resets the flag, so a wait in progress runs on until its timeout unless a
     * later true broadcast arrives.
     */
    private final BroadcastReceiver takeDeviceBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive( final Context context, final Intent intent )
        {
            synchronized ( waitForDeviceLock )
            {
                // we get the extra from the intent to see if this broadcast indicates that device has been taken or not
                hasDeviceBeenTaken = intent.getBooleanExtra( "HAS_DEVICE_BEEN_TAKEN" , false );

                // we notify the waiting thread
                if ( hasDeviceBeenTaken )
                {
                    // Wakes the socket thread blocked in waitUntilDeviceHasBeenTaken, which then
                    // returns the true value set just above.
                    waitForDeviceLock.notify();
                }
            }
        }
    };

}
