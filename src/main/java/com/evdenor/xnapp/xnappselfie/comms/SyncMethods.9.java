package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.database.DbSyncDownloadParser;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.SyncTransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import com.evdenor.xnapp.xnappselfie.structure.UploadSyncDetails;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONObject;

public class SyncMethods
{
	public XnappSelfieMain mainApp;
	public Context mContext;
	public DbSync mDbSync;
	public DbSyncDownloadParser mDbSyncDownloadParser;

	public int iSyncResultId = -1;
	public int iPushSyncDownloadMode = 0;

	public DownloadSyncTask mDownloadSyncTask = null;
	public boolean mbIsFullDownload = false;
	public ArrayList<TableColumnDetails> marrTableColumnDetails;
	public int miOrderDataChanged = 0;

	public void loadUploadSyncDetails()
	{
		Cursor objCursor = null;
		try
		{
			mDbSync.updateSyncDetails(25, -1);

			objCursor = mDbSync.getUploadDetails(25);
			XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -loadUploadSyncDetails", "SyncMethods", 1, "NAV", false);
			if ((objCursor != null) && (objCursor.moveToFirst()))
			{
				mainApp.marrUploadSyncDetails.clear();
				do
				{
					String strUploadKey = objCursor.getString(objCursor.getColumnIndex("UploadKey"));
					int iTenantId = objCursor.getInt(objCursor.getColumnIndex("TenantId"));
					int iDistributorId = objCursor.getInt(objCursor.getColumnIndex("DistributorId"));
					int iLocationId = objCursor.getInt(objCursor.getColumnIndex("LocationId"));
					int iCustomerId = objCursor.getInt(objCursor.getColumnIndex("CustomerId"));
					String strUploadData = objCursor.getString(objCursor.getColumnIndex("UploadData"));
					int iUploadSyncStatus = objCursor.getInt(objCursor.getColumnIndex("UploadSyncStatus"));
					String strServiceURL = objCursor.getString(objCursor.getColumnIndex("ServiceURL"));
					String strSQLConnection = objCursor.getString(objCursor.getColumnIndex("SQLConnection"));
					String strSyncTxnKey = objCursor.getString(objCursor.getColumnIndex("SyncTransactionKey"));

					String strDocumentPrefix = objCursor.getString(objCursor.getColumnIndex("DocumentPrefix"));
					int iDocumentNo = objCursor.getInt(objCursor.getColumnIndex("DocumentNumber"));

					mainApp.marrUploadSyncDetails.add(new UploadSyncDetails(strUploadKey, strUploadData, iDistributorId, iCustomerId, iLocationId, iTenantId, strServiceURL, strSQLConnection, iUploadSyncStatus, strSyncTxnKey, strDocumentPrefix, iDocumentNo));
					XnappLog.logWrite("Upload Sync Details added with DocumentNo:" + strDocumentPrefix + "-" + iDocumentNo, "SyncThread");
				} while (objCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("loadUploadSyncDetails", e, "SyncThread");
		}
		finally
		{
			if (objCursor != null && !objCursor.isClosed())
			{
				objCursor.close();
			}
		}
		XnappLog.logWrite("load Upload Sync Details with count:" + mainApp.marrUploadSyncDetails.size(), "SyncThread");
	}

	public void loadSyncTransactionDetails()
	{
		Cursor objCursor = null;
		try
		{
			objCursor = mDbSync.getSyncTransactionDetails();
			if ((objCursor != null) && (objCursor.moveToFirst()))
			{
				mainApp.marrSyncTransactionDetails.clear();
				do
				{
					String strprimarykey = objCursor.getString(objCursor.getColumnIndex("SyncTransactionKey"));
					int iSyncTransactionType = objCursor.getInt(objCursor.getColumnIndex("SyncTransactionType"));
					int iDistributorId = objCursor.getInt(objCursor.getColumnIndex("DistributorId"));
					String strUploadKey = objCursor.getString(objCursor.getColumnIndex("UploadKey"));
					int iSyncStatus = objCursor.getInt(objCursor.getColumnIndex("SyncTransactionStatus"));
					int iRetryCount = objCursor.getInt(objCursor.getColumnIndex("RetryCount"));
					int iSyncRequestMode = objCursor.getInt(objCursor.getColumnIndex("SyncRequestMode"));

					mainApp.marrSyncTransactionDetails.add(new SyncTransactionDetails(strprimarykey, iDistributorId, iSyncTransactionType, strUploadKey, iRetryCount, iSyncStatus, iSyncRequestMode));
				} while (objCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("loadSyncTransactionDetails", e, "SyncThread");
		}
		finally
		{
			if (objCursor != null && !objCursor.isClosed())
			{
				objCursor.close();
			}
		}
		XnappLog.logWrite("loadSyncTransactionDetails with count:" + mainApp.marrSyncTransactionDetails.size(), "SyncThread");
	}
	public void loadDistributorSyncDetails()
	{
		Cursor objCursor = null;
		try
		{
			objCursor = mDbSync.getDistributorSyncDetails();

			if ((objCursor != null) && (objCursor.moveToFirst()))
			{
				mainApp.getArrDistributorSync().clear();
				do
				{
					String strLastSyncTime = objCursor.getString(objCursor.getColumnIndex("LastSyncTime"));
					int iSyncLevel = objCursor.getInt(objCursor.getColumnIndex("SyncLevel"));
					int iDistributorId = objCursor.getInt(objCursor.getColumnIndex("DistributorId"));
					long lDownloadSuccessTime = objCursor.getLong(objCursor.getColumnIndex("DownloadSuccessTime"));
					mainApp.getArrDistributorSync().add(new DistributorSync(iDistributorId, strLastSyncTime, iSyncLevel, lDownloadSuccessTime));
					XnappLog.logWrite("DistributorSyncDetails with iDistributorId:" + iDistributorId+" LastSyncTime: "+strLastSyncTime,"SyncThread");
				} while (objCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("loadDistributorSyncDetails", e, "SyncThread");
		}
		finally
		{
			if (objCursor != null && !objCursor.isClosed())
			{
				objCursor.close();
			}
		}
		XnappLog.logWrite("loadDistributorSyncDetails with count:" + mainApp.getArrDistributorSync().size(), "SyncThread");
	}

	public void setDownloadSyncTask(DownloadSyncTask downloadSyncTask)
	{
		this.mDownloadSyncTask = downloadSyncTask;
		mDbSyncDownloadParser.setDownloadSyncTask(mDownloadSyncTask);
	}

	public final void updateDataProcessingProgress(int iPercent)
	{
		if (mDownloadSyncTask != null)
		{
			Integer arrProgressValues[] = new Integer[3];
			arrProgressValues[0] = 2;
			arrProgressValues[1] = 3;
			arrProgressValues[2] = iPercent;
			mDownloadSyncTask.doProgress(arrProgressValues);
		}
	}

	public boolean isFullDownload()
	{
		return mbIsFullDownload;
	}

	public void setFullDownload(boolean mbIsFullDownload)
	{
		this.mbIsFullDownload = mbIsFullDownload;
	}


	public final void insertNormDetails(int iSyncLevel, boolean blPrepareInsertFlag)
	{
		Cursor objCursor = null;
		SQLiteStatement statement = null;
		if (marrTableColumnDetails.contains(new TableColumnDetails(iSyncLevel, "RTPRODUCT")) || marrTableColumnDetails.contains(new TableColumnDetails(iSyncLevel, "RTAUTHORIZEDITEMDETAIL")) || marrTableColumnDetails.contains(new TableColumnDetails(iSyncLevel, "RTROUTEBOOK")) || blPrepareInsertFlag )
		{
			try
			{
				XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -insertNormDetails", "SyncMethods", 1,"NAV", false);
				XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
				boolean blResetNormDetails = false;
				if(blPrepareInsertFlag || marrTableColumnDetails.contains(new TableColumnDetails(iSyncLevel, "RTROUTEBOOK")))
					blResetNormDetails = true;
				objCursor = mDbSync.getRouteBookDetails(iSyncLevel,false, blResetNormDetails);
				if ((objCursor != null) && (objCursor.moveToFirst()))
				{
					String strInsertQuery = "";
					if (!blResetNormDetails)
					{
						strInsertQuery = "INSERT OR REPLACE INTO xoProductNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SOQBalance, ActualSOQBalance, Norm0, Norm1, Norm2, Norm3, Norm4, Norm5,Norm6, Norm7, Norm8, Norm9, Norm10, Norm11, Norm12, Norm13, Norm14, Norm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					}
					else
					{
						strInsertQuery = "INSERT INTO xoProductNormDetails (DistributorID, TenantID, ItemNumber, HierarchyCode, SOQBalance, ActualSOQBalance, Norm0, Norm1, Norm2, Norm3, Norm4, Norm5, Norm6, Norm7, Norm8, Norm9, Norm10, Norm11, Norm12, Norm13, Norm14, Norm15) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductNormDetails");
					}

					statement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strInsertQuery);
					do
					{
						int iProductNumber = objCursor.getInt(objCursor.getColumnIndex("ItemNumber"));
						String strProductHierarchyCode = objCursor.getString(objCursor.getColumnIndex("ProductHierarchyCode"));
						String strBinaryValues = objCursor.getString(objCursor.getColumnIndex("NormBinaryValues"));
						double dSOQBalance = objCursor.getDouble(objCursor.getColumnIndex("SOQBalance"));
						double dActualSOQBalance = objCursor.getDouble(objCursor.getColumnIndex("ActualSOQBalance"));
						mDbSync.insertProductNormDetails(iProductNumber, strProductHierarchyCode, strBinaryValues, statement, 0, false, dSOQBalance, dActualSOQBalance);

					} while (objCursor.moveToNext());
					XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
				}
			}
			catch (Exception e)
			{
				XnappLog.logException("insertNormDetails", e, "SyncMethods");
			}
			finally
			{
				if (objCursor != null && !objCursor.isClosed())
				{
					objCursor.close();
				}
				if (statement != null)
				{
					statement.close();
				}
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
			}
		}
	}

	public void prepareUploadSyncDataForPendingTransactions()
	{
		XnappLog.logWrite("prepare Upload SyncData For Pending Transactions", "SyncThread");
		Cursor objPendingUploadTransactions = null;
		String strNumber = null;
		try
		{
			objPendingUploadTransactions = mDbSync.getPendingUploadTransactions();
			if ((objPendingUploadTransactions != null) && (objPendingUploadTransactions.moveToFirst()))
			{
				do
				{
					strNumber = objPendingUploadTransactions.getString(objPendingUploadTransactions.getColumnIndex("DocumentPrefix"));
					int iNumber = objPendingUploadTransactions.getInt(objPendingUploadTransactions.getColumnIndex("DocumentNumber"));
					XnappLog.logWrite("Upload Pending Data with DocumentNo: " + strNumber + "-" + iNumber, "SyncMethods");

					prepareUploadSyncData(strNumber, iNumber, 25);

				} while (objPendingUploadTransactions.moveToNext());
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("prepareUploadSyncDataForPendingTransactions", e, "SyncMethods");
		}
		finally
		{
			if (objPendingUploadTransactions != null && !objPendingUploadTransactions.isClosed())
			{
				objPendingUploadTransactions.close();
			}
		}
	}

	public final void processCustomerFavouritesSync(String strTransactionKey, int iTenantID, int iLocationID, int iCustomerID, int iItemNumber, int iUpdateStatus)
	{
		RestServiceClient objRestServiceClient = new RestServiceClient();
		try
		{
			JSONObject objInputDataJson = new JSONObject();
			objInputDataJson.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
			objInputDataJson.put("token_id" , XnappSelfieMain.getInstance().getTokenId());
			objInputDataJson.put("transaction_key" , strTransactionKey);
			objInputDataJson.put("tenant_ID", iTenantID);
			objInputDataJson.put("location_id" , iLocationID);
			objInputDataJson.put("customer_id" , iCustomerID);
			objInputDataJson.put("item_Number" , iItemNumber);
			objInputDataJson.put("updateStatus" , iUpdateStatus);
			objInputDataJson.put("request_time" , CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));

			String strHash = Encryption.hashJson(objInputDataJson.toString());
			String strSignature = Encryption.signData(strHash);

			JSONObject objRQDetailsJson = new JSONObject();
			objRQDetailsJson.put("data",objInputDataJson);
			objRQDetailsJson.put("signature",strSignature);

			RSResponse rsResponse = objRestServiceClient.executeRequest(mainApp.getRSBaseUrl() + "updateCustomerFavourites", "POST", objRQDetailsJson.toString(), "updateCustomerFavourites");
			XnappLog.logWrite("processCustomerFavouritesSync- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2,"NAV", false);
			if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty())
			{
				JSONObject objRSResultJson = new JSONObject(rsResponse.getResponse());
				int iresultId = objRSResultJson.optInt("result_id");
				if(iresultId == 1)
				{
					String resultCode = objRSResultJson.optString("result_code");
					String strWhereCondition = "";
					if(!resultCode.isEmpty())
					{
						// escape quotes so the server value cannot break out of the SQL literal
						strWhereCondition = "TransactionKey = '"+resultCode.replace("'", "''")+"'";
						XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords(strWhereCondition,"XoAddChgCustomerFavourites");
					}
				}
			}
		} catch (Exception e)
		{
			XnappLog.logException("processCustomerFavouritesSync", e,"SyncMethods");
		}
	}

	public void processCustomerFavouritesSync()
	{
		LinkedHashMap<String, String> linkedCondition = new LinkedHashMap<String, String>();
		Cursor mCursor = null;
		try
		{
			String strConnQuery = "SELECT * FROM XoAddChgCustomerFavourites";
			mCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strConnQuery, linkedCondition);
			if ((mCursor != null) && (mCursor.moveToFirst()))
			{
				do
				{
					String strTransactionKey = mCursor.getString(mCursor.getColumnIndex("TransactionKey"));
					int iTenantID = mCursor.getInt(mCursor.getColumnIndex("TenantID"));
					int iLocationID = mCursor.getInt(mCursor.getColumnIndex("LocationID"));
					int iCustomerID = mCursor.getInt(mCursor.getColumnIndex("CustomerID"));
					int iItemNumber = mCursor.getInt(mCursor.getColumnIndex("ItemNumber"));
					int iUpdateStatus = mCursor.getInt(mCursor.getColumnIndex("UpdateStatus"));

					processCustomerFavouritesSync(strTransactionKey, iTenantID, iLocationID, iCustomerID, iItemNumber, iUpdateStatus);

				} while (mCursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("processCustomerFavouritesSync:", e, "DbOrderTransaction");
		}
		finally
		{
			if (mCursor != null && !mCursor.isClosed())
			{
				mCursor.close();
			}
			linkedCondition.clear();
		}
	}

	public int getSyncResultId()
	{
		return iSyncResultId;
	}

	public void setSyncResultId(int iSyncResultId)
	{
		this.iSyncResultId = iSyncResultId;
	}

	public int getMiOrderDataChanged()
	{
		return miOrderDataChanged;
	}

	public void setMiOrderDataChanged(int miOrderDataChanged)
	{
		this.miOrderDataChanged = miOrderDataChanged;
	}

	public int checkForConnectionStatus()
	{
		RestServiceClient objRestServiceClient = new RestServiceClient();
		int iSyncResultId = 0;
		try
		{
			JSONObject objInputDataJson = new JSONObject();
			objInputDataJson.put("token_id" , XnappSelfieMain.getInstance().getTokenId());
			objInputDataJson.put("request_time" , CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));

			String strHash = Encryption.hashJson(objInputDataJson.toString());
			String strSignature = Encryption.signData(strHash);

			JSONObject objRQDetailsJson = new JSONObject();
			objRQDetailsJson.put("data",objInputDataJson);
			objRQDetailsJson.put("signature",strSignature);
			XnappLog.logWrite("checkForConnectionStatus- with last_sync" + XnappSelfieMain.getInstance().getLastSyncOutletMappingServerTime(), "SyncMethods", 2, "TRACE", false);
			RSResponse rsResponse = objRestServiceClient.executeRequest(mainApp.getRSBaseUrl() + "getconnectionstatus", "POST", objRQDetailsJson.toString(), "OutletMapping");
			XnappLog.logWrite("checkForConnectionStatus- Response code" + rsResponse.getStatusCode(), "SyncMethods", 2, "TRACE", false);
			if (rsResponse.getStatusCode() == 200 && !rsResponse.getResponse().isEmpty())
			{
				JSONObject objRSResultJson = new JSONObject(rsResponse.getResponse());
				iSyncResultId = objRSResultJson.optInt("status_id");
				XnappLog.logWrite("checkForConnectionStatus- SyncResult" + iSyncResultId, "SyncMethods", 2, "TRACE", false);
			}
		} catch (Exception e)
		{
			XnappLog.logException("checkForConnectionStatus", e,"SyncMethods");
		}
		return iSyncResultId;
	}

	public int getPushSyncDownloadMode()
	{
		return iPushSyncDownloadMode;
	}

	public void setPushSyncDownloadMode(int iPushSyncDownloadMode)
	{
		this.iPushSyncDownloadMode = iPushSyncDownloadMode;
	}
}
