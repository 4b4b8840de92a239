/*
 * Fetches the latest receipt PDF from a checkout lane and records where it was saved.
 * createDigitalReceipt derives a server address and lane id from PersistentStorage values and
 * calls getLaneIp, which blocks on GetLaneIPAddress to resolve the lane IP and build FullURL. It
 * then starts DownloadFileFromURL, which polls the lane until the receipt is ready, streams it
 * into a numbered file and publishes the path. getLaneIp must succeed first, because the task
 * reads the LaneIP, FullURL and SAMPLE_FILE fields it sets.
 */
package com.sytevel.myiscan.shoppingtripmanager.DigitalReceipts;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.sytevel.common.ApplicationSettings;
import com.sytevel.common.MyApplication;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.workflowengine.TasksController;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;

public class DigitalReceipt extends TasksController {

    String FullURL,LaneIP;
	String laneid,ipaddress;
	public static final String URL_FILE ="/MobShopr/GetReceipt?receiptname=LastReceiptData.dat";
	Context appContext = MyApplication.getAppContext();
	/**
	 * Starting path only; manageReceipts replaces it with a numbered file name before anything is
	 * written.
	 */
	public String SAMPLE_FILE =appContext.getFilesDir().toString()+"/GetReceipt.pdf"; // Default File
	PDFView pdfView;
	/**
	 * Shared flag: set true when a download starts and on success, and false when the task ends
	 * with a null result.
	 */
	public static boolean checkNewReceipt; // Switch variable 
	static final int READY_CHECKS = 60; // The lane is asked once a second, for a minute at most
	
	
	Boolean canConnectToCSForLaneIp;
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;
	boolean notReady = true;

	/**
	 * Scheme prefix; getLaneIp appends the resolved IP to it.
	 */
	String LaneIPAddress="http://";
	String LaneNumber="79";
	Integer pageNumber=0;

    public void createDigitalReceipt() {

        Log.d("text", PersistentStorage.getEndpointLocation());
        Log.d("text2", PersistentStorage.getStoreNumber());
        Log.d("text3", PersistentStorage.getEOTLocation());

        String ipaddress =PersistentStorage.getEndpointLocation();
        ipaddress = ipaddress.replaceAll(":8292", "=");
        ipaddress = ipaddress.trim();
        String dataSplit[] = ipaddress.split("=");
        ipaddress = dataSplit[0];
        Log.d("ipaddress", dataSplit[0]);
        String laneID = PersistentStorage.getEOTLocation();
        Log.d("laneID", laneID);
        laneID = laneID.replaceAll("27", "");
        Log.d("laneID", laneID);
        // With no "27" present, "0079000011" becomes "0079=11" here, then "0079" after the split,
        // and "79" once leading zeros are removed below.
        laneID = laneID.replaceAll("0000", "=");
        Log.d("laneID", laneID);
        laneID = laneID.trim();
        dataSplit = laneID.split("=");
        laneID = dataSplit[0];
        Log.d("laneID", laneID);

		/*
		 * To Allow app to connect to cs webservice to obtain concept store server ipaddress
		 */
		laneID = laneID.replaceFirst("^0*","");
		canConnectToCSForLaneIp=false;
		Log.d("canConnecToCS:",""+canConnectToCSForLaneIp);
		// Blocks until the lookup ends; false means no IP was returned or the lookup was
		// interrupted or failed.
		canConnectToCSForLaneIp=getLaneIp(ipaddress ,laneID); // Get LaneIp Address from Concept Store Server
		Log.d("canConnecToCS:",""+canConnectToCSForLaneIp);

        if (canConnectToCSForLaneIp) // IF CS connection exist
			
		{
			checkNewReceipt=true;
			// The argument is not read; doInBackground uses the FullURL field directly.
			new DownloadFileFromURL().execute(FullURL);
		} else {
			Log.d("LaneIP status :", "Cannot get LaneIP"); 
		}
    }

	// Get LaneIp Address from Concept Store Server
	private Boolean getLaneIp (String ipaddress,String laneid) {
		Boolean bol;
		try
		{
		System.out.println("Starting GetLaneIPAddress");
		GetLaneIPAddress retrieveLaneID = new GetLaneIPAddress();
		String[] parameters = new String[] { ipaddress, laneid};
		// get() waits for the task's result, so this call blocks the calling thread.
		LaneIP = retrieveLaneID.execute(parameters).get();
		System.out.println("finished GetLaneIPAddress");
		
		if (LaneIP==null){
			return false;
		}
		
		LaneIP = LaneIP.replaceAll("\"*", "");
		LaneIPAddress=LaneIPAddress+LaneIP; // LaneIPAdress contains IP address of recent lane.
		
		FullURL=LaneIPAddress+":"+ApplicationSettings.LANE_RECEIPT_PORT+URL_FILE;
		System.out.println(LaneIPAddress);
		bol = true;
		} catch (InterruptedException e) {
			Log.d("LaneIP status :", "Cannot connect to webservice");
			e.printStackTrace();
			bol = false;
		} catch (ExecutionException e) {
			Log.d("LaneIP status :", "Cannot connect to webservice");
			e.printStackTrace();
			bol = false;
		}
		return bol;
		
		}
	
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		 
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
 
        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
        	
