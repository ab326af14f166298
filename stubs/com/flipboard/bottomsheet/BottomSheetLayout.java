// Stand-in for Flipboard's BottomSheetLayout (not served): a layout that shows a sheet view over its content,
// docked at the bottom on a dimmed backdrop; a tap on the backdrop dismisses it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View backdrop;
    private View sheet;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showWithSheetView(View sheetView) {
        dismissSheet(null);
        backdrop = new View(getContext());
        backdrop.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        backdrop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet(null);
            }
        });
        addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sheet = sheetView;
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Removes the sheet, then runs runAfter when it is not null. */
    public void dismissSheet(Runnable runAfter) {
        if (sheet != null) {
            removeView(backdrop);
            removeView(sheet);
            sheet = null;
            backdrop = null;
        }
        if (runAfter != null) {
            runAfter.run();
        }
    }
}
