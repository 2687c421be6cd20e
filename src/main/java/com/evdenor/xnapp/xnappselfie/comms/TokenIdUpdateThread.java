/*
 * Sends the device token to the server, retrying every minute until the server accepts it. Each
 * attempt builds a JSON message with the device token, session token, current time and device
 * type, hashes and signs it, and posts the message and signature through RestServiceClient. On a
 * 200 reply whose JSON has status_id 1, it clears the pending token-update flag in XnappSelfieMain
 * and the thread ends.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;

import org.json.JSONObject;

public class TokenIdUpdateThread extends Thread
{

    //---------------------------------------------------------------------------------
    // Method Name	: run
    // Purpose		: To update device token id to Server
    // Parameters	:
    //
    // Return Value	:
    //---------------------------------------------------------------------------------
    @Override
    public void run()
    {
        boolean bResetRequest = false;
        RestServiceClient restServiceClient = new RestServiceClient();
        while (!bResetRequest)
        {
            try
            {
                JSONObject MsgJsonObject = new JSONObject();

                MsgJsonObject.put("device_token_id",XnappSelfieMain.getInstance().getDeviceTokenId());
                MsgJsonObject.put("token_id", XnappSelfieMain.getInstance().getTokenId());
                MsgJsonObject.put("request_time",CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));
                MsgJsonObject.put("device_type", Integer.toString(4));

                // The signature is computed over the hash of the message's JSON text, and the same
                // message object goes into the data field.
                String msgNlhash = Encryption.hashJson(MsgJsonObject.toString());
                String signature = Encryption.signData(msgNlhash);

                JSONObject finalJsonObject = new JSONObject();
                finalJsonObject.put("data", MsgJsonObject);
                finalJsonObject.put("signature", signature);

                String data = finalJsonObject.toString();

                XnappLog.logWrite("updatedevicetokenId with device token id","TokenIdUpdateThread");
                // RestServiceClient leaves this endpoint's request body out of its log.
                RSResponse rsResponse = restServiceClient.executeRequest(XnappSelfieMain.getInstance().getRSBaseUrl() + "updatedevicetokenId", "POST", data,"updatedevicetokenId");
                XnappLog.logWrite("Response "+ rsResponse.getStatusCode(),"TokenIdUpdateThread");
                if ((rsResponse.getStatusCode() == 200) && !rsResponse.getResponse().isEmpty())
                {
                    JSONObject jsonRSResponse = new JSONObject(rsResponse.getResponse());
                    // optInt gives 0 when status_id is missing or not a number, so such a reply
                    // counts as a failure and the update is retried.
                    if(jsonRSResponse.optInt("status_id") == 1)
                    {
                        bResetRequest = true;
                        XnappSelfieMain.getInstance().setPendingTokenIdUpdate(false);
                        return;
                    }
                }
            }
            catch (Exception e)
            {
                XnappLog.logException("Exception in TokenUpdateThread ",e,"TokenIdUpdateThread");
            }

            try
            {
                // Waits 60 seconds between attempts; an interrupt here is only printed and the
                // loop continues.
                Thread.sleep(60000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
