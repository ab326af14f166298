/*
 * Runs a login screen that offers Facebook, Google and phone-number (Account Kit) sign-in, or,
 * when started with extras, resumes a provider login without showing the choices or logs out and
 * closes. onCreate first uses EXTRA_ENTRY_TYPE to pick the description text and the page-view
 * label. It then reads EXTRA_LOGIN_TYPE or EXTRA_LOGOUT_TYPE to choose a flow and wires the
 * buttons. Each tap disables every control until the provider answers through onActivityResult or
 * the Facebook callback. A success records the auth source and analytics, then hands the
 * credentials to MembershipApiManager, or for phone opens RelayStation. The screen closes when an
 * EventBus PlaybackStateEvent arrives, so it registers on the bus in onCreate and unregisters in
 * onDestroy.
 */
package mobi.quarador.music.api;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;

import com.talmetec.events.EventParams;
import com.talmetec.events.UserProfile;
import com.talmetec.events.UserPropertyUtil;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitActivity.ResponseType;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import quarador.android.a044laoriginalbandaellimon.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.FeedTutorialEvent;
import mobi.quarador.music.standard.event.PlaybackStateEvent;
import mobi.quarador.music.standard.util.DebugUtils;
import mobi.quarador.music.standard.util.UserPrefs;
import mobi.quarador.music.standard.util.account.AccountFlags;
import mobi.quarador.music.standard.util.account.RelayStation;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A login screen that offers login via Facebook, Google or phone number.
 */
public class CentralizeLoginActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        PermissionCallbacks {
    private static final String TAG = "CentralizeLoginActivity";
    /**
     * Request codes. The SMS code ties checkSMSPermission's annotation to PermissionHelper. The
     * other two let onActivityResult tell a Google result from an Account Kit result, so they must
     * stay different from each other.
     */
    private static final int PERMISSION_REQUEST_CODE_RECEIVE_SMS = 300;
    private static final int GOOGLE_REQUEST_CODE = 9050;
    private static final int APP_REQUEST_CODE = 20171031;

    /**
     * All four buttons, plus remindView, are switched together by setButtonsClickable so that only
     * one login flow can run at a time.
     */
    private Button facebookLoginButton, googleLoginButton, phoneLoginButton, backButton;
    private TextView descriptionView, remindView;

    /**
     * Trackers are created either in the EXTRA_LOGIN_TYPE 1 branch or in startFacebookLogin, so
     * they may be null; onDestroy stops whichever exist.
     */
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    /**
     * Created in onCreate before any login can start; onActivityResult forwards every result here,
     * which is how the callback registered in startFacebookLogin gets called.
     */
    private CallbackManager callbackManager;

    /**
     * Filled field by field in fetchFacebookProfile, then passed whole to
     * MembershipApiManager.signInWithFacebook.
     */
    SocialUserInfo userProfile;
    /**
     * Rebuilt by buildGoogleApiClient on every Google tap and every silent sign-in, so it always
     * refers to the most recent client; onConnected signs out through it.
     */
    GoogleApiClient googleApiClient;

