// Stand-in for the load-more RecyclerView library's RefreshListener (com.refresh, not served): told when more rows are wanted.
package com.refresh;

public interface RefreshListener {
    void onRefresh();
}
