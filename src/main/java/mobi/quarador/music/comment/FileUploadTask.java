/*
 * Streams a local file to a URL with an HTTP PUT on a background thread and reports progress to a
 * FileUploadListener. upload() sets a fixed-length body from the file size and copies the file in
 * 1024-byte chunks. It publishes a percentage after each chunk, then 100 once a response code is
 * read. onProgressUpdate and onPostExecute pass these to the listener on the main thread.
 */
package mobi.quarador.music.comment;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileUploadTask extends AsyncTask <Void, Integer, Boolean> {

    private File file;
    private String url;

    private FileUploadListener listener;

    public FileUploadTask(File file, String url,
                          FileUploadListener listener) {

        this.file = file;
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return upload();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        listener.onProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    private Boolean upload() {

        try {

            long totalSize = file.length();
            HttpURLConnection connection;
            URL mURL = new URL(url);
            connection = (HttpURLConnection) mURL.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");
            // Fixed-length streaming sends the body without buffering it all in memory and expects
            // exactly totalSize bytes to be written.
            connection.setFixedLengthStreamingMode((int) totalSize);
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

            FileInputStream fileInputStream = new FileInputStream(file);
            System.out.println("FileUploadTask - fileTotalSize:" + totalSize);

            long totalRead = 0;
            int bytesRead;
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                totalRead += bytesRead;
                // Percentage of bytes sent so far: for a 2048-byte file, the first chunk gives
                // 1024/2048*100 = 50.
                int percentage = (int) ((double) totalRead / totalSize * 100.0);
                publishProgress(percentage);
            }

            fileInputStream.close();
            outputStream.flush();
            // Reading the response code completes the exchange; its value is only printed, so any
            // code received leads to true.
            int serverResponseCode = connection.getResponseCode();
            publishProgress(100);
            System.out.println("FileUploadTask - response code " + serverResponseCode);

            return true;

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

}
