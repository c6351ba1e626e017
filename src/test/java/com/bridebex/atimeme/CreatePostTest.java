/*
 * Checks that CreatePostActivity refuses a text post whose header is only whitespace. The activity
 * must mark the field, show a toast and stay open. The account is then asked for its posts through
 * the profile request, which must return none.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.bridebex.atimeme.activity.CreatePostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CreatePostActivity's rules: a post with no header, description or media is refused before any AddPost. */
@RunWith(RobolectricTestRunner.class)
public class CreatePostTest {

    @Test
    public void emptyTextPostIsRefused() {
        // A fresh account has no posts, so any post created here would show up in the final count.
        AppTestSupport.signUpAndLogIn("Emil", "emil@createpost.example.com", "secret1");
        // The extras are the ones the Create tab sends for a text post.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class).putExtra("screen", "Text").putExtra("flag", 5);
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        // Whitespace only, so the header must count as empty after trimming.
        AppTestSupport.type(create, R.id.editPostHeader, "   ");
        create.findViewById(R.id.btnCreatePost).performClick();
        // The condition holds at once, so the checks that follow see the state the click left
        // behind.
        AppTestSupport.waitFor("nothing", () -> true);

        assertNotNull(((EditText) create.findViewById(R.id.editPostHeader)).getError());
        assertEquals("Please write something to post", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // No post reached the server for this account, so the refusal happened before AddPost.
        assertEquals(0, CreateTabTest.ownPosts().size());
    }
}
