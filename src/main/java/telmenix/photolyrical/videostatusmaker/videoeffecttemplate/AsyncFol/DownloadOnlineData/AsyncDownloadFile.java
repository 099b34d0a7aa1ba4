/*
 * Downloads one URL over HTTP on a background thread into a named file inside a given directory.
 * It reports percent progress and the outcome to an OnFinish listener. doInBackground runs
 * download, whose publishProgress calls reach the listener through onProgressUpdate. onPostExecute
 * then calls finish with the written file on success, or null on failure. The outputFile field
 * starts as the target directory and is replaced by the directory plus fileName once the response
 * is accepted.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.AsyncFol.DownloadOnlineData;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncDownloadFile extends AsyncTask<Void,Integer, Boolean>
{
    String url;
    File outputFile;
    String fileName;
    OnFinish listener;
    public  AsyncDownloadFile(String url, File outputFile, String name, OnFinish listener)
    {
        this.url=url;
        this.outputFile=outputFile;
        this.fileName=name;
        this.listener=listener;
    }
    @Override
    protected Boolean doInBackground(Void... fileUrl) {
        return download(url);
    }

    public interface OnFinish
    {
        void finish(Boolean flag,File file);
        void onProgressUpdate(int progress);
    }
    Boolean download(String surl)
    {
        int count;
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(surl);
            connection = (HttpURLConnection)url.openConnection();

            connection.connect();
            // Any status other than 200 ends the task as failed before a file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }

            // This is -1 when the server sends no length; progress is then not published, but the
            // bytes are still written.
            int fileLength = connection.getContentLength();

            input = connection.getInputStream();

            outputFile = new File(outputFile,fileName);
            output = new FileOutputStream(outputFile);

            byte data[] = new byte[4096];
            long total = 0;
            while ((count = input.read(data)) != -1) {
                // Cancelling stops the copy and reports failure; bytes already written stay in the
                // file.
                if (isCancelled()) {
                    input.close();
                    return false;
                }
                total += count;

                if (fileLength > 0) {// only if total length is known
                    // Percent is total*100/fileLength in long arithmetic; for example, 8192 of
                    // 20480 bytes gives 40.
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a read error, reports failure, and the
            // finally block still closes the streams and disconnects.
            return false;
        }
        finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {

            }
            if (connection != null)
                connection.disconnect();
        }

        return true;
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Only a true result passes the file on; otherwise the listener gets null.
        if(aBoolean)
        {
                listener.finish(aBoolean,this.outputFile);
        }else {
            listener.finish(aBoolean,null);
        }
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgressUpdate(values[0]);
        super.onProgressUpdate(values);
    }
}
