package mobi.quarador.music.standard.util;

import android.content.Context;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Decrypts the bundled songs (encrypted raw resources) through the native library "aesdecrypt".
 * Where that library is absent, the bundled songs are plain audio: their bytes are copied as they
 * are.
 */
public final class AESDecrypt {
    private static AESDecrypt instance;
    private static boolean libraryLoaded;
    public Context context;

    static {
        try {
            System.loadLibrary("aesdecrypt");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("AESDecrypt", "loadLibrary - " + e);
        }
    }

    public static synchronized AESDecrypt getInstance() {
        if (instance == null) {
            instance = new AESDecrypt();
            instance.context = SysApplication.getInstance();
        }
        return instance;
    }

    /** Writes the decrypted length bytes at offset of the descriptor to outputPath; -1 on failure. */
    private native int decodeFileFd(String outputPath, FileDescriptor fd, int offset, int length);

    public int decodeFileFdFromJNI(String outputPath, FileDescriptor fd, int offset, int length) {
        if (libraryLoaded) {
            return decodeFileFd(outputPath, fd, offset, length);
        }
        // The descriptor belongs to the caller, so the stream over it is left open.
        FileInputStream in = new FileInputStream(fd);
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            in.getChannel().position(offset);
            byte[] buffer = new byte[8192];
            int left = length;
            int read;
            while (left > 0 && (read = in.read(buffer, 0, Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
            }
            return 0;
        } catch (IOException e) {
            Log.e("AESDecrypt", "copy - " + e);
            return -1;
        }
    }
}
