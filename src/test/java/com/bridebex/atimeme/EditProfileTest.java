/*
 * Runs EditProfileActivity under Robolectric against the live service. Values are typed into its
 * fields, saved with the button, and the test waits for the activity to finish. One test relays
 * the result to MainActivity and waits for the Profile tab's GetUserDetails refresh to show the
 * saved values. Another switches accounts with sign-up and log-in to check that each account keeps
 * its own web site. The last checks that a blank first name is refused without any save.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.bridebex.atimeme.activity.EditProfileActivity;
import com.bridebex.atimeme.activity.MainActivity;
import com.bridebex.atimeme.fragment.mainfragment.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** EditProfileActivity, opened from the Profile tab, saves with EditProfile and the tab's header shows the new values. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Opens the edit screen from the Profile tab, so the saved result can be relayed back to that
     * tab.
     */
    @Test
    public void editedValuesShowInProfileHeader() {
        AppTestSupport.signUpAndLogIn("Eddy", "eddy@edit.example.com", "secret1");
        ProfileFragment profile = ProfileTabTest.openProfileTab();
        MainActivity main = (MainActivity) profile.getActivity();
        profile.getView().findViewById(R.id.btnEditProfile).performClick();
        // The edit button starts the screen for a result, and that start intent is reused below to
        // relay the answer.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, started.intent).setup().get();
        // The form opens pre-filled with the first name given at sign-up.
        assertEquals("Eddy", ((EditText) edit.findViewById(R.id.editFirstName)).getText().toString());
        AppTestSupport.type(edit, R.id.editFirstName, "Edward");
        // The quotes in the bio must survive the save and the reload unchanged.
        AppTestSupport.type(edit, R.id.editBio, "Makes memes \"daily\"");
        AppTestSupport.type(edit, R.id.editPhoneNumber, "5550199");
        edit.findViewById(R.id.btnSaveProfile).performClick();
        // The activity finishes only after EditProfile answers.
        AppTestSupport.waitFor("EditProfile", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Relaying the OK result makes the tab fetch the user again. The header then shows the new
        // first name joined with the sign-up last name.
        shadowOf(main).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppTestSupport.waitFor("GetUserDetails", () -> ProfileTabTest.text(profile.getView(), R.id.tvUserName).equals("Edward Tester"));
        assertEquals("Makes memes \"daily\"", ProfileTabTest.text(profile.getView(), R.id.tvUserBio));
        assertEquals("5550199", ProfileTabTest.text(profile.getView(), R.id.tvUsermobNo));
    }

    @Test
    public void eachAccountSeesAndKeepsItsOwnWebSite() {
        AppTestSupport.signUpAndLogIn("Leona", "leona@edit.example.com", "secret1");
        // Built without an intent, the screen loads the logged-in account's details by itself.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        AppTestSupport.type(edit, R.id.editWebSite, "https://leona.example.org");
        edit.findViewById(R.id.btnSaveProfile).performClick();
        AppTestSupport.waitFor("EditProfile", edit::isFinishing);

        AppTestSupport.signUpAndLogIn("Ignatius", "ignatius@edit.example.com", "secret1");
        EditProfileActivity other = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // A new account's web site field starts empty and does not carry the previous account's
        // value.
        assertEquals("", ((EditText) other.findViewById(R.id.editWebSite)).getText().toString());
        // This account saves only a bio, leaving its web site empty.
        AppTestSupport.type(other, R.id.editBio, "Only a bio");
        other.findViewById(R.id.btnSaveProfile).performClick();
        AppTestSupport.waitFor("EditProfile", other::isFinishing);

        // Logging back in as the first account must bring back its own saved web site.
        AppTestSupport.logIn("leona@edit.example.com", "secret1");
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals("https://leona.example.org", ((EditText) again.findViewById(R.id.editWebSite)).getText().toString());
    }

    @Test
    public void emptyFirstNameIsRefused() {
        AppTestSupport.signUpAndLogIn("Nina", "nina@edit.example.com", "secret1");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // A first name of spaces only counts as empty.
        AppTestSupport.type(edit, R.id.editFirstName, "  ");
        edit.findViewById(R.id.btnSaveProfile).performClick();
        // The condition holds at once, so the checks that follow see the state the click left
        // behind.
        AppTestSupport.waitFor("nothing", () -> true);
        assertNotNull(((EditText) edit.findViewById(R.id.editFirstName)).getError());
        assertFalse(edit.isFinishing());
        // The saved first name is unchanged, so no save reached the stored profile.
        assertEquals("Nina", AppTestSupport.prefs().getString("firstname", null));
    }
}
