// Stand-in for hf-recyclerview's HeaderAndFooterRecyclerView (not served): a RecyclerView that shows
// footer views after the rows of the adapter it is given.
package com.takwolf.android.hfrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Only footer views can be added to this stub, whereas the hf-recyclerview class it imitates can
 * also place header views before the adapter's rows.
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    private final List<View> footers = new ArrayList<>();
    private final Wrapper wrapper = new Wrapper();
    private Adapter inner;

    public HeaderAndFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(wrapper.forward);
        }
        inner = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(wrapper.forward);
        }
        super.setAdapter(wrapper);
        wrapper.notifyDataSetChanged();
    }

    /** The adapter given to setAdapter, without the footer rows. */
    @Override
    public Adapter getAdapter() {
        return inner;
    }

    private static final class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(view);
        }
    }

    @SuppressWarnings("unchecked")
    private final class Wrapper extends Adapter<ViewHolder> {
        final AdapterDataObserver forward = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };

        private int innerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < innerCount()) {
                return inner.getItemViewType(position);
            }
            return FOOTER_TYPE + position - innerCount();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
                return new FixedHolder(detach(footers.get(viewType - FOOTER_TYPE)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                inner.onBindViewHolder(holder, position);
            }
        }

        // The rows' adapter hears of the list and of its rows' windows as if it were set directly.
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (inner != null) inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (inner != null) inner.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (inner != null && !(holder instanceof FixedHolder)) inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (inner != null && !(holder instanceof FixedHolder)) inner.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (inner != null && !(holder instanceof FixedHolder)) inner.onViewRecycled(holder);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }
}
