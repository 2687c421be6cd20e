package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.util.LinkedHashMap;

/**
 * 
 * Database operations for Pin lock details
 *
 */
public class DbPinLockDetails {

	public XnappSelfieMain mainApp= XnappSelfieMain.getInstance();
	public String pin;
	public int timeOut;

	/**
	 * Method to check whether pin lock is enabled or not. 1 if pin lock enabled, 0 if not enabled.
	 */
	public void checkPinLockEnabled() {

		// Settings come from the first row of xoAppSettings. A NULL EnableDeviceLock reads as 0
		// through COALESCE, so the lock stays off. If the table is empty, nothing changes. If an
		// error occurs, the lock is disabled but the pin and timeout keep their earlier values.
		Cursor curExistingLanguages = null;
		try{
			curExistingLanguages = mainApp.getXSDBAdapter().getRecordsWithRawQuery("SELECT EncryptionKey, " +
					"UserPin, IdleTimeOut, COALESCE(EnableDeviceLock,0) AS EnableDeviceLock FROM xoAppSettings");
			if (curExistingLanguages != null) {

				if (curExistingLanguages.moveToFirst()) {
					if(curExistingLanguages.getInt(curExistingLanguages.getColumnIndex
							("EnableDeviceLock")) == 1){
						mainApp.setPinLockEnabled(true);
					} else {
						mainApp.setPinLockEnabled(false);
					}
					setTimeOut(curExistingLanguages.getInt(curExistingLanguages.getColumnIndex("IdleTimeOut")));
					setPin(curExistingLanguages.getString(curExistingLanguages.getColumnIndex("UserPin")));
				}
			}

		} catch (Exception e) {
			mainApp.setPinLockEnabled(false);
			XnappLog.logException("checkPinLockEnabled", e,"PrincipleList");
		}finally {
			if (curExistingLanguages != null && !curExistingLanguages.isClosed())
				curExistingLanguages.close();
		}
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int pTimeOut) {
		timeOut = pTimeOut;
		// Minutes are converted to milliseconds: 5 becomes 300000. The product is computed in int
		// before the cast, so timeOut must stay at or below 35791.
		mainApp.setTimeOut((long) (timeOut*60*1000));
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pPin) {
		pin = pPin;
	}

	/**
	 * Method to update pin
	 * @param pPin - Pin to be saved
	 * @param pEnableDeviceLock - Device lock to be saved
	 * @param pTimeOut - Time out in minutes
	 * @return true if the settings were saved
	 */
	public boolean updatePin(String pPin, int pEnableDeviceLock,
							 int pTimeOut) {
		try {
			@SuppressWarnings("rawtypes")
			LinkedHashMap larrMain = new LinkedHashMap();
			larrMain.put("\\?UserPin",pPin);
			larrMain.put("\\?EnableDeviceLock",Integer.toString(pEnableDeviceLock));
			larrMain.put("\\?IdleTimeOut",Integer.toString(pTimeOut));
			// There is no WHERE clause, so every xoAppSettings row is updated. The in-memory state
			// below changes only if this write succeeds.
			mainApp.getXSDBAdapter().executeNonQuery("UPDATE xoAppSettings" +
					" SET UserPin = '?UserPin',EnableDeviceLock=?EnableDeviceLock," +
					"IdleTimeOut=?IdleTimeOut",larrMain);

			// Only 1 enables the lock; any other value disables it.
			if(pEnableDeviceLock == 1){
				mainApp.setPinLockEnabled(true);
			} else {
				mainApp.setPinLockEnabled(false);
			}
			setTimeOut(pTimeOut);

		} catch (Exception ex) {
			XnappLog.logException("updateEncryptionKey", ex,"DBAdapter");
			return false;
		}
		return true;
	}


	/**
	 * Method to update the device lock and time out without changing the pin.
	 * @param pEnableDeviceLock enable device lock
	 * @param pTimeOut  and time out
	 * @return true if the settings were saved
	 */
	public boolean updatePin( int pEnableDeviceLock,
							  int pTimeOut) {
		try {
			@SuppressWarnings("rawtypes")
			LinkedHashMap larrMain = new LinkedHashMap();
			larrMain.put("\\?EnableDeviceLock",Integer.toString(pEnableDeviceLock));
			larrMain.put("\\?IdleTimeOut",Integer.toString(pTimeOut));
			// The stored UserPin is left unchanged. Every row is updated and the in-memory state
			// follows only on success.
			mainApp.getXSDBAdapter().executeNonQuery("UPDATE xoAppSettings" +
					" SET EnableDeviceLock=?EnableDeviceLock," +
					"IdleTimeOut=?IdleTimeOut",larrMain);

			if(pEnableDeviceLock == 1){
				mainApp.setPinLockEnabled(true);
			} else {
				mainApp.setPinLockEnabled(false);
			}
			setTimeOut(pTimeOut);

		} catch (Exception ex) {
			XnappLog.logException("updateEncryptionKey", ex, "DBAdapter");
			return false;
		}
		return true;
	}

	/**
	 * Method to reset the pin lock settings to their default values
	 */
	public void updateRecordsToDefault(){
		try{
			// This updates only the stored values. The in-memory lock flag and timeout are left as
			// they were.
			mainApp.getXSDBAdapter().executeNonQuery("UPDATE xoAppSettings SET " +
					"UserPin=0," +
					"EnableDeviceLock=0," +
					"IdleTimeOut=0");
		} catch (Exception e) {
			XnappLog.logException("updateRecordsToDefault", e,"DBAdapter");
		}
	}
}