    /**
     * True only for an instance started with EXTRA_LOGOUT_TYPE; onConnected reads it to decide
     * whether to sign out of Google.
     */
    private boolean loggingOut;
    /**
     * Only the three button handlers write it ("GOOGLE", "FACEBOOK", "PHONE"). Flows started from
     * EXTRA_LOGIN_TYPE leave it unchanged.
     */
    public static String loginType = "loginType";
    /**
     * Non-null only while a loading dialog is showing; showLoading(false) dismisses it and resets
     * it to null.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centralize_login);

        // The guard prevents a second register call, which EventBus rejects with an exception when
        // the subscriber is already registered.
        if( !EventBus.getDefault().isRegistered(this) ) {
            EventBus.getDefault().register(this);
        }

        userProfile = new SocialUserInfo();
        callbackManager = CallbackManager.Factory.create();

        RelativeLayout layout = findViewById(R.id.login_layout);
        facebookLoginButton = findViewById(R.id.facebook_login);
        googleLoginButton = findViewById(R.id.google_login);
        phoneLoginButton = findViewById(R.id.phone_login);

        // Builds the terms reminder as plain text, a space, then the link text. Both parts share
        // the fb_custom_text color, and only the link part is underlined. The whole view is the
        // click target that opens legal_link.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString plain = new SpannableString(getString(R.string.eula_plain));
        plain.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fb_custom_text)),
                0, plain.length(), 0);
        ssb.append(plain);
        ssb.append(" ");
        SpannableString link = new SpannableString(getString(R.string.eula_link));
        link.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fb_custom_text)),
                0, link.length(), 0);
        link.setSpan(new UnderlineSpan(), 0, link.length(), 0);
        ssb.append(link);
        remindView = findViewById(R.id.login_remind);
        remindView.setText(ssb, TextView.BufferType.SPANNABLE);


        // The extra is an ordinal into NavigationSource, so a missing extra selects the first
        // constant. A negative value, or one that is not less than the number of constants, makes
        // values()[i] throw ArrayIndexOutOfBoundsException.
        int entryTypeInt = getIntent().getIntExtra("EXTRA_ENTRY_TYPE", 0);
        NavigationSource navigationSource = NavigationSource.values()[entryTypeInt];
        String contentLoginText = "";
        // Each case picks the text and the page-view label. For example, TYPE_MENU_FANBOARD shows
        // LoginFanboard but reports "Menu", the same label as TYPE_MENU_LOGIN. The three fanfeed
        // cases fill LoginFanfeed's two format arguments with the FanFeed and CurrencyBasic
        // strings.
        switch (navigationSource) {
            case TYPE_ACTIVITY_PAGE:
                contentLoginText = getString(R.string.LoginEngaging_1);
                AmplitudeUtil.sendLoginPageView("Activity");
                break;
            case TYPE_MENU_LOGIN:
                contentLoginText = getString(R.string.LoginEngaging_1);
                AmplitudeUtil.sendLoginPageView("Menu");
                break;
            case TYPE_MENU_FANBOARD:
                contentLoginText = getString(R.string.LoginFanboard);
                AmplitudeUtil.sendLoginPageView("Menu");
                break;
            case TYPE_CENTER_STAR:
                contentLoginText = getString(R.string.LoginEngaging_1);
                AmplitudeUtil.sendLoginPageView("Star");
                break;
            case TYPE_FEED_CONTENT:
                contentLoginText = getString(R.string.LoginEngaging_1);
                AmplitudeUtil.sendLoginPageView("Feed");
                break;
            case TYPE_FANFEED_UPLOAD:
                // This case sets the text but sends no page-view event.
                contentLoginText = String.format(getString(R.string.LoginFanfeed), getString(R.string.FanFeed), getString(R.string.CurrencyBasic));
                break;
            case TYPE_FANFEED_CAMERA:
                contentLoginText = String.format(getString(R.string.LoginFanfeed), getString(R.string.FanFeed), getString(R.string.CurrencyBasic));
                AmplitudeUtil.sendLoginPageView("TopFanfeedCreate");
                break;
            case TYPE_FANFEED_FAB:
                contentLoginText = String.format(getString(R.string.LoginFanfeed), getString(R.string.FanFeed), getString(R.string.CurrencyBasic));
                AmplitudeUtil.sendLoginPageView("BottomFanfeedCreate");
                break;
            case TYPE_FANFEED:
                contentLoginText = getString(R.string.LoginEngaging_1);
                AmplitudeUtil.sendLoginPageView("Fanfeed");
                break;

            case TYPE_MENU_STAR:
                contentLoginText = getString(R.string.LoginEngaging_1);
                AmplitudeUtil.sendLoginPageView("Menu_Star");
                break;

            case TYPE_MENU_SUBSCRIPTION:
                contentLoginText = getString(R.string.LoginEngaging_1);
                AmplitudeUtil.sendLoginPageView("Menu_Subscription");
                break;
            case TYPE_FEED_CORNER_SUPERFAN:
                contentLoginText = getString(R.string.LoginEngaging_1);
                AmplitudeUtil.sendLoginPageView("FeedcornerSuperfan");
                break;
            default:
                contentLoginText = getString(R.string.LoginEngaging_1);
                AmplitudeUtil.sendLoginPageView("Others");
                break;
        }

        descriptionView = findViewById(R.id.login_description);
        descriptionView.setText(contentLoginText);

        // Reset before branching, because only the logout branch below sets it to true.
        loggingOut = false;
        // If both extras are present, the login extra is used and the logout extra is ignored.
        if (getIntent().hasExtra("EXTRA_LOGIN_TYPE")) {
            final int type = getIntent().getIntExtra("EXTRA_LOGIN_TYPE", -1);
            // Codes: 0 shows the choices, 1 resumes Facebook, 2 tries a silent Google sign-in, 3
            // checks for an Account Kit session; any other value closes the screen. In cases 1 to
            // 3 the choices start hidden.
            switch (type) {
                case 0:
                    layout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    layout.setVisibility(View.INVISIBLE);
                    // When the SDK reports a token change, the tracker sets the new token as
                    // current.
                    accessTokenTracker = new AccessTokenTracker() {
                        @Override
                        protected final void onCurrentAccessTokenChanged(
                                AccessToken oldAccessToken,
                                AccessToken currentAccessToken) {
                            AccessToken.setCurrentAccessToken(currentAccessToken);
                        }
                    };
                    // A present, unexpired token skips the interactive login and goes straight to
                    // the profile fetch, and the break leaves the switch. A null or expired token
                    // falls through to startFacebookLogin.
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if (accessToken != null) {
                        Log.d(TAG, "validateFBAccessToken");
                        if (!accessToken.isExpired()) {
                            fetchFacebookProfile();
                            break;
                        }
                    }
                    startFacebookLogin();
                    break;
                case 2:
                    layout.setVisibility(View.INVISIBLE);
                    silentGoogleSignIn();
                    break;
                case 3:
                    layout.setVisibility(View.INVISIBLE);
                    // An existing Account Kit token opens RelayStation without finishing this
                    // screen. With no token, the choices are shown again so the user can log in by
                    // phone.
                    com.facebook.accountkit.AccessToken token = AccountKit.getCurrentAccessToken();
                    if (token != null) {
                        Intent intent = new Intent(this, RelayStation.class);
                        startActivity(intent);
                    } else {
                        layout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    finish();
            }
        } else if (getIntent().hasExtra("EXTRA_LOGOUT_TYPE")) {
            // Logout codes mirror the login codes: 1 Facebook, 2 Google, 3 Account Kit. Any value
            // just finishes. For Google, silentGoogleSignIn builds and connects a client, and
            // onConnected signs out because loggingOut is already true.
            final int type = getIntent().getIntExtra("EXTRA_LOGOUT_TYPE", -1);
            loggingOut = true;
            switch (type) {
                case 1:
                    LoginManager.getInstance().logOut();
                    break;
                case 2:
                    silentGoogleSignIn();
                    break;
                case 3:
                    AccountKit.logOut();
                    break;
                default:
                    break;
            }
            // Reached for every logout type, so a logout instance never shows the choices.
            finish();
        }

        backButton = findViewById(R.id.btnBackPress);
        // mutate() gives this background its own drawable state, so the white filter does not
        // spread to other views that share the same drawable.
        Drawable centerRippleDrawable = backButton.getBackground().mutate();
        centerRippleDrawable.setColorFilter(ContextCompat.getColor(this, android.R.color.white),
                PorterDuff.Mode.SRC_ATOP);

        DebugUtils.expandTouchArea(backButton, 100, 100, 100, 100, this);

        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loginType is static, so it keeps its value across instances of this screen.
                // onMessageEvent(PlaybackStateEvent) reads it to decide whether to post
                // FeedTutorialEvent.
                loginType = "GOOGLE";
                Map<String, Object> parms = new HashMap<>();
                parms.put("option", "google");
                SysApplication.getInstance().tracker.trackEventWithProperties("LoginOptionTap", parms);
                buildGoogleApiClient();
                // The sign-in result returns to onActivityResult under GOOGLE_REQUEST_CODE.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, GOOGLE_REQUEST_CODE);
                // Controls stay disabled until onActivityResult re-enables them on failure. On
                // success they stay disabled behind the loading dialog until a bus event arrives.
                setButtonsClickable(false);
            }
        });

        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginType = "FACEBOOK";

                Map<String, Object> params = new HashMap<>();
                params.put("option", "facebook");
                SysApplication.getInstance().tracker.trackEventWithProperties("LoginOptionTap", params);

                startFacebookLogin();
                setButtonsClickable(false);
            }
        });

        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginType = "PHONE";
                Map<String, Object> params = new HashMap<>();
                params.put("option", "PhoneLogin");
                SysApplication.getInstance().tracker.trackEventWithProperties("LoginOptionTap", params);
                // With RECEIVE_SMS already granted this starts phone login at once; otherwise it
                // asks for it. A denial still ends in startPhoneLogin through onPermissionsDenied.
                checkSMSPermission();
                setButtonsClickable(false);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        remindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounce: a tap less than 1000 ms after the last accepted one is ignored.
                // Because lastClickTime starts at 0, the first tap passes; for instance, with
                // elapsedRealtime at 5000, 5000 - 0 is at least 1000.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("option", "tos");
                SysApplication.getInstance().tracker.trackEventWithProperties("LoginOptionTap", params);

                lastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(getString(R.string.legal_link)));
                startActivity(intent);

            }
        });
        // The back button is hidden after its listener is set, and onBackPressed is empty. The
        // screen therefore leaves only through the finish() calls.
        backButton.setVisibility(View.GONE);
    } // end onCreate();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook callback manager, whatever the request code,
        // before the Google and Account Kit checks run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_REQUEST_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // On success the source "Google" is recorded in UserProfile, in prefs and in
            // analytics, the result goes to MembershipApiManager, and the loading dialog stays up
            // until a bus event closes or re-enables the screen. A failed or cancelled sign-in
            // only re-enables the controls.
            if (result.getStatus().isSuccess()) {
                GoogleSignInAccount signInAccount = result.getSignInAccount();
                if (null != signInAccount) {
                    Log.d(TAG, "Google getId = " + signInAccount.getId());
                    Log.d(TAG, "Google getEmail = " + signInAccount.getEmail());
                    // The Account object, of type "com.google", is built only for this log line; a
                    // null email logs null.
                    Log.d(TAG, "Google getAccount = " + (signInAccount.getEmail() == null ? null : new Account(signInAccount.getEmail(), "com.google")));
                    Log.d(TAG, "Google getDisplayName = " + signInAccount.getDisplayName());
                    Log.d(TAG, "Google getFamilyName = " + signInAccount.getFamilyName());
                    Log.d(TAG, "Google getGivenName = " + signInAccount.getGivenName());
                    Log.d(TAG, "Google getPhotoUrl = " + signInAccount.getPhotoUrl());
                }

                UserProfile.getInstance().occupation = "Google";
                UserPrefs.saveAuthSrc(SysApplication.getInstance(), "Google");
                SysApplication.getInstance().tracker.updateUserProperties();
                SysApplication.getInstance().tracker.trackEventWithProperties("LoginSuccess", new EventParams().setSource("Google"));

                MembershipApiManager.getInstance().signInWithGoogle(result);
                showLoading(true);
            } else {
                setButtonsClickable(true);
            }
        } else if (requestCode == APP_REQUEST_CODE) {
            // Outcomes: a null or cancelled result re-enables the controls and returns. An error
            // is logged and falls through to the re-enable at the end of the branch. A success
            // with a token records "Phone", opens RelayStation and returns with the controls still
            // disabled. A success without a token also re-enables.
            final AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
            if (loginResult == null || loginResult.wasCancelled()) {
                setButtonsClickable(true);
                return;
            } else if (loginResult.getError() != null) {
                Log.d(TAG, "phone login error message = " + loginResult.getError().getErrorType().getMessage());
            } else {
                final long tokenRefreshIntervalInSeconds = loginResult.getTokenRefreshIntervalInSeconds();
                if (loginResult.getAccessToken() != null) {
                    Log.d(TAG, "loginResult = Success = " + loginResult.getAccessToken().getAccountId() + ", " + tokenRefreshIntervalInSeconds);
                    UserProfile.getInstance().occupation = "Phone";
                    UserPrefs.saveAuthSrc(SysApplication.getInstance(), "Phone");
                    SysApplication.getInstance().tracker.updateUserProperties();
                    SysApplication.getInstance().tracker.trackEventWithProperties("LoginSuccess", new EventParams().setSource("Phone"));

                    Intent intent = new Intent(this, RelayStation.class);
                    startActivity(intent);
                    return;
                }
            }
            setButtonsClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both trackers exist only after a Facebook flow, so each is null-checked before stopping.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        if( EventBus.getDefault().isRegistered(this) ) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void startPhoneLogin() {
        // Configures Account Kit for phone login with a TOKEN response; the result comes back to
        // onActivityResult under APP_REQUEST_CODE.
        final Intent intent = new Intent(this, AccountKitActivity.class);
        final AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        ResponseType.TOKEN);
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    final void startFacebookLogin() {
        // Asks for public_profile and email. The callback is registered right after this call, and
        // the result reaches it later through callbackManager in onActivityResult. onSuccess
        // fetches the profile and shows loading; cancel and error re-enable the controls.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        fetchFacebookProfile();
                        showLoading(true);
                    }

                    @Override
                    public void onCancel() {
                        setButtonsClickable(true);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.e(TAG, "doFacebookSignIn onError", e);
                        setButtonsClickable(true);
                    }
                });

        // The tracker bodies are empty; these fields only give onDestroy something to stop.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected final void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                             AccessToken currentAccessToken) {
            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected final void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            }
        };
    }

    final void buildGoogleApiClient() {
        // The client is built on the application context, requests an ID token and the email, and
        // reports connection events to this activity's onConnected and onConnectionFailed.
        Context context = SysApplication.getAppContext();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void silentGoogleSignIn() {
        buildGoogleApiClient();
        // Connects and tries a silent Google sign-in; the client is always disconnected afterwards.
        Task.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                try {
                    // blockingConnect and await block the calling thread, which is why this runs
                    // on a bolts background thread. The silent result goes to MembershipApiManager
                    // whatever its status, but only when the connection succeeded.
                    if (googleApiClient.blockingConnect()
                            .isSuccess()) {
                        GoogleSignInResult result = Auth.GoogleSignInApi.silentSignIn(googleApiClient)
                                .await();

                        MembershipApiManager.getInstance().signInWithGoogle(result);
                    }
                } finally {
                    googleApiClient.disconnect();
                }
                return null;
            }
        });
    }

    final void fetchFacebookProfile() {
        // Graph "me" request using the current token; the fields it returns are set by the
        // parameters bundle below.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // With no user object, only a toast is shown: no auth source, analytics or
                        // sign-in is recorded.
                        if (object == null) {
                            ToastHelper
                                    .makeText(CentralizeLoginActivity.this,
                                            R.string.err_login_facebook_object_null,
                                            Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }

                        Log.d(TAG, "onCompleted name =  " + String.valueOf(object.optString("name")));
                        Log.d(TAG, "onCompleted email =  " + String.valueOf(object.optString("email")));
                        Log.d(TAG, "onCompleted picture =  " + String.valueOf("http://graph.facebook.com/" + AccessToken.getCurrentAccessToken().getUserId() + "/picture?height=100&width=100"));
                        Log.d(TAG, "onCompleted id =  " + String.valueOf(object.optString("id")));
                        Log.d(TAG, "onCompleted first_name =  " + String.valueOf(object.optString("first_name")));
                        Log.d(TAG, "onCompleted last_name =  " + String.valueOf(object.optString("last_name")));
                        Log.d(TAG, "onCompleted link =  " + String.valueOf(object.optString("link")));
                        Log.d(TAG, "onCompleted token received");
                        Log.d(TAG, "onCompleted token_for_business = " + String.valueOf(object.optString("token_for_business")));
                        UserProfile.getInstance().occupation = "Facebook";
                        UserPrefs.saveAuthSrc(SysApplication.getInstance(), "Facebook");

                        // Gender comes from the raw response JSON rather than from object;
                        // optString yields an empty string, not null, when the key is absent.
                        String gender = response.getJSONObject().optString("gender");
                        UserProfile.getInstance().setGender(gender);
                        UserPrefs.saveGender(SysApplication.getInstance(), gender);
                        // Analytics user properties are refreshed only after gender and age are
                        // stored, so the update includes them.
                        UserPropertyUtil.setAge(SysApplication.getInstance(), response);
                        SysApplication.getInstance().tracker.updateUserProperties();
                        SysApplication.getInstance().tracker.trackEventWithProperties("LoginSuccess", new EventParams().setSource("Facebook"));

                        // The optString reads turn missing fields into empty strings instead of
                        // exceptions. The picture URL is derived from the token's user ID with a
                        // fixed 100x100 size.
                        userProfile.token = AccessToken.getCurrentAccessToken().getToken();
                        userProfile.name = object.optString("name");
                        userProfile.email = object.optString("email");
                        userProfile.pictureUrl = "http://graph.facebook.com/" + AccessToken.getCurrentAccessToken().getUserId() + "/picture?height=100&width=100";
                        userProfile.id = object.optString("id");
                        userProfile.firstName = object.optString("first_name");
                        userProfile.lastName = object.optString("last_name");
                        userProfile.link = object.optString("link");
                        userProfile.tokenForBusiness = object.optString("token_for_business");

                        MembershipApiManager.getInstance().signInWithFacebook(userProfile);
                    }
                });
        // This field list decides what object holds; a key read above but missing here comes back
        // as an empty string.
        Bundle parameters = new Bundle();
        parameters.putString("fields",
                "id,name,link,email,last_name,first_name,token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public final void onConnectionSuspended(int i) {

    }

    @Override
    public final void onConnected(Bundle bundle) {
        try {
            if (loggingOut) {
                Auth.GoogleSignInApi.signOut(googleApiClient);
            }
        } catch (Exception ex) {
            Log.e(TAG, "onConnected - ex: " + ex);
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());

    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        startPhoneLogin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper receives this activity as the callback target, which routes the outcome
        // to onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @PermissionRequest(PERMISSION_REQUEST_CODE_RECEIVE_SMS)
    final void checkSMSPermission() {
        String[] permissions = {Manifest.permission.RECEIVE_SMS};
        if (PermissionHelper.hasPermissions(this, permissions)) {
            startPhoneLogin();
        } else {
            PermissionHelper.requestPermissions(this, PERMISSION_REQUEST_CODE_RECEIVE_SMS, permissions);
        }
    }

    /**
     * Toggles all five controls together. Enabling also dismisses any loading dialog, so failure
     * paths need only this one call; disabling never shows the dialog.
     */
    private void setButtonsClickable(boolean isClickable) {
        facebookLoginButton.setClickable(isClickable);
        phoneLoginButton.setClickable(isClickable);
        googleLoginButton.setClickable(isClickable);
        backButton.setClickable(isClickable);
        remindView.setClickable(isClickable);

        if (isClickable) {
            showLoading(false);
        }
    }

    final void showLoading(boolean isLoading) {
        // true builds and shows a fresh dialog that can't be cancelled by back or by outside taps.
        // false is a no-op when no dialog is showing.
        if (isLoading) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading_content));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Time of the last accepted remindView tap, in elapsedRealtime milliseconds; it starts at 0.
     */
    long lastClickTime = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackStateEvent event) {
        Log.d(TAG, "LoginEvent, event = " + event.enabled);
        showLoading(false);
        Log.d(TAG, "Login completed - LoginType: " + loginType);
        // FeedTutorialEvent is posted only for Facebook and Google. Phone logins and the initial
        // "loginType" value never post it.
        if("FACEBOOK".equals(loginType)||"GOOGLE".equals(loginType)){
            EventBus.getDefault().post(new FeedTutorialEvent());
        }
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountFlags event) {
        setButtonsClickable(true);
    }
}
