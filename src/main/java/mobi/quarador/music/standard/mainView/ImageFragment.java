/*
 * Player tab fragment that shows one large image above a text block. When the current playlist
 * item has a photo URL, loadCover shows it through Universal Image Loader and clears the text;
 * otherwise onCreateView decodes the first of a shuffled list of bundled song images, sizes it to
 * the screen width, and loadLyrics fills the text. onResume calls loadCover again so a photo URL
 * that appears later replaces the fallback, and the paused flag set in onPause limits page-view
 * logging to real returns.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.MenuItemType;
import mobi.quarador.music.standard.util.SongsManager;

public final class ImageFragment extends Fragment {
    private static final String fragmentName = MenuItemType.Image.label;
    /**
     * Screen width from SysApplication, read in onCreate; the fallback image is stretched to this
     * width.
     */
    public int width;
    public NestedScrollView scrollView;
    public SimpleDraweeView mainImage;
    public TextView mainText;
    /**
     * Shuffled once per onCreate; each map's "index" entry must be an Integer raw resource id,
     * since onCreateView casts and opens it.
     */
    private List<Map<String, Object>> imageItems;
    private DisplayImageOptions displayOptions;
    /**
     * True from onPause until the next onResume; onCreateView clears it so a fresh view is not
     * treated as a return from pause.
     */
    private boolean paused;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * newInstance constructor for creating fragment with arguments
     */
    public static synchronized ImageFragment newInstance() {
        ImageFragment f = new ImageFragment();
        Bundle b = new Bundle();
        // Position 3 is what onResume compares with MainActivity.getCurrentPosition() before
        // logging PlayerPV.
        b.putInt("position", 3);
        b.putString("tabName", SysApplication.getInstance().getString(R.string.music));
        b.putString("tabNormal", "notzz_tab_player_0");
        b.putString("tabFocus", "notzz_tab_player_1");
        b.putString("name", fragmentName);
        f.setArguments(b);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SysApplication.getInstance().alsoLogActivityName();
        super.onCreate(savedInstanceState);
        width = SysApplication.getInstance().screenWidth;

        /** Reading file list from SongsManager */
        List<Map<String, Object>> songsList = new SongsManager().getSongImages();
        // onCreateView only ever uses the first entry, so shuffling picks a random fallback image
        // for each fragment instance.
        Collections.shuffle(songsList);
        imageItems = songsList;

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // Photos are cached on disk but not in memory, and RGB_565 uses 2 bytes per pixel instead
        // of the 4 of ARGB_8888.
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        SysApplication.getInstance().alsoLogActivityName();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SysApplication.getInstance().alsoLogActivityName();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.image_layout_main, container, false);
        paused = false;
        int imageItemsSize = imageItems.size();
        Bitmap mainImageBitmap = null;

        scrollView = (NestedScrollView) view.findViewById(R.id.scrollview);
        scrollView.fullScroll(0);
        mainImage = (SimpleDraweeView) view.findViewById(R.id.main_image);
        mainText = (TextView) view.findViewById(R.id.main_text);

        // loadCover writes to mainImage and mainText, so it must run after they are looked up; the
        // bundled image and lyrics are used only when it finds no photo URL.
        if (!loadCover()) {
            if (imageItemsSize > 0) {
                Context context = getActivity().getApplicationContext();
                int currentImageResorce = (Integer) imageItems.get(0).get("index");
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                final Resources resources = context.getResources();
                InputStream source = resources.openRawResource(currentImageResorce);
                mainImageBitmap = BitmapFactory.decodeStream(source, null, options);
            }

            // With an empty image list the bitmap stays null, giving an empty BitmapDrawable and
            // skipping the resize below.
            mainImage.setImageDrawable(new BitmapDrawable(mainImageBitmap));
            if (mainImageBitmap != null) {
                int imageWidth = width;
                // Keeps the aspect ratio at full width: a 600x400 bitmap on a 1080-wide screen
                // gives 1080 * (400 / 600.0) = 720; without the double cast 400 / 600 would be 0.
                int imageHeight = (int) (width * ((double) mainImageBitmap.getHeight() / mainImageBitmap.getWidth()));
                // Requires the image's parent layout to give it MarginLayoutParams, otherwise the
                // cast throws ClassCastException.
                ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) mainImage.getLayoutParams();
                mParams.height = imageHeight;
                mParams.width = imageWidth;
                mainImage.setLayoutParams(mParams);
            }

            loadLyrics();
        }

        SysApplication.getInstance().alsoLogActivityName();
        return view;
    }

    @Override
    public final void onResume() {
        SysApplication.getInstance().alsoLogActivityName();
        super.onResume();
        // PlayerPV is logged only on a resume that follows onPause, and only when MainActivity's
        // current position equals this fragment's "position" argument.
        if (paused) {
            paused = false;
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity
                    && ((MainActivity) activity).getCurrentPosition() == getArguments().getInt("position")) {
                SysApplication.getInstance().tracker.trackEvent("PlayerPV");
            }
        }
        // Rechecked on every resume so a photo URL that appeared meanwhile replaces the fallback
        // image; with no URL the views are left as they are.
        loadCover();

        SysApplication.getInstance().alsoLogActivityName();
    }

    /**
     * Shows the current playlist photo and clears the text when its URL is non-empty, returning
     * true; a null or empty URL returns false without touching the views.
     */
    private boolean loadCover() {
        String imageUrl = PlaylistManager.getExistingInstance().getCurrentPhotoUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            imageLoader.displayImage(imageUrl, mainImage, displayOptions);
            mainText.setText("");
            return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Fills mainText as HTML from the first available source: the playing item's server lyric,
     * then a string resource id stored in the "lyrics" preference, then the playlist's own lyric,
     * else empty text.
     */
    public final void loadLyrics() {
        String introString;
        try {
            String lyric = PlaylistManager.getExistingInstance().getPlayingServerLyricText();
            if (!TextUtils.isEmpty(lyric)) {
                mainText.setText(Html.fromHtml(lyric));
            } else {
                int lyricsResId = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance())
                        .getInt("lyrics", 0);
                if (lyricsResId > 0) {
                    mainText.setText(Html.fromHtml(getString(lyricsResId)));
                } else {
                    introString = PlaylistManager.getExistingInstance().getPlayingLyric();
                    mainText.setText(introString != null ? Html.fromHtml(introString) : "");
                }
            }
        } catch (Resources.NotFoundException e) {
            // getString throws this when the stored id matches no string resource; resetting the
            // preference to 0 makes later calls go straight to the playlist lyric.
            Log.e("ImageFragment", "ImageFragment - onCreateView - NotFoundException: ", e);
            // forget the stored lyrics resource that could not be found
            PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance()).edit().putInt("lyrics", 0).commit();
        } catch (Exception e) {
            // Any other failure is only logged and leaves mainText as it was.
            Log.e("ImageFragment", "ImageFragment - onCreateView - Exception: ", e);
        }
    }
}
