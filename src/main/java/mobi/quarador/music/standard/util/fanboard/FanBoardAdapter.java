/*
 * Fills rows of a fan ranking list from ShareInfo items: type is the rank, title the nickname and
 * subtitle the avatar URL. Row views are inflated once and reused through ViewHolder tags, and
 * text and icon sizes scale with the screen width from the shared AppConfig. Avatars load circular
 * through the image loader, with a fade-in on first display.
 */
package mobi.quarador.music.standard.util.fanboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.ArrayList;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.model.ShareInfo;

/**
 * 粉丝板适配器
 * 
 */
public final class FanBoardAdapter extends BaseAdapter {

	/**
	 * Public and filled directly by callers; each position indexes this list.
	 */
	public ArrayList<ShareInfo> items = new ArrayList<ShareInfo>();

	private Context context = null;

	/**
	 * 图片加载监听器, 只在第一次显示图片的时候执行显示淡入动画
	 */
	private ImageLoadingListener displayOptions = new ImageLoadListener();

	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private LayoutInflater inflater;

	private AppConfig config;

	public FanBoardAdapter(Context context) {
		this.context = context;
		// Avatars are cropped to circles, cached on disk but not in memory, decoded as RGB_565 and
		// rotated by their EXIF data.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.displayer(new CircleBitmapDisplayer());
		builder.cacheInMemory(false);
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		builder.considerExifParams(true);
		this.imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Requires the application context to be a SysApplication, or the cast fails.
		this.config = ((SysApplication) context.getApplicationContext()).sharedPrefsManager;// 拿全局的配置
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so rows cannot be clicked or selected.
		return false;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fanboard_panel, parent, false);
			holder = new ViewHolder(this);
			holder.container = (LinearLayout) convertView.findViewById(R.id.fanboard_panel);
			holder.icon = (ImageView) convertView.findViewById(R.id.fan_icon_imageView);
			holder.nickname = (TextView) convertView.findViewById(R.id.fan_nickname_textView);
			holder.trophy = (ImageView) convertView.findViewById(R.id.fan_trophy);
			// 根据屏幕大小来适配
			holder.nickname.setTextSize(0, config.screenWidth / 25);
			AppConfig.setViewSize(holder.icon, (int) (config.screenWidth * 0.16), (int) (config.screenWidth * 0.16));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShareInfo item = items.get(position);
		int rank = item.type;
		// Ranks 1 to 3 get bold text, the main color and the large trophy; any other value,
		// including 0 or negatives, gets the normal style.
		if (rank > 0 && rank <= 3) {
			holder.nickname.setTypeface(SysApplication.appTypeface, Typeface.BOLD);
			holder.nickname.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.main_color));
			holder.trophy.setImageResource(R.drawable.trophy_main);
		} else {
			holder.nickname.setTypeface(SysApplication.appTypeface, Typeface.NORMAL);
			holder.nickname.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.secondary_color));
			holder.trophy.setImageResource(R.drawable.trophy_small);
		}

		String nickName = context.getString(R.string.FanBoardRank, rank, item.title);

		holder.nickname.setText(nickName);

		String avatarUrl = item.subtitle;
		// The shared listener fades the avatar in only the first time its URL finishes loading.
		imageLoader.displayImage(avatarUrl, holder.icon, imageOptions, displayOptions);

		return convertView;
	}

}
