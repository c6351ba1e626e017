/*
 * Uses Firebase Auth and Realtime Database as AppTestSupport.server starts them, after clearing
 * the whole database so only this test's records exist. Bob signs up first, then Meg, which leaves
 * Meg signed in; her Chat tab should list Bob alone. Bob's reply is written straight into "Chats"
 * with push, with the same keys the conversation reads. A one-time read of "Chats" at the end
 * checks what was stored.
 */
package com.bridebex.atimeme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridebex.atimeme.activity.MainActivity;
import com.galtetor.firebase.chat.activities.MessageActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;

/** The Chat tab lists the other chat users (the records LoginActivity writes), and a tap opens a conversation that sends and receives. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void chatTabOpensConversationThatSendsAndReceives() {
        AppTestSupport.server();
        // Setting the root to null removes every record, including chat users from earlier tests.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        AppTestSupport.signUpAndLogIn("Bob", "bob.chat@example.com", "secret1");
        // The uid is read after each sign-up because the current Firebase user changes with each
        // one.
        String bob = FirebaseAuth.getInstance().getCurrentUser().getUid();
        AppTestSupport.signUpAndLogIn("Meg", "meg.chat@example.com", "secret1");
        String me = FirebaseAuth.getInstance().getCurrentUser().getUid();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 5 is the one that holds the chat users list.
        main.tablayout.getTabAt(5).select();
        RecyclerView users = main.findViewById(R.id.rvChatUsers);
        // Both the adapter count and the laid-out child count are awaited, so the row exists
        // before its name is read.
        AppTestSupport.waitFor("the chat users", () -> users.getAdapter().getItemCount() == 1 && users.getChildCount() == 1);
        assertEquals("Bob Tester", ((TextView) users.getChildAt(0).findViewById(R.id.tvChatUserName)).getText().toString());

        users.getChildAt(0).performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        // The conversation is opened with Bob's Firebase uid as userId.
        assertEquals(bob, open.getStringExtra("userId"));

        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        TextView name = chat.findViewById(R.id.tvMessageUserName);
        RecyclerView messages = chat.findViewById(R.id.rvMessages);
        AppTestSupport.waitFor("the user's name", () -> "Bob Tester".contentEquals(name.getText()));

        // This first click sends with the message box still empty, which must store nothing.
        chat.findViewById(R.id.btnSendMessage).performClick();
        ((TextView) chat.findViewById(R.id.etMessage)).setText("Hello Bob");
        chat.findViewById(R.id.btnSendMessage).performClick();
        HashMap<String, Object> reply = new HashMap<>();
        reply.put("sender", bob);
        reply.put("receiver", me);
        reply.put("message", "Hi there");
        reply.put("isseen", false);
        // Setting isseen to false lets the check below show the conversation marked it seen.
        FirebaseDatabase.getInstance().getReference("Chats").push().setValue(reply);
        AppTestSupport.waitFor("both messages", () -> messages.getAdapter().getItemCount() == 2 && messages.getChildCount() == 2);
        assertEquals("Hello Bob", ((TextView) messages.getChildAt(0).findViewById(R.id.tvChatMessage)).getText().toString());
        assertEquals("Hi there", ((TextView) messages.getChildAt(1).findViewById(R.id.tvChatMessage)).getText().toString());

        // The empty send stored nothing, and Bob's reply is marked seen now that it is shown.
        DataSnapshot[] chats = new DataSnapshot[1];
        // The callback fills chats[0], and waitFor runs the looper until it is set.
        FirebaseDatabase.getInstance().getReference("Chats").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                chats[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        AppTestSupport.waitFor("the stored chats", () -> chats[0] != null);
        int count = 0;
        for (DataSnapshot message : chats[0].getChildren()) {
            count++;
            boolean fromBob = bob.equals(message.child("sender").getValue(String.class));
            // Bob's message must now be seen, and Meg's own stays unseen, so isseen equals whether
            // Bob sent it.
            assertEquals(fromBob, message.child("isseen").getValue(Boolean.class));
        }
        // Two stored messages means the empty send added none.
        assertEquals(2, count);
    }
}
