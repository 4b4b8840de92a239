/*
 * Sends a file stored in the app's files directory to a licence server by HTTP POST on a
 * background thread, and saves the reply to another file there. doInBackground returns the
 * server's HTTP response message, or null on any IOException. onPostExecute maps "ok" (in any
 * case) to 0 and anything else to BarCodeReader.LicenseInfo.BCRDR_LIC_UNKNOWN_ERR, then passes the
 * code to the listener. The listener is held weakly, so the status is dropped if the listener was
 * collected or clearListener ran.
 */
package com.zebra.sda;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zebra.adc.decoder.sda.BarCodeReader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

public class LicenseServerTask extends AsyncTask<String,Void,String> {
      // A setting: runs and tests point it at the stand-in licence server on this machine.
      public static String ZEBRA_URL = "https://license-server.example/control/deviceservices";
      /**
       * Used only to locate getFilesDir for the request and reply files.
       */
      private Context context;
      /**
       * Weak, so a pending task does not keep the listener alive.
       */
      private WeakReference<AsyncTaskResponse> licServerResponse;

      public LicenseServerTask(Context cntx, Object responseListener) {
       context  = cntx;
       // A listener that does not implement AsyncTaskResponse fails here with ClassCastException.
       // A null listener is accepted, and then no status is delivered.
       licServerResponse = new WeakReference<AsyncTaskResponse>((AsyncTaskResponse)responseListener);
      }
      
      @Override
      protected String doInBackground(String... params) {
        Log.v("MotoLicensing", "Separate thread handling http communication with proxy server or license server");
        try {
              // The static URL field is read when the task runs, so a change affects only tasks
              // that have not yet reached this line.
              final URL mURL = new URL (ZEBRA_URL);
          
                   HttpURLConnection conn = (HttpURLConnection)mURL.openConnection();
                   conn.setRequestMethod("POST");
                   conn.setRequestProperty("Connection", "Keep-Alive");
                   conn.setRequestProperty("Cache-Control", "no-cache");
                   conn.setDoInput(true);
                   // 10000 ms: the connect and each read may wait up to 10 seconds before throwing
                   // SocketTimeoutException. That is an IOException, so the task returns null.
                   conn.setReadTimeout(10000);
                   conn.setConnectTimeout(10000);
                   conn.setUseCaches(false);
                   conn.setDoInput(true);
                   conn.setDoOutput(true);
               
                  // Opening the output stream connects. The request body is the raw bytes of the
                  // file below.
                  DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                  // If the file is missing, FileInputStream throws FileNotFoundException, an
                  // IOException, and the task returns null.
                  File file = new File(context.getFilesDir(), "z97shdftf56eg8.asda");
                  FileInputStream fis = new FileInputStream(file);

                  byte buf[] = new byte[1024];
                  int len;
                  
                  // Copies the file in 1024-byte chunks until read returns -1 at end of file.
                  while ((len = fis.read(buf)) != -1)
                  {
                      wr.write(buf, 0, len);
                  }
                  fis.close();
                  
                  wr.flush();
                  wr.close();
                  

                  // Sends the request if it has not been sent yet, and returns the reason text of
                  // the status line, which onPostExecute compares with "ok". It may be null.
                  String rspMessage = conn.getResponseMessage();                     

                    // For HTTP error statuses HttpURLConnection throws IOException here. The reply
                    // is then not saved, and the result is null even though a response message was
                    // read.
                    InputStream rspStream = conn.getInputStream();
                    // Overwritten on each run that gets this far, since FileOutputStream truncates
                    // by default.
                    File decodedLic = new File(context.getFilesDir(), "zdfudshcfyf.asda");
                    ByteBuffer generatedLicBuf = ByteBuffer.allocate(4000);					   
                    FileOutputStream rsp_fis = new FileOutputStream(decodedLic);

                    // Each chunk goes both to the reply file and to the ByteBuffer.
                    while ((len = rspStream.read(buf)) > 0)
                    {
                        rsp_fis.write(buf, 0, len);
                        generatedLicBuf.put(buf, 0, len);
                    }
                    
                    rsp_fis.flush();
                    rsp_fis.close();
                             				  
                  	rspStream.close();
                    conn.disconnect();  
                    return(rspMessage);
          
           } 
           catch (IOException ex)
           {
              ex.printStackTrace();
              // The null result reaches onPostExecute and becomes BCRDR_LIC_UNKNOWN_ERR.
              return null;
           } 
      }

      @Override
      protected void onPreExecute() {
     }

     @Override
      protected void  onPostExecute (String result) {
         Log.v("MotoLicensing", "License Thread Exited with result: " + result);
     
          super.onPostExecute(result);
          // Runs on the thread where AsyncTask delivers results. get() returns null if the
          // listener was collected or cleared, and then nothing is reported.
          AsyncTaskResponse delegate = licServerResponse.get();
          //pass the response code to Application listener
          if (delegate != null)
              delegate.processFinish(result!=null && result.equalsIgnoreCase("ok")? 0: BarCodeReader.LicenseInfo.BCRDR_LIC_UNKNOWN_ERR);
            
      }

      /**
       * The task still completes its HTTP exchange and writes the reply file, but no status is
       * delivered.
       */
      public void clearListener() {
        licServerResponse.clear();
      }
     
    @Override
      protected void onProgressUpdate (Void... values) {
      }

}
