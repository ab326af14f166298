/*
 * Small file utilities that catch and log their own exceptions and signal failure through return
 * values: 0 for a timestamp, false for a write, null for a read.
 */
package com.elderix.sdk.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public final class FileHelper
{
  public static boolean exists2(String path)
  {
    return new File(path).exists();
  }

  /**
   * Returns 0 both for a missing file and on failure, so 0 cannot be told apart from a real epoch
   * timestamp.
   */
  public static long getLastModified(String path)
  {
    try
    {
      File file = new File(path);
      if (file.exists())
        return file.lastModified();
    }
    catch (Exception exception)
    {
      Logger2.logException(exception);
    }
    return 0L;
  }

  public static boolean write(String path, String content)
  {
    BufferedWriter writer = null;
    try
    {
      // Overwrites any existing file, using the platform default charset because FileWriter is
      // given none here.
      writer = new BufferedWriter(new FileWriter(path, false));
      writer.write(content);
      writer.flush();
      writer.close();
      return true;
    }
    catch (Exception exception)
    {
      Logger2.logException(exception);
      return false;
    }
    finally
    {
      // Closing again after a successful close has no effect, as a closed Writer ignores further
      // close calls.
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (Exception closeException)
        {
          Logger2.logException(closeException);
        }
      }
    }
  }

  public static String read(String path)
  {
    InputStreamReader streamReader = null;
    BufferedReader bufferedReader = null;
    try
    {
      File file = new File(path);
      // A missing file gives null, the same value a read error gives.
      if (!file.exists())
        return null;
      StringBuilder builder = new StringBuilder("");
      // Decoded as UTF-8, unlike write, which uses the default charset.
      streamReader = new InputStreamReader(new FileInputStream(file), "UTF8");
      bufferedReader = new BufferedReader(streamReader);
      while (true)
      {
        String line = bufferedReader.readLine();
        if (line == null)
          break;
        // Line terminators are dropped, so lines a and b read back as ab; an empty file gives an
        // empty string.
        builder.append(line);
      }
      return builder.toString();
    }
    catch (Exception exception)
    {
      Logger2.logException(exception);
      return null;
    }
    finally
    {
      try
      {
        if (streamReader != null)
          streamReader.close();
        if (bufferedReader != null)
          bufferedReader.close();
      }
      catch (Exception closeException)
      {
        Logger2.logException(closeException);
      }
    }
  }
}
