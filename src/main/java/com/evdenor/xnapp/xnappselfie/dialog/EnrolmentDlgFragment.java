/*
 * Shows a non-cancellable dialog that collects a shop code and an invite code, starts an outlet
 * enrolment request, and switches to a pending state once enrolment succeeds. onCreateView binds
 * the views and registers a broadcast receiver for the enrolment action. It then picks the entry
 * or pending layout from singleton state and a stored outlet code. The Continue button validates
 * both fields, stores the normalized shop code in mstrShopCode, shows the progress view and calls
 * BlLogin. When an enrolment broadcast arrives, receiver hides the progress, records the user and
 * event, and persists the enrolled distributor list; onDestroyView unregisters it.
 */
package com.evdenor.xnapp.xnappselfie.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The view fields are bound in onCreateView, and every other method depends on that call having
 * run first; if it has not, their try blocks catch the resulting exception and only log it.
 */
@SuppressWarnings("FieldCanBeLocal")
public class EnrolmentDlgFragment extends DialogFragment {
	public Button btnContinue, btnExit, btnContactUs, btnReLogin;
	public View mView, mProgressView;
	public TextInputEditText etShopCode, etInviteCode;
	public TextView tvMessage, tvTitleEnrollment;
	/**
	 * Holds the shop code from the last Continue click, upper-cased with each '-' replaced by '~'.
	 * For example, "ab-12" becomes "AB~12". receiver reuses it for the user login, the event
	 * attributes and the stored outlet code.
	 */
	public String mstrShopCode = "";


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside the dialog cannot close it; the back key is handled separately in
		// onCreateDialog.
		setCancelable(false);
	}

	@Nullable
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		try {
			FirebaseAnalytics.getInstance(getContext());
			// Inflate the layout for this fragment
			mView = inflater.inflate(R.layout.dlg_frag_enrolment, container);


			// If any lookup returns null, a later call in this try block throws, the rest of the
			// setup is skipped, and the partly bound mView is still returned.
			btnContinue = (Button) mView.findViewById(R.id.btnContinue);
			btnExit = (Button) mView.findViewById(R.id.btnExit);
			btnContactUs = (Button) mView.findViewById(R.id.btnContactUs);
			mProgressView = mView.findViewById(R.id.register_progress);
			etShopCode = (TextInputEditText) mView.findViewById(R.id.edtShopCode);
			etInviteCode = (TextInputEditText) mView.findViewById(R.id.edtInviteCode);
			btnReLogin = (Button) mView.findViewById(R.id.btnReLogin);
			tvMessage = (TextView) mView.findViewById(R.id.tvMessage);
			tvTitleEnrollment = (TextView) mView.findViewById(R.id.tvTitleEnrollment);

			// Exit starts hidden; only setEnrollmentPendingView makes it visible.
			btnExit.setVisibility(View.GONE);
			tvMessage.setText(getString(R.string.MsgText_enrolment_entry_message));

			btnContinue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// validateInputData returns true only when both fields are non-empty, so no
					// request is sent while either field is blank.
					if (validateInputData(etShopCode.getText().toString(), etInviteCode.getText().toString())) {
						showProgress(true);
						mstrShopCode = etShopCode.getText().toString().toUpperCase();
						// Normalization runs before the request, so the server, the login and the
						// stored preference all see the same value.
						mstrShopCode = mstrShopCode.replace("-", "~");
						XnappLog.logWrite("btnContinue", "EnrolmentDlgFragment", Log.VERBOSE, "NAV", false);
						// No result is read here; the progress view stays visible until receiver
						// hides it.
						BlLogin objBLLogin = new BlLogin(getActivity());
						objBLLogin.outletEnrollment(mstrShopCode, etInviteCode.getText().toString());
					}
				}
			});

			btnExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The steps run in order: close the dialog, finish the host activity and send
					// its task to the background, then end this process.
					dismiss();
					getActivity().finish();
					getActivity().moveTaskToBack(true);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}
			});

			btnContactUs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			btnReLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The host context must implement Interfaces.IEnrollmentDlgListener, because
					// the cast is unchecked; dismiss runs only after onReLogin returns.
					XnappLog.logWrite("Relogin ", "EnrolmentDlgFragment", Log.VERBOSE, "NAV", false);
					((Interfaces.IEnrollmentDlgListener) getContext()).onReLogin();
					dismiss();
				}
			});

			// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Each registration here
			// is paired with the unregister call in onDestroyView.
			ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("com.evdenor.xnappselfie.intentaction.enrollment"), ContextCompat.RECEIVER_NOT_EXPORTED);
			// Because && binds tighter than ||, the pending view is shown when the white-space
			// status is 1 and the registration status is not 2, or when an outlet code is stored
			// and the current distributor id is in the enrolled list. The commas around both sides
			// stop partial matches: with list "12,40", id 4 tests ",12,40," for ",4," and fails,
			// while id 40 matches.
			if ((XnappSelfieMain.getInstance().getWhiteSpaceOutletStatus() == 1 &&
					XnappSelfieMain.getInstance().getRegistrationStatus() != 2)
					|| !AppConfig.readSharedPreferences(getActivity(), "XS_KEY_OUTLET_CODE").isEmpty() &&
					(("," + XnappSelfieMain.getInstance().getStrXsEnrolledDistributorIDlist() + ",").contains("," + XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId() + ","))) {
				setEnrollmentPendingView();
			} else {
				setShopCodeEntryView();
			}
			XnappLog.logWrite("OnCreateView", "EnrolmentDlgFragment", Log.VERBOSE, "NAV", false);

		} catch (Exception ex) {
			XnappLog.logException("onCreateView", ex, "EnrolmentDlgFragment");
		}
		return mView;
	}

	public void setShopCodeEntryView() {
		try {

			// The entry state clears both codes and shows only the inputs and Continue.
			etShopCode.setText("");
			etInviteCode.setText("");
			etShopCode.setVisibility(View.VISIBLE);
			etInviteCode.setVisibility(View.VISIBLE);
			btnContinue.setVisibility(View.VISIBLE);
			btnExit.setVisibility(View.GONE);
			btnReLogin.setVisibility(View.GONE);
			btnContactUs.setVisibility(View.GONE);
			tvMessage.setText(getString(R.string.MsgText_enrolment_entry_message));
		} catch (Exception ex) {
			XnappLog.logException("setShopCodeEntryView", ex, "EnrolmentDlgFragment");
		}
	}

	public void setEnrollmentPendingView() {
		try {
			etShopCode.setText("");
			etInviteCode.setText("");
			// Both inputs and Continue are hidden, leaving Exit and ReLogin as the only ways
			// forward.
			btnContinue.setVisibility(View.GONE);
			etShopCode.setVisibility(View.GONE);
			etInviteCode.setVisibility(View.GONE);
			btnExit.setVisibility(View.VISIBLE);
			btnReLogin.setVisibility(View.VISIBLE);
			btnContactUs.setVisibility(View.GONE);
			// A pending outlet count takes priority over an inactive count. The inactive branch
			// leaves the title text unchanged.
			if (XnappSelfieMain.getInstance().getPendingOutletCount() > 0) {
				tvMessage.setText(getString(R.string.MsgText_registration_pending_approval_message));
				tvTitleEnrollment.setText(getString(R.string.LblText_enrolment_approval_pending));
			} else if (XnappSelfieMain.getInstance().getInactiveOutletCount() > 0) {
				tvMessage.setText(getString(R.string.MsgText_registration_inactive_message));
			} else {
				tvMessage.setText(getString(R.string.MsgText_enrolment_pending_message));
				tvTitleEnrollment.setText(getString(R.string.LblText_enrolment_pending));
			}
		} catch (Exception ex) {
			XnappLog.logException("setEnrollmentPendingView", ex, "EnrolmentDlgFragment");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed() {
				// Calling dismiss directly lets the back key still close the dialog, even though
				// setCancelable(false) was applied in onCreate.
				dismiss();
			}
		};
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

	}

	public static EnrolmentDlgFragment newInstance() {
		EnrolmentDlgFragment f = new EnrolmentDlgFragment();
		// Theme 0 leaves the theme choice to DialogFragment's default for the no-title style.
		f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		return f;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public final void showProgress(final boolean show) {
		try {
			// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
			// for very easy animations. If available, use these APIs to fade-in
			// the progress spinner.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
				// Visibility is set before the animation starts so that fading in is visible; the
				// end listener applies the same state again once the alpha change finishes.
				mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
				mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
					}
				});
			} else {
				// The ViewPropertyAnimator APIs are not available, so simply show
				// and hide the relevant UI components.
				mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		} catch (Exception ex) {
			XnappLog.logException("showProgress", ex, "EnrolmentDlgFragment");
		}

	}

	/**
	 * Returns true when both codes are present. If both are empty, both fields get an error and
	 * focus goes to the invite code, because that check runs last.
	 */
	public final boolean validateInputData(String mstrShopCode, String mstrInviteCode) {

		// focusView is non-null only when a check failed, which is why requestFocus is guarded by
		// !bcancel.
		View focusView = null;
		boolean bcancel = true;

		try {
			if (TextUtils.isEmpty(mstrShopCode)) {
				etShopCode.setError(getString(R.string.error_field_required));
				focusView = etShopCode;
				bcancel = false;
			}
			if (TextUtils.isEmpty(mstrInviteCode)) {
				etInviteCode.setError(getString(R.string.error_field_required));
				focusView = etInviteCode;
				bcancel = false;
			}

			if (!bcancel) {
				focusView.requestFocus();
			}
		} catch (Exception ex) {
			XnappLog.logException("validateInputData", ex, "EnrolmentDlgFragment");
		}
		return bcancel;
	}

	/* Unregisters the enrolment receiver when the view is destroyed */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Fails, and is only logged, if the activity is gone or the receiver was not
			// registered.
			getActivity().unregisterReceiver(receiver);
			XnappLog.logWrite("unregisterReceiver", "EnrolmentDlgFragment", Log.VERBOSE, "TRACE", false);
		} catch (Exception ex) {
			XnappLog.logException("onDestroyView", ex, "EnrolmentDlgFragment");
		}
	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle oBundle;
			String strReponse;
			JSONObject respData;
			int nStatusCode;

			if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.enrollment")) {
				try {
					XnappLog.logWrite(" broadcast received:INTENT_ACTION_OUTLET_ENROLLMENT", "EnrolmentDlgFragment", Log.VERBOSE, "TRACE", false);
					showProgress(false);
					oBundle = intent.getExtras();
					// The response text and the integer status are both read from the intent's
					// extras bundle.
					strReponse = oBundle.getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");


					// Only status 200 counts as a delivered response; after that, status_id in the
					// body decides the outcome.
					if (oBundle.getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status") == 200) {
						XnappLog.logWrite(" broadcast received:INTENT_ACTION_OUTLET_ENROLLMENT : result OK", "EnrolmentDlgFragment", Log.VERBOSE, "TRACE", false);

						// A null or empty body with status 200 does nothing beyond hiding the
						// progress view.
						if (strReponse != null && !strReponse.isEmpty()) {
							respData = new JSONObject(strReponse);
							// optInt yields 0 when status_id is missing, which routes the response
							// to the error branch.
							nStatusCode = respData.optInt("status_id");
							if (nStatusCode == 1) {
								XnappSelfieMain XS = XnappSelfieMain.getInstance();
								User user = WebEngage.get().user();
								// The user is logged in under mstrShopCode, so the broadcast must
								// arrive after Continue has set it.
								user.login(mstrShopCode);
								user.setAttribute("Principle_Code", XS.getCurrOutletMappingDetails().getPrincipleCode());
								user.setAttribute("Distributor_Id", Integer.toString(XS.getCurrOutletMappingDetails().getDistributorId()));
								Map<String, Object> eventAttrs = new HashMap<String, Object>();
								// Category_Code is added only when it is non-null and non-empty;
								// the other attributes are always sent.
								if (XS.getCurrOutletMappingDetails().getCategoryCode() != null && !XS.getCurrOutletMappingDetails().getCategoryCode().isEmpty()) {
									eventAttrs.put("Category_Code", XS.getCurrOutletMappingDetails().getCategoryCode());
								}
								eventAttrs.put("Customer_Code", mstrShopCode);
								eventAttrs.put("Principle_Code", XS.getCurrOutletMappingDetails().getPrincipleCode());

								CommonMethods.logAnalyticsEvent(eventAttrs, "enroll");

								// The dialog moves to the pending state before the outlet code is
								// saved, which matches what onCreateView would choose on its next
								// run.
								setEnrollmentPendingView();
								AppConfig.updateSharedPreference(getActivity(), "XS_KEY_OUTLET_CODE", mstrShopCode);
								// Appends the current distributor id to the comma list. For
								// example, "" with id 40 gives "40", and "12" gives "12,40".
								String mstrDistributorIDList = XnappSelfieMain.getInstance().getStrXsEnrolledDistributorIDlist().isEmpty() ?
										XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId() + "" : XnappSelfieMain.getInstance().getStrXsEnrolledDistributorIDlist() + "," +
										XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getDistributorId();
								XnappSelfieMain.getInstance().setStrXsEnrolledDistributorIDlist(mstrDistributorIDList);
								// Persisting the list together with XS_KEY_OUTLET_CODE lets the
								// check in onCreateView show the pending view on later launches.
								AppConfig.updateSharedPreference(getActivity(), "XS_ENROLLED_DISTRIBUTORID_LIST", mstrDistributorIDList);
								XnappLog.logWrite("OutletEnrolled", "EnrolmentDlgFragment", Log.VERBOSE, "TRACE", false);
							} else {
								// The status code is turned into a message, logged under the tag
								// "Login", and shown as a short toast.
								String errMessage = CommonMethods.getRSResponseErrMsg(nStatusCode);
								XnappLog.logWrite("Login Failed Error " + errMessage + ":" + nStatusCode, "Login");
								Toast.makeText(getActivity(), errMessage, Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						XnappLog.logWrite(" broadcast received:INTENT_ACTION_OUTLET_ENROLLMENT : result error", "EnrolmentDlgFragment", Log.VERBOSE, "TRACE", false);
						// A null or non-JSON body throws here and is only logged, so no toast
						// appears. Missing fields show up as empty text around the ": ".
						final JSONObject objResponse = new JSONObject(strReponse);
						Toast.makeText(getActivity(), objResponse.optString("status_code") + ": " + objResponse.optString("status_reason"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					// Every failure in handling the broadcast is logged together with its action
					// and does not propagate further.
					XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), ex, "EnrolmentDlgFragment");
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		try {
			XnappLog.logWrite("onResume", "EnrolmentDlgFragment", Log.VERBOSE, "NAV", false);
			// A screen view is recorded on every resume, not just when the dialog is first
			// created.
			CommonMethods.recordScreenView("Enrolment Dialog", getActivity());

		} catch (Exception ex) {
			XnappLog.logException("onResume", ex, "EnrolmentDlgFragment");
		}
	}
}
