/*
 * Uploads one local file to Amazon S3 in the background through a CloudStorage's client.
 * doInBackground reads four string parameters, and uploadFile stores the file under a timestamped
 * key, makes it publicly readable and saves its URL in shareLink. onPostExecute then reports that
 * URL, or a failure, to the CloudStorage's listener on the main thread. The CloudStorage supplies
 * both the s3Client and the listener.
 */
package mobi.quarador.music.standard.util;

import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AccessControlList;
import com.amazonaws.services.s3.model.GroupGrantee;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.Permission;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class S3UploadTask extends AsyncTask
{
    final CloudStorage uploader;
    
    /**
     * Written on the background thread and read in onPostExecute; it is set only when the upload
     * succeeds.
     */
    private String shareLink;
    
    
    private S3UploadTask(CloudStorage uploader)
    {
        this.uploader = uploader;
    }
    
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Parameters, in order: bucket name, key prefix, upload type and local file path.
        String bucketName = ((String[]) params)[0];
        String bucketPrefix = ((String[]) params)[1];
        String uploadType = ((String[]) params)[2];
        String filePath = ((String[]) params)[3];
        
        return Boolean.valueOf(uploadFile(bucketName, bucketPrefix, uploadType, filePath));
    }
    
    
    @Override
    protected final void onPostExecute(Object resultObject)
    {
        // Runs on the main thread. With no listener, the result is dropped.
        boolean result = ((Boolean) resultObject).booleanValue();
        if (uploader.listener != null)
        {
            if (result) uploader.listener.onCompleted(shareLink);
            else
                uploader.listener.onFailed();
        }
    }
    
    
    private boolean uploadFile(String bucketName, String bucketPrefix, String uploadType, String filePath)
    {
        boolean result = false;
        
        try
        {
            File file = new File(filePath);
            String fileName = file.getName();
            // The extension keeps its dot and runs from the last dot: "clip.v2.mp3" gives ".mp3",
            // and a name without a dot gives "".
            int dot = fileName.lastIndexOf(".");
            String fileExtension = dot == -1 ? "" : fileName.substring(dot);
            
            AmazonS3 s3Client = uploader.s3Client;
            // A missing bucket is created before any object is written to it.
            if (!s3Client.doesBucketExist(bucketName))
            {
                new StringBuilder("bucket[").append(bucketName).append("] not exist");
                s3Client.createBucket(bucketName);
            }
            new StringBuilder("bucket[").append(bucketName).append("] exist");
            
            // Create an empty "folder" object for the prefix first
            AmazonS3 amazonS3 = uploader.s3Client;
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentLength(0);
            ByteArrayInputStream inpustStream = new ByteArrayInputStream(new byte[0]);
            // A zero-length object whose key ends in "/" serves as a folder entry "prefix/type/".
            PutObjectRequest request = new PutObjectRequest(bucketName, bucketPrefix + "/" + uploadType + "/",
                    inpustStream, metadata);
            amazonS3.putObject(request);
            
            // The key is prefix/type/ plus a timestamp to the second and the extension. Two
            // uploads of one type within the same second get the same key, and the later replaces
            // the earlier.
            String key = bucketPrefix
                    + "/"
                    + uploadType
                    + "/"
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + fileExtension;
            new StringBuilder("path: ").append(filePath).append(", key: ").append(key);
            
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, key, file);
            uploader.s3Client.putObject(putObjectRequest);
            
            // Fetches the object's ACL, adds public read for all users and writes it back, so the
            // URL from getUrl can be opened without credentials.
            AccessControlList acl = uploader.s3Client.getObjectAcl(bucketName, key);
            acl.grantPermission(GroupGrantee.AllUsers, Permission.Read);
            uploader.s3Client.setObjectAcl(bucketName, key, acl);
            
            // getUrl is defined on AmazonS3Client, so s3Client must be that class or this cast
            // throws, and neither catch below handles that.
            AmazonS3Client amazonClient = (AmazonS3Client) uploader.s3Client;
            URL url = amazonClient.getUrl(bucketName, key);
            shareLink = url.toString();
            
            new StringBuilder("shareLink: ").append(shareLink);
            
            result = true;
        }
        catch (AmazonServiceException ase)
        {
            // AmazonServiceException is a subclass of AmazonClientException, so it must be caught
            // first. Both are logged and leave result false, which onPostExecute reports as a
            // failure.
            Log.e("AmazonS3", "doTask - AmazonServiceException: " + ase);
        }
        catch (AmazonClientException ace)
        {
            Log.e("AmazonS3", "doTask - AmazonClientException: " + ace);
            
        }
        return result;
    }
    
    
    /**
     * Public way to build the task; only the uploader is passed on.
     */
    public S3UploadTask(CloudStorage uploader, byte ignored)
    {
        this(uploader);
    }
}
