/*
 * Sends a JSON body to a URL as an HTTP POST and packs the status code, reason phrase and response
 * text into an RSResponse. The four-argument call forwards with no token. The five-argument call
 * builds a fresh client for each request, adds a bearer header when a token is given, and logs the
 * call and reply through XnappLog. Errors are caught and logged, so callers always get an
 * RSResponse back and must check its status and text.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class RestServiceClient
{
    //---------------------------------------------------------------------------------
    // Method Name	: executeRequest
    // Purpose		: Default method for executing request
    // Parameters	: Request Url
    //                Request Method
    //					Request Data
    //                  and Action
    // Return Value	: RSResponse
    //---------------------------------------------------------------------------------
    public RSResponse executeRequest(String url, String method, String data, String action)
    {
        return executeRequest(url, method, data, action,null );
    }

    //---------------------------------------------------------------------------------
    // Method Name	: executeRequest
    // Purpose		: Overloaded method for executing request
    // Parameters	: Request Url
    //                Request Method
    //					Request Data
    //                  and Action
    //                  Token
    // Return Value	: RSResponse
    //---------------------------------------------------------------------------------
    public RSResponse executeRequest(String url, String method, String data, String action, String strtokenString)
    {
        // Stays empty when the request fails or the reply has no body, and that empty string is
        // what the caller receives.
        String resultString = "";
        HttpResponse httpResponse;

        BasicHttpParams httpParameters = new BasicHttpParams();
        // Only the connect phase is limited to 10 seconds; no socket timeout is set here, so this
        // setting does not cut off a slow reply.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        RSResponse rsResponse = new RSResponse();

        try
        {
            // Request bodies for the sync-times log and device-token endpoints are kept out of the
            // log; for them only the URL is written.
            if(!url.contains("updatesynctimeslog") && !url.contains("updatedevicetokenId"))
            {
                XnappLog.logWrite("WebService Call:" + url + " with request json: " + data,"RestService");
            }
            else
            {
                XnappLog.logWrite("WebService Call:" + url,"RestService");
            }
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type", "application/json");
            // A null or empty token sends the request without an Authorization header.
            if(strtokenString != null && !strtokenString.isEmpty())
            {
                httpPost.setHeader("Authorization", "Bearer " + strtokenString);
            }
            httpPost.setEntity(new StringEntity(data,"UTF-8"));

            // The Firebase wrapper runs the request on the given client and records it as a
            // network trace.
            httpResponse = FirebasePerfHttpClient.execute(httpClient,httpPost);

            rsResponse.setStatusCode(httpResponse.getStatusLine().getStatusCode());
            rsResponse.setReasonPhrase(httpResponse.getStatusLine().getReasonPhrase());

            XnappLog.logWrite("ReasonPhrase: " + rsResponse.getReasonPhrase(),"RestService");

            HttpEntity httpEntity = httpResponse.getEntity();
            // When a token was sent and the reason phrase equals the localized Unauthorized text,
            // the body is not read; the reason phrase itself becomes the response text, which
            // callers can compare against. This needs CommonMethods.mContext to be set.
            if(strtokenString != null && rsResponse.getReasonPhrase().equalsIgnoreCase(CommonMethods.mContext.getString(R.string.Msg_Unauthorized)))
            {
                resultString = rsResponse.getReasonPhrase();
            }
            else if (httpEntity != null)
            {
                InputStream inputStream = httpEntity.getContent();
                resultString = CommonMethods.convertStreamToString(inputStream);
                inputStream.close();
            }

        } catch (Exception e)
        {
            // Any failure, including a connect timeout, leaves the status fields as they were set
            // so far and the response text empty.
            Log.e("RestServiceClient", String.valueOf(e.getMessage()));
            XnappLog.logException("RestServiceClient " + url, e,"RestService");
        }

        rsResponse.setResponse(resultString);
        // Only sync-times log replies are left out of the response log.
        if(!url.contains("updatesynctimeslog"))
        {
            XnappLog.logWrite("WebService Response Json:" + resultString,"RestService");
        }
        return rsResponse;
    }
}
