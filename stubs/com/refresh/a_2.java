// Stand-in for the load-more RecyclerView library's loading listener under its shrunk name (com.refresh.a).
package com.refresh;

public interface a_2 {
    void a();
}
