/*
 * Downloads one queued prefetch item per run to its local path and reports the outcome to the
 * item's listener. run() takes the next item and, if more are pending, hands a fresh worker to the
 * executor before starting. It then checks storage limits, resumes a partial file with an HTTP
 * Range request, follows redirects by hand and retries within the item's retry budget. Finally it
 * verifies the result by checksum or length. The worker shares the headers, space total and
 * network type with every other worker through the manager.
 */
package com.elderix.sdk.download2;

import com.elderix.sdk.tracking.AppConfig;
import com.elderix.sdk.util.HttpUtil;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Each instance handles at most one item; another item is picked up only by the new worker that
 * run() submits.
 */
final class DownloadWorker implements Runnable {
   final PrefetchQueue manager;

   DownloadWorker(PrefetchQueue manager) {
      this.manager = manager;
   }

   /**
    * Null arguments are skipped and every close error is swallowed, so one failing resource never
    * stops the others from closing; a call with all nulls does nothing.
    */
   private static void closeQuietly(InputStream stream, RandomAccessFile file, HttpURLConnection connection) {
      if(stream != null) {
         try {
            stream.close();
         } catch (Throwable e) {
            ;
         }
      }

      if(file != null) {
         try {
            file.close();
         } catch (Throwable e) {
            ;
         }
      }

      if(connection != null) {
         try {
            connection.disconnect();
         } catch (Throwable e) {
            ;
         }
      }

   }

