/*
 * Uploads a local file to an Amazon S3 bucket and returns a URL for it. The constructor builds one
 * client from the access key pair held in XnappSelfieMain's parameters, fixed to the Asia Pacific
 * (Singapore) region. UploadToS3 then puts the file into the configured log bucket under the given
 * key.
 */
package com.evdenor.xnapp.xnappselfie.common;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;

public class S3Upload {

    public AmazonS3Client S3Client;

    public S3Upload()
    {
        try
        {
            AWSCredentials awsCredentials = new BasicAWSCredentials(
                    XnappSelfieMain.getInstance().getPrincipleParameters().getAWSAccessKey(), XnappSelfieMain.getInstance().getPrincipleParameters().getAWSSecretKey());

            S3Client = new AmazonS3Client(awsCredentials);
            S3Client.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_1));
            // When the xnapp.s3.endpoint system property is set, requests go to that endpoint with
            // path-style addressing, which puts the bucket name in the path instead of the host
            // name.
            if (System.getProperty("xnapp.s3.endpoint") != null) { S3Client.setEndpoint(System.getProperty("xnapp.s3.endpoint")); S3Client.setS3ClientOptions(com.amazonaws.services.s3.S3ClientOptions.builder().setPathStyleAccess(true).build()); }
        }
        catch(Exception ex)
        {
            // Failures are only logged, so S3Client is left null.
            XnappLog.logException("S3Upload",ex,"S3Upload");
            ex.printStackTrace();
        }
    }

    /**
     * Returns the logs URL prefix followed directly by keyName, with no separator added. Any
     * failure, including a null client, gives an empty string instead.
     */
    public String UploadToS3(String strFilePath,String keyName)
    {
        try
        {
            PutObjectRequest por = new PutObjectRequest(XnappSelfieMain.getInstance().getPrincipleParameters().getAWSLogBucket(), keyName, new File(strFilePath));
            S3Client.putObject(por);
            return XnappSelfieMain.getInstance().getPrincipleParameters().getAWSLogsURL() + keyName;
        }
        catch (AmazonServiceException ase)
        {
            XnappLog.logException("UploadToS3 ",ase,"S3Upload");
        }
        catch (AmazonClientException ace)
        {
            XnappLog.logException("UploadToS3 ",ace,"S3Upload");
        }
        catch (Exception ex)
        {
            XnappLog.logException("UploadToS3 ",ex,"S3Upload");
        }

        return "";
    }
}
