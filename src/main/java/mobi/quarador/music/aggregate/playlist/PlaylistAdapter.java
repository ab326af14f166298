/*
 * Feeds an ExpandableListView with playlist songs grouped into sections. setData splits the flat
 * song list into runs of consecutive songs that share a package name and stores them in an
 * insertion-ordered map, with an optional empty placeholder group first. groupNames mirrors that
 * map's key order, so a group position names the same group in getGroup and getChild. getChildView
 * and getGroupView render rows from the map and attach small listener objects that call back into
 * toggleGroup, toggleGroupExpansion and toggleGroupSelection. Selection changes mark
 * PlaylistManager as composed and redraw the list. The static showSyncDialog and syncNow pair
 * drives a manual resync through ServerContentManager.
 */
package mobi.quarador.music.aggregate.playlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.AggregateController;
import mobi.quarador.music.aggregate.LinkChecker;
import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.ActionFlagEvent;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.streaming.SpotifyManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

public final class PlaylistAdapter extends BaseExpandableListAdapter {
    /**
     * Group keys in the same order as childrenByGroup's key set, read by position; null until
     * setData first succeeds.
     */
    private List<String> groupNames;
    public Context context;
    /**
     * Insertion-ordered map from group key to its songs; when the placeholder key is present it
     * comes first, so position 0 is either the placeholder or the first package run.
     */
    private Map<String, List<PlaylistItem>> childrenByGroup;
    /**
     * The flat list last passed to setData; RemoveSongClickListener removes from it and hands it
     * back to setData to regroup.
     */
    List<PlaylistItem> songs;
    private LayoutInflater inflater;
    /**
     * Read in getGroupView: when true, group 0 shows its progress bar even if manual sync is off.
     */
    public boolean syncing;

    /**
     * Key of the empty placeholder group; getGroupView shows the artistName string in its place
     * and hides its expand indicator.
     */
    private final String defaultAlbumKey = "no_album_default";

    /**
     * Options shared by every image load: a fallback icon for empty or failed URIs, disk caching
     * only, and subsampled RGB_565 bitmaps at two bytes per pixel.
     */
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;

    public PlaylistAdapter(Context context, List<PlaylistItem> songs) {
        DisplayImageOptions.Builder pOption = new DisplayImageOptions.Builder();
        pOption.showImageForEmptyUri(R.drawable.sound_cloud_icon);
        pOption.showImageOnFail(R.drawable.sound_cloud_icon);
        pOption.cacheInMemory(false);
        pOption.cacheOnDisk(true);
        pOption.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        pOption.considerExifParams(true);
        this.imageOptions = pOption.bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
        this.context = context;
        // A null list leaves both maps null, and getGroupCount and getChildrenCount then report 0.
        setData(songs);
    }

