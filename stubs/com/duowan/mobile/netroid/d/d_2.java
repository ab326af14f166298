// Stand-in for Netroid's FileDownloader.DownloadController under its shrunk name (com.duowan.mobile.netroid.d.d, not served):
// the handle of one file download.
package com.duowan.mobile.netroid.d;

public class d_2 {
}
