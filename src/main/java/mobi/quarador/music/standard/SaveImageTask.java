/*
 * On the background thread, writes the first byte array passed to execute as a JPEG under
 * DCIM/Camera in public storage, named by a timestamp. It then hands the file path to the upload
 * activity's startPhotoPreview.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveImageTask extends AsyncTask<byte[], String, Void> {
    final FanFeedCameraFragment fragment;

    SaveImageTask(FanFeedCameraFragment f) {
        this.fragment = f;
    }

    @Override
    protected final Void doInBackground(byte[]... data) {
        try {
            File file;
            FileOutputStream outStream;
            File file2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            new StringBuilder("absolutePath = ").append(file2.getAbsolutePath());

            // If the folder can't be created, opening the stream below throws
            // FileNotFoundException, which is caught at the end.
            file2 = new File(file2.getAbsolutePath() + "/Camera");
            file2.mkdirs();

            // Names are the current time in milliseconds plus .jpg, so saves in different
            // milliseconds get distinct files.
            String fileName = String.format("%d.jpg", System.currentTimeMillis());
            new StringBuilder("path = ").append(file2.getAbsolutePath());

            file = new File(file2, fileName);
            outStream = new FileOutputStream(file);
            // Only data[0] is written; any further arrays are ignored.
            outStream.write(data[0]);
            outStream.flush();
            outStream.close();

            new StringBuilder("SaveImageTask - wrote bytes: ").append(data.length).append(" to ").append(file.getAbsolutePath());
            // The fragment must be attached to a FanFeedUploadActivity, or this cast fails.
            FanFeedUploadActivity activity = (FanFeedUploadActivity) this.fragment.getActivity();
            String filePath = file.getAbsolutePath();
            // startPhotoPreview is called from the background thread, not the UI thread.
            activity.startPhotoPreview(filePath);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // No result is returned; failures are only printed, and no preview starts.
        return null;
    }
}
