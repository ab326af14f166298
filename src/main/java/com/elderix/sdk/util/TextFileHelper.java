/*
 * Text file helpers that read with a caller-given charset and write without reporting errors, plus
 * a recursive delete. Unlike FileHelper.read, the readers return null only for a missing file; a
 * read error yields whatever was read before it. readFile logs such errors, while readFileJoined
 * ignores them.
 */
package com.elderix.sdk.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public final class TextFileHelper
{
  public static String readFile(String path, String charsetName)
  {
    StringBuilder builder = new StringBuilder("");
    InputStreamReader streamReader = null;
    BufferedReader bufferedReader = null;
    try
    {
      // Null only for a missing file; an unknown charsetName or an I/O error falls to the catch
      // and returns the lines read so far, possibly an empty string.
      if (!new File(path).exists())
        return null;
      streamReader = new InputStreamReader(new FileInputStream(path), charsetName);
      bufferedReader = new BufferedReader(streamReader);
      while (true)
      {
        String line = bufferedReader.readLine();
        if (line == null)
          break;
        // Lines are concatenated without terminators.
        builder.append(line);
      }
    }
    catch (Exception exception)
    {
      Logger2.logException(exception);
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
    return builder.toString();
  }

  public static String readFileJoined(String path, String separator, String charsetName)
  {
    StringBuilder builder = new StringBuilder("");
    InputStreamReader streamReader = null;
    BufferedReader bufferedReader = null;
    try
    {
      if (!new File(path).exists())
        return null;
      streamReader = new InputStreamReader(new FileInputStream(path), charsetName);
      bufferedReader = new BufferedReader(streamReader);
      while (true)
      {
        String line = bufferedReader.readLine();
        if (line == null)
          break;
        builder.append(line);
        // The separator follows every line, including the last: lines a and b with a comma give
        // a,b, and an empty file gives an empty string.
        builder.append(separator);
      }
    }
    catch (Exception exception)
    {
      // Read errors are ignored; whatever was read so far is returned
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
      }
    }
    return builder.toString();
  }

  public static boolean writeFile(String path, String content)
  {
    boolean written = false;
    try
    {
      // Overwrites the file in the default charset; any failure, including a null path or null
      // content, just leaves the result false.
      BufferedWriter writer = new BufferedWriter(new FileWriter(path, false));
      writer.write(content);
      writer.flush();
      writer.close();
      written = true;
    }
    catch (Exception exception)
    {
    }
    return written;
  }

  public static void deleteRecursively(File directory)
  {
    // A null or nonexistent argument is ignored.
    if ((directory != null) && (directory.exists()))
    {
      // listFiles returns null for a plain file, so a file argument is removed directly by the
      // final delete.
      File[] children = directory.listFiles();
      if ((children != null) && (children.length != 0))
      {
        for (File child : children)
        {
          // Anything that is not a plain file is treated as a directory and recursed into.
          if (child.isFile())
            child.delete();
          else
            deleteRecursively(child);
        }
        // The directory is deleted after its children; delete results are not checked, so nothing
        // is reported either way.
        directory.delete();
        return;
      }
      directory.delete();
    }
  }
}
