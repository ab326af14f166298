/*
 * Fixed list of share destinations. Each holds a code string, widget name, app package, launch
 * activity, on-screen position, icon, size and a list of further activity names. Positions and
 * sizes are computed from ChatHeadService.screenWidth and screenHeight when the enum class is
 * first initialized, so those fields must already hold the screen size by then. Later changes are
 * not picked up, and zero values make every position and size 0.
 */
package mobi.quarador.music.standard.service;

import quarador.android.a044laoriginalbandaellimon.R;

public enum ShareTarget {

    /**
     * x and y are fractions of the screen, and width and height divide the screen width; e.g. a
     * 1080-pixel width gives x = (int)(1080 * 0.49) = 529 and width = (int)(1080 / 10.5) = 102.
     */
    LINE("6", "LineWidget", "jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivity", (int) (ChatHeadService.screenWidth * 0.49), (int) (ChatHeadService.screenHeight * 0.01),
            R.drawable.sticker_icon_line, (int) (ChatHeadService.screenWidth / 10.5), (int) (ChatHeadService.screenWidth / 10.5), new String[]{"jp.naver.line.android.activity.chathistory.ChatHistoryActivity", "jp.naver.line.android.activity.main.MainActivity"}),
    FACEBOOK("8", "FBMessagerWidget", "com.facebook.orca", "com.facebook.messenger.intents.ShareIntentHandler", (int) (ChatHeadService.screenWidth * 0.87), (int) (ChatHeadService.screenHeight * 0.818),
            R.drawable.sticker_icon_fb, (int) (ChatHeadService.screenWidth / 8.5), (int) (ChatHeadService.screenWidth / 8.5),
            new String[]{"com.facebook.orca.creation.CreateThreadActivity",
                    "com.facebook.messenger.neue.MainActivity",
                    "com.facebook.orca.threadlist.FrameworkBasedThreadListActivity",
                    "com.facebook.orca.threadview.ThreadViewActivity",
                    "com.facebook.orca.auth.StartScreenActivity"}),
    /**
     * Without a cast, screenWidth / 11 is integer division, e.g. 1080 / 11 = 98; this list of
     * activity names also contains the launch activity.
     */
    WHATSAPP("5", "WhatsappWidget", "com.whatsapp", "com.whatsapp.ContactPicker", (int) (ChatHeadService.screenWidth * 0.517), (int) (ChatHeadService.screenHeight * 0.017),
            R.drawable.sticker_icon_whatsapp, (ChatHeadService.screenWidth / 11), (ChatHeadService.screenWidth / 11),
            new String[]{"com.whatsapp.Conversation",
                    "com.whatsapp.Conversations",
                    "com.whatsapp.ContactPicker",
                    "com.whatsapp.HomeActivity"}),
    SKYPE("7", "SkypeWidget", "com.skype.raider", "com.skype.android.app.main.SplashActivity", (int) (ChatHeadService.screenWidth * 0.665), (int) (ChatHeadService.screenHeight * 0.89),
            R.drawable.sticker_icon_skype, (int) (ChatHeadService.screenWidth / 8.2), (int) (ChatHeadService.screenWidth / 8.2), new String[]{"com.skype.android.app.main.HubActivity", "com.skype.android.app.chat.ChatActivity"}),
    WECHAT("9", "WechatWidget", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", (int) (ChatHeadService.screenWidth * 0.563), (int) (ChatHeadService.screenHeight * 0.013),
            R.drawable.sticker_icon_wechat, (ChatHeadService.screenWidth / 11), (ChatHeadService.screenWidth / 11), new String[]{"com.tencent.mm.ui.LauncherUI", "com.tencent.mm.ui.chatting.ChattingUI", "com.tencent.mm.ui.transmit.MsgRetransmitUI"}),
    /**
     * y here is a literal 0 rather than a fraction of the screen height.
     */
    VIBER("10", "ViberWidget", "com.viber.voip", "com.viber.voip.WelcomeShareActivity", (int) (ChatHeadService.screenWidth * 0.44), 0, R.drawable.sticker_icon_viber, (int) (ChatHeadService.screenWidth / 7.5),
            (int) (ChatHeadService.screenWidth / 7.5), new String[]{"com.viber.voip.messages.ui.ConversationActivity", "com.viber.voip.HomeActivity"}),
    KAKA("11", "KakaoWidget", "com.kakao.talk", "com.kakao.talk.activity.SplashActivity", (int) (ChatHeadService.screenWidth * 0.575), (int) (ChatHeadService.screenHeight * 0.008),
            R.drawable.sticker_icon_kakao, ChatHeadService.screenWidth / 10, ChatHeadService.screenWidth / 10,
            new String[]{"com.kakao.talk.activity.main.MainTabFragmentActivity", "com.kakao.talk.activity.chat.ChatRoomActivity"});

    /**
     * packageName and widgetName are public and non-final, so any code can reassign them on the
     * shared constants.
     */
    public String packageName;
    public String widgetName;
    int x;
    int y;
    int iconRes;
    int width;
    int height;
    /**
     * Starts at 0 for every constant; nothing in this enum changes it.
     */
    long lastUsed;
    String[] activityNames;
    String activityName;
    private String code;

    /**
     * Parameters come in a different order from the fields: code first, then widget name, package,
     * launch activity, x, y, icon, width, height and activity names. Each is stored as given, and
     * the array by reference.
     */
    ShareTarget(final String code, final String widgetName, final String packageName, final String activityName, final int x, final int y, final int iconRes, final int width,
                final int height, final String[] activityNames) {

        this.packageName = packageName;
        this.x = x;
        this.y = y;
        this.iconRes = iconRes;
        this.width = width;
        this.height = height;
        this.lastUsed = 0;
        this.activityNames = activityNames;
        this.activityName = activityName;
        this.code = code;
        this.widgetName = widgetName;
    }
}
