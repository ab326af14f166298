/*
 * Keeps process-wide avatar state on a lazily created singleton: the image loader, two display
 * option sets that EnterUserNameActivtiy fills in on first use, and the last upload response code.
 * Static helpers build the upload authorization header, turn a path into a file URI, and hash a
 * file for the upload link request.
 */
package mobi.quarador.music.standard.util.account;

import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mobi.quarador.music.api.MembershipApiManager;

public class AvatarImageManager {

    private static AvatarImageManager instance;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions imageOptions;
    /**
     * The avatar upload flow treats only a value of 200 here as success.
     */
    public int responseCode;
    DisplayImageOptions avatarOptions;


    public static AvatarImageManager getInstance() {
        if (instance == null) {
            synchronized (AvatarImageManager.class) {
                if (instance == null) {
                    instance = new AvatarImageManager();
                }
            }
        }

        return instance;
    }

    /**
     * Gives "0" when the membership service ticket is empty, otherwise "Bearer " followed by the
     * ticket.
     */
    public static String getAuthorizationHeader() {
        return String.valueOf(
                TextUtils.isEmpty(MembershipApiManager.getInstance().getMembershipApi().getServiceTicket()) ? "0"
                        : String.format("Bearer %s",
                        MembershipApiManager.getInstance().getMembershipApi().getServiceTicket()));
    }

    public static Uri pathToUri(String path) {
        File file = new File(path);
        return Uri.fromFile(file);
    }

    /**
     * Reads the file through the digest in 8 KB chunks until read returns -1, then Base64-encodes
     * the 16-byte MD5, which always gives 24 characters ending in "==".
     */
    public static String computeFileMd5(File file) throws IOException, NoSuchAlgorithmException {
        FileInputStream inputStream = new FileInputStream(file);

        MessageDigest md = MessageDigest.getInstance("MD5");
        DigestInputStream dis = new DigestInputStream(inputStream, md);
        byte[] buffer = new byte[8192];
        while (dis.read(buffer) > 0);
        String output = new String(org.apache.commons.codec.binary.Base64.encodeBase64(dis.getMessageDigest().digest()));
        inputStream.getChannel().position(0);

        return output;
    }
}
