/*
 * Drives the credit screens under Robolectric against the local backend, then checks what the
 * server's records show afterwards. Two helpers speak the backend's protocol directly: each form
 * field's name and value is encrypted with TripleDesCipher and URL-encoded, then posted to an /EMS
 * endpoint, and the reply to the hearts query is decrypted. Each test builds HistoryActivity or
 * SubscribeActivity and calls settle so background requests and main-looper work finish. It then
 * reads the latest alert dialog, toast or list rows. Billing is expected to fail, so the tests
 * assert the error text and that no hearts or subscription result.
 */
package mobi.quarador.music.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import mobi.quarador.music.BackendTest;
import mobi.quarador.music.standard.HistoryActivity;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.model.PurchaseBean;
import mobi.quarador.music.standard.util.AccountHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quarador.android.a044laoriginalbandaellimon.R;

/** Credits: the history tab lists the member's ledger from /EMS/iaph; heart purchases and the subscription fail at billing. */
public class PurchaseTest extends BackendTest {

    /** Seeds the ledger as the server does for an order it cannot verify (0 hearts credited). */
    private static void unverifiedOrder(String account, String product) throws Exception {
        // Each pair is name=value with both halves encrypted; the order id is fixed, so every call
        // posts the same order.
        String body = field("account", account) + "&" + field("orderid", "order-1") + "&" + field("productid", product);
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/EMS/in_app_purchase").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the answer; the reply itself
        // is not checked.
        c.getResponseCode();
        c.disconnect();
    }

    private static String field(String name, String value) throws Exception {
        // URL-encoding keeps whatever characters the cipher emits intact through form decoding.
        return URLEncoder.encode(TripleDesCipher.encrypt(name), "UTF-8") + "=" + URLEncoder.encode(TripleDesCipher.encrypt(value), "UTF-8");
    }

    /** The member's hearts as the server counts them (/EMS/qry answers "heart[n]"). */
    private static String hearts(String account) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/EMS/qry").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(field("account", account).getBytes(StandardCharsets.UTF_8));
        }
        // trim removes surrounding whitespace, such as a trailing newline, before the text is
        // decrypted.
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        c.disconnect();
        return TripleDesCipher.decrypt(reply);
    }

    @Test
    public void heartPackTapFailsAtBillingAndAddsNoHearts() throws Exception {
        // the pack list as an earlier load cached it on the application
        SysApplication.getInstance().postList = new ArrayList<>(Collections.singletonList(
                new PurchaseBean("100 hearts", "USD $0.99", "hearts_100", 100)));
        // setup runs create, start and resume, so the screen begins its billing setup at once.
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup().get();
        // Half a second lets the billing setup fail and post its alert to the main looper.
        settle(500);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        // Only the prefix up to "(EX-1001-" is checked; the rest of the message is left open.
        assertTrue(message.getText().toString(), message.getText().toString().startsWith(screen.getString(R.string.err_iap_setup_fail) + " (EX-1001-"));

        // The credit tab is found by its menu title tag and shows the pack list seeded above.
        View credit = screen.getSupportFragmentManager().findFragmentByTag(screen.getString(R.string.menu_credit)).getView();
        ListView packs = credit.findViewById(R.id.purchase_main_list);
        // Taps position 0, the single 100-hearts pack; a null view is enough for performItemClick.
        packs.performItemClick(null, 0, 0);
        settle(300);
        // With billing not set up, the tap only shows the connecting toast.
        assertEquals(screen.getString(R.string.iap_connecting), ShadowToast.getTextOfLatestToast());
        // The server still counts zero hearts, so nothing was credited.
        assertEquals("heart[0]", hearts(AccountHelper.instance.getUserAccount()));
        // Cleared so that later tests in the same application do not see the seeded pack.
        SysApplication.getInstance().postList = null;
    }

    @Test
    public void subscribeButtonDoesNotMakeSubscriber() throws Exception {
        // Built fresh for this test, with no subscription state seeded beforehand.
        SubscribeActivity screen = Robolectric.buildActivity(SubscribeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class)).setup().get();
        // The subscribe button starts the purchase flow, which billing answers with a failure.
        screen.findViewById(R.id.tvSubscribe).performClick();
        settle(500);
        assertFalse("billing answered unpaid", SysApplication.getInstance().isSubscribed());
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvMessage);
        // The app's own dialog layout shows the billing result in tvMessage, beginning with
        // "IabResult: ".
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("IabResult: "));
    }

    @Test
    public void historyTabListsLedger() throws Exception {
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)).setup().get();
        // The order is seeded only after the screen has settled, so the history tab opened next is
        // what must fetch it.
        settle(500);
        unverifiedOrder(AccountHelper.instance.getUserAccount(), "hearts_100");
        FragmentTabHost host = screen.findViewById(android.R.id.tabhost);
        // Switching tabs brings up the history fragment, which requests the ledger.
        host.setCurrentTabByTag(screen.getString(R.string.credit_history));
        // Two seconds gives the ledger request time to return and the list time to fill.
        settle(2000);
        View tab = screen.getSupportFragmentManager().findFragmentByTag(screen.getString(R.string.credit_history)).getView();
        ListView list = tab.findViewById(R.id.history_fragment_listview);
        // Exactly one row: the single order seeded above.
        assertEquals(1, list.getAdapter().getCount());
        // getView with no convertView builds the row directly, without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("the order, no hearts credited", "Purchase hearts_100 not verified : 0", ((TextView) row.findViewById(R.id.redeem_text_tile)).getText().toString());
    }
}
