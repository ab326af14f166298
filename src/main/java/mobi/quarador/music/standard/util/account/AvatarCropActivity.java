/*
 * Lets the user pick an image, crop it and hand the result back to the caller. onCreate starts a
 * GET_CONTENT picker right away, and onActivityResult copies the picked image into a temp file. It
 * then loads a downsampled, EXIF-rotated bitmap from that file into the PhotoView, whose image
 * bounds come from the crop overlay. The choose button calls saveCroppedImage, which writes an
 * 800x800 JPEG to outputUri and returns the temp path as the "image-path" extra. Saving only works
 * after a pick has set outputUri; before that it returns false and a toast is shown.
 */
package mobi.quarador.music.standard.util.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.ImageBoundsProvider;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

public class AvatarCropActivity extends Activity {

    private Button chooseButton, cancelButton;// 保存并上传，取消
    private PhotoView photoView;
    CropOverlayView cropOverlay;
    /**
     * Stays null until a pick succeeds, and saveCroppedImage returns false while it is null.
     */
    private Uri outputUri = null;// 输出路径
    private Uri sourceUri = null;// 原始图片路径
    private ContentResolver resolver;
    /**
     * Set again on every onActivityResult with a fixed name, so each pick overwrites the previous
     * copy.
     */
    private File tempFile;// 在手机SD卡上创建文件
    /**
     * Longest side, in pixels, above which loadBitmap decodes with a power-of-two sample size.
     */
    private final int maxSize = 1024;// 图片最大的size
    private final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;// 图片格式

    /**
     * Path of tempFile, sent back to the caller under the "image-path" extra.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_crop);

        resolver = getContentResolver();
        photoView = (PhotoView) findViewById(R.id.photoView);
        cropOverlay = (CropOverlayView) findViewById(R.id.cropOverlayView);
        // The PhotoView reads the crop frame from the overlay whenever it needs image bounds.
        photoView.setImageBoundsListener(new ImageBoundsProvider() {
            @Override
            public Rect getImageBounds() {
                return cropOverlay.getImageBounds();
            }
        });
        // Request code 1 is the only one onActivityResult handles.
        Intent intent = new Intent("android.intent.action.GET_CONTENT")
                .setType("image/*");
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // With no picker app installed, only a toast is shown and the activity stays open with
            // an empty view.
            ToastHelper.makeText(this, R.string.err_feed_upload_file_not_exist,
                    Toast.LENGTH_SHORT).show();
        }
        chooseButton = (Button) findViewById(R.id.btnChoose);
        chooseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (saveCroppedImage()) {
                    // 保存并上传裁切好的图片
                    Intent intent = new Intent();
                    intent.putExtra("image-path", imagePath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastHelper.makeText(AvatarCropActivity.this,
                            R.string.err_feed_upload_file_not_exist,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // No setResult call here, so the caller gets Android's default RESULT_CANCELED.
                finish();
            }
        });
    }

    /**
     * Returns a new bitmap turned clockwise by the given degrees, with filtering; the caller
     * recycles the source.
     */
    private static Bitmap rotateBitmap(Bitmap src, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * 加载图像图像
     *
     * @param imgUri 加载图像Uri
     * @return 加载后的图像，异常则为null
     */
    private Bitmap loadBitmap(Uri imgUri) {
        // Decodes in two passes: a bounds-only pass to learn the size, then a sampled decode of a
        // freshly opened stream, since the first pass used up the stream.
        try {
            InputStream is = resolver.openInputStream(imgUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(is, null, options);
            is.close();
            int scale = 1;

            // 如果图像大小大于预定的大小，计算出合适的缩放因子，在2的平方
            if (options.outHeight > maxSize || options.outWidth > maxSize) {
                // The exponent is log2(longest side / 1024), rounded. For example, a 3000 px side
                // gives 1.55, which rounds to 2, so the scale is 4 and the side becomes 750. A
                // 1400 px side gives 0.45, which rounds to 0, so the scale is 1 and the side stays
                // above 1024.
                double log2 = Math.log(maxSize / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5);
                int powerOfTwo = (int) Math.round(log2);
                scale = (int) Math.pow(2, powerOfTwo);
            }

            // A new Options object, so inJustDecodeBounds is false again and pixels are actually
            // decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            is = resolver.openInputStream(imgUri);

            // 加载模式的图像
            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
            is.close();

            // 根据exif Oriented 属性旋转图像
            ExifInterface exif = new ExifInterface(imgUri.getPath());
            int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // 图像旋转
            switch (tag) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    Bitmap tmp = rotateBitmap(bmp, 180);
                    bmp.recycle();
                    bmp = tmp;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    tmp = rotateBitmap(bmp, 90);
                    bmp.recycle();
                    bmp = tmp;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    tmp = rotateBitmap(bmp, 270);
                    bmp.recycle();
                    bmp = tmp;
                    break;
            }
            return bmp;
        } catch (IOException e) {
            // Any I/O failure, including the EXIF read, yields null.
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The copy goes to external storage when it is mounted, otherwise to the app's private
        // files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpg");// 在手机SD卡上创建文件
        } else {
            tempFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        if (requestCode == 1) {
            // Cancelling the picker also closes this screen and passes the cancel on to the
            // caller.
            if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            } else if (resultCode == RESULT_OK) {
                try {
                    InputStream inputStream = getContentResolver()
                            .openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(
                            tempFile);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                    imagePath = tempFile.getPath();

                    // Both URIs come from the same temp path, so saving writes the crop back over
                    // the copied original.
                    outputUri = AvatarImageManager.getInstance().pathToUri(imagePath);
                    sourceUri = AvatarImageManager.getInstance().pathToUri(imagePath);
                    Bitmap bitmap = loadBitmap(sourceUri);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
                    // Maximum and medium zoom are set as 3x and 2x of the base scale, and the base
                    // scale is set before the drawable is attached.
                    float initialScale = photoView.getBaseScale(drawable);// 缩放的基数
                    photoView.setMaximumScale(3 * initialScale);
                    photoView.setMediumScale(2 * initialScale);
                    photoView.setScale(initialScale);
                    photoView.setImageDrawable(drawable);
                } catch (Exception e) {
                    new StringBuilder("onActivityResult - Exception e = ").append(e);
                    return;
                }
            }
        }
    }

    /**
     * 保存裁剪好的照片
     */
    boolean saveCroppedImage() {
        // Returns false when no pick has set outputUri or when opening the output throws; the
        // finally block closes the stream on every path.
        OutputStream outputStream = null;
        try {
            Bitmap bitmap = photoView.getCroppedImage();// 获取裁切后的照片
            if (outputUri != null) {
                try {
                    outputStream = resolver.openOutputStream(outputUri);
                    // Stretched to exactly 800x800 whatever the crop's aspect, without filtering,
                    // then saved as JPEG at quality 90.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 800, 800, false);// 按照指定像素放大图片
                    if (outputStream != null) {
                        bitmap.compress(format, 90, outputStream);
                    }

                } catch (IOException ex) {
                    com.google.a.a.a.a.a.a_2.a(ex);
                    return false;
                }
                bitmap.recycle();
            } else {
                Log.e("AvatarCropActivity", "not defined image url");
                return false;
            }
        } finally {

            closeQuietly(outputStream);
        }

        return true;
    }

    /**
     * Ignores null, and swallows any Throwable from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            e.getStackTrace();
        }
    }
}
