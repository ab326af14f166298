/*
 * Decodes an image file on a background thread, caches the bitmap under the file's path, then
 * shows it in the given ImageView on the main thread. The file is taken from the first execute
 * argument, and a file that cannot be decoded is deleted from disk.
 */
package mobi.quarador.music.standard.util.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

import mobi.quarador.music.standard.util.BitmapLruCache;

public class BitmapLoadTask extends AsyncTask<File, Void, Bitmap> {
	private ImageView imageView;
	private BitmapLruCache cache;
	private static final String TAG = "a";

	public BitmapLoadTask(ImageView imageView, BitmapLruCache cache) {
		this.imageView = imageView;
		this.cache = cache;
	}

	@Override
	protected Bitmap doInBackground(File... params) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution.
		options.inSampleSize = 1;
		Bitmap bitmap = BitmapFactory.decodeFile(params[0].getPath(), options);
		// decodeFile returns null when the file is missing or is not a decodable image.
		if (bitmap == null) {
			File file = new File(params[0].getPath());
			file.delete();
		} else {
			String key = params[0].getPath();
			Bitmap value = bitmap;
			new StringBuilder("key==").append(key).append(" ,value=").append(value);
			// A bitmap already cached under this path is kept rather than replaced.
			if (cache.get(key) == null) {
				cache.put(key, value);
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		BitmapDrawable drawable = new BitmapDrawable(result);
		imageView.setImageDrawable(drawable);
	}
}