        	//Check is receipt is ready

        	Boolean isReady = false;
        	int readyChecks = 0;
        	
        	// Post-increment allows at most READY_CHECKS passes, 60 here, each ending in a
        	// one-second sleep, even the pass that finds the receipt ready.
        	while (!isReady && readyChecks++ < READY_CHECKS) {
        	
        	
        	    System.out.println(canConnectToCSForLaneIp);
        		try {
        			
        			// Built from the bare LaneIP field rather than LaneIPAddress.
        			URL quickCheckUrl = new URL("http://"+LaneIP+":"+ApplicationSettings.LANE_RECEIPT_PORT+"/MobShopr/IsReceiptReady");
        			HttpURLConnection urlConnection1 = (HttpURLConnection) quickCheckUrl.openConnection();
        			urlConnection1.setRequestMethod("GET");
        			urlConnection1.connect();
    				System.out.println("Response Code: "+urlConnection1.getResponseCode());
        			InputStream in = new BufferedInputStream(urlConnection1.getInputStream());
        			ByteArrayOutputStream body = new ByteArrayOutputStream();
        			byte[] buffer = new byte[1024];
        			int read;
        			while ((read = in.read(buffer)) != -1) {
        				body.write(buffer, 0, read);
        			}
        			in.close();
        		 	String response = body.toString();
        		 	
        			// Bodies of 73 characters or more are cut to the four characters at 69 to 72
        			// before the comparison; shorter bodies are compared whole.
        			if (response.length() >= 73) {
        				response = response.substring(69, 73);
        			}

        			System.out.println(response);
        			Log.d("response", response);
        			if (response.equalsIgnoreCase("true")) {
        				isReady=true;
        			}
        		} catch (MalformedURLException e1) {
        			e1.printStackTrace();
        		} catch (ProtocolException e) {
        			e.printStackTrace();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        		
        		//Sleep one second and then try again
        		
        		System.out.println("Pausing for 1 seconds");
        		
                try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	
        	}
        	// After 60 failed checks, null tells onPostExecute that no receipt arrived.
        	if (!isReady) {
        		return null;
        	}
            int count;
            try {
                System.out.println("Full URL: -"+FullURL);
                URL url = new URL(FullURL);
                URLConnection conection = url.openConnection();
                conection.connect();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Runs after the input stream is open but before the output file is created, so
                // SAMPLE_FILE already names the new numbered file.
                manageReceipts();

                // Output stream
                OutputStream output = new FileOutputStream(SAMPLE_FILE);
                System.out.println(SAMPLE_FILE);


                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                return SAMPLE_FILE;
                
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e));
                
            }
            return null;
        }

		/**
		 * Keeps one receipt file on disk. With counter 0 nothing is deleted, the file is
		 * GetReceipt0.pdf and 1 is stored. With counter 1, GetReceipt0.pdf is deleted, counter
		 * drops to 0, the same name is reused and 1 is stored again.
		 */
		private void manageReceipts() {
            Log.d("NCRLog", "manageReceipts made it here");
            int counter = PersistentStorage.getReceiptsCounter();
            Context appContext = MyApplication.getAppContext();
            if(counter >= 1){
                Log.d("NCRLog", "manageReceipts counter>=limit");
                String locationToDelete = appContext.getFilesDir().toString()+"/GetReceipt"+(counter-1)+".pdf";
                Log.d("Where", locationToDelete);
                File fileToDelete = new File(locationToDelete);
                boolean deleted = fileToDelete.getAbsoluteFile().delete();
                counter--;
                if(deleted)
                    System.out.println("file Deleted :" + locationToDelete);
                else
                    System.out.println("file not Deleted :" + locationToDelete);
            }

            SAMPLE_FILE =appContext.getFilesDir().toString()+"/GetReceipt"+counter+".pdf";

            Log.d("Receipt received?", "Yes");
            PersistentStorage.setReceiptsCounter(counter+1);
        }

        @Override
        protected void onPostExecute(String result) {
            // null: the lane had no receipt, or the download failed
            if (result == null) {
                checkNewReceipt=false;
                return;
            }
            // Stores the numbered path set by manageReceipts, which is also the value passed in as
            // result.
            PersistentStorage.setPDFLocation(SAMPLE_FILE);
            Log.d("check pdf location: ", PersistentStorage.getPDFLocation());
            checkNewReceipt=true;
        }
    }

	
}