   @Override
   public final void run() {
      // A null item returns before the try block, so no listener callback happens.
      PrefetchItem item = this.manager.takeNext();
      if(item == null) {
         return;
      }

      // The next worker is submitted before this download starts, so pending items are worked on
      // concurrently rather than one after another.
      if(this.manager.hasPending()) {
         this.manager.executor.execute(new DownloadWorker(this.manager));
      }

      PrefetchListener listener = item.listener;
      if(listener != null) {
         // validate runs outside the try block, so an exception here skips the listener callback
         // in the finally block.
         listener.validate(item);
      }

      byte[] buffer = new byte[8192];
      long expectedSize;
      // The size is copied once, so a later change to item.fileSize from the response's content
      // length does not alter the Range header on retries.
      if(item.fileSize != -1L) {
         expectedSize = item.fileSize;
      } else {
         expectedSize = -1L;
      }

      long downloaded = 0L;
      // -1 reports completion to the listener, any other value is reported as an error code
      int status = 4;

      try {
         // Both space limits apply only when the local path lies under the storage root path.
         boolean onStorage = item.localPath.contains(StorageUtil.getStorageInfo(this.manager.context).rootPath);
         if(onStorage && StorageUtil.getFreeSpace(item.localPath) < this.manager.maxSize) {
            Logger2.debug("no space for download creative (preserved size)");
            status = 3;
            return;
         }

         // availableSpace is the running total that successful downloads add to further below.
         if(onStorage && this.manager.availableSpace + item.fileSize > this.manager.maxBytes) {
            Logger2.debug("no space for download creative (used size)");
            status = 3;
            return;
         }

         // stream is declared outside the loop so that every catch branch can close it.
         InputStream stream = null;
         if(PrefetchQueue.isDownloaded(item)) {
            status = -1;
            closeQuietly(null, null, null);
            return;
         }

         File file = new File(item.localPath);
         if(file.exists() && file.length() < item.fileSize) {
            // resume a partial download
            item.loadedBytes = file.length();
         } else {
            file.createNewFile();
            item.loadedBytes = 0L;
         }

         boolean complete;
         // A file already at the expected size counts as done unless its checksum mismatches, in
         // which case it is recreated empty and downloaded from the start.
         if(item.loadedBytes == expectedSize) {
            if(item.checksum != null && !item.checksum.equals(StorageUtil.getChecksum(item.localPath))) {
               file.delete();
               file.createNewFile();
               item.loadedBytes = 0L;
               complete = false;
            } else {
               complete = true;
            }
         } else {
            complete = false;
         }

         if(complete) {
            status = -1;
            closeQuietly(null, null, null);
            return;
         }

         // The network type is recorded in pendingCount so that a failure can tell whether the
         // network changed during the download.
         this.manager.pendingCount = AppConfig.getNetworkType(this.manager.context);
         URL url = new URL(item.url);
         RandomAccessFile raf = null;
         HttpURLConnection connection = null;
         boolean failed = false;

         while(true) {
            // Each attempt costs one retry at the decrement below; with retries at 0 no request is
            // made and status 4 is reported.
            if(item.retries <= 0) {
               status = 4;
               return;
            }

            try {
               Logger2.debug("%s", item.url);
               --item.retries;
               connection = (HttpURLConnection)url.openConnection();
               connection.setConnectTimeout(5000);
               // Connect timeout is 5 seconds; read timeout is 600000 ms, i.e. 10 minutes.
               connection.setReadTimeout(600000);
               connection.setRequestMethod("GET");
               // The headers are built once and cached on the manager, so later workers reuse
               // them.
               if(this.manager.headers == null) {
                  this.manager.headers = this.manager.requester.buildHeaders();
               }

               HttpUtil.applyHeaders(this.manager.headers, connection);
               // Redirects are followed by hand, so each hop gets the headers and Range header
               // again.
               connection.setInstanceFollowRedirects(false);
               if(expectedSize != -1L) {
                  // For example, 1000 bytes already loaded and an expected size of 5000 gives
                  // "bytes=1000-4999".
                  connection.setRequestProperty("Range", String.format("bytes=%d-%d", new Object[]{item.loadedBytes, expectedSize - 1L}));
               }

               connection.connect();
               int responseCode = connection.getResponseCode();
               if(responseCode / 100 == 3) {
                  String location = HttpUtil.getRedirectUrl(connection, url.toString());
                  if(location == null) {
                     status = 2;
                     closeQuietly(stream, raf, connection);
                     return;
                  }

                  url = new URL(location);
                  closeQuietly(stream, raf, connection);
                  // a redirect does not use up a retry
                  ++item.retries;
                  continue;
               }

               // Any other status closes the connection and tries again, using up the retry taken
               // above.
               if(responseCode != 200 && responseCode != 206) {
                  closeQuietly(stream, raf, connection);
                  continue;
               }

               int contentLength = connection.getContentLength();
               if(contentLength != -1 && item.fileSize != (long)contentLength) {
                  item.fileSize = (long)contentLength;
               }

               // Mode "rwd" writes file content to the device on each write. Seeking to
               // loadedBytes makes a resumed download append after the bytes already on disk.
               raf = new RandomAccessFile(file, "rwd");
               raf.seek(item.loadedBytes);
               stream = connection.getInputStream();

               while(true) {
                  int read = stream.read(buffer);
                  if(read == -1) {
                     break;
                  }

                  raf.write(buffer, 0, read);
                  item.loadedBytes += (long)read;
                  // downloaded counts only this run's bytes, while loadedBytes includes the
                  // resumed part. Resuming at 1000 and reading 4000 gives 5000 and 4000.
                  downloaded += (long)read;
                  // When item.loading is set, the copy stops after the current chunk and
                  // verification follows.
                  if(item.loading) {
                     Logger2.info("Download task cancel [%s]", new Object[]{item.getFileName()});
                     break;
                  }
               }

               if(item.checksum != null && !item.checksum.equals(StorageUtil.getChecksum(item.localPath))) {
                  failed = true;
               }

               // Without a checksum, the loaded byte count must equal the reported content length,
               // unless the server reported none.
               if(item.checksum == null && contentLength != -1 && (long)contentLength != item.loadedBytes) {
                  failed = true;
               }

               if(failed) {
                  status = 6;
               } else {
                  status = -1;
               }

               closeQuietly(stream, raf, connection);
               if(failed) {
                  file.delete();
               } else {
                  if(item.localPath.contains(StorageUtil.getStorageInfo(this.manager.context).rootPath)) {
                     // Only successful downloads under the storage root add to the total that the
                     // used-size check compares with maxBytes.
                     this.manager.availableSpace += item.fileSize;
                  }

                  Logger2.info("Download task success [%s]", new Object[]{item.getFileName()});
               }

               return;
            } catch (FileNotFoundException e) {
               Logger2.error(e);
               status = 1;
               closeQuietly(stream, raf, connection);
               return;
            } catch (MalformedURLException e) {
               Logger2.error(e);
               status = 2;
               closeQuietly(stream, raf, connection);
               return;
            } catch (IOException e) {
               Logger2.error(e);
               int networkType = AppConfig.getNetworkType(this.manager.context);
               Logger2.info("Download Failed - network type: %s", new Object[]{AppConfig.getNetworkTypeName(networkType)});
               // A change of network pauses the manager and reports status 8; an error on the same
               // network reports status 7. Neither case retries.
               if(this.manager.pendingCount != networkType) {
                  Logger2.info("Download Failed [network change: %s --> %s]", new Object[]{AppConfig.getNetworkTypeName(this.manager.pendingCount), AppConfig.getNetworkTypeName(networkType)});
                  this.manager.pause();
                  this.manager.pendingCount = networkType;
                  status = 8;
               } else {
                  status = 7;
               }

               closeQuietly(stream, raf, connection);
               return;
            } catch (Throwable t) {
               Logger2.error(t);
               closeQuietly(stream, raf, connection);
               // If the file already passes the download check despite the error, the item is
               // reported as complete.
               if(item.checksum != null && PrefetchQueue.isDownloaded(item)) {
                  Logger2.debug("[%s] error but has download ok", item.getFileName());
                  status = -1;
                  return;
               }

               file.delete();
               Logger2.infoWithTag("Download", "Failed download - task file path: %s", new Object[]{file.getPath()});
               int networkType = AppConfig.getNetworkType(this.manager.context);
               Logger2.info("Download Failed - network type: %s", new Object[]{AppConfig.getNetworkTypeName(networkType)});
               // On the same network the loop goes round again, and the retry budget limits how
               // often.
               if(this.manager.pendingCount == networkType) {
                  // same network: try again
                  continue;
               }

               Logger2.info("Download Failed [network change: %s --> %s]", new Object[]{AppConfig.getNetworkTypeName(this.manager.pendingCount), AppConfig.getNetworkTypeName(networkType)});
               this.manager.pause();
               status = 8;
               this.manager.pendingCount = networkType;
               return;
            }
         }
      } catch (Throwable t) {
         // This catches errors from before the request loop, such as file creation or URL parsing,
         // and reports them as status 4.
         Logger2.error(t);
         status = 4;
      } finally {
         // Every return inside the try block passes through here, so each item that gets past
         // validate gets exactly one callback: onComplete for status -1, otherwise onError with
         // the status code.
         if(listener != null) {
            if(status == -1) {
               listener.onComplete(item, downloaded);
            } else {
               listener.onError(item, status, downloaded);
            }
         }
      }
   }
}
