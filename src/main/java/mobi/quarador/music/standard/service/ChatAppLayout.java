package mobi.quarador.music.standard.service;

/**
 * Where the chat head sits over one chat app screen (its activity class). Like ShareTarget, the
 * offsets come from the ChatHeadService screen size when the enum is first initialised. The
 * compact offsets serve devices with a permanent menu key (no on-screen navigation bar, so the
 * input row sits lower). The whatsapp offsets serve WhatsApp's own screens; they equal
 * the default and compact ones.
 */
public enum ChatAppLayout {
    LINE_CHAT("jp.naver.line.android.activity.chathistory.ChatHistoryActivity", true, 0.49, 0.01, 0.49, 0.005),
    LINE_MAIN("jp.naver.line.android.activity.main.MainActivity", false, 0.49, 0.01, 0.49, 0.01),
    FB_CREATE_THREAD("com.facebook.orca.creation.CreateThreadActivity", true, 0.87, 0.818, 0.87, 0.85),
    FB_MAIN("com.facebook.messenger.neue.MainActivity", true, 0.87, 0.818, 0.87, 0.85),
    FB_THREAD_LIST("com.facebook.orca.threadlist.FrameworkBasedThreadListActivity", true, 0.87, 0.818, 0.87, 0.85),
    FB_THREAD_VIEW("com.facebook.orca.threadview.ThreadViewActivity", true, 0.87, 0.818, 0.87, 0.85),
    FB_START("com.facebook.orca.auth.StartScreenActivity", false, 0.87, 0.818, 0.87, 0.818),
    WHATSAPP_CONVERSATION("com.whatsapp.Conversation", true, 0.517, 0.017, 0.517, 0.01),
    WHATSAPP_CONVERSATIONS("com.whatsapp.Conversations", true, 0.517, 0.017, 0.517, 0.01),
    WHATSAPP_CONTACT_PICKER("com.whatsapp.ContactPicker", false, 0.517, 0.017, 0.517, 0.017),
    WHATSAPP_HOME("com.whatsapp.HomeActivity", true, 0.517, 0.017, 0.517, 0.01),
    SKYPE_HUB("com.skype.android.app.main.HubActivity", true, 0.665, 0.89, 0.665, 0.92),
    SKYPE_CHAT("com.skype.android.app.chat.ChatActivity", true, 0.665, 0.89, 0.665, 0.92),
    WECHAT_LAUNCHER("com.tencent.mm.ui.LauncherUI", true, 0.563, 0.013, 0.563, 0.008),
    WECHAT_CHATTING("com.tencent.mm.ui.chatting.ChattingUI", true, 0.563, 0.013, 0.563, 0.008),
    WECHAT_RETRANSMIT("com.tencent.mm.ui.transmit.MsgRetransmitUI", false, 0.563, 0.013, 0.563, 0.013),
    VIBER_CONVERSATION("com.viber.voip.messages.ui.ConversationActivity", true, 0.44, 0.0, 0.44, 0.0),
    VIBER_HOME("com.viber.voip.HomeActivity", false, 0.44, 0.0, 0.44, 0.0),
    KAKAO_MAIN("com.kakao.talk.activity.main.MainTabFragmentActivity", true, 0.575, 0.008, 0.575, 0.004),
    KAKAO_CHAT("com.kakao.talk.activity.chat.ChatRoomActivity", true, 0.575, 0.008, 0.575, 0.004);

    public final String className;
    public final boolean useCompactLayout;
    final int defaultX;
    final int defaultY;
    final int compactX;
    final int compactY;
    final int whatsappX;
    final int whatsappY;
    final int whatsappCompactX;
    final int whatsappCompactY;

    ChatAppLayout(String className, boolean useCompactLayout, double x, double y, double compactX, double compactY) {
        this.className = className;
        this.useCompactLayout = useCompactLayout;
        this.defaultX = (int) (ChatHeadService.screenWidth * x);
        this.defaultY = (int) (ChatHeadService.screenHeight * y);
        this.compactX = (int) (ChatHeadService.screenWidth * compactX);
        this.compactY = (int) (ChatHeadService.screenHeight * compactY);
        this.whatsappX = defaultX;
        this.whatsappY = defaultY;
        this.whatsappCompactX = this.compactX;
        this.whatsappCompactY = this.compactY;
    }
}
