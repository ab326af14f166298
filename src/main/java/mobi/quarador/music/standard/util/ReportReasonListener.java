/*
 * Handles a tap in the report-reason list. It looks up the string resource behind the tapped
 * entry, records a tracker event with that reason for the comment and shows a confirmation toast,
 * then dismisses the dialog in every case.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;

import quarador.android.a044laoriginalbandaellimon.R;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class ReportReasonListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final String commentId;
    private final EventParams report;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // Reading the array as a TypedArray gives the resource id of each entry, so the switch
        // does not depend on the localized text; an index without a resource yields 0.
        final TypedArray ar = context.getResources().obtainTypedArray(R.array.block_reason);
        final int resId = ar.getResourceId(which, 0);
        // Only the abusive and spam entries log and show a toast; any other reason just closes the
        // dialog.
        switch (resId) {
            case R.string.feed_block_abusive:
                // The reason is written into the shared report EventParams through setMessage
                // before it is tracked under commentId.
                SysApplication.getInstance().tracker.trackEventWithProperties(commentId, report.setMessage("abusive"));
                ToastHelper.makeText(context, R.string.Comment_Report_Toast_Text, 0).show();

                break;
            case R.string.feed_block_spam:
                SysApplication.getInstance().tracker.trackEventWithProperties(commentId, report.setMessage("spam"));
                ToastHelper.makeText(context, R.string.Comment_Report_Toast_Text, 0).show();
                break;
            default:
                break;
        }
        dialog.dismiss();
    }


    ReportReasonListener(Context context, String commentId, EventParams report) {
        this.context = context;
        this.commentId = commentId;
        this.report = report;
    }
}
