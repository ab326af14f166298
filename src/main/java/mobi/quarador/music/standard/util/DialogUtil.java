/*
 * Builds and shows custom alert dialogs: a one-button confirm dialog, a two-button dialog, an
 * error dialog derived from an ApiException, and a list of report reasons. Each builder inflates a
 * layout, fills its text views and attaches a small listener class that dismisses the dialog
 * before calling back. Every dialog goes through showDialog, which logs exceptions from show()
 * instead of throwing them.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import quarador.android.a044laoriginalbandaellimon.R;

import io.swagger.client.ApiException;

import org.json.JSONObject;

import com.talmetec.events.EventParams;

public final class DialogUtil {

    /**
     * An exception from show() is logged and swallowed, so the caller gets no sign that the dialog
     * never appeared.
     */
    public static void showDialog(AlertDialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            Log.e("DialogUtil", "alertShow - ex: " + e);
        }
    }

    /**
     * Overload without a title; the null title hides the title view.
     */
    public static void showConfirmDialog(final Context context, final String message, final String ok, final Callback listener) {
        showConfirmDialog(context, null, message, ok, listener);
    }

    public static void showTwoButtonDialog(final Context context, final String message, final String left, final String right, final TwoButtonCallback listener) {
        showTwoButtonDialog(context, null, message, left, right, listener);
    }

    /**
     * Passes -1 as the color, which keeps the button colors from the layout.
     */
    public static void showTwoButtonDialog(final Context context, final String title, final String message, final String left, final String right, final TwoButtonCallback listener) {
        showTwoButtonDialog(context, title, message, left, right, -1, listener);
    }


    /**
     * Left calls onFirstButton and right calls onSecondButton, each after dismissing. No cancel
     * listener is set, so cancelling with an outside touch reaches neither callback.
     */
    public static void showTwoButtonDialog(final Context context, final String title, final String message, final String left, final String right, final int color, final TwoButtonCallback listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_comfirm_dialog_two_button, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        TextView titleTv = (TextView) view.findViewById(R.id.tvTitle);
        TextView messageTv = (TextView) view.findViewById(R.id.tvMessage);
        TextView leftTextView = (TextView) view.findViewById(R.id.tvLeft);
        TextView rightTextView = (TextView) view.findViewById(R.id.tvRight);
        if (color != -1) {
            leftTextView.setTextColor(color);
            rightTextView.setTextColor(color);
        }

        DebugUtils.expandTouchArea(leftTextView, 50, 20, 20, 20, context);
        DebugUtils.expandTouchArea(rightTextView, 50, 20, 20, 20, context);

        // A null or empty title hides the title view instead of leaving an empty row.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        // Null or empty texts become "", so setText never receives null.
        messageTv.setText(TextUtils.isEmpty(message) ? "" : message);
        leftTextView.setText(TextUtils.isEmpty(left) ? "" : left);
        rightTextView.setText(TextUtils.isEmpty(right) ? "" : right);
        leftTextView.setOnClickListener(new FirstButtonListener(alertDialog, listener));
        rightTextView.setOnClickListener(new SecondButtonListener(alertDialog, listener));
        DialogUtil.showDialog(alertDialog);
    }

    public static void showConfirmDialog(final Context context, final String title, final String message, final String ok, final Callback listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_comfirm_dialog, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        TextView titleTv = (TextView) view.findViewById(R.id.tvTitle);
        TextView messageTv = (TextView) view.findViewById(R.id.tvMessage);
        TextView okTextView = (TextView) view.findViewById(R.id.tvOk);

        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        messageTv.setText(TextUtils.isEmpty(message) ? "" : message);
        okTextView.setText(TextUtils.isEmpty(ok) ? "" : ok);

        DebugUtils.expandTouchArea(okTextView, 50, 20, 20, 20, context);

        okTextView.setOnClickListener(new ConfirmDismissClickListener(alertDialog, listener));

        // Only a CancelableCallback gets a cancel listener, which keeps the cast in
        // CallbackCancelListener valid. A plain Callback is told nothing when the dialog is
        // cancelled.
        if (listener instanceof CancelableCallback) {
            final CancelableCallback c = (CancelableCallback) listener;
            alertDialog.setOnCancelListener(new CallbackCancelListener(c));
        }
        DialogUtil.showDialog(alertDialog);

    }

    /**
     * Shows a server error dialog for a failed API call. It shows nothing when the activity is
     * null or finishing, when the exception is null, or for HTTP 404.
     */
    public static void showApiExceptionDialog(Activity activity, ApiException e) {
        if (activity == null || e == null || activity.isFinishing()) {
            return;
        }

        final int httpCode = e.getCode();

        int code = 0;
        if (httpCode == 404) {
            return;
        }
        // Reads "code" from the JSON body and falls back to "error"; optInt returns 0 when a field
        // is missing. A body that is not JSON is only logged and leaves code at 0.
        try {
            JSONObject jsonObject = new JSONObject(e.getResponseBody());
            code = jsonObject.optInt("code");
            if (code == 0) {
                code = jsonObject.optInt("error");
            }
        } catch (Exception e1) {
            Log.e("DialogUtil", "showApiException: ", e1);
        }
        // Falls back to the HTTP status. For example, a 500 with body {"error":7} shows 7, and a
        // 500 with a non-JSON body shows 500.
        if (code == 0) {
            code = httpCode;
        }
        // A zero or negative code means there is nothing to report, so no dialog is shown.
        if (code <= 0) {
            return;
        }

        String title = activity.getString(R.string.err_feed_upload_server_no_response) + "(" + code + ")";
        // This four-argument overload treats its text as the message, so the code text appears in
        // the message view with the title hidden, and there is no callback.
        DialogUtil.showConfirmDialog(activity, title, activity.getString(R.string.ok), null);
    }

    /**
     * Lists the block_reason array as choices. ReportReasonListener maps the tapped index back to
     * that entry's string resource to choose what to log.
     */
    public static void showReportDialog(final Context context, final String commentId, final EventParams report) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.feed_block_message);
        final DialogInterface.OnClickListener itemsOnClick = new ReportReasonListener(context, commentId, report);
        builder.setItems(R.array.block_reason, itemsOnClick);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        DialogUtil.showDialog(dialog);
    }

}
