package com.evdenor.xnapp.xnappselfie.activities;

import static com.evdenor.xnapp.xnappselfie.TestApp.*;
import static com.evdenor.xnapp.xnappselfie.activities.AccountSteps.*;
import static org.junit.Assert.assertEquals;

import com.evdenor.xnapp.xnappselfie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProspectTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @Test
    public void aNewOutletOpensTheProspectFormWithTheProvidersDocumentTypes() throws Exception {
        String email = newAccount(server, "farah@example.com");
        PrincipleListActivity launcher = launch();
        logIn(launcher, email, PASSWORD);
        waitFor("the provider list", () -> launcher.recyclerView.getAdapter().getItemCount() == 2);
        clickRow(launcher.recyclerView, 0);
        press(dialog(launcher, "dialog"), R.id.btnOK);   // a new (prospect) outlet
        POEnrollmentActivity form = open(launcher, POEnrollmentActivity.class);
        waitFor("the document types", () -> form.DocumentSpinner != null && form.DocumentSpinner.getAdapter() != null);
        assertEquals(4, form.DocumentSpinner.getCount());   // the prompt and the provider's three document types
        assertEquals("Identity card (MyKad)", form.arrProofDetails.get(2).getStrProofDescription());
        assertEquals(3, ((Number) server.query("SELECT P.Status FROM srv_prospect AS P JOIN srv_user AS U ON U.UserID = P.RegistrationID"
                + " WHERE U.Email = ?", email).get(0).get("Status")).intValue());

        click(form, R.id.btnSubmitDetails);   // nothing filled in yet: the document photo is asked for first
        assertEquals(form.getString(R.string.Msg_Doc_image_missing), ShadowToast.getTextOfLatestToast());
    }
}
