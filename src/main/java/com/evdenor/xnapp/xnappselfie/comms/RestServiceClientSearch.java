/*
 * Posts JSON to a service like RestServiceClient does, but one instance keeps a single client and
 * a single HttpPost and reuses them for every call. The request is built on the first
 * executeRequest, so the URL of that first call is the one used afterwards. Each call then
 * replaces the body and, when a token is given, the Authorization header. It also measures how
 * long each request took and logs that time beside the reason phrase.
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RestServiceClientSearch
{
    //------------------------------------
    //VARIABLE DECLARATION
    //------------------------------------
    public HttpPost request;
    public HttpParams httpParams;
    /**
     * Built once in the constructor with a 10-second connect timeout and shared by all calls on
     * this instance.
     */
    public HttpClient httpClient;

    //------------------------------------
    //CONSTRUCTOR
    //------------------------------------
    public RestServiceClientSearch()
    {
        request = null;

        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        httpClient = new DefaultHttpClient(httpParams);
    }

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
    //                  Request Data
    //                  and Action
    //                  Token
    // Return Value	: RSResponse
    //---------------------------------------------------------------------------------
    public RSResponse executeRequest(String url, String method, String data, String action, String strtokenString)
    {
        String resultString = "";
        HttpResponse httpResponse;

        RSResponse rsResponse = new RSResponse();

        try
        {
            // Unlike RestServiceClient, only the sync-times log endpoint has its request body left
            // out of the log.
            if(!url.contains("updatesynctimeslog"))
            {
                XnappLog.logWrite("WebService Call:" + url + " with request json: " + data,"RestServiceSearch");
            }
            else
            {
                XnappLog.logWrite("WebService Call:" + url,"RestServiceSearch");
            }
            // Because of this check, the url argument no longer affects the request after the
            // first call.
            if (null == request)
            {
                XnappLog.logWrite("Initializing request:" + url,"RestServiceSearch");
                request = new HttpPost(url);
                request.setHeader("Content-Type", "application/json");
                request.setHeader("Accept-Encoding", "gzip, deflate, br");
            }
            // setHeader replaces any earlier Authorization value, and a call without a token
            // leaves the header from an earlier call in place.
            if(strtokenString != null && !strtokenString.isEmpty())
            {
                request.setHeader("Authorization", "Bearer "+strtokenString);
            }

            request.setEntity(new StringEntity(data,"UTF-8"));
            // Wall-clock time around execute only, in milliseconds; for example a start of 1000
            // and a finish of 1350 logs ":350" after the reason phrase.
            long lExecuteTime = System.currentTimeMillis();

            httpResponse = FirebasePerfHttpClient.execute(httpClient,request);

            long lTotalTime = ( System.currentTimeMillis() - lExecuteTime );

            rsResponse.setStatusCode(httpResponse.getStatusLine().getStatusCode());
            rsResponse.setReasonPhrase(httpResponse.getStatusLine().getReasonPhrase());

            XnappLog.logWrite("ReasonPhrase: " + rsResponse.getReasonPhrase() + ":" + lTotalTime,"RestServiceSearch");

            HttpEntity httpEntity = httpResponse.getEntity();

            if(strtokenString != null && rsResponse.getReasonPhrase().equalsIgnoreCase(CommonMethods.mContext.getString(R.string.Msg_Unauthorized)))
            {
                resultString = rsResponse.getReasonPhrase();
                // The unread body is consumed so that the shared client's connection is released
                // before the next request on it.
                if (httpEntity != null) httpEntity.consumeContent();
            }
            else if (httpEntity != null)
            {
                // Reading the stream to the end and closing it also frees the connection for reuse
                // by the shared client.
                InputStream inputStream = httpEntity.getContent();
                resultString = CommonMethods.convertStreamToString(inputStream);
                inputStream.close();
            }
        }
        catch (Exception e)
        {
            Log.e("RestServiceClient", String.valueOf(e.getMessage()));
            XnappLog.logException("RestServiceClient "+url,e,"RestServiceSearch");
        }

        rsResponse.setResponse(resultString);
        if(!url.contains("updatesynctimeslog"))
        {
            XnappLog.logWrite("WebService Response Json:" + resultString,"RestServiceSearch");
        }
        return rsResponse;
    }

}