    /**
     * Rebuilds the grouping from scratch; a null list returns early and keeps the previous songs
     * and groups.
     */
    public void setData(List<PlaylistItem> songs) {
        if (songs == null) {
            return;
        }
        try {
            this.songs = songs;
            inflater = LayoutInflater.from(context);
            // Consecutive songs of the same package form a group, keyed by the album name of its last song
            Map<String, List<PlaylistItem>> childListMap = Collections.synchronizedMap(new LinkedHashMap<String, List<PlaylistItem>>());
            List<PlaylistItem> list = new ArrayList<>();
            String currentPackageName = "";
            String currentAlbumName = "";
            boolean hasArtistName = false;
            // Example: packages A, A, B, A with albums x, y, z, w give groups y with the first two
            // songs, z with the third and w with the fourth. A later run whose last album matches
            // an earlier key replaces that key's list but keeps the earlier position.
            for (PlaylistItem pi : songs) {
                String packageName = pi.packageName;
                // Seeds the current package from the first song, so the first song never closes an
                // empty run.
                if (TextUtils.isEmpty(currentPackageName)) {
                    currentPackageName = packageName;
                }

                // A null packageName throws here; the catch below logs it, leaving songs and
                // inflater updated but the old groups in place.
                if (!packageName.equals(currentPackageName)) {
                    childListMap.put(currentAlbumName, list);
                    list = new ArrayList<>();
                    currentPackageName = packageName;
                }
                list.add(pi);
                currentAlbumName = pi.album;

                // Any album containing the localized artistName string suppresses the placeholder
                // group.
                if (pi.album.contains(context.getString(R.string.artistName))) {
                    hasArtistName = true;
                }
            }
            // Stores the final run, which the loop never closes; this is skipped for an empty list
            // so that no group with an empty name appears.
            if (!songs.isEmpty()) {
                childListMap.put(currentAlbumName, list);
            }
            childrenByGroup = Collections.synchronizedMap(new LinkedHashMap<String, List<PlaylistItem>>());
            // The placeholder goes in before the runs so it takes group position 0; with an empty
            // song list it is the only group.
            if (!hasArtistName) {
                childrenByGroup.put(defaultAlbumKey, new ArrayList<PlaylistItem>());
            }
            childrenByGroup.putAll(childListMap);
            // Copied from the same map, so index i here names the same group as
            // keySet().toArray()[i] in getChild.
            groupNames = new ArrayList<>();
            groupNames.addAll(childrenByGroup.keySet());
        } catch (Exception e) {
            Log.e("ExpandableAdapter", "setData: Exception ", e);
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // An empty map returns null, and so does the placeholder group's empty list below.
        if (childrenByGroup.isEmpty()) {
            return null;
        }

        // Resolves the position through a fresh array of the keys on every call, which costs time
        // proportional to the number of groups.
        String groupName = (String) childrenByGroup.keySet().toArray()[groupPosition];
        List<PlaylistItem> list = childrenByGroup.get(groupName);
        if (list.isEmpty()) {
            return null;
        }
        return list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position inside the group, so ids 0, 1, 2 and so on repeat across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        PlaylistViewHolder holder;
        // The first use inflates the row and caches its views in the holder; recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.playlist_child, parent, false);
            holder = new PlaylistViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.child_select);
            holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.child_select_layout);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.child_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.child_title);
            convertView.setTag(holder);
        } else {
            holder = (PlaylistViewHolder) convertView.getTag();
            // Clears the recycled cover so the previous row's image does not show while the new
            // one loads.
            holder.coverImage.setImageResource(0);
        }

        // The list only asks for positions below getChildrenCount, so the group is non-empty here
        // and the song is non-null.
        final PlaylistItem currentSong = (PlaylistItem) getChild(groupPosition, childPosition);
        holder.icon.setVisibility(View.VISIBLE);
        // Playing takes priority over selection for the icon and the title style.
        if (currentSong.playing) {
            // 当前正在播放歌曲
            holder.icon.setBackgroundResource(R.drawable.cover_playlist_playing);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_playlist_child_title_playing_text));
            holder.titleView.setTypeface(SysApplication.appTypeface, Typeface.BOLD);
        } else {
            // Rows that are not playing show their selection state and get a listener that toggles
            // this song's selected flag.
            holder.icon.setBackgroundResource(currentSong.selected ? R.drawable.cover_playlist_radiobutton_select : R.drawable.cover_playlist_radiobutton);
            holder.selectLayout.setOnClickListener(new SongSelectClickListener(this, currentSong));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_playlist_child_title_text));
            holder.titleView.setTypeface(SysApplication.appTypeface, Typeface.NORMAL);
            // Songs with contentType "3" take a different title color while SpotifyManager reports
            // that the player is not ready.
            if ("3".equals(currentSong.contentType) && !SpotifyManager.getSharedInstance().isPlayerReady()) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.color_fanboard_trophy_small));
            }
        }
        // Hide the select icon for songs of other packages unless playing
        if (!context.getPackageName().equals(currentSong.packageName) && !currentSong.playing) {
            holder.icon.setVisibility(View.INVISIBLE);
        }

        // Titles are split on a double space: "Song  Artist" gives title "Song" and artist
        // "Artist", and any third part is dropped.
        String[] titleArr = currentSong.title.split("  ");
        String title = "";
        String artist = "";
        int length = titleArr.length;
        if (length > 0) {
            title = titleArr[0];
            if (length > 1) {
                artist = titleArr[1];
            }
        }

        // Two-part titles render as two lines at 11sp; single-part titles render as one 18sp line.
        if (length > 1) {
            holder.titleView.setSingleLine(false);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        } else {
            holder.titleView.setSingleLine(true);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        }
        // Display the title text with the subtitle on the next line if there is one
        String subtitle = TextUtils.isEmpty(artist) ? "" : "<br>" + artist;
        // Html.fromHtml parses the whole string as markup, so <br> breaks the line and any tags or
        // entities inside the title are interpreted too.
        holder.titleView.setText(Html.fromHtml(title + subtitle));

        String url = currentSong.songUri;
        // Checked in this order: a LinkChecker.isSoundcloudUrl match wins over contentType "2",
        // which wins over a Spotify track; anything else hides the cover.
        boolean isSoundCloudSong = LinkChecker.isSoundcloudUrl(url);
        boolean isType2Song = "2".equals(currentSong.contentType);
        boolean isSpotifySong = LinkChecker.isSpotifyTrack(url);
        if (isSoundCloudSong) {

            String imgUrl = currentSong.photoUrl;
            // Both null and the literal text "null" fall back to a bundled drawable URI.
            if (imgUrl == null || "null".equals(imgUrl)) {
                loadImage("drawable://2131231147", holder.coverImage);
            } else {
                loadImage(imgUrl, holder.coverImage);
            }
            holder.coverImage.setVisibility(View.VISIBLE);

        } else if (isType2Song) {
            imageLoader.displayImage("drawable://2131231027", holder.coverImage, imageOptions);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else if (isSpotifySong) {
            imageLoader.displayImage("drawable://2131231151", holder.coverImage, imageOptions);
            holder.coverImage.setVisibility(View.VISIBLE);
        } else {
            holder.coverImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Loads url into iconImage with the shared options and, once loading completes, layers a badge
     * drawable over the loaded image.
     */
    private void loadImage(String url, ImageView iconImage) {

        imageLoader.displayImage(url, iconImage, imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public final void onLoadingComplete(String loadedImageUrl,
                          View view, Bitmap loadedImage) {
                ImageView iv = (ImageView) view;
                Drawable[] drawArray = new Drawable[2];
                // Layer 0 is the drawable the loader has just put into the view.
                drawArray[0] = iv.getDrawable();
                Resources res = context.getResources();
                drawArray[1] = res.getDrawable(R.drawable.soundcloud_48);
                // Insets the badge 150 pixels from the left and top edges, so it covers the
                // lower-right part of the cover.
                Drawable d = new LayerDrawable(drawArray);
                ((LayerDrawable) d).setLayerInset(1, 150,
                        150, 0, 0);
                iv.setImageDrawable(d);
            }
        });
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty map gives 0, which also covers an adapter that never received data.
        if ((childrenByGroup != null) && (!childrenByGroup.isEmpty())) {
            String groupName = (String) childrenByGroup.keySet().toArray()[groupPosition];
            return childrenByGroup.get(groupName).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (groupNames == null) {
            return 0;
        }
        return groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id equals the position, matching the position-based ids of children.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = groupNames.get(groupPosition);
        // Keys starting with "Type_" display as My Music, which selects the playlist_mymusic
        // string and icon below.
        if (groupName.startsWith("Type_")) {
            groupName = "My Music";
        }

        boolean manualSyncEnabled = false;
        // Group 0 reads the manual sync flag and shows album_group_name when that string is
        // non-empty; the placeholder checks below then no longer match group 0.
        if (groupPosition == 0) {
            manualSyncEnabled = ServerContentManager.peekInstance().isManualSyncEnabled();
            String localizedName = context.getString(R.string.album_group_name);
            if (!TextUtils.isEmpty(localizedName)) {
                groupName = localizedName;
            }
        }
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.playlist_group, null);
        TextView textView = (TextView) layout.findViewById(R.id.group_tv);
        // The placeholder key is shown as the artistName string instead of its raw key.
        textView.setText(defaultAlbumKey.equals(groupName) ? context.getString(R.string.artistName) : groupName);
        ((ProgressBar) layout.findViewById(R.id.playlist_pb)).setVisibility(groupPosition == 0 && (syncing || manualSyncEnabled) ? View.VISIBLE : View.GONE);
        ImageView groupImageView = (ImageView) layout.findViewById(R.id.group_image);
        SysApplication iApplication = (SysApplication) context.getApplicationContext();
        // Group icons are looked up by display name in the application's drawable cache; a missing
        // entry leaves the image unset, except that the placeholder falls back to the artistName
        // entry.
        Map<String, Drawable> drawableCache = iApplication.drawableCache;
        if ("My Music".equals(groupName)) {
            textView.setText(R.string.playlist_mymusic);
            groupImageView.setBackgroundResource(R.drawable.mymusic_icon);
        } else if (drawableCache != null) {
            //check and use cached drawable
            if (drawableCache.get(groupName) != null) {
                groupImageView.setImageDrawable(drawableCache.get(groupName));
            } else {
                if (defaultAlbumKey.equals(groupName)) {
                    groupImageView.setImageDrawable(drawableCache.get(context.getString(R.string.artistName)));
                }
            }
            // Group 0 always uses the artistName entry, overriding any name match above.
            if (groupPosition == 0) {
                groupImageView.setImageDrawable(drawableCache.get(context.getString(R.string.artistName)));
            }
        }

        // This cast requires the adapter to be attached to an ExpandableListView.
        final ExpandableListView expandableListView = (ExpandableListView) parent;
        // Group expand indicator button click to expand/close the group
        final ImageView indicatorImageView = (ImageView) layout.findViewById(R.id.group_indicator_button);
        LinearLayout indicatorLayout = (LinearLayout) layout.findViewById(R.id.group_indicator_button_layout);
        // The placeholder group has no children, so its expand indicator is hidden.
        if (defaultAlbumKey.equals(groupName)) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            // The indicator layout and its image each get their own listener, and both toggle the
            // same group.
            indicatorLayout.setOnClickListener(new GroupExpandClickListener(this, expandableListView, groupPosition));
            indicatorImageView.setBackgroundResource(isExpanded ? R.drawable.cover_playlist_close : R.drawable.cover_playlist_expand);
            indicatorImageView.setOnClickListener(new GroupIndicatorClickListener(this, expandableListView, groupPosition));
        }

        // sel becomes true when any child in the group is selected; an empty group leaves it
        // false.
        int count = getChildrenCount(groupPosition);
        boolean sel = false;
        for (int i = 0; i < count; i++) {
            PlaylistItem song = (PlaylistItem) getChild(groupPosition, i);
            if (song.selected) {
                sel = true;
                break;
            }
        }
        // Which playlist is selected
        final ImageButton selectImageButton = (ImageButton) layout.findViewById(R.id.group_select);
        LinearLayout selectLayout = (LinearLayout) layout.findViewById(R.id.group_select_layout);
        // Only the first group shows the radio button
        if (groupPosition == 0) {
            selectImageButton.setVisibility(View.VISIBLE);
            selectImageButton.setSelected(sel);
            selectImageButton.setBackgroundResource(sel ? R.drawable.cover_playlist_radiobutton_select :
                    R.drawable.cover_playlist_radiobutton);
            // The button and its surrounding layout both pass this button to toggleGroupSelection,
            // so its selected state is the one that flips.
            selectImageButton.setOnClickListener(new GroupSelectClickListener(this, selectImageButton, groupPosition));
            selectLayout.setOnClickListener(new GroupSelectLayoutClickListener(this, selectImageButton, groupPosition));
        } else {
            selectImageButton.setVisibility(View.INVISIBLE);
        }
        // Tapping the title toggles expansion for every group, including the placeholder whose
        // indicator is hidden.
        textView.setOnClickListener(new GroupTitleClickListener(expandableListView, groupPosition));
        return layout;
    }

    /**
     * Collapses the group if it is expanded and expands it otherwise; toggleGroup below does the
     * same.
     */
    static final void toggleGroupExpansion(ExpandableListView expandableListView, int groupPosition) {
        if (expandableListView.isGroupExpanded(groupPosition)) {
            expandableListView.collapseGroup(groupPosition);
        } else {
            expandableListView.expandGroup(groupPosition);
        }
    }

    static final void toggleGroup(ExpandableListView expandableListView, int groupPosition) {
        if (expandableListView.isGroupExpanded(groupPosition)) {
            expandableListView.collapseGroup(groupPosition);
        } else {
            expandableListView.expandGroup(groupPosition);
        }
    }

    /**
     * Flips the button, then copies its new state to every song in the group. Example: a group of
     * three with one song selected shows the button as selected; a tap turns it off and deselects
     * all three. notifyDataSetChanged then redraws, and getGroupView recomputes the button from
     * the children.
     */
    final void toggleGroupSelection(final ImageButton selectImageButton, final int groupPosition) {
        selectImageButton.setSelected(!selectImageButton.isSelected());
        boolean sel = selectImageButton.isSelected();
        for (int i = 0, count = getChildrenCount(groupPosition); i < count; i++) {
            if (getChild(groupPosition, i) != null) {
                ((PlaylistItem) getChild(groupPosition, i)).selected = sel;
            }
        }
        PlaylistManager playlistManager = PlaylistManager.getExistingInstance();
        // Flags the shared PlaylistManager as composed, as every selection change in this package
        // does.
        playlistManager.composed = true;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sync now.
     *
     * @param dialog dialog box to dismiss
     */
    static final void syncNow(final AlertDialog dialog) {
        // Dismisses the dialog first, then posts playlistDrawerOpen on the default EventBus and
        // scrolls the aggregate list to the top.
        dialog.dismiss();
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionFlagEvent(EventType.playlistDrawerOpen));
        // scroll to the first position
        AggregateController.instance.listView.smoothScrollToPosition(0);
        ServerContentManager serverContent = ServerContentManager.peekInstance();
        // Without network only a toast is shown, with no flag change or file deletion, though the
        // analytics calls below still run.
        if (!SysApplication.getInstance().isNetworkAvailable()) {
            ToastHelper.makeText(
                    serverContent.context, R.string.err_no_internet, Toast.LENGTH_LONG).show();
        } else {
            ServerContentManager.refreshPlaylistAdapter();
            // Setting manual sync makes group 0 show its progress bar and makes showSyncDialog
            // return early until the flag is cleared.
            serverContent.setManualSyncEnabled(true);
            PlaylistManager pm = PlaylistManager.getExistingInstance();
            // Deletes the song and lyric files of every playlist item from ownPackage before
            // refetching; File.delete returns false instead of throwing when a file is missing.
            for (PlaylistItem pi : pm.playlist) {
                if (pm.ownPackage.equals(pi.packageName)) {
                    String songPath = pi.filePath;
                    if (!TextUtils.isEmpty(songPath)) {
                        boolean deleted = new File(songPath).delete();
                        new StringBuilder("removePackageRealSongs - song - deleted: ").append(deleted).append(", filePath: ").append(songPath);
                    }
                    String lyricPath = pi.lyricPath;
                    if (!TextUtils.isEmpty(lyricPath)) {
                        boolean deleted = new File(lyricPath).delete();
                        new StringBuilder("removePackageRealSongs - lyric - deleted: ").append(deleted).append(", lyricPath: ").append(lyricPath);
                    }
                }
            }
            // Fetches with manual sync forced on.
            serverContent.fetchServerContent(true);
        }

        // Counted on every tap, whether or not the network was available.
        AmplitudeUtil.addToCounter("sync_now", "1");
        AmplitudeUtil.writeData("MUSIC_PLAYLIST_SYNC", "1");
        AmplitudeUtil.sendFeedEvents();
    }

    /**
     * Shows the sync prompt unless a manual sync is already running; tapping its sync-now region
     * calls syncNow with this dialog.
     */
    public static void showSyncDialog(final Context context) {
        // if sync process in progress
        if (ServerContentManager.peekInstance().isManualSyncEnabled()) {
            return;
        }
        // show sync now dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.playlist_sync_dialog, null);
        builder.setView(contentView);
        ImageView image = (ImageView) contentView.findViewById(R.id.sync_icon);
        // Tints the dialog icon with main_color using MULTIPLY blending.
        image.getDrawable().setColorFilter(
                context.getResources().getColor(R.color.main_color), PorterDuff.Mode.MULTIPLY);
        final AlertDialog dialog = builder.create();
        dialog.show();
        LinearLayout syncNow = (LinearLayout) contentView.findViewById(R.id.sync_now_region);
        syncNow.setOnClickListener(new SyncNowClickListener(dialog));

    }
}
