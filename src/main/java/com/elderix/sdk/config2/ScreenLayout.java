/*
 * Builds a single, lazily created table of layout sizes in device pixels for the SDK's ad views.
 * The first call to getInstance reads the display metrics and turns them into portrait width and
 * height. It then fills every LayoutSize slot with a base value on a 720-pixel-wide scale, and
 * lets the detected aspect ratio override a subset of those values. Most slots are then passed
 * through the inherited scaleSize or halveSize, and a few body and padding sizes are derived last
 * from the already-scaled values. Callers read the finished values through getSize; the table is
 * not rebuilt after that first call.
 */
package com.elderix.sdk.config2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import com.elderix.sdk.util.DeviceInfo;

/**
 * Final singleton over AdSizer: the width, height, scale, scaleFactor, keepRatio, ratio and sizes
 * fields, and the int-indexed scaleSize, halveSize and computeRatio it calls, are inherited. This
 * class supplies only the values and the order in which they are set, overridden, scaled and
 * derived.
 */
public final class ScreenLayout extends AdSizer {
	/**
	 * Stays null until the first getInstance call, and is the only instance ever created, because
	 * the constructor is private. Every later read goes through the synchronized getInstance.
	 */
	private static ScreenLayout instance = null;
	/**
	 * Only the Context of the first call is used, to fetch the WindowManager; later calls skip the
	 * whole block and return the cached table, even if a different Context is passed. The display
	 * is read once, so the sizes reflect the screen as measured on that first call.
	 * Synchronization makes concurrent first calls build the table once; the second caller waits
	 * and then gets the finished instance.
	 */
	public static synchronized ScreenLayout getInstance(Context context) {
		if (instance == null) {
			// The constructor leaves width and height at 720x1280 and allocates one zeroed int per
			// LayoutSize constant. Every value below overwrites those starting values.
			instance = new ScreenLayout();

			// Fills a fresh DisplayMetrics from the default display of the WindowManager obtained
			// from the first caller's Context. The density and the pixel width and height come
			// from this one reading.
			DisplayMetrics dm = new DisplayMetrics();
	        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        wm.getDefaultDisplay().getMetrics(dm);

	        // Density is stored as scale; nothing else in this method reads it afterwards.
	        instance.scale = dm.density;
	        instance.width = dm.widthPixels;
	        instance.height = dm.heightPixels;
	        // Normalizes to portrait so width is always the shorter side, whatever the orientation
	        // at the time of the call. For example, widthPixels 2400 and heightPixels 1080 become
	        // width 1080 and height 2400. A square screen is left as is.
	        if (instance.width > instance.height) {
	        	instance.height = dm.widthPixels;
	        	instance.width = dm.heightPixels;
	        }

	        // The portrait width divided by the 720-pixel base width, computed in double because
	        // the int is cast first. For example, 1080 / 720 = 1.5, 1440 / 720 = 2.0, and a
	        // 720-wide screen gives 1.0.
	        instance.scaleFactor = (double)instance.width / 720.0f;
	        // Stored before computeRatio runs, so that call sees the current large-screen flag.
	        instance.keepRatio = DeviceInfo.isLargeScreen();
	        // Height is passed first and width second, both already portrait-normalized. The ratio
	        // field tested by the branches below is compared only after this call, so it must stay
	        // ahead of them.
	        instance.computeRatio(instance.height, instance.width);

			// init with default value
			instance.setSize(LayoutSize.SCREEN_W, 720);
			// SCREEN_W and SCREEN_H start at the base 720x1280 here. They are replaced further
			// down with the real pixel dimensions, and nothing reads them in between.
			instance.setSize(LayoutSize.SCREEN_H, 1280);

			// Following layout sizes calulate on the base of screen width 720px
			instance.setSize(LayoutSize.CLICK_RANGE, 15);
			// Each value from here to the ratio branches is on the 720-wide base scale. scaleSize
			// later gets only the slot index, so a base value must already be in its slot before
			// that call runs.
			instance.setSize(LayoutSize.PANORAMIC_INDICATOR_WIDTH, 300);
			instance.setSize(LayoutSize.PANORAMIC_INDICATOR_HEIGHT, 300);
			instance.setSize(LayoutSize.PANORAMIC_INDICATOR_TEXT_STROKE_WIDTH, 5);
			instance.setSize(LayoutSize.PANORAMIC_INDICATOR_TEXT_SIZE, 45);
			instance.setSize(LayoutSize.PANORAMIC_INDICATOR_CIRCLE_STROKE_WIDTH, 5);
			instance.setSize(LayoutSize.PANORAMIC_INDICATOR_SHADOW_SIZE, 5);
			instance.setSize(LayoutSize.PANORAMIC_COMPASS_SIZE, 60);
			instance.setSize(LayoutSize.PANORAMIC_COMPASS_RIGHT_MARGIN, 24);
			instance.setSize(LayoutSize.PANORAMIC_AUTO_ROTATE_X_DISTANCE, 80);
			instance.setSize(LayoutSize.PANORAMIC_ACTION_BUTTOM_WIDTH, 440);
			instance.setSize(LayoutSize.PANORAMIC_ACTION_BUTTOM_HEIGHT, 220);

			// The MO_ title margin, title height and page-index height are later subtracted from
			// the screen height to give MO_BD_H. The side margin is subtracted twice from the
			// screen width to give MO_BD_W.
			instance.setSize(LayoutSize.MO_TITLE_MG_T, 50);
			instance.setSize(LayoutSize.MO_TITLE_H, 80);
			instance.setSize(LayoutSize.MO_BD_SIDE_MG, 20);
			instance.setSize(LayoutSize.MO_CLZ_BTN_SZ, 80);
			instance.setSize(LayoutSize.MO_PAGE_IDX_H, 130);
			instance.setSize(LayoutSize.MO_PAGE_IDX_ICON_SZ, 24);
			instance.setSize(LayoutSize.MO_PAGE_IDX_ICON_MG, 18);

			// The SO_ title margin, title height and bottom margin are later subtracted from the
			// screen height to give SO_BD_H. The side margin is subtracted twice from the screen
			// width to give SO_BD_W.
			instance.setSize(LayoutSize.SO_TITLE_MG_T, 90);
			instance.setSize(LayoutSize.SO_TITLE_H, 80);
			instance.setSize(LayoutSize.SO_BD_SIDE_MG, 20);
			instance.setSize(LayoutSize.SO_CLZ_BTN_SZ, 80);
			instance.setSize(LayoutSize.SO_BD_BTM_MG, 90);

			// CARD_BD_W and CARD_BORDER_SZ also feed the CARD_L_R_PD computed at the end. That
			// computation replaces the 18 set here with a value derived from the real screen
			// width.
			instance.setSize(LayoutSize.CARD_BD_W, 680);
			instance.setSize(LayoutSize.CARD_POSTER_BD_W, 720);
			instance.setSize(LayoutSize.CARD_BORDER_SZ, 3);
			instance.setSize(LayoutSize.CARD_MIDDLE_BORDER_SZ, 2);
			instance.setSize(LayoutSize.CARD_T_BTM_PD, 10);
			instance.setSize(LayoutSize.CARD_L_R_PD, 18);
			instance.setSize(LayoutSize.CARD_EC_BODY_HEIGHT, 480);
			instance.setSize(LayoutSize.CARD_EC_PICTURE_INTERVAL, 15);

			instance.setSize(LayoutSize.CARD_ANIMATION_SWIPE_BRANDCARD_IMAGE_BODY_HEIGHT,380);
			instance.setSize(LayoutSize.CARD_ANIMATION_SWIPE_BRANDCARD_HEIGHT, 100);

			// No ratio branch touches these flip sizes for RATIO_167. RATIO_16 and RATIO_15
			// override some of them, for example with a narrower body and wider side margins.
			instance.setSize(LayoutSize.FLIP_VERTICAL_MG, 57);
			instance.setSize(LayoutSize.FLIP_SIDE_MG, 20);
			instance.setSize(LayoutSize.FLIP_BD_W, 680);
			instance.setSize(LayoutSize.FLIP_BD_H, 1020);

			instance.setSize(LayoutSize.SP_V_COUNTDOWN_T_MG, 15);
			instance.setSize(LayoutSize.SP_V_COUNTDOWN_R_MG, 19);
			// SP_V_COUNTDOWN_TX_SZ is a text size that goes through halveSize rather than
			// scaleSize below, unlike the margins and width next to it.
			instance.setSize(LayoutSize.SP_V_COUNTDOWN_TX_SZ, 26);
			instance.setSize(LayoutSize.SP_V_COUNTDOWN_TX_W, 94);

			instance.setSize(LayoutSize.CARD_V_COUNTDOWN_T_MG,15);

			// Of these four, only the countdown text size goes through halveSize; the two margins
			// and the text width go through scaleSize.
			instance.setSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_LEFT_MARGIN,15);
			instance.setSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_RIGHT_MARGIN,15);
			instance.setSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE,22);
			instance.setSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_WIDTH,90);


			instance.setSize(LayoutSize.SP_AUD_CONTROL_W, 180);
			instance.setSize(LayoutSize.SP_AUD_CONTROL_H, 100);
			instance.setSize(LayoutSize.SP_REPLAY_MG_T, 380);
			instance.setSize(LayoutSize.SP_REPLAY_SZ, 110);

			// Following layout sizes calulate on the base of screen width 720px for app card
			instance.setSize(LayoutSize.SPLASH_APPCARD_TEXT_AREA_WIDTH, 400);
			// The two text sizes in this group are halved later, while the width and the margins
			// are scaled.
			instance.setSize(LayoutSize.SPLASH_APPCARD_APPNAME_TOP_MARGIN, 30);
			instance.setSize(LayoutSize.SPLASH_APPCARD_APPNAME_LEFT_MARGIN, 30);
			instance.setSize(LayoutSize.SPLASH_APPCARD_APPNAME_TEXT_SIZE, 28);
			instance.setSize(LayoutSize.SPLASH_APPCARD_APPDESC_TEXT_SIZE, 26);

			// Following layout sizes calulate on the base of screen width 720px for expandable app card
			instance.setSize(LayoutSize.EXPANDABLE_APPCARD_CARD_HEIGHT, 164);
			instance.setSize(LayoutSize.EXPANDABLE_APPCARD_TEXT_AREA_WIDTH, 393);
			instance.setSize(LayoutSize.EXPANDABLE_APPCARD_APPNAME_TOP_MARGIN, 20);
			instance.setSize(LayoutSize.EXPANDABLE_APPCARD_APPNAME_LEFT_MARGIN, 30);
			instance.setSize(LayoutSize.EXPANDABLE_APPCARD_APPNAME_TEXT_SIZE, 28);
			instance.setSize(LayoutSize.EXPANDABLE_APPCARD_APPDESC_TEXT_SIZE, 26);
			// Following layout sizes calulate on the base of screen width 720px for expandable end card
			instance.setSize(LayoutSize.EXPANDABLE_PULL_DOWN_ENDCARD_HEIGHT, 100);

			// banner card
			instance.setSize(LayoutSize.BANNER_WIDTH, 720);
			// The banner width equals the 720 base width, so after scaling it matches the screen
			// width as far as scaleSize keeps that proportion.
			instance.setSize(LayoutSize.BANNER_HEIGHT, 140);
			instance.setSize(LayoutSize.BANNER_VIDEO_MARGIN, 10);
			instance.setSize(LayoutSize.BANNER_VIDEO_PADDING, 1);
			instance.setSize(LayoutSize.BANNER_VIDEO_WIDTH, 212);
			instance.setSize(LayoutSize.BANNER_VIDEO_HEIGHT, 118);

			// swipe card
			instance.setSize(LayoutSize.CARD_V_SYNCHCARD_H, 103);

			// expandable
			instance.setSize(LayoutSize.EXPANDABLE_VBRANDCARD_WIDTH, 340);
			instance.setSize(LayoutSize.EXPANDABLE_BRANDCARD_CARD_HEIGHT, 123);
			instance.setSize(LayoutSize.EXPANDABLE_BRANDCARD_ICON_SIZE, 92);
			instance.setSize(LayoutSize.EXPANDABLE_BRANDCARD_TEXT_WIDTH, 525);
			instance.setSize(LayoutSize.EXPANDABLE_BRANDCARD_TEXT_SIZE, 28);
			instance.setSize(LayoutSize.EXPANDABLE_BRANDCARD_ICON_LEFT_MARGIN, 20);
			instance.setSize(LayoutSize.EXPANDABLE_BRANDCARD_TEXT_LEFT_MARGIN, 133);

			// video rotate splash
			instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_WIDTH, 600);
			instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_HEIGHT, 340);
			instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN, 300);
			instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN, 430);
			instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_DONE_WIDTH, 80);
			instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_DONE_HEIGHT, 140);



			//card height
			instance.setSize(LayoutSize.MO_VIDEO_SYNCHCARD_CARD_HEIGHT,170);
			instance.setSize(LayoutSize.SO_VIDEO_SYNCHCARD_CARD_HEIGHT,170);
			instance.setSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT,170);
			//body height
			instance.setSize(LayoutSize.MO_VIDEO_SYNCHCARD_BODY_HEIGHT,850);
			instance.setSize(LayoutSize.SO_VIDEO_SYNCHCARD_BODY_HEIGHT,850);
			instance.setSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT,850);


			//card height
			instance.setSize(LayoutSize.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT,170);
			instance.setSize(LayoutSize.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT,170);
			instance.setSize(LayoutSize.FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT,170);
			//body height
			instance.setSize(LayoutSize.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT,850);
			instance.setSize(LayoutSize.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT,850);
			instance.setSize(LayoutSize.FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT,850);


			//body height
			instance.setSize(LayoutSize.MO_VIDEO_APPCARD_BODY_HEIGHT,850);
			instance.setSize(LayoutSize.SO_VIDEO_APPCARD_BODY_HEIGHT,850);
			instance.setSize(LayoutSize.FLIP_VIDEO_APPCARD_BODY_HEIGHT,850);
			//card height
			instance.setSize(LayoutSize.MO_VIDEO_APPCARD_CARD_HEIGHT,170);
			instance.setSize(LayoutSize.SO_VIDEO_APPCARD_CARD_HEIGHT,170);
			instance.setSize(LayoutSize.FLIP_VIDEO_APPCARD_CARD_HEIGHT,170);


			// The splash and stream audio wave groups use separate values (for example bar width
			// 15 against 12), and no ratio branch changes them.
			instance.setSize(LayoutSize.SPLASH_AUDIO_WAVE_MARGIN_TOP,10);
			instance.setSize(LayoutSize.SPLASH_AUDIO_WAVE_MARGIN_LEFT,15);
			instance.setSize(LayoutSize.SPLASH_AUDIO_WAVE_HEIGHT,40);

			instance.setSize(LayoutSize.SPLASH_AUDIO_LONG_BAR_WIDTH,15);
			instance.setSize(LayoutSize.SPLASH_AUDIO_LONG_BAR_MIN_HEIGHT,8);
			instance.setSize(LayoutSize.SPLASH_AUDIO_LONG_BAR_MAX_HEIGHT,32);
			instance.setSize(LayoutSize.SPLASH_AUDIO_LONG_BAR_SHADOW_SIZE,4);
			

			instance.setSize(LayoutSize.STREAM_AUDIO_WAVE_MARGIN_TOP,10);
			instance.setSize(LayoutSize.STREAM_AUDIO_WAVE_MARGIN_LEFT,10);
			instance.setSize(LayoutSize.STREAM_AUDIO_WAVE_HEIGHT,32);

			instance.setSize(LayoutSize.STREAM_AUDIO_LONG_BAR_WIDTH,12);
			instance.setSize(LayoutSize.STREAM_AUDIO_LONG_BAR_MIN_HEIGHT,6);
			instance.setSize(LayoutSize.STREAM_AUDIO_LONG_BAR_MAX_HEIGHT,24);
			instance.setSize(LayoutSize.STREAM_AUDIO_LONG_BAR_SHADOW_SIZE,4);
			instance.setSize(LayoutSize.STREAM_AUDIO_LONG_BAR_INNER_MARGIN,2);
			
			instance.setSize(LayoutSize.SP_AUD_TUTORIAL_SIZE,160);
			
			// WEB_TITLE_TX_SIZE and WEB_URL_TX_SIZE are text sizes and go through halveSize; every
			// other web entry is scaled.
			instance.setSize(LayoutSize.WEB_NAVGATION_BAR_H,98);
			instance.setSize(LayoutSize.WEB_CLZ_BTN_SIZE,98);
			instance.setSize(LayoutSize.WEB_TITLE_TX_SIZE,28);
			instance.setSize(LayoutSize.WEB_TITLE_W,580);
			instance.setSize(LayoutSize.WEB_TITLE_W2,420);
			instance.setSize(LayoutSize.WEB_TITLE_MG_T,14);
			instance.setSize(LayoutSize.WEB_URL_TX_SIZE,20);
			instance.setSize(LayoutSize.WEB_PROGRESS_H,10);
			instance.setSize(LayoutSize.WEB_TITLE_MG_L,26);
			instance.setSize(LayoutSize.WEB_DIVISION_LINE_H,2);
			instance.setSize(LayoutSize.WEB_DIRECT_BTN_W,90);
			instance.setSize(LayoutSize.WEB_DIRECT_BTN_H,98);
			
			// m tag
			instance.setSize(LayoutSize.M_TAG_W, 164);
			instance.setSize(LayoutSize.MQ_TAG_H, 47);
            
            // native-video
			instance.setSize(LayoutSize.NATIVE_VIDEO_PREFETCH_HINT_TOP_MARGIN, 15);
			instance.setSize(LayoutSize.NATIVE_VIDEO_PREFETCH_HINT_RIGHT_MARGIN, 15);
			instance.setSize(LayoutSize.NATIVE_VIDEO_COUNTDOWN_MARGIN, 15);
			instance.setSize(LayoutSize.NATIVE_VIDEO_SPEAKER_SIZE, 100);
			instance.setSize(LayoutSize.NATIVE_VIDEO_SPEAKER_COUNDOWN_HEIGHT, 90);
			instance.setSize(LayoutSize.NATIVE_VIDEO_SPEAKER_COUNDOWN_LEFT_MARGIN, 90);
            
            // video facade
			instance.setSize(LayoutSize.CARD_VIDEO_HORN_SIZE, 100);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN, 20);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH, 88);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE, 28);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH, 550);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH, 160);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT, 46);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT, 25);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP, 12);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE, 25);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_PADDING, 15);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT, 30);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT, 38);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN, 15);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT, 8);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT, 32);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH, 16);
			instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE, 4);
			
			// watch again button
			instance.setSize(LayoutSize.WATCH_AGAIN_WIDTH, 120);
			// Every entry from here to the ratio check gets scaleSize later, except
			// VIEW_MORE_TEXT_SIZE, which goes through halveSize.
			instance.setSize(LayoutSize.WATCH_AGAIN_HEIGHT, 120);
			
			// ad icon
			instance.setSize(LayoutSize.AD_ICON_SIZE, 30);
			
			// sponsor icon
			instance.setSize(LayoutSize.AD_SPONSOR_ICON_W, 100);
			instance.setSize(LayoutSize.AD_SPONSOR_ICON_H, 40);
			instance.setSize(LayoutSize.AD_SPONSOR_ICON_MG, 12);
			
            // view more button
			instance.setSize(LayoutSize.VIEW_MORE_W, 320);
			instance.setSize(LayoutSize.VIEW_MORE_H, 88);
			instance.setSize(LayoutSize.VIEW_MORE_TEXT_SIZE, 36);
			
			// skippable view
			instance.setSize(LayoutSize.SKIPPABLE_SIZE, 50);
			// Last of the defaults. Any LayoutSize not assigned anywhere in this method stays 0
			// from the array default, and getSize returns 0 for it.
			instance.setSize(LayoutSize.SKIPPABLE_MARGIN, 15);
			instance.setSize(LayoutSize.SKIPPABLE_MASK_SIZE, 80);

			// 1:1.67
			if (instance.ratio == AspectRatio.RATIO_167) {
				// Runs only when ratio equals RATIO_167. It overwrites the poster, MO, SO,
				// flip-margin, rotate-splash and card-height slots with base values; every slot it
				// leaves alone keeps its default. The values are still on the 720-wide base
				// because scaling happens after all branches.
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN, 19);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH, 83);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE, 26);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH, 522);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH, 152);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT, 43);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT, 23);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP, 11);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE, 23);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_PADDING, 14);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT, 28);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT, 36);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN, 14);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT, 7);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT, 30);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH, 15);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE, 3);

				// A smaller MO title margin and page-index height leave more of the screen height
				// to MO_BD_H when it is derived later. A wider side margin (30 instead of 20)
				// narrows MO_BD_W.
				instance.setSize(LayoutSize.MO_TITLE_MG_T, 30);
				instance.setSize(LayoutSize.MO_PAGE_IDX_H, 102);
				instance.setSize(LayoutSize.MO_BD_SIDE_MG, 30);
				instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN, 290);
				instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN, 400);
				instance.setSize(LayoutSize.FLIP_VERTICAL_MG, 18);

				// SO_TITLE_MG_T and SO_BD_BTM_MG both drop from 90 to 51, so SO_BD_H, derived
				// later, gains the difference after scaling.
				instance.setSize(LayoutSize.SO_TITLE_MG_T, 51);
				instance.setSize(LayoutSize.SO_BD_BTM_MG, 51);

				//card height
				instance.setSize(LayoutSize.MO_VIDEO_APPCARD_CARD_HEIGHT,165);
				// The MO card height becomes 165, which changes the MO body heights derived later
				// from MO_BD_H. The SO and FLIP entries repeat the default 170 and 850.
				instance.setSize(LayoutSize.SO_VIDEO_APPCARD_CARD_HEIGHT,170);
				instance.setSize(LayoutSize.FLIP_VIDEO_APPCARD_CARD_HEIGHT,170);
				//body height
				instance.setSize(LayoutSize.MO_VIDEO_APPCARD_BODY_HEIGHT,855);
				instance.setSize(LayoutSize.SO_VIDEO_APPCARD_BODY_HEIGHT,850);
				instance.setSize(LayoutSize.FLIP_VIDEO_APPCARD_BODY_HEIGHT,850);

				//card height
				instance.setSize(LayoutSize.MO_VIDEO_SYNCHCARD_CARD_HEIGHT,165);
				instance.setSize(LayoutSize.SO_VIDEO_SYNCHCARD_CARD_HEIGHT,170);
				instance.setSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT,170);
				//body height
				instance.setSize(LayoutSize.MO_VIDEO_SYNCHCARD_BODY_HEIGHT,855);
				instance.setSize(LayoutSize.SO_VIDEO_SYNCHCARD_BODY_HEIGHT,850);
				instance.setSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT,850);

				//card height
				instance.setSize(LayoutSize.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT,165);
				instance.setSize(LayoutSize.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT,170);
				instance.setSize(LayoutSize.FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT,170);
				//body height
				instance.setSize(LayoutSize.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT,855);
				instance.setSize(LayoutSize.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT,850);
				instance.setSize(LayoutSize.FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT,850);

			// 1:1.6
			} else if (instance.ratio == AspectRatio.RATIO_16) {
				// Runs only when ratio equals RATIO_16, with poster values between those of
				// RATIO_167 and RATIO_15.
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN, 18);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH, 80);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE, 25);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH, 504);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH, 146);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT, 42);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT, 22);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP, 12);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE, 22);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_PADDING, 13);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT, 27);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT, 34);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN, 13);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT, 7);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT, 29);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH, 14);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE, 3);

				instance.setSize(LayoutSize.MO_TITLE_MG_T, 50);
				// MO_TITLE_H becomes 0, so the MO title height drops out of the MO_BD_H
				// subtraction later and the body gets that space.
				instance.setSize(LayoutSize.MO_TITLE_H, 0);
				instance.setSize(LayoutSize.MO_PAGE_IDX_H, 112);
				instance.setSize(LayoutSize.MO_BD_SIDE_MG, 30);
				instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN, 290);
				instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN, 340);
				// The flip body shrinks to 634x950 with 43-pixel side margins on the base scale.
				// 634 + 2 * 43 = 720, so the body and its margins still span the base width.
				instance.setSize(LayoutSize.FLIP_VERTICAL_MG, 12);
				instance.setSize(LayoutSize.FLIP_SIDE_MG, 43);
				instance.setSize(LayoutSize.FLIP_BD_W, 634);
				instance.setSize(LayoutSize.FLIP_BD_H, 950);

				// Equal SO title and bottom margins of 26 free more height for SO_BD_H than the 90
				// and 90 defaults.
				instance.setSize(LayoutSize.SO_TITLE_MG_T, 26);
				instance.setSize(LayoutSize.SO_BD_BTM_MG, 26);
				// FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT is written here and again further down with the
				// same 792, so the final value is 792 either way.
				instance.setSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT,792);
				instance.setSize(LayoutSize.MO_VIDEO_APPCARD_CARD_HEIGHT,165);
				instance.setSize(LayoutSize.SO_VIDEO_APPCARD_CARD_HEIGHT,170);
				instance.setSize(LayoutSize.FLIP_VIDEO_APPCARD_CARD_HEIGHT,158);
				//body height
				instance.setSize(LayoutSize.MO_VIDEO_APPCARD_BODY_HEIGHT,785);
				instance.setSize(LayoutSize.SO_VIDEO_APPCARD_BODY_HEIGHT,780);
				instance.setSize(LayoutSize.FLIP_VIDEO_APPCARD_BODY_HEIGHT,792);

				//card height
				instance.setSize(LayoutSize.MO_VIDEO_SYNCHCARD_CARD_HEIGHT,165);
				instance.setSize(LayoutSize.SO_VIDEO_SYNCHCARD_CARD_HEIGHT,170);
				instance.setSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT,158);
				//body height
				instance.setSize(LayoutSize.MO_VIDEO_SYNCHCARD_BODY_HEIGHT,785);
				// The SO body heights set in this branch are replaced at the end by SO_BD_H minus
				// the SO card height. Only the SO card heights of 170 set here affect the result.
				instance.setSize(LayoutSize.SO_VIDEO_SYNCHCARD_BODY_HEIGHT,580);
				instance.setSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT,792);

				//card height
				instance.setSize(LayoutSize.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT,165);
				instance.setSize(LayoutSize.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT,170);
				instance.setSize(LayoutSize.FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT,158);
				//body height
				instance.setSize(LayoutSize.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT,785);
				instance.setSize(LayoutSize.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT,580);
				instance.setSize(LayoutSize.FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT,792);

			// 1:1.5
			} else if (instance.ratio == AspectRatio.RATIO_15) {
				// Runs only when ratio equals RATIO_15. It has the smallest poster values of the
				// three branches; any other ratio value keeps the defaults untouched.
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN, 17);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH, 75);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE, 24);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH, 472);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH, 137);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT, 39);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT, 21);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP, 10);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE, 21);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_PADDING, 12);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT, 25);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT, 32);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN, 12);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT, 6);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT, 27);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH, 13);
				instance.setSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE, 3);

				instance.setSize(LayoutSize.MO_TITLE_MG_T, 20);
				// As in RATIO_16, the MO title height becomes 0 and drops out of MO_BD_H. The MO
				// side margin widens to 40, giving a base MO_BD_W of 720 - 80 = 640.
				instance.setSize(LayoutSize.MO_TITLE_H, 0);
				instance.setSize(LayoutSize.MO_PAGE_IDX_H, 100);
				instance.setSize(LayoutSize.MO_BD_SIDE_MG, 40);

				// The SO title and close button shrink to 74, and the SO side margin becomes 45,
				// giving a base SO_BD_W of 720 - 90 = 630.
				instance.setSize(LayoutSize.SO_TITLE_H, 74);
				instance.setSize(LayoutSize.SO_CLZ_BTN_SZ, 74);
				instance.setSize(LayoutSize.SO_TITLE_MG_T, 30);
				instance.setSize(LayoutSize.SO_BD_BTM_MG, 30);
				instance.setSize(LayoutSize.SO_BD_SIDE_MG, 45);

				// 600 + 2 * 60 = 720, so this flip layout also spans the base width exactly.
				instance.setSize(LayoutSize.FLIP_VERTICAL_MG, 17);
				instance.setSize(LayoutSize.FLIP_SIDE_MG, 60);
				instance.setSize(LayoutSize.FLIP_BD_W, 600);
				instance.setSize(LayoutSize.FLIP_BD_H, 900);
				instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN, 282);
				instance.setSize(LayoutSize.SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN, 302);

				//card height
				instance.setSize(LayoutSize.MO_VIDEO_SYNCHCARD_CARD_HEIGHT,160);
				instance.setSize(LayoutSize.SO_VIDEO_SYNCHCARD_CARD_HEIGHT,158);
				instance.setSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT,150);
				//body height
				instance.setSize(LayoutSize.MO_VIDEO_SYNCHCARD_BODY_HEIGHT,740);
				instance.setSize(LayoutSize.SO_VIDEO_SYNCHCARD_BODY_HEIGHT,742);
				instance.setSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT,750);

				//card height
				instance.setSize(LayoutSize.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT,160);
				instance.setSize(LayoutSize.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT,158);
				instance.setSize(LayoutSize.FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT,150);
				//body height
				instance.setSize(LayoutSize.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT,740);
				instance.setSize(LayoutSize.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT,742);
				instance.setSize(LayoutSize.FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT,750);

				//card height
				instance.setSize(LayoutSize.MO_VIDEO_APPCARD_CARD_HEIGHT,160);
				instance.setSize(LayoutSize.SO_VIDEO_APPCARD_CARD_HEIGHT,158);
				instance.setSize(LayoutSize.FLIP_VIDEO_APPCARD_CARD_HEIGHT,150);
				//body height
				instance.setSize(LayoutSize.MO_VIDEO_APPCARD_BODY_HEIGHT,740);
				instance.setSize(LayoutSize.SO_VIDEO_APPCARD_BODY_HEIGHT,742);
				instance.setSize(LayoutSize.FLIP_VIDEO_APPCARD_BODY_HEIGHT,750);
			}


			/* Following sizes recompute on the base of specific screen width */
			instance.setSize(LayoutSize.SCREEN_W, instance.width);
			// Replaces the 720x1280 placeholders with the portrait-normalized pixel size measured
			// above. These two slots are never passed to scaleSize, so they hold real device
			// pixels; the derivations at the end subtract scaled sizes from them.
			instance.setSize(LayoutSize.SCREEN_H, instance.height);
			// Each scaleSize or halveSize call forwards the slot index to the inherited int
			// overload. It runs exactly once per slot, after all defaults and ratio overrides, so
			// whichever base value won is the one it works on. Calling it twice for the same slot,
			// or before that slot's last setSize, would change the result.
			instance.scaleSize(LayoutSize.CLICK_RANGE);
			instance.scaleSize(LayoutSize.PANORAMIC_INDICATOR_WIDTH);
			instance.scaleSize(LayoutSize.PANORAMIC_INDICATOR_HEIGHT);
			instance.scaleSize(LayoutSize.PANORAMIC_INDICATOR_TEXT_STROKE_WIDTH);
			instance.scaleSize(LayoutSize.PANORAMIC_INDICATOR_TEXT_SIZE);
			instance.scaleSize(LayoutSize.PANORAMIC_INDICATOR_CIRCLE_STROKE_WIDTH);
			instance.scaleSize(LayoutSize.PANORAMIC_INDICATOR_SHADOW_SIZE);
			instance.scaleSize(LayoutSize.PANORAMIC_COMPASS_SIZE);
			instance.scaleSize(LayoutSize.PANORAMIC_COMPASS_RIGHT_MARGIN);
			instance.scaleSize(LayoutSize.PANORAMIC_AUTO_ROTATE_X_DISTANCE);
			instance.scaleSize(LayoutSize.PANORAMIC_ACTION_BUTTOM_WIDTH);
			instance.scaleSize(LayoutSize.PANORAMIC_ACTION_BUTTOM_HEIGHT);
			instance.scaleSize(LayoutSize.MO_TITLE_MG_T);
			instance.scaleSize(LayoutSize.MO_TITLE_H);
			instance.scaleSize(LayoutSize.MO_CLZ_BTN_SZ);
			instance.scaleSize(LayoutSize.MO_BD_SIDE_MG);
			instance.scaleSize(LayoutSize.MO_PAGE_IDX_H);
			instance.scaleSize(LayoutSize.MO_PAGE_IDX_ICON_SZ);
			instance.scaleSize(LayoutSize.MO_PAGE_IDX_ICON_MG);
			instance.scaleSize(LayoutSize.SO_TITLE_MG_T);
			instance.scaleSize(LayoutSize.SO_TITLE_H);
			instance.scaleSize(LayoutSize.SO_CLZ_BTN_SZ);
			instance.scaleSize(LayoutSize.SO_BD_SIDE_MG);
			instance.scaleSize(LayoutSize.SO_BD_BTM_MG);
			instance.scaleSize(LayoutSize.SP_V_COUNTDOWN_T_MG);
			instance.scaleSize(LayoutSize.SP_V_COUNTDOWN_R_MG);
			// Text sizes in this method (countdown, app-name, description, brand, web, poster and
			// view-more texts) go through halveSize, while lengths and margins go through
			// scaleSize.
			instance.halveSize(LayoutSize.SP_V_COUNTDOWN_TX_SZ);
			instance.scaleSize(LayoutSize.SP_V_COUNTDOWN_TX_W);

			instance.scaleSize(LayoutSize.CARD_V_COUNTDOWN_T_MG);

			instance.scaleSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_LEFT_MARGIN);
			instance.scaleSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_RIGHT_MARGIN);
			instance.halveSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE);
			instance.scaleSize(LayoutSize.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_WIDTH);

			instance.scaleSize(LayoutSize.CARD_BD_W);
			instance.scaleSize(LayoutSize.CARD_POSTER_BD_W);
			instance.scaleSize(LayoutSize.CARD_BORDER_SZ);
			instance.scaleSize(LayoutSize.CARD_MIDDLE_BORDER_SZ);
			instance.scaleSize(LayoutSize.CARD_T_BTM_PD);
			instance.scaleSize(LayoutSize.CARD_L_R_PD);
			instance.scaleSize(LayoutSize.CARD_EC_BODY_HEIGHT);
			instance.scaleSize(LayoutSize.CARD_EC_PICTURE_INTERVAL);

			instance.scaleSize(LayoutSize.CARD_ANIMATION_SWIPE_BRANDCARD_HEIGHT);
			instance.scaleSize(LayoutSize.CARD_ANIMATION_SWIPE_BRANDCARD_IMAGE_BODY_HEIGHT);

			instance.scaleSize(LayoutSize.SP_AUD_CONTROL_W);
			instance.scaleSize(LayoutSize.SP_AUD_CONTROL_H);
			instance.scaleSize(LayoutSize.SP_REPLAY_MG_T);
			instance.scaleSize(LayoutSize.SP_REPLAY_SZ);

			instance.scaleSize(LayoutSize.CARD_V_SYNCHCARD_H);

			instance.scaleSize(LayoutSize.BANNER_WIDTH);
			instance.scaleSize(LayoutSize.BANNER_HEIGHT);
			instance.scaleSize(LayoutSize.BANNER_VIDEO_MARGIN);
			instance.scaleSize(LayoutSize.BANNER_VIDEO_PADDING);
			instance.scaleSize(LayoutSize.BANNER_VIDEO_WIDTH);
			instance.scaleSize(LayoutSize.BANNER_VIDEO_HEIGHT);

			// All nine video card and body heights are scaled here. The MO and SO body values are
			// replaced again below by subtraction; the FLIP ones, which are not recomputed, keep
			// this scaled result.
			instance.scaleSize(LayoutSize.MO_VIDEO_SYNCHCARD_BODY_HEIGHT);
			instance.scaleSize(LayoutSize.SO_VIDEO_SYNCHCARD_BODY_HEIGHT);
			instance.scaleSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_BODY_HEIGHT);
			instance.scaleSize(LayoutSize.MO_VIDEO_SYNCHCARD_CARD_HEIGHT);
			instance.scaleSize(LayoutSize.SO_VIDEO_SYNCHCARD_CARD_HEIGHT);
			instance.scaleSize(LayoutSize.FLIP_VIDEO_SYNCHCARD_CARD_HEIGHT);

			instance.scaleSize(LayoutSize.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT);
			instance.scaleSize(LayoutSize.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT);
			instance.scaleSize(LayoutSize.FLIP_VIDEO_CUSTOMCARD_BODY_HEIGHT);
			instance.scaleSize(LayoutSize.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT);
			instance.scaleSize(LayoutSize.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT);
			instance.scaleSize(LayoutSize.FLIP_VIDEO_CUSTOMCARD_CARD_HEIGHT);

			instance.scaleSize(LayoutSize.MO_VIDEO_APPCARD_BODY_HEIGHT);
			instance.scaleSize(LayoutSize.SO_VIDEO_APPCARD_BODY_HEIGHT);
			instance.scaleSize(LayoutSize.FLIP_VIDEO_APPCARD_BODY_HEIGHT);
			instance.scaleSize(LayoutSize.MO_VIDEO_APPCARD_CARD_HEIGHT);
			instance.scaleSize(LayoutSize.SO_VIDEO_APPCARD_CARD_HEIGHT);
			instance.scaleSize(LayoutSize.FLIP_VIDEO_APPCARD_CARD_HEIGHT);

			instance.scaleSize(LayoutSize.EXPANDABLE_APPCARD_CARD_HEIGHT);
			instance.scaleSize(LayoutSize.EXPANDABLE_APPCARD_TEXT_AREA_WIDTH);
			instance.scaleSize(LayoutSize.EXPANDABLE_APPCARD_APPNAME_TOP_MARGIN);
			instance.scaleSize(LayoutSize.EXPANDABLE_APPCARD_APPNAME_LEFT_MARGIN);
			// Both expandable app-card text sizes are halved, while the card height, text area
			// width and margins around them are scaled.
			instance.halveSize(LayoutSize.EXPANDABLE_APPCARD_APPNAME_TEXT_SIZE);
			instance.halveSize(LayoutSize.EXPANDABLE_APPCARD_APPDESC_TEXT_SIZE);

			instance.scaleSize(LayoutSize.EXPANDABLE_PULL_DOWN_ENDCARD_HEIGHT);

			instance.scaleSize(LayoutSize.SPLASH_APPCARD_TEXT_AREA_WIDTH);
			instance.scaleSize(LayoutSize.SPLASH_APPCARD_APPNAME_TOP_MARGIN);
			instance.scaleSize(LayoutSize.SPLASH_APPCARD_APPNAME_LEFT_MARGIN);
			instance.halveSize(LayoutSize.SPLASH_APPCARD_APPNAME_TEXT_SIZE);
			instance.halveSize(LayoutSize.SPLASH_APPCARD_APPDESC_TEXT_SIZE);

			instance.scaleSize(LayoutSize.EXPANDABLE_BRANDCARD_CARD_HEIGHT);
			instance.scaleSize(LayoutSize.EXPANDABLE_BRANDCARD_ICON_SIZE);
			instance.scaleSize(LayoutSize.EXPANDABLE_BRANDCARD_TEXT_WIDTH);
			instance.scaleSize(LayoutSize.EXPANDABLE_BRANDCARD_ICON_LEFT_MARGIN);
			instance.scaleSize(LayoutSize.EXPANDABLE_BRANDCARD_TEXT_LEFT_MARGIN);
			instance.halveSize(LayoutSize.EXPANDABLE_BRANDCARD_TEXT_SIZE);

			instance.scaleSize(LayoutSize.EXPANDABLE_VBRANDCARD_WIDTH);

			instance.scaleSize(LayoutSize.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_WIDTH);
			instance.scaleSize(LayoutSize.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_HEIGHT);
			instance.scaleSize(LayoutSize.SPLASH_VIDEO_ROTATE_SMALL_VIDEO_TOP_MARGIN);
			instance.scaleSize(LayoutSize.SPLASH_VIDEO_ROTATE_BIG_VIDEO_TOP_MARGIN);
			instance.scaleSize(LayoutSize.SPLASH_VIDEO_ROTATE_DONE_WIDTH);
			instance.scaleSize(LayoutSize.SPLASH_VIDEO_ROTATE_DONE_HEIGHT);

			// The flip sizes scaled here include any override from the RATIO_16 or RATIO_15
			// branch, because those branches ran first.
			instance.scaleSize(LayoutSize.FLIP_VERTICAL_MG);
			instance.scaleSize(LayoutSize.FLIP_SIDE_MG);
			instance.scaleSize(LayoutSize.FLIP_BD_W);
			instance.scaleSize(LayoutSize.FLIP_BD_H);

			instance.scaleSize(LayoutSize.SPLASH_AUDIO_WAVE_MARGIN_TOP);
			instance.scaleSize(LayoutSize.SPLASH_AUDIO_WAVE_MARGIN_LEFT);
			instance.scaleSize(LayoutSize.SPLASH_AUDIO_WAVE_HEIGHT);

			instance.scaleSize(LayoutSize.SPLASH_AUDIO_LONG_BAR_WIDTH);
			instance.scaleSize(LayoutSize.SPLASH_AUDIO_LONG_BAR_MIN_HEIGHT);
			instance.scaleSize(LayoutSize.SPLASH_AUDIO_LONG_BAR_MAX_HEIGHT);
			instance.scaleSize(LayoutSize.SPLASH_AUDIO_LONG_BAR_SHADOW_SIZE);
			

			instance.scaleSize(LayoutSize.STREAM_AUDIO_WAVE_MARGIN_TOP);
			instance.scaleSize(LayoutSize.STREAM_AUDIO_WAVE_MARGIN_LEFT);
			instance.scaleSize(LayoutSize.STREAM_AUDIO_WAVE_HEIGHT);

			instance.scaleSize(LayoutSize.STREAM_AUDIO_LONG_BAR_WIDTH);
			instance.scaleSize(LayoutSize.STREAM_AUDIO_LONG_BAR_MIN_HEIGHT);
			instance.scaleSize(LayoutSize.STREAM_AUDIO_LONG_BAR_MAX_HEIGHT);
			instance.scaleSize(LayoutSize.STREAM_AUDIO_LONG_BAR_SHADOW_SIZE);
			instance.scaleSize(LayoutSize.STREAM_AUDIO_LONG_BAR_INNER_MARGIN);
			
			instance.scaleSize(LayoutSize.SP_AUD_TUTORIAL_SIZE);

			instance.scaleSize(LayoutSize.WEB_NAVGATION_BAR_H);
			instance.scaleSize(LayoutSize.WEB_CLZ_BTN_SIZE);
			// Title and URL text sizes are halved; the bar, button, title-width, margin and line
			// sizes around them are scaled.
			instance.halveSize(LayoutSize.WEB_TITLE_TX_SIZE);
			instance.scaleSize(LayoutSize.WEB_TITLE_W);
			instance.scaleSize(LayoutSize.WEB_TITLE_W2);
			instance.scaleSize(LayoutSize.WEB_TITLE_MG_T);
			instance.halveSize(LayoutSize.WEB_URL_TX_SIZE);
			instance.scaleSize(LayoutSize.WEB_PROGRESS_H);
			instance.scaleSize(LayoutSize.WEB_TITLE_MG_L);
			instance.scaleSize(LayoutSize.WEB_DIVISION_LINE_H);
			instance.scaleSize(LayoutSize.WEB_DIRECT_BTN_W);
			instance.scaleSize(LayoutSize.WEB_DIRECT_BTN_H);
            
            // m tag
			instance.scaleSize(LayoutSize.M_TAG_W);
			instance.scaleSize(LayoutSize.MQ_TAG_H);

            // native video
			instance.scaleSize(LayoutSize.NATIVE_VIDEO_PREFETCH_HINT_TOP_MARGIN);
			instance.scaleSize(LayoutSize.NATIVE_VIDEO_PREFETCH_HINT_RIGHT_MARGIN);
			instance.scaleSize(LayoutSize.NATIVE_VIDEO_COUNTDOWN_MARGIN);
			instance.scaleSize(LayoutSize.NATIVE_VIDEO_SPEAKER_SIZE);
			instance.scaleSize(LayoutSize.NATIVE_VIDEO_SPEAKER_COUNDOWN_HEIGHT);
			instance.scaleSize(LayoutSize.NATIVE_VIDEO_SPEAKER_COUNDOWN_LEFT_MARGIN);
            
            // video facade
			instance.scaleSize(LayoutSize.CARD_VIDEO_HORN_SIZE);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_SIDE_MARGIN);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_WIDTH);
			// Within the poster group only the countdown and marquee text sizes are halved; every
			// other poster slot is scaled.
			instance.halveSize(LayoutSize.CARD_VIDEO_POSTER_COUNTDOWN_TEXT_SIZE);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TEXT_WIDTH);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_WIDTH);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_HEIGHT);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_LEFT);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TAG_MARGIN_TOP);
			instance.halveSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_TEXT_SIZE);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_PADDING);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_MARQUEE_PADDING_RIGHT);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_WAVE_HEIGHT);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_SIDE_MARGIN);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_MIN_HEIGHT);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_MAX_HEIGHT);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_LONG_BAR_WIDTH);
			instance.scaleSize(LayoutSize.CARD_VIDEO_POSTER_AUDIO_SHDOW_SIZE);
			
			// watch again button
			instance.scaleSize(LayoutSize.WATCH_AGAIN_WIDTH);
			instance.scaleSize(LayoutSize.WATCH_AGAIN_HEIGHT);
            
            // ad icon
			instance.scaleSize(LayoutSize.AD_ICON_SIZE);

            // sponsor icon
			instance.scaleSize(LayoutSize.AD_SPONSOR_ICON_W);
			instance.scaleSize(LayoutSize.AD_SPONSOR_ICON_H);
			instance.scaleSize(LayoutSize.AD_SPONSOR_ICON_MG);

            // view more button
			instance.scaleSize(LayoutSize.VIEW_MORE_W);
			instance.scaleSize(LayoutSize.VIEW_MORE_H);
			// View-more text is halved, while its width and height are scaled.
			instance.halveSize(LayoutSize.VIEW_MORE_TEXT_SIZE);
			
			// skippable view
			instance.scaleSize(LayoutSize.SKIPPABLE_SIZE);
			instance.scaleSize(LayoutSize.SKIPPABLE_MARGIN);
			instance.scaleSize(LayoutSize.SKIPPABLE_MASK_SIZE);
			
			// The MO body height is the real screen height minus three scaled sizes. With
			// illustrative scaled values of 1280 - 50 - 80 - 130 it is 1020. Under RATIO_16 and
			// RATIO_15, MO_TITLE_H is 0, so only two sizes are subtracted. This must follow the
			// scaling, or base 720-scale values would be subtracted from a pixel height.
			int moBdHeight = instance.sizeOf(LayoutSize.SCREEN_H) - instance.sizeOf(LayoutSize.MO_TITLE_MG_T) - instance.sizeOf(LayoutSize.MO_TITLE_H) - instance.sizeOf(LayoutSize.MO_PAGE_IDX_H);
			instance.setSize(LayoutSize.MO_BD_H, moBdHeight);
			// The same pattern for SO, subtracting the title margin, title height and bottom
			// margin. With illustrative values 1280 - 90 - 80 - 90 it gives 1020. Nothing here
			// clamps the result, so it is passed to setSize as computed.
			int soBdHeight = instance.sizeOf(LayoutSize.SCREEN_H) - instance.sizeOf(LayoutSize.SO_TITLE_MG_T) - instance.sizeOf(LayoutSize.SO_TITLE_H) - instance.sizeOf(LayoutSize.SO_BD_BTM_MG);
			instance.setSize(LayoutSize.SO_BD_H, soBdHeight);

			// The MO body width is the real screen width minus the scaled side margin on both
			// sides. With illustrative values 720 - 2 * 20 = 680.
			int moBdWidth = instance.sizeOf(LayoutSize.SCREEN_W) - instance.sizeOf(LayoutSize.MO_BD_SIDE_MG) * 2;
			instance.setSize(LayoutSize.MO_BD_W, moBdWidth);

			// The SO body width follows the same rule with the SO side margin. Under RATIO_15, for
			// example, illustrative values 720 - 2 * 45 = 630.
			int soBdWidth = instance.sizeOf(LayoutSize.SCREEN_W) - instance.sizeOf(LayoutSize.SO_BD_SIDE_MG) * 2;
			instance.setSize(LayoutSize.SO_BD_W, soBdWidth);

			// Overwrites the scaled MO and SO app-card body heights with the body area left below
			// the scaled card height. With illustrative values, MO_BD_H of 1020 minus 170 gives
			// 850. It must run after MO_BD_H and SO_BD_H are set just above, or it would subtract
			// from the zero those slots start with.
			int moAppBodyHeight = instance.sizeOf(LayoutSize.MO_BD_H) - instance.sizeOf(LayoutSize.MO_VIDEO_APPCARD_CARD_HEIGHT);
			instance.setSize(LayoutSize.MO_VIDEO_APPCARD_BODY_HEIGHT, moAppBodyHeight);
			int soAppBodyHeight = instance.sizeOf(LayoutSize.SO_BD_H) - instance.sizeOf(LayoutSize.SO_VIDEO_APPCARD_CARD_HEIGHT);
			instance.setSize(LayoutSize.SO_VIDEO_APPCARD_BODY_HEIGHT, soAppBodyHeight);


			// The same derivation for the synch-card bodies. The earlier preset and ratio-branch
			// values for these two MO and SO slots are replaced by the subtraction result.
			int moSynchBodyHeight = instance.sizeOf(LayoutSize.MO_BD_H) - instance.sizeOf(LayoutSize.MO_VIDEO_SYNCHCARD_CARD_HEIGHT);
			instance.setSize(LayoutSize.MO_VIDEO_SYNCHCARD_BODY_HEIGHT, moSynchBodyHeight);
			int soSynchBodyHeight = instance.sizeOf(LayoutSize.SO_BD_H) - instance.sizeOf(LayoutSize.SO_VIDEO_SYNCHCARD_CARD_HEIGHT);
			instance.setSize(LayoutSize.SO_VIDEO_SYNCHCARD_BODY_HEIGHT, soSynchBodyHeight);

			// The same derivation for the custom-card bodies. Only the FLIP custom-card body keeps
			// its preset scaled height.
			int moCustomBodyHeight = instance.sizeOf(LayoutSize.MO_BD_H) - instance.sizeOf(LayoutSize.MO_VIDEO_CUSTOMCARD_CARD_HEIGHT);
			instance.setSize(LayoutSize.MO_VIDEO_CUSTOMCARD_BODY_HEIGHT, moCustomBodyHeight);
			int soCustomBodyHeight = instance.sizeOf(LayoutSize.SO_BD_H) - instance.sizeOf(LayoutSize.SO_VIDEO_CUSTOMCARD_CARD_HEIGHT);
			instance.setSize(LayoutSize.SO_VIDEO_CUSTOMCARD_BODY_HEIGHT, soCustomBodyHeight);

			// The horizontal card padding is the space left after the scaled card body and both
			// borders, split evenly between the two sides. Integer division drops an odd pixel.
			// With illustrative values (720 - 680 - 2 * 3) / 2 = 34 / 2 = 17. This replaces the
			// scaled CARD_L_R_PD default.
			int cardLrPadding = (instance.sizeOf(LayoutSize.SCREEN_W) - instance.sizeOf(LayoutSize.CARD_BD_W) - instance.sizeOf(LayoutSize.CARD_BORDER_SZ) * 2) / 2;
			instance.setSize(LayoutSize.CARD_L_R_PD, cardLrPadding);
		}

		// Returned on every call, fully populated after the first.
		return instance;
	}

	/**
	 * Private, so the only instance comes from getInstance. The 720x1280 width and height are
	 * overwritten there right after construction with the measured screen.
	 */
	private ScreenLayout() {
		// default 720x1280 base screen
		width = 720;
		height = 1280;
		// One int per LayoutSize constant, indexed by ordinal and starting at 0. The length comes
		// from values(), so a new constant gets a slot automatically.
		sizes = new int[LayoutSize.values().length];
	}

	/**
	 * Public read access to a finished size in pixels. It returns 0 for any LayoutSize never
	 * assigned in getInstance.
	 */
	public final int getSize(LayoutSize type) {
		return sizeOf(type);
	}

	/**
	 * Reads by enum ordinal. The index stays valid because the array length is taken from the same
	 * enum.
	 */
	private int sizeOf(LayoutSize type) {
		return sizes[type.ordinal()];
	}

	/**
	 * Writes by enum ordinal, replacing the value already in the slot. A later write wins, which
	 * is how the ratio branches and the final derivations take effect.
	 */
	private void setSize(LayoutSize type, int value) {
		sizes[type.ordinal()] = value;
	}

	/**
	 * Passes the ordinal to the inherited int overload, which uses the same index space as sizes.
	 */
	private void scaleSize(LayoutSize type) {
		scaleSize(type.ordinal());
	}

	/**
	 * Passes the ordinal to the inherited int overload, the same way scaleSize does.
	 */
	private void halveSize(LayoutSize type) {
		halveSize(type.ordinal());
	}
}
